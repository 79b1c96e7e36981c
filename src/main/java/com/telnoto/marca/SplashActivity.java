package com.telnoto.marca;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.comscore.instrumentation.InstrumentedFragmentActivity;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.telnoto.marca.db.SQLiteTransaction;
import com.telnoto.marca.gcm.PrivateServer;
import com.telnoto.marca.loader.CalendarLoader;
import com.telnoto.marca.loader.GenericLoader;
import com.telnoto.marca.loader.SectionsLoader;
import com.telnoto.marca.loader.TeamsLoader;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.notifications.Dispositivo;
import com.telnoto.marca.model.notifications.MarcaDevice;
import com.telnoto.marca.model.notifications.MarcaDeviceUpdate;
import com.telnoto.marca.model.notifications.Suscripcion;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.utils.AsyncTask;
import com.telnoto.marca.utils.DeviceUniqueIdFactory;
import com.telnoto.marca.utils.SharedHelper;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.ueversioncontrol.UEVersionControlManager;
import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;
import com.ue.projects.framework.ueversioncontrol.fragments.VersionControlFragmentDialog;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Activity que se lanza al inicio de la App.
 */
public class SplashActivity extends InstrumentedFragmentActivity implements LoaderManager.LoaderCallbacks<SQLiteTransaction>, VersionControlFragmentDialog.VersionControlDialogListener {

	private boolean hasToShowVCDialog = false;
	private UEAccessRule mLastRule = null;
	private boolean isLoaded = false;
	private boolean isDialog = false;
	private boolean mAllowLaunchDialog = true;

	final static String TAG = "SplashActivity";

	static final String SPKEY_FORCESECTIONS = "forcesections";
	static final String SPKEY_FORCESCORES = "forcescores";
	static final String SPKEY_FORCECALENDAR = "forcecalendar";
	static final String SPKEY_FORCETEAMS = "forceteams";
	static final String SPKEY_FORCETEAMSEL = "forceteamsel";
	static final String SPKEY_FORCECACHE = "forcecache";

	static final String SPKEY_PREV_VERSION = "prev_ver";

	/**
	 * These are thresholds compared against the values stored in preferences by the splash task. A
	 * stored value below its threshold forces that data set to be cleaned.
	 */
	static final int FORCE_SECTIONS_RELOAD = 0;
	static final int FORCE_SCOREBOARDS_RELOAD = 2;
	static final int FORCE_CALENDAR_RELOAD = 2;
	static final int FORCE_TEAMS_RELOAD = 0;
	static final int FORCE_TEAMSELECTION_RELOAD = 0;
	static final int FORCE_CACHE_REFRESH = 1;

	/**
	 * Tiempo desde que se ve esta pantalla hasta que se lanza la app.
	 */
	private static final long LAUNCH_DELAY = 2000;

	private static final String KEY_FORCE_RELOAD = "loaderForce";
	private long mLauchTime;
	private LoaderManager mLoaderManager;
	private boolean[] mLoadersState;

	//flag al actualizar el calendario
	private boolean mWasCalendarUpdated;
	/**
	 * estados esperados al terminar de cargar todos los loaders de la activity
	 */
	private static final boolean[] LOADERS_FINISHED = {true, true, true};
	SQLiteTransaction[] mData;
	private int[] mArrayLoaderID;
	boolean mForceReloadXmls;

	//PUSH----------------------------------------------------------------------
	Context context;
	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final String PROPERTY_TIMEOUT = "timeout";
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is one week.
	 */
	private static final long WEEK_IN_MILLIS = 7 * 24 * 60 * 60 * 1000L;
	GoogleCloudMessaging gcm;
	String regid;

	static final String EXTRA_DEBUG_CLEAN_SECTIONS = "clean_st",
			EXTRA_DEBUG_CLEAN_SCOREBOARDS = "clean_sc",
			EXTRA_DEBUG_CLEAN_CALENDAR = "clean_cl",
			EXTRA_DEBUG_CLEAN_TEAMS = "clean_tm",
			EXTRA_DEBUG_CLEAN_SP = "clean_sp",
			EXTRA_DEBUG_CLEAN_IMGCACHE = "clean_cache";

	boolean mCleanSections, mCleanScoreboards, mCleanCalendar, mCleanTeams, mCleanSharedPrefs, mCleanCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!Fabric.isInitialized()) {
			Fabric.with(this, new Crashlytics());
		}
		MarcaApplication.mIsInForegroundMode = true;
		// PUSH
		context = this;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mCleanSections = b.getBoolean(EXTRA_DEBUG_CLEAN_SECTIONS, false);
			mCleanScoreboards = b.getBoolean(EXTRA_DEBUG_CLEAN_SCOREBOARDS, false);
			mCleanCalendar = b.getBoolean(EXTRA_DEBUG_CLEAN_CALENDAR, false);
			mCleanTeams = b.getBoolean(EXTRA_DEBUG_CLEAN_TEAMS, false);
			mCleanSharedPrefs = b.getBoolean(EXTRA_DEBUG_CLEAN_SP, false);
			mCleanCache = b.getBoolean(EXTRA_DEBUG_CLEAN_IMGCACHE, false);
		}
		mLauchTime = System.currentTimeMillis();
		setContentView(R.layout.splash);
		final SharedHelper sh = MarcaApplication.getSharedPreferences();
		AsyncTask<Void, Void, Void> switches = new AsyncTask<Void, Void, Void>() {
			private UEAccessRule rule = null;
			@Override
			protected Void doInBackground(Void... params) {
				try {
					String ipf = "http://versions.example/control-versiones/android/com.telnoto.marca/version.json";
					String device = Build.MANUFACTURER;
					int versionOS = Build.VERSION.SDK_INT;
					int versionApp = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					// Any failure of the remote check is swallowed. The rule stays null and the
					// loaders start without a dialog.
					rule = UEVersionControlManager.getInstance().performSyncCheck(versionApp, versionOS, device, ipf);
				} catch (Exception e) {
				}
				// Missing keys default below their thresholds, so a fresh install forces each
				// reload once. For example, scores defaults to 1, which is less than 2, so
				// scoreboards are cleaned. Stored values must be numeric strings, or parseInt
				// throws here.
				int sections = Integer.parseInt(sh.getValueForKey(SPKEY_FORCESECTIONS, "-1"));
				int scores = Integer.parseInt(sh.getValueForKey(SPKEY_FORCESCORES, "1"));
				int calendar = Integer.parseInt(sh.getValueForKey(SPKEY_FORCECALENDAR, "1"));
				int teams = Integer.parseInt(sh.getValueForKey(SPKEY_FORCETEAMS, "-1"));
				int teamsel = Integer.parseInt(sh.getValueForKey(SPKEY_FORCETEAMSEL, "-1"));
				int cache = Integer.parseInt(sh.getValueForKey(SPKEY_FORCECACHE, "0"));

				int prev_v = Integer.parseInt(sh.getValueForKey(SPKEY_PREV_VERSION, "-1"));
				// The stored prev_ver defaults to -1, so a first install is treated like an update
				// and every cached set is cleaned.
				mForceReloadXmls = prev_v < MarcaApplication.appVersion();

				if (mForceReloadXmls) {
					// desde el activity se ejecutar? el procedimiento tras un update
					MarcaApplication.onUpdate(prev_v, MarcaApplication.appVersion(), getApplicationContext());
					// Forzamos los booleanos para hacer recarga de todos los xml
					mCleanSections = true;
					mCleanScoreboards = true;
					mCleanCalendar = true;
					mCleanTeams = true;
				} else {
					// se ha forzado desde el activity una limpieza y un refresco
					// de las
					// secciones (desde el dialogo de equipos)
					if (sections < 0) {
						mCleanSections = true;
					}
					if (scores < FORCE_SCOREBOARDS_RELOAD) {
						mCleanScoreboards = true;
					}
					if (calendar < FORCE_CALENDAR_RELOAD) {
						mCleanCalendar = true;
					}
					if (teams < FORCE_TEAMS_RELOAD) {
						mCleanTeams = true;
					}
				}
				// Team selection and cache are checked outside the update branch, so they also
				// apply after an update.
				if (teamsel < FORCE_TEAMSELECTION_RELOAD) {
					mCleanSharedPrefs = true;
				}
				if (cache < FORCE_CACHE_REFRESH) {
					mCleanCache = true;
				}
				final DBManager dbm = DBManager.getInstance(SplashActivity.this);
				if (mCleanSections) {
					Log.v("prelaunch", "sections update forced (" + sections + "<0)");
					// A version of -1 makes the matching loader treat its table as stale on this
					// launch.
					dbm.setVersion("sections", -1);
					mCleanSections = false;
				} else {
					Log.v("prelaunch", "sections internal version " + sections + " is up to date");
				}
				if (mCleanScoreboards) {
					Log.v("prelaunch", "scoreboards update forced (" + scores + "<2)");
					dbm.setVersion("scoreboards", -1);
					mCleanScoreboards = false;
				} else {
					Log.v("prelaunch", "scoreboards internal version " + scores + " is up to date");
				}
				if (mCleanTeams) {
					Log.v("prelaunch", "teams update forced (" + teams + "<0)");
					dbm.setVersion("teams", -1);
					mCleanTeams = false;
				} else {
					Log.v("prelaunch", "teams internal version " + teams + " is up to date");
				}
				if (mCleanCalendar) {
					Log.v("prelaunch", "calendar update forced (" + calendar + "<2)");
					dbm.setVersion("calendar", -1);
					mCleanCalendar = false;
				} else {
					Log.v("prelaunch", "calendar internal version " + calendar + " is up to date");
				}
				if (mCleanSharedPrefs) {
					Log.v("prelaunch", "myteam update forced (" + teamsel + "<0)");
					sh.removeValue("my_selected_team_id");
					mCleanSharedPrefs = false;
				} else {
					Log.v("prelaunch", "sharedprefs internal version " + teamsel + " is up to date");
				}
				// The values written here must keep pace with the FORCE_* thresholds, or the
				// cleanup repeats on every launch. With FORCE_SCOREBOARDS_RELOAD at 2, the stored
				// 2 stops forcing. Raising the constant to 3 forces one more reload only if the
				// literal is raised too.
				sh.saveValueForKey(SPKEY_FORCESECTIONS, "0");
				sh.saveValueForKey(SPKEY_FORCESCORES, "2");
				sh.saveValueForKey(SPKEY_FORCECALENDAR, "2");
				sh.saveValueForKey(SPKEY_FORCETEAMS, "0");
				sh.saveValueForKey(SPKEY_FORCETEAMSEL, "0");
				sh.saveValueForKey(SPKEY_FORCECACHE, "1");

				sh.saveValueForKey(SPKEY_PREV_VERSION, String.valueOf(MarcaApplication.appVersion()));
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// The version rule is handled before initLoaders. A dialog shown now sets isDialog
				// before loading can finish and call semaforoStartApp.
				if (rule != null) {
					SplashActivity.this.onVersionControlMatch(rule);
				}
				initLoaders();
			}
		};
		switches.execute();

		// Comprobamos si la key esta? asociada al server
		if (checkPlayServices()) {
			registerDevice(this);
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
	}

	protected void registerDevice(Context context) {
		gcm = GoogleCloudMessaging.getInstance(context);
		registerInBackground(context);
	}

	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// Only SUCCESS counts. Any other result skips push registration without prompting the
		// user.
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private static String getRegistrationId() {
		final SharedHelper sh = MarcaApplication.getSharedPreferences();
		String registrationId = sh.getValueForKey(PROPERTY_REG_ID, "");
		// A missing or empty id is always returned as "".
		if (TextUtils.isEmpty(registrationId)) {
			Log.i(TAG, "Registration not found.");
			registrationId = "";
		}

		return registrationId;
	}

	/**
	 * @return true si el tiempo que se guarda en la sharedPref es m?s de una semana antigua
	 */
	private static boolean hasToUpdateRegId() {
		final SharedHelper sh = MarcaApplication.getSharedPreferences();
		// The stored value is the time written by storeRegistrationId.
		long registeredDate = Long.parseLong(sh.getValueForKey(PROPERTY_TIMEOUT, String.valueOf(Long.MIN_VALUE)));
		long currentDate = System.currentTimeMillis();
		boolean dateEsMenor = currentDate - registeredDate > WEEK_IN_MILLIS;
		if (dateEsMenor) {
			Log.i(TAG, "Registration ID is more than a week older.");
			return true;
		}
		return false;
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's shared preferences.
	 */
	private void registerInBackground(final Context context) {
		new android.os.AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}

					// The previous id is read before register() so both the old and new ids can be
					// sent to PrivateServer.update.
					String oldRegId = getRegistrationId();
					regid = gcm.register("YOUR_GCM_SENDER_ID");
					msg = "Device registered, registration ID=" + regid;
					Log.v("UE", "Device registered");
					Log.v("UE", String.valueOf(getAppVersion(context)));
					/**
					 * Si necesitas actualizar manda 1 al php en otro caso mandara 0 para registrar
					 */
					if (PrivateServer.update(context, oldRegId, regid) == 1) {
						PrivateServer.register(context, regid);
						// Persist the regID - no need to register again.
						storeRegistrationId(SplashActivity.this, regid);
					}
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
			}

			private void sendUserSubscriptions() {
				// Recoger las subscripciones que esten guardadas en el shared.
				final SharedHelper sh = MarcaApplication.getSharedPreferences();
				Boolean newsChecked = Boolean.parseBoolean(sh.getValueForKey("NEWS_NOTIFICATION_CHECK_KEY", "false"));

				//actualizo las suscripciones por si ha cambiado de id
				@SuppressWarnings("unchecked")
				ArrayList<Suscripcion> subscriptions = (ArrayList<Suscripcion>) sh.getObjectForKey("MYTEAM_SELECTION_LIST_KEY");
				if (subscriptions != null) {
					Utils.doRegisterTeamsNotifications(SplashActivity.this, subscriptions, regid);
				}

				// actualizar el estado del botón de la portada.
				if (newsChecked) {
					Utils.doRegisterTeamsNotifications(SplashActivity.this, subscriptions, regid, null, -1);
				} else {
					Utils.doUnsubscribeNotifications(SplashActivity.this, subscriptions, regid, null, -1);
				}
			}
		}.execute();
	}

	/**
	 * Sends the registration id to the server over HTTP.
	 */
	void sendRegistrationIdToBackend(String newRegid) throws IOException {
		DeviceUniqueIdFactory.getDeviceUuid(this);

		Dispositivo disp = new Dispositivo();
		MarcaDevice device = new MarcaDevice(disp);
		Gson gson = new Gson();
		String json = gson.toJson(device);
		// Convertimos a string y cogemos la url de los recursos.
		String url = getString(R.string.notifications_register_device_url);
		SortedMap<String, String> smParams = new TreeMap<String, String>();
		smParams.put("jsonData", json);

		byte[] body = Utils.getBodyFromParams(smParams);

		// Lanzamos el post y esperamos el resultado
		Utils.post(url, null, body);
	}

	/**
	 * Envía al servidor la actualización del id de device
	 * 
	 * @param newRegid
	 *            Nuevo id de device
	 * @param oldRegid
	 *            Antiguo id de device
	 * @throws IOException
	 */
	void updateRegistrationId(String newRegid, String oldRegid) throws IOException {
		MarcaDeviceUpdate device = new MarcaDeviceUpdate(oldRegid, newRegid);
		Gson gson = new Gson();
		String json = gson.toJson(device);
		// Convertimos a string y cogemos la url de los recursos.
		String url = getString(R.string.notifications_update_device_url);

		SortedMap<String, String> smParams = new TreeMap<String, String>();
		smParams.put("jsonData", json);
		byte[] body = Utils.getBodyFromParams(smParams);
		// Lanzamos el post y esperamos el resultado
		Utils.post(url, null, body);
	}

	/**
	 * Stores the registration ID and app versionCode in the application's {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	static void storeRegistrationId(Context context, String regId) {
		final SharedHelper sh = MarcaApplication.getSharedPreferences();
		int appVersion = getAppVersion(context);
		sh.saveValueForKey(PROPERTY_REG_ID, regId);
		sh.saveValueForKey(PROPERTY_APP_VERSION, String.valueOf(appVersion));
		// This timestamp is compared against WEEK_IN_MILLIS by hasToUpdateRegId.
		sh.saveValueForKey(PROPERTY_TIMEOUT, String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAllowLaunchDialog = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This shows a version dialog that could not be shown while the activity was paused.
		if (hasToShowVCDialog) {
			hasToShowVCDialog = false;
			showVersionControlDialog(mLastRule);
		}
	}

	final void initLoaders() {
		// Both arrays are sized and indexed by LoaderType ordinal, not by loader id.
		mData = new SQLiteTransaction[LoaderType.values().length];
		mLoadersState = new boolean[LoaderType.values().length];
		Arrays.fill(mLoadersState, false);
		mLoaderManager = getSupportLoaderManager();

		for (LoaderType loader : LoaderType.values()) {
			mLoaderManager.initLoader(loader.id, null, this);
		}
	}

	@Override
	public Loader<SQLiteTransaction> onCreateLoader(int id, Bundle args) {
		GenericLoader<SQLiteTransaction> loader = null;
		// The force flag is passed only to CalendarLoader. It is set by forceLoaderRestart.
		boolean force = (args != null && args.getBoolean(KEY_FORCE_RELOAD, false));
		// findById returns null for an id not in LoaderType, and switching on a null enum throws
		// NullPointerException. Only LoaderType ids may be passed here.
		switch (LoaderType.findById(id)) {
		case SECTIONS:
			loader = new SectionsLoader(this);
			break;
		case CALENDAR:
			loader = new CalendarLoader(this, force);
			break;
		case TEAMS:
			loader = new TeamsLoader(this);
			break;
		default:
			break;
		}

		return loader;
	}

	/**
	 * fuerza que se recargue el loader (justo acaba de fallar, existe data antigua y ya está todo
	 * configurado para leerse de nuevo)
	 * 
	 * @param lt
	 *            el loader que se debe recargar
	 */
	private void forceLoaderRestart(LoaderType lt) {
		Bundle b = new Bundle();
		// restartLoader discards the previous load and delivers a fresh result for the same id.
		b.putBoolean(KEY_FORCE_RELOAD, true);
		mLoaderManager.restartLoader(lt.id, b, this);
	}

	@Override
	public synchronized void onLoadFinished(Loader<SQLiteTransaction> loader, SQLiteTransaction data) {
		LoaderType lt = LoaderType.findById(loader.getId());
		boolean finishStatus = true;
		if (lt == LoaderType.TEAMS && data != null) {
			mCleanSharedPrefs = true; // se debería resetear el myTeam
		} else if (lt == LoaderType.SECTIONS && data != null && data.affectsTable("SCOREBOARD_URL", false)) {
			// settings del sync de sections tienen cambios en las URLs de scoreboards.
			// Permite leer partidos en el calendario
			if (mLoadersState[LoaderType.CALENDAR.ordinal()] && !mWasCalendarUpdated) {
				// recargar calendario porque había fallado y ya hay partidos que recargar
				mLoadersState[LoaderType.CALENDAR.ordinal()] = false;
				forceLoaderRestart(LoaderType.CALENDAR);
			}
			// This arms one retry for a calendar load that has not finished yet. The CALENDAR
			// branch uses it if that load fails.
			mCleanCalendar = true;
		} else if (lt == LoaderType.CALENDAR) { // capturar si la actualización
			// ha sido exitosa o no (data=null) y cuando se decida (mCleanCalendar puede
			// haber sido actualizado en este o en el loader de secciones)
			mWasCalendarUpdated = data != null;
			// A failed calendar is retried at most once per arming. Clearing mCleanCalendar means
			// a second failure is stored as finished, so the launch is not held back forever.
			if (!mWasCalendarUpdated && mCleanCalendar) {
				// falló y ya se fuerza la recarga aunque no haya secciones nuevas
				forceLoaderRestart(LoaderType.CALENDAR);
				finishStatus = false; // volver a estar pendiente
				mCleanCalendar = false;
			}
		}
		int loaderPos = lt.ordinal();
		// Results are stored by ordinal, so a restarted loader overwrites its earlier result. A
		// failed load leaves null here, and the launcher task skips it.
		mData[loaderPos] = data; // Pueden entrar varios resultados y nos quedamos con el ?ltimo
		mLoadersState[loaderPos] = finishStatus;
		Log.d("Loader", "at " + loader.getId() + " finish: " + Arrays.toString(mLoadersState));
		// The expected array has one entry per LoaderType, so adding a loader means adding a true
		// here too. Otherwise Arrays.equals never matches and the app is never launched.
		boolean allFinished = Arrays.equals(mLoadersState, LOADERS_FINISHED);
		if (allFinished) {
			new ActivityLauncherAsyncTask().execute(mData);
		}
	}

	void startApp() {
		// Loaders are destroyed before finishing, so none delivers another result into this
		// activity after launch.
		Intent i = new Intent(this, MarcaActivity.class).putExtra("__showcl", mForceReloadXmls);
		for (LoaderType l : LoaderType.values()) {
			mLoaderManager.destroyLoader(l.id);
		}
		finish();
		startActivity(i);
	}

	/**
	 * Une los resultados de los loaders en una transacción, la aplica y después permite arrancar la app.
	 * 
	 * @see #onLoadFinished(Loader, SQLiteTransaction)
	 * @see #startApp()
	 */
	final class ActivityLauncherAsyncTask extends AsyncTask<SQLiteTransaction, Void, Void> {

		@Override
		protected Void doInBackground(SQLiteTransaction... params) {
			// The ad structure is built on this background thread before the database changes are
			// applied.
			UEDFPStructureContainer.getInstance().createSyncDFPStructure(SplashActivity.this, getString(R.string.ads_xml_url));
			// concatenar las transacciones en una nueva
			SQLiteTransaction transaction = DBManager.getInstance(SplashActivity.this).newSQLiteTransaction();
			// Null entries are loaders that failed or brought no changes, and they are skipped.
			for (SQLiteTransaction sql : params) {
				if (sql != null) {
					transaction.appendStatements(sql);
				}
			}
			// Commit happens only when at least one loader produced statements. An exception is
			// printed and the launch still goes ahead.
			if (!transaction.isEmpty()) { // Solo actualizamos la base de datos cuando haya cambios
											// en la transacci?n
				try {
					transaction.commit();
					// mCleanSharedPrefs is set when the teams loader returned data. The saved team
					// is dropped only if it is missing from the committed teams table.
					if (mCleanSharedPrefs) {
						SharedHelper sh = MarcaApplication.getSharedPreferences(false);
						String team = sh.getValueForKey("my_selected_team_id");
						if (!TextUtils.isEmpty(team) && !DBManager.getInstance(getApplicationContext()).isTeamPresent(team)) {
							sh.removeValue("my_selected_team_id");
						}
					}
					Log.v("UPDATE", "Changes commited");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This runs whether or not anything was committed.
			MarcaApplication.preLoadFrontPageId();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			isLoaded = true;
			semaforoStartApp();
		}
	}

	@Override
	public void onLoaderReset(Loader<SQLiteTransaction> loader) {
	}

	/* Métodos de la interfaz UEVersionControlListener */
	public void onVersionControlMatch(UEAccessRule rule) {
		try {
			showVersionControlDialog(rule);
		} catch (IllegalStateException e) {
			hasToShowVCDialog = true;
			mLastRule = rule;
		}
	}

	private void showVersionControlDialog(UEAccessRule rule) {
		if (rule != null) {
			isDialog = true;
			VersionControlFragmentDialog.getInstance(rule).show(getSupportFragmentManager(), "versioncontroldiglogtag");
		}
	}

	@Override
	public void onVCDialogURLClicked(UEAccessRule ueAccessRule) {
		if (!TextUtils.isEmpty(ueAccessRule.getUrl())) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ueAccessRule.getUrl())));
		}
	}

	@Override
	public void onVCDialogClosed(UEAccessRule ueAccessRule) {
		hasToShowVCDialog = false;
		mLastRule = null;
		// A blocking rule closes the splash without launching the app. Otherwise the launch waits
		// only on loading.
		if (ueAccessRule.isBloqued()) {
			finish();
		} else {
			isDialog = false;
			semaforoStartApp();
		}
	}

	/**
	 * Conjunto de los identificadores de todos los loaders de la pantalla de carga. El {@link SplashActivity}
	 * necesitar? uno de cada para arrancar el resto de la aplicaci?n.
	 */
	private enum LoaderType {
		/**
		 * Ids only need to be distinct from other loaders in this activity's LoaderManager.
		 */
		SECTIONS(184386815),
		CALENDAR(3190751),
		TEAMS(1166913022);

		final int id;

		static LoaderType findById(int id) {
			LoaderType loader = null;
			for (LoaderType l : values()) {
				if (l.id == id) {
					loader = l;
					break;
				}
			}
			return loader;
		}

		private LoaderType(int loaderId) {
			id = loaderId;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mArrayLoaderID != null) {
			for (int loaderId : mArrayLoaderID) {
				mLoaderManager.destroyLoader(loaderId);
			}
		}
	}

	/**
	 * Semaforo para que no salte la transicion de cambio de activity hasta que se termine de cargar xml y cerrar
	 * posibles dialogos de version
	 */
	private void semaforoStartApp() {
		// Both paths end here: the loader task sets isLoaded and the dialog close clears isDialog.
		// Whichever finishes last starts the app.
		if (!isDialog && isLoaded) {
			startApp();
		}
	}

	private class RegisterDeviceAsync extends AsyncTask<Void, Void, Void> {

		private Context mContext;

		public RegisterDeviceAsync(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			registerDevice(mContext);
			return null;
		}
	}
}
