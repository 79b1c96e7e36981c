/*
 * Central helper for ads on Android: a lazily created singleton that passes most lookups
 * (positions, ad items, custom items, configuration values) to the UEDFPStructureContainer
 * singleton, which init, initWithJson or initAndroidStructureWithJson fill first. It also builds
 * targeting key-values from random numbers, a screen counter kept in default SharedPreferences,
 * the hour and the weekday. Interstitials are scheduled on a main-thread Handler and shown through
 * a headless fragment, and Google and Facebook native ad views are filled and registered here.
 * Several methods return fixed values or have empty bodies in this class and can be overridden.
 * The three type-array getters at the end decide which ad unit types the list, detail and by-model
 * lookups ask for.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ue.projects.framework.dfplibrary.R;
import com.ue.projects.framework.dfplibrary.dfp.InterstitialBaseFragment;
import com.ue.projects.framework.dfplibrary.dfp.InterstitialDFPFragment;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.OnInterstitialFragmentListener;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerView;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerViewFactory;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.DfpXmlParser;
import com.ue.projects.framework.dfplibrary.melsadex.UEMelsadexManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.api.data.InitializationStatus;

public class UEDFPHelper {

    /**
     * Negative error codes handed to OnBannerViewListener.onBannerViewAdFailedToLoad;
     * loadFooterAds uses DFP_ERROR_NO_UEADITEM, giving -2.
     */
    public enum UEDFPHelperError {
        DFP_ERROR_NO_UEADUNIT(-1), DFP_ERROR_NO_UEADITEM(-2);

        private int value;

        UEDFPHelperError(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public static final String KEY_VALUE_LOGGED = "isLogged";
    public static final String KEY_VALUE_PREMIUM = "isPremium";
    public static final String KEY_VALUE_PVID = "pvid";
    public static final String KEY_VALUE_CT = "ct";
    /**
     * SJ through DOTW are the Bundle keys that getNewAmznSlotsKeyValues writes: score bucket, raw
     * average, screen count, hour and day of week.
     */
    private static final String KEY_VALUE_SJ = "sj";
    private static final String KEY_VALUE_RNDP = "rndp";
    private static final String KEY_VALUE_DPVC = "dpvc";
    private static final String KEY_VALUE_ULH = "ulh";
    private static final String KEY_VALUE_DOTW = "dotw";
    private static final String KEY_VALUE_RANDOM = "random";
    /**
     * SharedPreferences keys for the screen counter and for the time, in epoch millis, at which
     * its current window began; being private, only getScreenCount and updateScreenCount use them.
     */
    private static final String DFP_COUNT_SCREEN = "DFP_COUNT_SCREENS";
    private static final String DFP_COUNT_SCREEN_DATE = "DFP_COUNT_SCREENS_DATE";
    private static final String TAG = "UEDfpHelper";

    /**
     * Drawn once per process on the first getNewAmznSlotsKeyValues call and reused as random2
     * afterwards; being static, it lasts until the process ends.
     */
    private static String valueRandomBySession = null;
    /**
     * Created by getInstance on first use; the constructor is protected, so subclasses can also be
     * built directly.
     */
    private static UEDFPHelper INSTANCE = null;
    /**
     * Bound to the main looper in the constructor, so the interstitial task posted by
     * showFullScreenAds runs on the UI thread, where fragment transactions are made.
     */
    private Handler handler;
    /**
     * Top and bottom padding, in pixels, that loadFooterAds applies to banners it creates; both
     * start at 0.
     */
    private int default_margin_top = 0;
    private int default_margin_bottom = 0;
    /**
     * Last interstitial fragment created or found by the scheduled task. On the next show it is
     * tried first for a preloaded interstitial, and setEnableShowInterstitials acts on it. Null
     * until the first scheduled task has run.
     */
    private InterstitialBaseFragment dfpFragment;
    /**
     * The single pending interstitial task: each showFullScreenAds call replaces it and
     * cancelPendingFullAds clears it, so at most one delayed show is queued through this field.
     */
    private Runnable runnable;
    private String mTestDevice;

    public static final String ADOMIK_PARAM = "ad_group";
    public static final String FULL_SCREEN_TAG = "uedfphelper_full_screen_ad";
    public static final String ORIGINAL_GAM_ID = "original_gam_id";

    /**
     * Configuration keys read with getConfigValue, whose values come from the structure loaded
     * into UEDFPStructureContainer.
     */
    public static final String CONFIG_SHOW_ROBA_BORDER = "ads_roba_border";
    public static final String CONFIG_UPDATE_DAYS_INTERVAL = "user_geo_days_interval";
    public static final String CONFIG_INTERSTITIAL_SECONDS_AUTOCLOSE_KEY = "interstitial_seconds_to_close";
    public static final String CONFIG_SEND_NEWS_KEY_VALUES = "keyValues_random";
    public static final String CONFIG_FORCE_DINAMIC = "force_dinamic_ad";
    public static final String CONFIG_RELOAD_AD_WHEN_VISIBILITY_CHANGES = "reload_ad_when_visibility_changes";
    public static final String CONFIG_INDICE_ANTICIPADO_KEY = "indice_anticipado";
    public static final String CONFIG_DIAS_SIN_INTERSTITIALS_KEY = "dias_not_show_interstitial";
    public static final String CONFIG_USE_OUTBRAIN = "usa_outbrain";
    public static final String CONFIG_MARCAPRO_TIMES = "frecuencia_oferta_marca_pro";
    public static final String CONFIG_MARCAPRO = "ofrecer_marca_pro_cada_n_paginas";
    public static final String CONFIG_VIDEO_KEY = "video_key";

    public static final String CONFIG_ADS_REFRESH_TIME = "ads_refresh_time";

    public static final String CONFIG_ADS_VOLUME_V2_KEY = "ads_volume_v2";

    public static final String CONFIG_ADS_VOLUME_KEY = "ads_volume";

    public static final String CONFIG_USE_YIELD_LOVE_ADS_KEY = "useYieldLoveAdsContainer";

    public static final String CONFIG_USE_AMAZON_ADS_KEY = "useAmazonAds";

    public static final String CONFIG_USE_PREBID_ADS_KEY = "usePrebidAds";
    public static final String CONFIG_PREBID_SERVER_ACCOUNT_ID_KEY = "prebidServerAccountId";

    public static final String CONFIG_UNIVERSAL_REPLACES_KEY = "replacement_universal_adunits";
    public static final String CONFIG_UNIVERSAL_ADSUNIT_KEY = "universal_adunits";

    private static final String MELSADEX_PARAM_ID = "melsadexId";

    /**
     * Ad unit types that the by-model lookups request through getAdUnitTypeArray.
     */
    public static final String[] TYPE_ARRAY = {
            "banner",
            "banner_patrocinio",
            "roba_autopromo",
            "roba",
            "banner_autopromo",
            "static_no_dfp",
            "native",
            "native_appinstall",
            "native_content",
            "native",
            "roba_melsadex"
    };

    /**
     * Types that list-screen lookups request through getAdunitTypeListArray.
     */
    public static final String[] TYPE_LIST_ARRAY = {
            "banner_list",
            "roba_autopromo_list",
            "roba_list",
            "banner_autopromo_list",
            "native_appinstall",
            "native_content",
            "native",
            "static_no_dfp_list"
    };

    /**
     * Types that detail-screen lookups request through getAdunitTypeDetailArray.
     */
    public static final String[] TYPE_DETAIL_ARRAY = {
            "banner_detail",
            "roba_autopromo_detail",
            "roba_detail",
            "banner_autopromo_detail",
            "static_no_dfp_detail"
    };

    /**
     * The first call creates a plain UEDFPHelper; later calls return that same object.
     */
    public static UEDFPHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UEDFPHelper();
        }

        return INSTANCE;
    }

    /**
     * Creates the main-thread Handler; protected so that subclasses can extend the helper.
     */
    protected UEDFPHelper() {
        super();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds the ad structure from a remote URL: sync true calls createSyncDFPStructure, false
     * calls createAsyncDFPStructure. A null context does nothing, so the container keeps whatever
     * structure it already had.
     */
    public static void init(Context context, String url, boolean sync) {
        if (context != null) {
            if (sync) {
                UEDFPStructureContainer.getInstance().createSyncDFPStructure(context, url);
            } else {
                UEDFPStructureContainer.getInstance().createAsyncDFPStructure(context, url);
            }
        }
    }

    /**
     * Builds the structure from an already fetched JSON string; a null context is ignored.
     */
    public static void initWithJson(Context context, String json) {
        if (context != null) {
            UEDFPStructureContainer.getInstance().createDFPStructureFromJson(context, json);
        }
    }

    /**
     * Initialize only Android configuration
     *
     * @param context
     * @param json
     */
    public static void initAndroidStructureWithJson(Context context, String json) {
        if (context != null) {
            UEDFPStructureContainer.getInstance().createDFPAndroidStructureFromJson(context, json);

            //Set Ads Volume
            String volume = UEDFPStructureContainer.getInstance().getConfigurationValue(CONFIG_ADS_VOLUME_KEY);
            // ads_volume takes precedence; ads_volume_v2 is read only when ads_volume is null or
            // empty.
            if (TextUtils.isEmpty(volume)) {
                volume = UEDFPStructureContainer.getInstance().getConfigurationValue(CONFIG_ADS_VOLUME_V2_KEY);
            }

            // Only plain digit strings are applied, so "-1" or "0.5" are ignored. "0" mutes the
            // app; any other value is divided by 100, e.g. "40" sets volume 0.4f.
            if (volume != null && !TextUtils.isEmpty(volume) && TextUtils.isDigitsOnly(volume)) {
                if (volume.equals("0")) {
                    MobileAds.setAppMuted(true);
                } else {
                    MobileAds.setAppVolume(Integer.parseInt(volume) / 100f);
                }
            }
        }
    }

    /**
     * Initialize Prebid configuration
     *
     * @param context
     */
    public void initPrebidMobileSdk(Context context, UEDFPStructureContainer container) {
        Log.d(TAG, "initPrebidMobileSdk: Comprobando si hay que inicializar Prebid");
        // Prebid starts only when the container reports both a non-empty server account id and
        // Prebid enabled. Otherwise one reason is logged, and "disabled" is logged before a
        // missing id is considered.
        String serverId = container.getPrebidServerAccountId();
        boolean usePrebidAds = container.isPrebidAdsEnabled();

        if (!TextUtils.isEmpty(serverId) && usePrebidAds) {
            // The debug flag comes from isPrebidServerDebugMode, which returns false in this
            // class.
            PrebidMobile.setPbsDebug(isPrebidServerDebugMode());
            PrebidMobile.setPrebidServerAccountId(serverId);
            // The callback only logs the status; on success it first checks Prebid against the
            // version string from MobileAds.getVersion().
            PrebidMobile.initializeSdk(context, "https://prebid-server.rubiconproject.com/openrtb2/auction", status -> {
                if (status == InitializationStatus.SUCCEEDED) {
                    PrebidMobile.checkGoogleMobileAdsCompatibility(MobileAds.getVersion().toString());
                    Log.d("PrebidMobile", "SDK initialized successfully!");
                } else {
                    Log.d("PrebidMobile", "SDK initialization error: " + status.getDescription());
                }
            });
        } else if (!usePrebidAds) {
            Log.d("PrebidMobile", "Prebid is disabled!");
        } else if (TextUtils.isEmpty(serverId)){
            Log.d("PrebidMobile", "Prebid Server Account ID not found!");
        }
    }

    /**
     * Same as initWithJson(Context, String), but also passes the source URL to the container.
     */
    public static void initWithJson(Context context, String json, String url) {
        if (context != null) {
            UEDFPStructureContainer.getInstance().createDFPStructureFromJson(context, json, url);
        }
    }

    public static boolean isDFPStructureAvailable() {
        return UEDFPStructureContainer.getInstance().isDFPStructureAvailable();
    }

    /**
     * Both flags are read from the container on every call; nothing is cached here.
     */
    public static boolean hasToLoadAmazon() {
        return UEDFPStructureContainer.getInstance().hasToShowAmazonAds();
    }

    public static boolean hasToLoadPrebid() {
        return UEDFPStructureContainer.getInstance().hasToShowPrebidAds();
    }

    /**
     * Obtiene los parametros para AMAZON
     *
     * @return
     */
    public static Bundle getNewAmznSlotsKeyValues(Context ctx, String adUnit) {
        // The session value is created on first use, so random2 stays the same across calls within
        // one process.
        if (valueRandomBySession == null) {
            valueRandomBySession = getValueRandom(5);
        }
        Bundle ueDFPExtras = new Bundle();
        // random1, random3 and random4 are drawn anew in 1..20 on each call.
        ueDFPExtras.putString("random1", getValueRandom(20));
        ueDFPExtras.putString("random2", valueRandomBySession);
        ueDFPExtras.putString("random3", getValueRandom(20));
        ueDFPExtras.putString("random4", getValueRandom(20));
        // rndp holds the raw average for the ad unit ("-1" when the context is null or adUnit is
        // empty), and sj holds its bucket from getValueSjKvs; e.g. an average of "4.2" gives sj
        // "2".
        String average = getAverageFromAmznSlot(ctx, adUnit);
        String sj = getValueSjKvs(average);

        ueDFPExtras.putString(KEY_VALUE_SJ, sj);
        ueDFPExtras.putString(KEY_VALUE_RNDP, average);
        // dpvc reads the stored count without incrementing it; only updateScreenCount advances it.
        ueDFPExtras.putString(KEY_VALUE_DPVC, Integer.toString(getScreenCount(ctx)));
        // ulh is the two-digit 24-hour hour; dotw is the day with Monday as 1 and Sunday as 7.
        ueDFPExtras.putString(KEY_VALUE_ULH, getCurrentHour());
        ueDFPExtras.putString(KEY_VALUE_DOTW, getDayOfWeek());

        return ueDFPExtras;
    }

    /**
     * Calendar numbers days from Sunday=1 to Saturday=7; this remaps them to Monday=1 through
     * Sunday=7, so Sunday (1) becomes 7 and Wednesday (4) becomes 3. It uses the device's default
     * time zone.
     */
    private static String getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int dayoftheweek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayoftheweek == 1) {
            dayoftheweek = 7;
        } else {
            dayoftheweek--;
        }

        return Integer.toString(dayoftheweek);
    }

    /**
     * Obtiene el numero de pantallas que se ha visitado
     *
     * @param context
     * @return
     */
    public static int getScreenCount(Context context) {
        // Returns the stored count as is, or 0 when never written. It does not check whether the
        // window has expired, so it can return a count from an old window until updateScreenCount
        // resets it.
        int count = 0;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        count = preferences.getInt(DFP_COUNT_SCREEN, 0);
        return count;
    }

    /**
     * Aumenta el numero de pantallas visitadas
     *
     * @param context
     * @return
     */
    public static int updateScreenCount(Context context) {
        int count = 0;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long currentTime = new Date().getTime();
        long lastCountTime = preferences.getLong(DFP_COUNT_SCREEN_DATE, 0);
        // The window resets when no start is stored or at least one full day has passed.
        // getDaysBetweenTime truncates, so a start at 10:00 and a view at 09:00 the next day (23
        // hours) stay in one window, while 10:00 the next day starts a new window with count 1.
        if (lastCountTime == 0 || getDaysBetweenTime(lastCountTime, currentTime) != 0) {
            // The window start moves only on reset, so it marks the first counted view of the
            // window, not the latest one.
            preferences.edit().putLong(DFP_COUNT_SCREEN_DATE, new Date().getTime()).apply();
            preferences.edit().putInt(DFP_COUNT_SCREEN, 0).apply();
        }
        // The count is read back after a possible reset, so the increment starts from 0. apply()
        // updates the in-memory preferences at once, so this read already sees the reset before
        // the disk write finishes.
        count = preferences.getInt(DFP_COUNT_SCREEN, 0);
        count++;
        preferences.edit().putInt(DFP_COUNT_SCREEN, count).apply();
        return count;
    }

    /**
     * Devuelve la hora actual
     *
     * @return
     */
    public static String getCurrentHour() {
        // The "HH" pattern gives 00..23 in the default time zone; e.g. 14:35 yields "14".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }

    /**
     * Whole days from timeOne to timeTwo, truncated toward zero: 47 hours gives 1, and a timeTwo
     * 47 hours before timeOne gives -1.
     */
    public static int getDaysBetweenTime(Long timeOne, Long timeTwo) {
        long timeOneHours = TimeUnit.MILLISECONDS.toDays(timeTwo - timeOne);
        return (int) timeOneHours;
    }

    /**
     * Devuelve un entero aleatorio
     *
     * @param maxValue
     * @return
     */
    public static String getValueRandom(int maxValue) {
        // Math.random() lies in [0,1), so the result ranges over 1..maxValue; e.g. with maxValue
        // 5, a draw of 0.93 gives floor(4.65)+1 = 5.
        int r = ((int) Math.floor(Math.random() * maxValue)) + 1;
        return Integer.toString(r);
    }

    /**
     * @param average
     * @return
     */
    public static String getValueSjKvs(String average) {
        // Buckets: null gives "-1"; values below 0 (including the "-1" default average) and
        // [0,0.5) give "0"; [0.5,3) gives "1"; [3,5) "2"; [5,7) "3"; 7 and above "4". A
        // non-numeric string makes parseDouble throw NumberFormatException.
        int sj = -1;
        if (average != null) {
            double value = Double.parseDouble(average);
            if (value >= 0 && value < 0.5) {
                sj = 0;
            } else if (value >= 0.5 && value < 3.0) {
                sj = 1;
            } else if (value >= 3.0 && value < 5.0) {
                sj = 2;
            } else if (value >= 5.0 && value < 7.0) {
                sj = 3;
            } else if (value >= 7.0) {
                sj = 4;
            } else {
                sj = 0;
            }
        }
        return Integer.toString(sj);
    }

    public static String getAverageFromAmznSlot(Context context, String adUnit) {
        String ret = "-1";
        // The XML resource is parsed again on every call and the value looked up by ad unit; "-1"
        // comes back without parsing when the context is null or adUnit is empty.
        if (context != null && !TextUtils.isEmpty(adUnit)) {
            ret = DfpXmlParser.getDefaultsFromXml(context,
                    com.ue.projects.framework.dfplibrary.R.xml.dfp_slots_average)
                    .get(adUnit);
        }

        return ret;
    }

    /**
     * Gives subclasses the same Handler and pending task that showFullScreenAds uses.
     */
    protected Handler getHandler() {
        return handler;
    }

    protected Runnable getRunnable() {
        return runnable;
    }

    /**
     * Drops the scheduled interstitial if it has not run yet; an interstitial already loading or
     * showing in its fragment is not affected.
     */
    public void cancelPendingFullAds() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    public int getDefault_margin_top() {
        return default_margin_top;
    }

    public void setDefault_margin_top(int default_margin_top) {
        this.default_margin_top = default_margin_top;
    }

    public int getDefault_margin_bottom() {
        return default_margin_bottom;
    }

    public void setDefault_margin_bottom(int default_margin_bottom) {
        this.default_margin_bottom = default_margin_bottom;
    }

    /**
     * Positions for the section, limited to the given ad unit types, as computed by the container.
     */
    public Integer[] getAdsPositions(String section, String... keys) {
        return UEDFPStructureContainer.getInstance().getPositionsList(section, keys);
    }

    /**
     * Synchronizes on the helper and delegates with enableInterstitialToShow false; Java monitors
     * are reentrant, so the inner synchronized block does not block.
     */
    public void showFullScreenAds(final FragmentActivity activity, final UEAdItem ueAdItem, final String section, final boolean isForced, final OnInterstitialFragmentListener onInterstitialFragmentListener) {
        synchronized (UEDFPHelper.this) {
            showFullScreenAds(activity, ueAdItem, section, isForced, false, onInterstitialFragmentListener);
        }
    }

    @SuppressWarnings("unused")
    public void showFullScreenAds(final FragmentActivity activity, final UEAdItem ueAdItem, final String section, final boolean isForced, final boolean enableInterstitialToShow, final OnInterstitialFragmentListener onInterstitialFragmentListener) {

        synchronized (UEDFPHelper.this) {
            // A null item is ignored without calling the listener.
            if (ueAdItem != null) {
                // Any earlier pending show is cancelled first, even when the lock check below then
                // returns, so a locked singleton also discards queued shows.
                cancelPendingFullAds();

                // While InterstitialDFPSingleton is locked, nothing new is scheduled.
                if (InterstitialDFPSingleton.getInstance().isLocked()) {
                    return;
                }

                // Runs later on the main thread; the activity and its fragment manager are checked
                // again here because they may have been destroyed during the delay.
                runnable = () -> {
                    if (activity == null) {
                        return;
                    }

                    if (activity.getSupportFragmentManager() != null && activity.getSupportFragmentManager().isDestroyed()) {
                        return;
                    }
                    boolean loadedNewInterstitial = false;
                    // A fragment kept from an earlier show may hold a preloaded interstitial; when
                    // showLoadedInterstitial reports success, no new load starts.
                    if (dfpFragment != null && dfpFragment.getInterstitial_2() != null) {
                        Log.d("InterstitialDFPFragment", "show preloaded ad " + ueAdItem.getAdUnitId());
                        loadedNewInterstitial = dfpFragment.showLoadedInterstitial();
                    }
                    if (!loadedNewInterstitial) {
                        // Reuses the headless fragment under FULL_SCREEN_TAG if there is one,
                        // otherwise adds a new one; commitAllowingStateLoss lets the add go
                        // through after the activity has saved its state. The cast requires any
                        // fragment under that tag to be an InterstitialDFPFragment.
                        Fragment removeContainer = activity.getSupportFragmentManager().findFragmentByTag(FULL_SCREEN_TAG);
                        if (removeContainer == null) {
                            dfpFragment = InterstitialDFPFragment.newInstance();
                            activity.getSupportFragmentManager().beginTransaction().add(dfpFragment, FULL_SCREEN_TAG).commitAllowingStateLoss();
                        } else {
                            dfpFragment = (InterstitialDFPFragment) removeContainer;
                        }

                        // Wraps the caller's listener: on open it records the last shown media for
                        // the section, and on failure it resets it, in each case before
                        // forwarding; onInterstitialLoaded is not forwarded.
                        OnInterstitialFragmentListener listener = new OnInterstitialFragmentListener() {
                            @Override
                            public void onInterstitialOpened() {
                                UEDFPStructureContainer.getInstance().setLastShowMedia(activity, section, ueAdItem);
                                if (onInterstitialFragmentListener != null) {
                                    onInterstitialFragmentListener.onInterstitialOpened();
                                }
                            }

                            @Override
                            public void onInterstitialClosed() {
                                if (onInterstitialFragmentListener != null) {
                                    onInterstitialFragmentListener.onInterstitialClosed();
                                }
                            }

                            @Override
                            public void onInterstitialLoaded() {

                            }

                            @Override
                            public void onInterstitialFailedToLoad(int error) {
                                UEDFPStructureContainer.getInstance().resetLastShowMedia(activity, section, ueAdItem);

                                if (onInterstitialFragmentListener != null) {
                                    onInterstitialFragmentListener.onInterstitialFailedToLoad(error);
                                }
                            }

                            @Override
                            public boolean isStateSaved() {
                                // Lets the fragment ask whether the activity's fragment manager
                                // has already saved its state.
                                return activity.getSupportFragmentManager().isStateSaved();
                            }
                        };

                        // The listener, ad unit and content URL are set before loadAd, which gets
                        // the item's params, Amazon interstitial sizes and first Prebid size plus
                        // the forced and enable flags.
                        dfpFragment.setOnInterstitialDFPFragmentListener(listener);
                        dfpFragment.setAdUnitId(ueAdItem.getAdUnitId());
                        dfpFragment.setContentUrl(ueAdItem.getContentUrl());
                        dfpFragment.loadAd(ueAdItem.getParams(), true, isForced, enableInterstitialToShow, ueAdItem.getAmazonInterstitialSizes(), ueAdItem.getFirstPrebidSize());
                    }
                };
                // The delay is in seconds; multiplying by 1000L keeps the product in long. E.g. a
                // delay of 3 posts after 3000 ms, and 0 runs on a later pass of the main loop.
                handler.postDelayed(runnable, ueAdItem.getDelay() * 1000L);
            }
        }
    }

    /**
     * Only affects a fragment that already exists; a call made before the first scheduled show has
     * run is not remembered.
     */
    public void setEnableShowInterstitials(boolean val) {
        if (dfpFragment != null) {
            dfpFragment.setEnableShowInterstitial(val);
        }
    }

    /**
     * Returns a list of all the ads given the section and position untouched
     *
     * @param section
     * @param adUnit
     * @param positions
     * @return
     */
    public List<UEAdItem> getAdsItemsList(String section, String adUnit, String... positions) {
        return UEDFPStructureContainer.getInstance().getUEAdItemsList(section, adUnit, positions);
    }

    /**
     * Returns a list of all the ads given the section and position untouched
     *
     * @param section
     * @param adUnit
     * @param model
     * @param positions
     * @return
     */
    public List<UEAdItem> getAdsItemsList(String section, String adUnit, String model, String... positions) {
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(section, adUnit, model, positions);
    }

    /**
     * Alias of getPositionsArrayTypeList.
     */
    public Integer[] getAdsTypeListPositions(String section) {
        return getPositionsArrayTypeList(section);
    }

    /**
     * Uses getAdunitTypeListArray rather than the constant, so overriding that getter changes
     * these results.
     */
    public Integer[] getPositionsArrayTypeList(String section) {
        return UEDFPStructureContainer.getInstance().getPositionsList(section, getAdunitTypeListArray());
    }

    public Integer[] getAdsTypeDetailPositions(String section) {
        return getPositionsArrayTypeDetail(section);
    }

    /**
     * Same pattern for detail screens, through getAdunitTypeDetailArray.
     */
    public Integer[] getPositionsArrayTypeDetail(String section) {
        return UEDFPStructureContainer.getInstance().getPositionsList(section, getAdunitTypeDetailArray());
    }

    /**
     * @param section
     * @param model
     * @return
     */
    public Integer[] getAdsPositionsByModel(String section, String model) {
        // Alias of getPositionsArrayTypeByModel.
        return getPositionsArrayTypeByModel(section, model);
    }

    /**
     * @param section
     * @param model
     * @return
     */
    public Integer[] getPositionsArrayTypeByModel(String section, String model) {
        return UEDFPStructureContainer.getInstance().getPositionsListByModel(section, model, getAdUnitTypeArray());
    }

    /**
     * @param section
     * @param model
     * @return
     */
    @SuppressWarnings("WeakerAccess")
    public Integer[] getPositionsArrayTypeByModelGeoDfp(String section, String model) {
        // Performs exactly the same lookup as getPositionsArrayTypeByModel.
        return UEDFPStructureContainer.getInstance().getPositionsListByModel(section, model, getAdUnitTypeArray());
    }

    /**
     * Alias of getUEAdItemsListTypeList.
     */
    public List<UEAdItem> getAdsListTypeList(String section, String model) {
        return getUEAdItemsListTypeList(section, model);
    }

    public List<UEAdItem> getUEAdItemsListTypeList(String section, String model) {
        return UEDFPStructureContainer.getInstance().getUEAdItemsList(section, model, getAdunitTypeListArray());
    }

    public List<UEAdItem> getAdsListTypeDetail(String section, String model) {
        return getUEAdItemsListTypeDetail(section, model);
    }

    /**
     * Items for the section and model, limited to the detail types.
     */
    public List<UEAdItem> getUEAdItemsListTypeDetail(String section, String model) {
        return UEDFPStructureContainer.getInstance().getUEAdItemsList(section, model, getAdunitTypeDetailArray());
    }

    /**
     * @param section
     * @param model
     * @return
     */
    public List<UEAdItem> getAdsListTypeFotogaleria(String section, String model) {
        // Photo gallery items and positions come from dedicated container methods, without a type
        // array from this class.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListTypeFotogaleria(section, model);
    }

    public Integer[] getAdsTypeFotogaletiaPositions(String section) {
        return UEDFPStructureContainer.getInstance().getPositionsArrayTypeFotogaleria(section);
    }

    /**
     * @param section
     * @param model
     * @param adUnitId
     * @return
     */
    @SuppressWarnings("WeakerAccess")
    public List<UEAdItem> getAdsByModel(String section, String model, String adUnitId) {
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(section, model, adUnitId);
    }

    /**
     * @param model
     * @return
     */
    public boolean isModelValid(String model) {
        return UEDFPStructureContainer.getInstance().isModelValid(model);
    }

    /**
     * @param adUnit
     * @return
     */
    public boolean isAdUnitValid(String adUnit) {
        return UEDFPStructureContainer.getInstance().isAdUnitValid(adUnit);
    }

    public List<UEAdItem> getAdsListByModel(String section, String model, String extra) {
        return getUEAdItemsArrayTypeByModel(section, model, extra);
    }

    /**
     * extra is passed to the container together with the model and the general type array.
     */
    public List<UEAdItem> getUEAdItemsArrayTypeByModel(String section, String model, String extra) {
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(section, model, extra, getAdUnitTypeArray());
    }

    /**
     * Devuelve una lista de unidades publicitarias que se van a gestionar con Geo y Dfp
     *
     * @param section
     * @param model
     * @param group
     * @param adType
     * @return
     */
    @SuppressWarnings("WeakerAccess")
    public List<UEAdItem> getUEAdItemsListByModelGeoDFP(String section, String model, String group, String extra, String adType) {
        // Passes every filter plus the general type array to the container's Geo and DFP lookup.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModelGeoDFP(section, model, group, extra, adType, getAdUnitTypeArray());
    }

    /**
     *
     * @param section
     * @param model
     * @param extra
     * @param adunit
     * @return
     */
    public List<UEAdItem> getUEAdItemsTypeByModel(String section, String model, String extra, String adunit) {
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(section, model, extra, adunit);
    }

    public UEDFPStructure getDfpStructure() {
        return UEDFPStructureContainer.getInstance().getDfpStructure();
    }

    public boolean hasTypeListCustomPosition(String position) {
        return hasListTypeCustomPosition(position);
    }

    public boolean hasListTypeCustomPosition(String position) {
        return UEDFPStructureContainer.getInstance().hasCustomPosition(position, getAdunitTypeListArray());
    }

    public boolean hasCustomPosition(String position, String model) {
        return UEDFPStructureContainer.getInstance().hasCustomPosition(position, model);
    }

    public boolean hasCustomPositionByModel(String position, String model, String customModelType) {
        return UEDFPStructureContainer.getInstance().hasCustomPositionByModel(position, model, customModelType);
    }

    public UEAdItem getCustomTypeListInOrder(String position, int index) {
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomTypeList(position, index);
    }

    public UEAdItem getCustomByModelInOrder(String position, String model, int index) {
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomByModel(position, model, index);
    }

    /**
     * @param position
     * @param adUnitId
     * @param index
     * @return
     */
    public UEAdItem getCustomInOrder(String position, String adUnitId, int index) {
        // Unlike getCustomTypeListInOrder, which passes only position and index, this overload
        // also passes the ad unit id.
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomTypeList(position, adUnitId, index);
    }

    /**
     * @param position
     * @param model
     * @param adUnitId
     * @param index
     * @return
     */
    public UEAdItem getCustomByModelInOrder(String position, String model, String adUnitId, int index) {
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomTypeListByModel(position, model, adUnitId, index);
    }

    /**
     * Requires getAdUnit to find a unit for this position and id, since its result is used
     * directly.
     */
    public UEAdItem[] getCustomList(String position, String adUnitId) {
        return UEDFPStructureContainer.getInstance().getAdUnit(position, adUnitId).getCustomItems();
    }

    /**
     * Creates a new UEBannerView and passes it, with the same arguments, to showAds before
     * returning it; attaching it to a layout is up to the caller.
     */
    public UEBannerView getAndShowAds(Context context, UEAdItem ueAdItem, boolean isTestMode, OnBannerViewListener onBannerViewListener) {
        UEBannerView bannerView = new UEBannerView(context);
        showAds(bannerView, ueAdItem, isTestMode, onBannerViewListener);
        return bannerView;
    }

    /**
     * Method to get BannerView, should be inherited in order to return an own Implementation of UEBannerView
     *
     * @param context
     * @return
     */
    public BannerView getNewBannerView(Context context, UEAdItem ueAdItem) {
        // ueAdItem must not be null. The container choice comes from hasToLoadInYieldLoveAdsContainer,
        // which returns false here.
        boolean isCanela = ueAdItem.isCanelaActive();
        boolean useYieldLove = hasToLoadInYieldLoveAdsContainer(isCanela);
        return BannerViewFactory.newInstance(context, ueAdItem, useYieldLove);
    }

    /**
     * Empty in this class; getAndShowAds and loadFooterAds call this overload.
     */
    public void showAds(UEBannerView bannerView, UEAdItem ueAdItem, boolean isTestMode, OnBannerViewListener onBannerViewListener) {
    }

    public void showAds(UEBannerView bannerView, UEAdItem ueAdItem, boolean isTestMode, boolean isAsyncLoad, OnBannerViewListener onBannerViewListener) {
    }

    /**
     * Loads a Melsadex ad into the container; the container is hidden if loading fails
     *
     * @param container
     * @param ueAdItem
     * @param onBannerViewListener
     */
    public void showMelsadex(View container, UEAdItem ueAdItem, OnBannerViewListener onBannerViewListener) {
        try {
            // Any exception here hides the container without calling the listener. This covers a
            // null item or params, and a missing or non-numeric melsadexId. A null container is left
            // as is.
            Bundle bundle = ueAdItem.getParams();
            int melsadexId = getMelsadexId(bundle.getString(MELSADEX_PARAM_ID));
            // An empty content URL falls back to geMelsadexPageSlotUrl().
            String melsadexUrl = TextUtils.isEmpty(ueAdItem.getContentUrl()) ? geMelsadexPageSlotUrl() : ueAdItem.getContentUrl();
            // The load call gets the container, the listener, the parsed id, the URL and the flag
            // from enableMelsadexValidationMode, which is false in this class.
            UEMelsadexManager.Companion.getInstance().load(container, onBannerViewListener, melsadexId, melsadexUrl, enableMelsadexValidationMode());
        } catch (Exception e) {
            if (container != null && container.getContext() != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fallback page URL that showMelsadex uses when the item has no content URL; it can be
     * overridden.
     */
    @SuppressWarnings("WeakerAccess")
    protected String geMelsadexPageSlotUrl() {
        return "www.newsportal.example";
    }

    @SuppressWarnings("WeakerAccess")
    protected int getMelsadexId(String s) {
        // A null or non-numeric id throws NumberFormatException, which showMelsadex catches.
        return Integer.parseInt(s);
    }

    public void showAds(View container, UEAdItem ueAdItem, boolean isTestMode, OnBannerViewListener onBannerViewListener) {

    }

    public void showAds(View container, UEAdItem ueAdItem, boolean isTestMode, boolean async, OnBannerViewListener onBannerViewListener) {

    }

    /**
     * @param context
     * @param ueAdItem
     * @param onNativeViewListener
     */
    public void showNativeAds(Context context, UEAdItem ueAdItem, OnNativeDFPViewListener onNativeViewListener) {
        // Delegates to showNativeContentAds, so the same fallback to Facebook applies.
        showNativeContentAds(context, ueAdItem, onNativeViewListener);
    }

    /**
     * Fill the content and registers the view to be a NativeContentAd
     *
     * @param nativeContentAd
     * @param adView
     * @return
     */
    public ViewGroup fillNativeAdView(NativeAd nativeContentAd, NativeAdView adView) {
        if (nativeContentAd != null && adView != null) {
            // Locate the view of each asset inside the native ad layout.
            NativeAdView nativeAdView = adView;
            View univedView = nativeAdView.findViewById(R.id.dfp_native_unified_block);
            TextView unifiedBodyView = nativeAdView.findViewById(R.id.dfp_native_unified_body);
            ImageView unifiedImageView = nativeAdView.findViewById(R.id.dfp_native_unified_image);
            TextView unifiedHeadlineView = nativeAdView.findViewById(R.id.dfp_native_unified_headline);
            TextView unifiedAdvertiserView = nativeAdView.findViewById(R.id.dfp_native_unified_advertiser);
            ImageView unifiedIconView = nativeAdView.findViewById(R.id.dfp_native_unified_icon);
            TextView unifiedPriceView = nativeAdView.findViewById(R.id.dfp_native_unified_price);
            RatingBar unifiedRatingView = nativeAdView.findViewById(R.id.dfp_native_unified_rating);
            MediaView unifiedMediaView = nativeAdView.findViewById(R.id.dfp_native_unified_media);

            // Populate the nativeAdView with the nativeContentAd.
            if (univedView != null) univedView.setVisibility(View.VISIBLE);
            // The body is hidden only when null, so an empty body keeps the view visible with no
            // text; the headline below is hidden when null or empty.
            if (unifiedBodyView != null) {
                if (nativeContentAd.getBody() != null) {
                    unifiedBodyView.setVisibility(View.VISIBLE);
                    unifiedBodyView.setText(nativeContentAd.getBody());
                } else {
                    unifiedBodyView.setVisibility(View.GONE);
                }
            }
            if (unifiedHeadlineView != null) {
                if (!TextUtils.isEmpty(nativeContentAd.getHeadline())) {
                    unifiedHeadlineView.setText(nativeContentAd.getHeadline());
                    unifiedHeadlineView.setVisibility(View.VISIBLE);
                } else {
                    unifiedHeadlineView.setVisibility(View.GONE);
                }
            }
            // With no media view or no media content, the image view is left as it was. Video
            // content shows the media view and hides the image; otherwise the first image, if any,
            // goes into the image view.
            if (unifiedMediaView != null && nativeContentAd.getMediaContent() != null) {
                if (nativeContentAd.getMediaContent().getVideoController().hasVideoContent()) {
                    unifiedMediaView.setVisibility(View.VISIBLE);
                    if (unifiedImageView != null) {
                        unifiedImageView.setVisibility(View.GONE);
                    }
                } else {
                    unifiedMediaView.setVisibility(View.GONE);
                    if (unifiedImageView != null) {
                        if (nativeContentAd.getImages().size() > 0) {
                            unifiedImageView.setVisibility(View.VISIBLE);
                            unifiedImageView.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
                        } else {
                            unifiedImageView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if (unifiedAdvertiserView != null) {
                if (nativeContentAd.getAdvertiser() != null) {
                    unifiedAdvertiserView.setVisibility(View.VISIBLE);
                    unifiedAdvertiserView.setText(nativeContentAd.getAdvertiser());
                } else {
                    unifiedAdvertiserView.setVisibility(View.GONE);
                }
            }

            // Register the view used for each asset.
            if (unifiedHeadlineView != null) {
                nativeAdView.setHeadlineView(unifiedHeadlineView);
            }
            if (unifiedBodyView != null) {
                nativeAdView.setBodyView(unifiedBodyView);
            }
            if (unifiedImageView != null) {
                nativeAdView.setImageView(unifiedImageView);
            }
            if (unifiedAdvertiserView != null) {
                nativeAdView.setAdvertiserView(unifiedAdvertiserView);
            }
            if (unifiedMediaView != null) {
                nativeAdView.setMediaView(unifiedMediaView);
            }
            // The rating, price and icon views are registered but are not filled or made visible
            // here.
            if (unifiedRatingView != null) {
                nativeAdView.setStarRatingView(unifiedRatingView);
            }
            if (unifiedPriceView != null) {
                nativeAdView.setPriceView(unifiedPriceView);
            }
            if (unifiedIconView != null) {
                nativeAdView.setIconView(unifiedIconView);
            }
            // setNativeAd comes last, once every asset view found above has been registered on the
            // NativeAdView.
            nativeAdView.setNativeAd(nativeContentAd);
            return nativeAdView;
        } else {
            // With a null ad or a null view, the view is returned untouched, possibly null.
            return adView;
        }
    }

    /**
     * Fill the content and registers the view to be a Facebook NativeAd
     *
     * @param context
     * @param nativeAd
     * @param adView
     * @return
     */
    public ViewGroup fillFacebookNativeView(Context context, com.facebook.ads.NativeAd nativeAd, ViewGroup adView) {
        if (adView != null && nativeAd != null) {
            // Unregister last ad
            nativeAd.unregisterView();

            // Add adView to view
            adView.setVisibility(View.VISIBLE);

            // Add the Ad view into the ad container.
            ImageView nativeAdIcon = adView.findViewById(R.id.facebook_native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.facebook_native_ad_title);
            TextView nativeAdBody = adView.findViewById(R.id.facebook_native_ad_body);
            com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.facebook_native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.facebook_native_ad_social_context);
            TextView nativeAdCallToAction = adView.findViewById(R.id.facebook_native_ad_call_to_action);
            // Create a AdOptionsView
            LinearLayout adChoicesContainer = adView.findViewById(R.id.facebook_native_ad_choices_icon_container);
            TextView nativeAdSponsored = adView.findViewById(R.id.native_ad_sponsored_label);

            // The cast requires the ad view's parent to be a NativeAdLayout. The choices container
            // must exist in the layout, because it is used without a null check.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, (NativeAdLayout) adView.getParent());
            // Clearing first leaves a single AdOptionsView when the same layout is filled again.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Set the Text.
            if (nativeAdTitle != null) {
                // The title shows the advertiser name. When empty, title and body use INVISIBLE
                // rather than GONE, so their space stays reserved.
                if (!TextUtils.isEmpty(nativeAd.getAdvertiserName())) {
                    nativeAdTitle.setVisibility(View.VISIBLE);
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                } else {
                    nativeAdTitle.setVisibility(View.INVISIBLE);
                }
            }
            if (nativeAdBody != null) {
                if (!TextUtils.isEmpty(nativeAd.getAdBodyText())) {
                    nativeAdBody.setVisibility(View.VISIBLE);
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                } else {
                    nativeAdBody.setVisibility(View.INVISIBLE);
                }
            }
            // The social context view is only ever shown here, never hidden, so a reused view
            // keeps its earlier state when the new ad has no social context.
            if (nativeAdSocialContext != null && !TextUtils.isEmpty(nativeAd.getAdSocialContext())) {
                nativeAdSocialContext.setVisibility(View.VISIBLE);
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            }

            if (nativeAdCallToAction != null) {
                // The call-to-action text is set even when the view is made invisible.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            }
            if (nativeAdSponsored != null) {
                nativeAdSponsored.setText(nativeAd.getSponsoredTranslation());
            }

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // The whole ad view is registered, together with its media and icon views; clicks are
            // limited to the title and the call to action.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        }
        return adView;
    }

    /**
     * Hook! Load the ad given the NativeAd and the NativeAdListener
     *
     * @param nativeAd
     * @param nativeAdListener
     */
    protected void showFacebookNativeAds(com.facebook.ads.NativeAd nativeAd, NativeAdListener nativeAdListener) {
        // Loads with the listener attached through the ad's load config builder; it can be
        // overridden.
        nativeAd.loadAd(
                nativeAd
                        .buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * @param ueAdItem
     * @param adLoader
     */
    private void loadAd(final UEAdItem ueAdItem, final AdLoader adLoader) {
    }

    /**
     * The AdLoader hands unified native ads to notifyNativeContentAdLoaded, and failures go to the
     * AdListener below; the built loader is passed to loadAd together with the item.
     */
    protected void showNativeContentAds(final Context context, final UEAdItem ueAdItem, final OnNativeDFPViewListener onNativeViewListener) {
        loadAd(ueAdItem, new AdLoader.Builder(context, ueAdItem.getAdUnitId())
                .forNativeAd(nativeAd -> {
                    notifyNativeContentAdLoaded(onNativeViewListener, ueAdItem, nativeAd);
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        boolean isFacebookNativeAd = false;
                        // Checks at runtime whether the Facebook ads SDK classes are on the
                        // classpath before taking the Facebook path.
                        try {
                            Class.forName("com.facebook.ads.NativeAdListener");
                            isFacebookNativeAd = true;//if the class is not found then we won't reach this line
                        } catch (ClassNotFoundException e) {
                            isFacebookNativeAd = false;
                        }

                        // instanceOf can't operate with unknown classes
                        if (context != null && isFacebookNativeAd && !TextUtils.isEmpty(ueAdItem.getAdUnitFacebookId()) && onNativeViewListener instanceof OnFacebookNativeDFPViewListener) {
                            // Hacemos el request del nuevo banner de facebook
                            showFacebookNativeAd(context, ueAdItem, onNativeViewListener);
                        } else {
                            // When no fallback happens, the Google error code is forwarded only if
                            // both the listener and the error are non-null.
                            if (onNativeViewListener != null && errorCode != null) {
                                onNativeViewListener.onNativeViewAdFailed(ueAdItem, errorCode.getCode());
                            }
                        }
                    }
                }).build());
    }

    /**
     * Null-safe bridge from the loader callback to the listener; static and package-private.
     */
    static void notifyNativeContentAdLoaded(OnNativeDFPViewListener onNativeViewListener, UEAdItem ueAdItem, NativeAd nativeAd) {
        if (onNativeViewListener != null) {
            onNativeViewListener.onNativeViewContentAdLoaded(nativeAd, ueAdItem);
        }
    }

    protected void showFacebookNativeAd(final Context context, final UEAdItem ueAdItem, final OnNativeDFPViewListener onFacebookNativeViewListener) {
        // Creates a Facebook native ad for the item's Facebook unit id and loads it through the
        // overridable showFacebookNativeAds.
        final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(context, ueAdItem.getAdUnitFacebookId());

        showFacebookNativeAds(nativeAd, new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors and loaded ads are forwarded to the listener. It is dereferenced without a null
                // check; the only caller in this class passes an instance that passed an
                // instanceof test, so it is non-null there.
                onFacebookNativeViewListener.onNativeViewAdFailed(ueAdItem, adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A successful load reaches only listeners that implement
                // OnFacebookNativeDFPViewListener; a plain OnNativeDFPViewListener gets no success
                // callback.
                if (onFacebookNativeViewListener instanceof OnFacebookNativeDFPViewListener) {
                    ((OnFacebookNativeDFPViewListener) onFacebookNativeViewListener).onFacebookNativeViewContentAdLoaded(nativeAd, ueAdItem);
                }
            }

            // Clicks, impressions and media downloads are not forwarded.
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
    }

    /**
     * Devuelve si se tiene que enviar los parametros random de NEWS
     *
     * @return boolean
     */
    public boolean hasToSendNewsKeyValues() {
        boolean ret = false;
        ret = UEDFPStructureContainer.getInstance().hasToSendNewsKeyValues();
        return ret;
    }

    public String getConfigValue(String key) {
        return UEDFPStructureContainer.getInstance().getConfigurationValue(key);
    }

    public void setConfigValue(String key, String value) {
        UEDFPStructureContainer.getInstance().setConfigurationValue(key, value);
    }

    public long getInterstitialsSecondsToClose() {
        long ret = 0;
        // Only plain digit strings are accepted; a missing, empty or signed value gives 0, e.g.
        // "8" yields 8 and "-8" yields 0.
        String seconds = getConfigValue(CONFIG_INTERSTITIAL_SECONDS_AUTOCLOSE_KEY);
        if (!TextUtils.isEmpty(seconds) && TextUtils.isDigitsOnly(seconds)) {
            ret = Long.parseLong(seconds);
        }
        return ret;
    }

    /**
     * Exact, case-sensitive match: "true" enables it, while "TRUE" or a missing value gives false.
     */
    public boolean forceDinamicAd() {
        return TextUtils.equals("true", getConfigValue(CONFIG_FORCE_DINAMIC));
    }

    public boolean reloadAdsWhenVisibilityChanges() {
        // Constant false in this class; it can be overridden.
        return false;
    }

    public boolean showAdsRobaBorders() {
        return TextUtils.equals("true", getConfigValue(CONFIG_SHOW_ROBA_BORDER));
    }

    /**
     * Returned as stored, possibly null; parsing is up to the caller.
     */
    public String getDiasSinInterstitials() {
        return getConfigValue(CONFIG_DIAS_SIN_INTERSTITIALS_KEY);
    }

    public Integer getAdsRefreshTime() {
        // Falls back to 5 when the key is missing or not an integer ("abc" gives 5); any value
        // that parses, including 0 or a negative, is returned as is.
        int adstime = 5;
        String adsTimeConfig = getConfigValue(CONFIG_ADS_REFRESH_TIME);
        try {
            if (adsTimeConfig != null) {
                adstime = Integer.parseInt(adsTimeConfig);
            }
        } catch (NumberFormatException e) {
            adstime = 5;
        }
        return adstime;
    }

    /**
     * Obtiene el view con el opciones para mostrar un banner como footer
     *
     * @param context
     * @param ueAdItem
     * @param parent
     * @param isTestMode
     * @param onBannerViewListener
     * @return UEBannerView
     */
    @Deprecated
    public UEBannerView loadFooterAds(Context context, UEBannerView bannerView, UEAdItem ueAdItem, ViewGroup parent, boolean isTestMode, OnBannerViewListener onBannerViewListener) {
        // A banner that is passed in is reused. Only when none is passed is a new one created,
        // padded with the default margins and attached once, as a ListView footer or as a child of
        // the parent.
        if (ueAdItem != null) {
            if (bannerView == null) {
                bannerView = new UEBannerView(context);
                bannerView.setPadding(0, default_margin_top, 0, default_margin_bottom);
                if (parent instanceof ListView) {
                    ListView listView = (ListView) parent;
                    listView.addFooterView(bannerView);
                } else {
                    // On this path the parent must be non-null.
                    parent.addView(bannerView);
                }
            }
            // Hidden before every load, for new and reused views alike.
            bannerView.setVisibility(View.GONE);
            showAds(bannerView, ueAdItem, isTestMode, onBannerViewListener);
        } else {
            // A null item reports -2 (DFP_ERROR_NO_UEADITEM) to the listener and returns the
            // banner that was passed in, which may be null.
            onBannerViewListener.onBannerViewAdFailedToLoad(UEDFPHelperError.DFP_ERROR_NO_UEADITEM.getValue());
        }

        return bannerView;
    }

    @SuppressWarnings("EmptyMethod")
    public void pauseFullAds() {

    }

    public void setVideo(String videoKey) {
        UEDFPStructureContainer.getInstance().setVideoDFP(videoKey);
    }

    public String getVideoAdsUrl() {
        return UEDFPStructureContainer.getInstance().getVideoAdsUrl();
    }

    /**
     * Constant false in this class; getNewBannerView reads it to choose the banner container.
     */
    public boolean hasToLoadInYieldLoveAdsContainer(boolean isCanela) {
        return false;
    }

    /**
     * Constant false in this class; initPrebidMobileSdk reads it for the Prebid debug flag.
     */
    protected boolean isPrebidServerDebugMode() {
        return false;
    }

    /**
     * These getters return the static arrays themselves, not copies, so a caller that changes an
     * element changes every later lookup that uses it.
     */
    public String[] getAdUnitTypeArray() {
        return TYPE_ARRAY;
    }

    public String[] getAdunitTypeListArray() {
        return TYPE_LIST_ARRAY;
    }

    public String[] getAdunitTypeDetailArray() {
        return TYPE_DETAIL_ARRAY;
    }

    /**
     * Callback for Google native loads: success delivers the NativeAd with its item, and failure
     * delivers the item with an error code.
     */
    public interface OnNativeDFPViewListener {
        public void onNativeViewContentAdLoaded(NativeAd nativeContentAd, UEAdItem ueAdItem);

        public void onNativeViewAdFailed(UEAdItem ueAdItem, int errorCode);
    }

    /**
     * A listener implementing this also enables the Facebook fallback in showNativeContentAds and
     * receives the Facebook ad on success.
     */
    public interface OnFacebookNativeDFPViewListener extends OnNativeDFPViewListener {
        public void onFacebookNativeViewContentAdLoaded(com.facebook.ads.NativeAd nativeAd, UEAdItem ueAdItem);
    }

    @SuppressWarnings("WeakerAccess")
    protected boolean enableMelsadexValidationMode() {
        return false;
    }
}
