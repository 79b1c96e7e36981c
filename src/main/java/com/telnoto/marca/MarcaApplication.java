/*
 * Holds process-wide state for the app. onCreate stores the instance in a static field that the
 * static helpers here dereference, so those helpers rely on onCreate having run. The front page
 * id, app version, external directories and Spanish-IP result are computed on first request and
 * kept for later calls. Preferences come through SharedHelper, upgrades are handed to AppUpgrader,
 * and one analytics tracker is created lazily and reused.
 */
package com.telnoto.marca;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.telnoto.marca.stats.ComscoreUtils;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.upgrader.AppUpgrader;
import com.telnoto.marca.utils.SharedHelper;
import com.telnoto.marca.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class MarcaApplication extends Application {
	/**
	 * Whether the application is in foreground mode.
	 */
	public static boolean mIsInForegroundMode;
	
	public static String mLastOmniturePage;

	/**
	 * Set in onCreate and null before that, so any static accessor that dereferences it needs
	 * onCreate to have run first.
	 */
	private static MarcaApplication mApp;

	private static File EXTERNAL_STORAGE_DIR;
	private static File EXTERNAL_CACHE_DIR;
	
	public static HashMap<Integer, Long> containerAdsShowed;

	public static final Locale ENGLISH_LOCALE = Locale.ENGLISH;

	public static boolean FROM_NOTIFICATION = false;
	public static boolean CLEAR_FRONTPAGE_CACHE = true;

	public static Locale SPANISH_LOCALE;

	public static boolean blockAds;

	private static final int BITMAP_CACHE_MAXSIZE = 5 * 1024 * 1024;

	/**
	 * -1 marks the version code as not yet read; see updateVersion.
	 */
	private int mAppVersion = -1;
	private MarcaActivity.MainTab mCurrentTab;

	/**
	 * Id of frontPage
	 */
	private String mFrontPageId;

	/**
	 * Null means the IP check has not run yet; after the first call it holds the cached answer.
	 */
	private Boolean mIsSpanishIp;

	private String mAppVersionName;

	public enum TrackerName {
		APP_TRACKER
	}
	   
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	@TargetApi(9)
	public void onCreate() {
		super.onCreate();
		
		ComscoreUtils.initComscore(this);

		mApp = this;
		SPANISH_LOCALE = new Locale("ES");

		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
		}
	}

	public MarcaActivity.MainTab getCurrentTab() {
		return mCurrentTab;
	}

	public void setCurrentTab(MarcaActivity.MainTab tab) {
		mCurrentTab = tab;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Reads the front page id synchronously from preferences and overwrites any cached value.
	 */
	public static void preLoadFrontPageId() {
		mApp.mFrontPageId = getSharedPreferences(false).getValueForKey("marca_portada");
	}
	
	/**
	 * Loads lazily; if the stored value is null, the field stays null and preferences are read
	 * again on every call.
	 */
	public static String getFrontPageId() {
		if (mApp.mFrontPageId == null) {
			preLoadFrontPageId();
		}
		return mApp.mFrontPageId;
	}
	
	public static MarcaApplication getApplication() {
		return mApp;
	}

	@TargetApi(8)
	public static File getMarcaExternalFilesDir() {
		// Resolved once and then cached. On API 8 and above it is the app-specific Pictures
		// directory; below that it is a fixed folder under external storage, created if it does
		// not exist.
		if (EXTERNAL_STORAGE_DIR == null) {
			synchronized(MarcaApplication.class) {
				if(Build.VERSION.SDK_INT >= 8) {
					EXTERNAL_STORAGE_DIR = mApp.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
				} else {
					EXTERNAL_STORAGE_DIR = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Data/Marca/cache/");

					if (!EXTERNAL_STORAGE_DIR.exists()) {
						EXTERNAL_STORAGE_DIR.mkdirs();
					}
				}
			}
		}

		return EXTERNAL_STORAGE_DIR;
	}
	
	public static HashMap<Integer, Long> getContainerAdsShowed() {
		// Created on first use; all callers share and change the same map.
		if (containerAdsShowed == null)  {
			containerAdsShowed = new HashMap<Integer, Long>();
		}
		return containerAdsShowed;
	}

	public static String[] getResourceStringArray(int id) 
	{
		return mApp.getResources().getStringArray(id);
	}
	
	public static File getMarcaExternalCacheFilesDir() {
		// Built from getMarcaExternalFilesDir, so that directory is resolved first; this path
		// itself is not created here.
		if (EXTERNAL_CACHE_DIR == null) {
			EXTERNAL_CACHE_DIR = new File(getMarcaExternalFilesDir() + "/ cache");
		}

		return EXTERNAL_CACHE_DIR;
	}

	public static String getResourceString(int id)
	{
		return mApp.getString(id);
	}

	public static SharedHelper getSharedPreferences() {
		return getSharedPreferences(false);
	}

	public static SharedHelper getSharedPreferences(boolean async) {
		return SharedHelper.getInstance(mApp, async);
	}

	public static String rawToString(int rawId) throws IOException {
		return Utils.rawToString(mApp.getResources(), rawId);
	}
	
	private static void updateVersion() {
		// Queries the package manager only while either field is unset. If the package is not
		// found, both stay unset and the lookup runs again on the next call.
		if (mApp.mAppVersion == -1 || mApp.mAppVersionName == null) {
			try {
				PackageInfo p_info = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0);

				mApp.mAppVersion = p_info.versionCode;
				mApp.mAppVersionName = p_info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static String appVersionName() {
		updateVersion();

		return mApp.mAppVersionName;
	}

	public static int appVersion() {
		updateVersion();

		return mApp.mAppVersion;
	}
    
	/*
	 * Runs the upgrader from the previous version to the new one
	 */
	public static void onUpdate(int prev_version, int new_version, Context context) {
		AppUpgrader upgrader = new AppUpgrader(context);

		upgrader.upgrade(prev_version, new_version);
	}

	/**
	 * The first call does a blocking network fetch; later calls return the cached result.
	 */
	public boolean isSpanishIp() {
		if (mIsSpanishIp != null) {
			return mIsSpanishIp;
		} else {
			try {
				// The response is trimmed and compared case-insensitively to "0": a body of " 0\n"
				// gives true, and any other text gives false.
				if ("0".equalsIgnoreCase(
						Utils.fetchUrlAsString(getString(R.string.locate_ip_url)).trim())) {
					return mIsSpanishIp = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached on any response other than "0" or on an IOException, so a failed fetch is
			// also cached as false.
			return mIsSpanishIp = false;
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one tracker; later calls return the
	 * stored one.
	 */
	synchronized public Tracker getTracker() {
		if (!mTrackers.containsKey(TrackerName.APP_TRACKER)) {
			Tracker t = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
			mTrackers.put(TrackerName.APP_TRACKER, t);
		}
		return mTrackers.get(TrackerName.APP_TRACKER);
	}}
