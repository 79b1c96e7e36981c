/*
 * Hosts the main screen: a navigation drawer, an optional nav bar and one content container whose
 * fragment is picked from a MenuItem's action type. Startup runs as a chain: the first onResume
 * calls getMenuInformation to load the master, loadPurchases settles the subscription state,
 * checkDidomiConsentAndLoadMenu shows consent once and lets drawing start, and launchGetMenu
 * fetches and parses up to three menu JSONs whose completion is joined in the parse callbacks.
 * Selections go through onMenuItemSelected, getFragmentFromMenuItem and putInContentContainer.
 * callOnBack, popBackStack and onActivityResult keep currentSelectedItem, currentSelectedTab and
 * mCurrentFragment in step with the fragment tagged TAG_CONTENT.
 */
package com.telnoto.marca.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.volley.VolleyError;
import com.dailymotion.player.android.sdk.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.application.UEApplication;
import com.telnoto.marca.asyncs.GeneralAsyncTask;
import com.telnoto.marca.connections.CountPixelAsync;
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias;
import com.telnoto.marca.data.services.UserPreferencesUtils;
import com.telnoto.marca.datatypes.UserPreferenceItem;
import com.telnoto.marca.datatypes.ajustes.ListServicesNotifications;
import com.telnoto.marca.datatypes.marcatv.MarcaTVCanal;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.MenuItemFragment;
import com.telnoto.marca.fragments.agenda.MCCalendarFragment;
import com.telnoto.marca.fragments.ajustes.Origen;
import com.telnoto.marca.fragments.blogs.BlogsFragment;
import com.telnoto.marca.fragments.detalles.CMSPagerFragment;
import com.telnoto.marca.fragments.detalles.NoticiaDetailFragment;
import com.telnoto.marca.fragments.dialogs.ElClubDialogFragment;
import com.telnoto.marca.fragments.dialogs.TutorialDialogFragment;
import com.telnoto.marca.fragments.directos.DirectosListFragment;
import com.telnoto.marca.fragments.marcadores.CalendarMotorFragment;
import com.telnoto.marca.fragments.marcadores.ClassificationBasketFragment;
import com.telnoto.marca.fragments.marcadores.ClassificationBeisbolFragment;
import com.telnoto.marca.fragments.marcadores.ClassificationCyclingFragment;
import com.telnoto.marca.fragments.marcadores.ClassificationFootballFragment;
import com.telnoto.marca.fragments.marcadores.ClassificationMotorFragment;
import com.telnoto.marca.fragments.marcadores.ClassificationNFLFragment;
import com.telnoto.marca.fragments.marcadores.ClassificationNHLFragment;
import com.telnoto.marca.fragments.marcadores.ClassificationRugbyFragment;
import com.telnoto.marca.fragments.marcadores.ClassificationTenisFragment;
import com.telnoto.marca.fragments.marcadores.ClassificationTennisDavisFragment;
import com.telnoto.marca.fragments.marcadores.ClassificationTennisTableFragment;
import com.telnoto.marca.fragments.marcadores.MatchDayCalendarFragment;
import com.telnoto.marca.fragments.marcadores.ResultTennisRoundsFragment;
import com.telnoto.marca.fragments.marcadores.ResultadosMotorFragment;
import com.telnoto.marca.fragments.marcadores.ResultsCyclingFragment;
import com.telnoto.marca.fragments.marcadores.ResultsFootballFragment;
import com.telnoto.marca.fragments.marcadores.ScoreboardFragment;
import com.telnoto.marca.fragments.marcamotor.MarcaMotorFragment;
import com.telnoto.marca.fragments.menus.MarcaTVMenuFragment;
import com.telnoto.marca.fragments.menus.MenuLevel2Fragment;
import com.telnoto.marca.fragments.mysection.FragmentMySection;
import com.telnoto.marca.fragments.myteam.MyTeamFragment;
import com.telnoto.marca.fragments.myteam.MyTeamResultFragment;
import com.telnoto.marca.fragments.portadillas.PortadaTabsFragment;
import com.telnoto.marca.fragments.portadillas.PortadillaListFragment;
import com.telnoto.marca.fragments.portadillas.PortadillaTabsFragment;
import com.telnoto.marca.fragments.portadillas.UltHoraFragment;
import com.telnoto.marca.fragments.savednews.SavedNewsFragment;
import com.telnoto.marca.fragments.secciones.AgendaTVFragment;
import com.telnoto.marca.fragments.secciones.MarcaTVFragment;
import com.telnoto.marca.fragments.secciones.StatisticsFragment;
import com.telnoto.marca.fragments.secciones.SubmenuFragment;
import com.telnoto.marca.fragments.secciones.TablePercentageFootballFragment;
import com.telnoto.marca.fragments.secciones.TodayCoverFragment;
import com.telnoto.marca.fragments.secciones.TrofeosFragment;
import com.telnoto.marca.fragments.web.EmbeddedWebView;
import com.telnoto.marca.holders.portadillas.SavedNewsViewHolder;
import com.telnoto.marca.holders.portadillas.blog.BlogPortadillaItemViewHolder;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.DailymotionVideoListener;
import com.telnoto.marca.interfaces.FirebaseRemoteConfigInterface;
import com.telnoto.marca.interfaces.NavigableInterface;
import com.telnoto.marca.interfaces.OnTestColorListener;
import com.telnoto.marca.interfaces.RadioMarcaTooltipInterface;
import com.telnoto.marca.interfaces.RegisterNewsInterface;
import com.telnoto.marca.interfaces.VideoEmbeddedListener;
import com.telnoto.marca.interfaces.VideoFullscreenListener;
import com.telnoto.marca.parserstasks.ParseMenuTask;
import com.telnoto.marca.purchases.MainPurchaseManager;
import com.telnoto.marca.purchases.PurchaseManager;
import com.telnoto.marca.purchases.PurchasesResult;
import com.telnoto.marca.purchases.SkuItem;
import com.telnoto.marca.radiomarca.audioplayer.AudioManagerRM;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.fragments.SettingsFragment;
import com.telnoto.marca.utils.DidomiUtils;
import com.telnoto.marca.utils.FirebaseEventVisits;
import com.telnoto.marca.utils.MobileServicesUtils;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.utils.ZoomTouchListener;
import com.telnoto.marca.video.DailymotionViewHolder;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UEMenuNavFragment;
import com.ue.projects.framework.uecoreeditorial.UEMenuObserver;
import com.ue.projects.framework.uecoreeditorial.activities.UEFaqActivity;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.VersionEdition;
import com.ue.projects.framework.uecoreeditorial.fragments.UEAppsFragment;
import com.ue.projects.framework.uecoreeditorial.interfaces.EmptyLayoutFragmentInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.OnUEBlockItemClickListener;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uecoreeditorial.parser.urlToTab.UrlElement;
import com.ue.projects.framework.uecoreeditorial.utils.EnlacesURL;
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper;
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData;
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils;
import com.ue.projects.framework.uecoreeditorial.views.UESearchEditText;
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro;
import com.ue.projects.framework.ueeventosdeportivos.fragments.UECalendarFragment;
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaCountResultadosListener;
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEncuentroClickListener;
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEnlaceClickListener;
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinVisibilityListener;
import com.ue.projects.framework.ueeventosdeportivos.listeners.UECalendarioDimensListener;
import com.ue.projects.framework.ueeventosdeportivos.listeners.UECalendarioListener;
import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.fragments.MenuFragment;
import com.ue.projects.framework.uemenu.fragments.TabsFragment;
import com.ue.projects.framework.uemenu.fragments.UESubMenuFragment;
import com.ue.projects.framework.uemenu.fragments.WebFragment;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;
import com.ue.projects.framework.ueversioncontrol.fragments.VersionControlFragmentDialog;

import es.unidadeditorial.uestories.UEStoriesManager;

import io.didomi.sdk.Didomi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

/**
 * Clase principal de la app. Aqui se definen los clicks del menu principal
 * y la llamada a los servicios
 */
public class MainContainerActivity extends BaseActivityWithRadioPlayer implements MenuFragment.MenuCallbacks, ParseMenuTask.OnGetMenuTaskListener,
        com.telnoto.marca.fragments.menus.MenuFragment.OnSubMenuOpenListener, MenuLevel2Fragment.OnMenuLevel2Listener, VersionControlFragmentDialog.VersionControlDialogListener,
        UECMSListFragment.OnUECMSIndexInteractionListener, TabsFragment.OnTabsFragmentListener,
        SettingsFragment.SettingsFragmentListener, PortadaTabsFragment.PortadaTabInteractionListener, WebFragment.OnWebFragmentListener,
        MyTeamFragment.OnMyTeamInteractionListener, MarcaTVFragment.OnMarcaTVInteractionListener, TodayCoverFragment.OnTodayCoverListener,
        DirectosListFragment.OnDirectosInteractionListener, ResultTennisRoundsFragment.OnResultInteractionListener, ScoreboardFragment.OnScoreboardListener,
        AnalyticTrack, OnUEBlockItemClickListener, BlogPortadillaItemViewHolder.OnBlogsItemClickListener, MarcaTVMenuFragment.OnMarcaTVMenuItemClickListener,
        UEAgendaEnlaceClickListener, UEAgendaEncuentroClickListener, UEAgendaEventPinVisibilityListener, UESubMenuFragment.OnSubMenuItemSelectedListener,
        UEAgendaCountResultadosListener, UECalendarioDimensListener, UECalendarioListener, OnTestColorListener, RegisterNewsInterface,
        RadioMarcaTooltipInterface, NavigableInterface, VideoFullscreenListener, DailymotionVideoListener, FirebaseRemoteConfigInterface, SavedNewsViewHolder.OnSavedNewsListener,
        UESearchEditText.UESearchEventListener {
    // Log tag used by the back-stack logs and by several catch blocks that only log.
    private static final String TAG = "MainContainer";

    // Key under which currentSelectedItem is saved in onSaveInstanceState and read back in
    // onCreate. It is also reused as the extra that carries an El Club item into
    // MarcaWebViewActivity.
    public static final String ARG_CURRENT_SELECTED_ITEM = "current_selected_item";
    // Intent extra read in onCreate. When present, its URL is opened with
    // Utils.openOnChromeCustomTab right after the views are set up, before any menu has loaded.
    public static final String ARG_URL_EXTERNA = "arg_url_externa";
    // Extra put on PurchaseActivity intents. Both subscription entry points in this class send the
    // value 10.
    public static final String ARG_ANALYTIC_PURCHASE_FROM = "purchaseFrom";
    // Intent extra with the agenda date in epoch milliseconds. navigateToMenu(String, String,
    // Calendar) writes it, and the resultadosAgenda branch of getFragmentFromMenuItem reads it
    // once and removes it.
    private static final String ARG_AGENDA_DATE_SELECCIONADA = "arg_agenda_date_selected";
    // Set to true on this activity's own intent in onCreate, so code that reads getIntent() can
    // tell it came from here.
    public static final String ARG_IS_MAINCONTAINER_PARENT = "arg_is_maincontainer_parent";


    public final static String MASTER_URL_DEBUG = "master_url_debug";
    public final static String USE_ANALITICA_DEBUG = "use_analitica_debug";
    public final static String USE_ANALITICA_URL_DEBUG = "use_analitica_url_debug";
    public final static String USE_ANALITICA_CUSTOM_URL_DEBUG = "use_analitica_custom_url_debug";
    public final static String USE_PUBLI_DEBUG = "use_publi_debug";

    // PersistentData keys for the last main, lateral and nav bar menu responses. initMenu and the
    // parse callbacks fall back to them when a request or a parse fails, so an offline start can
    // still build menus.
    public final static String MENU_JSON = "MENU_JSON";
    public final static String MENU_JSON_LATERAL = "MENU_JSON_LATERAL";
    public final static String MENU_JSON_NAVBAR = "MENU_JSON_NAVBAR";

    // PersistentData flags. STEP2 suppresses the El Club welcome dialog after onboarding, STEP3
    // false makes a request-1000 result reopen onboarding, and the popup and landing flags gate
    // haveShowElClubPopUpScreen.
    public final static String KEY_ONBOARDING_STEP1_SHOWN_EDITION = "nnBoardingShown";
    public final static String KEY_ONBOARDING_STEP2_WELLCOME = "nnWelcomeAppV8_Shown";
    public final static String KEY_ONBOARDING_STEP3_PERSONALIZE = "nnBoardingShown2";
    public final static String KEY_CLUB_POPUP_SHOWN = "nnPopUpClubShown";//Se ha mostrado la pantalla el club
    public final static String KEY_CLUB_LANDING_SHOWN = "nnLandingClubShown";//Se ha mostrado la landing el club
    // Session counter for the El Club popup. haveShowElClubPopUpScreen raises it on each call and
    // resets it to 0 once the dialog has been shown.
    public final static String COUNT_SESSION_CLUB = "COUNT_SESSION_CLUB";

    // Last day reported by the calendar through onCalendarioDateSelected. onEnlaceClickListener
    // passes it on so the agenda can reopen on that day.
    private Calendar mAgendaDateSelected;

    // Tag given to every fragment placed in R.id.container, whether it replaces the content or is
    // stacked on the back stack. Lookups with findFragmentByTag rely on it.
    public static final String TAG_CONTENT = "contentfragmenttag";

    // Request codes. Results for REQUEST_CODE_AGENDA are forwarded to the content fragment in
    // onActivityResult. Saved-news and agenda detail screens also use that code.
    public static final int REQUEST_CODE_PORTADILLA = 1;
    private static final int REQUEST_CODE_AGENDA = 2;

    public static final int FORCE_CLOSE_APP_NO_TRACK = 6845;

    // Extra set to false on the registration intent opened for the newsletters item.
    public static final String AUTO_LOGIN_SHOWED = "AutoLoginShowed";

    // Full-screen image overlay driven by zoomImageFromThumb. While expandedImage is visible,
    // callOnBack closes the overlay before anything else behind it.
    protected ImageView expandedImage;
    protected ImageView expandedImageBackground;
    protected TextView expandedImageText;
    // Animation currently running on the overlay. Each new zoom in or out cancels it first, so two
    // animator sets never drive the same view at once.
    protected Animator mCurrentAnimator;
    // Duration of both the zoom in and the zoom out, read from the platform config_shortAnimTime
    // in setViews.
    private int mShortAnimationDuration;

    /**
     * Fragmento contenedor de contenido, panel central.
     */
    private Fragment mCurrentFragment;

    // Holder that last entered Dailymotion full screen, registered through
    // setCurrentFullscreenDailymotion. exitFullscreenVideoDailymotion switches it back.
    private DailymotionViewHolder mFullscreenDailymotionVH;

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private com.telnoto.marca.fragments.menus.MenuFragment mMenuFragment;

    /**
     * Used to store the last screen title.
     */
    private CharSequence mTitle;

    private GeneralAsyncTask<VersionEdition> mEditionsTask;

    // Container for full-screen players. When it is visible, callOnBack first clicks the player's
    // exit control inside it and then hides it.
    protected ViewGroup mFullscreenContainer;

    // Time in milliseconds at which an agenda date was stashed, or -1. The resultadosAgenda branch
    // accepts the stashed date only while it is fresh enough and then resets this to -1.
    protected long backgroundTime = -1;

    // Filled by the parse callbacks and read by isMenuComplete. mMenuMain is also overwritten in
    // onMenuTaskPostExecute when the edition hides the nav bar.
    MenuConfiguration mMenuMain = null;
    MenuConfiguration mMenuLateral = null;
    MenuConfiguration mMenuNavBar = null;

    // Both are computed in setViews. isLandscape is updated in onConfigurationChanged, so
    // isTabletLandscape follows later rotations.
    private boolean isTablet;
    private boolean isLandscape;

    // Read by the pre-draw listener from onCreate. While it is false the content is never drawn,
    // and either consent callback sets it to true.
    private boolean didomiShowed = false;

    // R.id.container, used as the anchor view for Utils.openFromUrl.
    private View mContainer;

    // Section selected in the menu. It is restored from saved state, reassigned by
    // onMenuItemSelected and popBackStack, and compared with getIdHome() to choose between
    // refreshing home in place and stacking a section.
    private MenuItem currentSelectedItem = null;

    // Tab or item whose content is on screen. getFragmentFromMenuItem overwrites it on every call,
    // and restoreActionBar reads it through getCurrentVisibleMenuItem.
    private MenuItem currentSelectedTab = null;

    // Tab the user actually chose, recorded by onTabSelected with force true.
    // OnTabsFragmentPageLoad makes only that tab's page the mCurrentFragment, although pages for
    // other tabs are built through the same callback.
    private MenuItem lastSelectedTabFromUser = null;

    // Deferred version-control state. hasToShowVCDialog is set when showing the dialog threw
    // IllegalStateException, and onResume replays it. mLastRule is also kept for native updates,
    // so onActivityResult can close the app when a blocking update is not completed.
    private boolean hasToShowVCDialog = false;
    private UEAccessRule mLastRule = null;

    // Color label received through setTestColor. onCMSIndexClicked sends it in a Firebase event
    // when it is non-empty.
    private String testColor;

    // Instance set up in initRemoteConfig and handed out through getRemoteConfig.
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    // Deep-link data from an ACTION_VIEW intent. isFromWeb stays true until onMenuItemSelected
    // hands the URL to parserLocalInfoURL, which only happens once a section is selected.
    private String urlFromWeb;
    private boolean isFromWeb;

    // Set by callOnBack. The agenda and tabs branches of getFragmentFromMenuItem clear it, so a
    // section rebuilt after a back press keeps its intent extras instead of consuming them.
    private boolean onBackPressed = false;

    // Cache of the favorite team's API id used by checkEventPinIsVisible. It is filled on first
    // use and reused afterwards.
    private String mFavoriteUserPreferenceIdApi = null;

    // Ensures the inventory error path in loadInventory calls checkDidomiConsentAndLoadMenu at
    // most once.
    private boolean inventoryErrorDetected = false;
    // Set to true when getMenuInformation has to initialise the master. From then on onResume
    // skips its master, ads and menu-refresh block.
    private boolean loadingFirstTime;

    // Set in onMenuLoaded. onActivityResult loads the menu only while this is still false and an
    // edition language exists.
    private boolean isMenuReady = false;

    // Drawer container. On tablets its children are moved into the landscape frame and back.
    private NavigationView navigationView = null;
    // One-shot guard for checkDidomiConsentAndLoadMenu. The first caller fixes the isPro value
    // used for the menu load, and later calls with other purchase results return at once.
    private boolean didomiConsentAndLoadMenuChecked;

    // CountPixelAsync started by the suscribete item. A running one is cancelled before a new one
    // starts, and onDestroy cancels it when the activity is finishing.
    private CountPixelAsync mPixelTask;

    // Stored subscription check, used as the fallback when an HMS inventory or purchase query
    // fails.
    private static boolean getSubscriptionLocal(Context context) {
        return PurchaseManager.get(context).checkSubscriptionLocally(context);
    }

    @Override
    protected int getMainLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate, so the theme is in place when the base class
        // builds the window and its views.
        setTheme(R.style.AppTheme_Main);
        super.onCreate(savedInstanceState);

        // Remote config is prepared first, so getRemoteConfig returns a configured instance to the
        // fragments created later.
        initRemoteConfig();

        // No se dibuja el contenido hasta que se haya mostrado Didomi
        final View vContent = findViewById(android.R.id.content);
        // Returning false from onPreDraw cancels the frame, so the screen stays blank until a
        // consent callback sets didomiShowed. The listener then removes itself and lets that frame
        // through. If consent never reports back, nothing is drawn.
        vContent.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (didomiShowed) {
                            vContent.getViewTreeObserver().removeOnPreDrawListener(this);

                            return true;
                        }

                        return false;
                    }
                });

        //Borramos si queda alguna última url externa lanzada:
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .remove("last_url_launched_externaly")
                .apply();


        // When the device locale differs from the language chosen in the app,
        // LanguageHelper.onCreate applies the app language. Equal values skip the call.
        String lang = Locale.getDefault().getLanguage();
        String appLang = LanguageHelper.getLanguage(this);
        if (!TextUtils.equals(lang, appLang)) {
            LanguageHelper.onCreate(this, appLang);
        }


        // setViews must run before the tablet check below, because it is what sets isTablet.
        setViews();

        // Rotation follows the sensor only on tablets. setRequestedOrientation can throw
        // IllegalStateException, which is only printed.
        if (isTablet) {
            try {
                //Activamos el sensor de rotación
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }

        getIntent().putExtra(ARG_IS_MAINCONTAINER_PARENT, true);

        // A saved selection wins over the default tabs-portada item chosen further down.
        if (savedInstanceState != null) {
            currentSelectedItem = savedInstanceState.getParcelable(ARG_CURRENT_SELECTED_ITEM);
        }

        //Si nos llega una url externa la abrimos en Chrome Custom Tab
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(ARG_URL_EXTERNA)) {
                String url = getIntent().getExtras().getString(ARG_URL_EXTERNA);
                Utils.openOnChromeCustomTab(this, url);
            }
        }


        // A fresh start defaults to the first drawer item with id tabs-portada. getMenuFragment()
        // can be null when the layout has no drawer fragment, and then no default is set.
        if (currentSelectedItem == null && getMenuFragment() != null) {
            currentSelectedItem = getMenuFragment().getFirstItemWithId("tabs-portada");
        }

        //Funcionalidad abrir webview desde metodo deep link
        Intent intent = getIntent();
        // Only ACTION_VIEW intents count as deep links. The URL is parked here and used later by
        // onMenuItemSelected, once the menus exist.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            urlFromWeb = intent.getDataString();
            isFromWeb = true;
        }
    }

    // A minimum fetch interval of 0 lets every fetch go to the server instead of serving cached
    // values. The settings call is asynchronous and nothing waits for it.
    private void initRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

    }

    // Wires the drawer fragment, the overlay views and the device flags. onCreate calls it once.
    private void setViews() {
        mMenuFragment = ((com.telnoto.marca.fragments.menus.MenuFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer));
        // Hands the drawer fragment to the base class.
        setMenuFragment(mMenuFragment);

        navigationView = findViewById(R.id.navigation_drawer_container);

        mShortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        // Hook up the zoom-in/out image.
        expandedImage = (ImageView) findViewById(R.id.noticias_detail_expanded_image);
        expandedImageBackground = (ImageView) (findViewById(R.id.noticias_detail_expanded_image_background));
        expandedImageText = (TextView) (findViewById(R.id.noticia_detail_expanded_image_text));

        // Held for callOnBack and getFullscreenContainer.
        mFullscreenContainer = (ViewGroup) findViewById(R.id.ue_fullscreen_container);

        // The status bar color is set both before and after the drawer setUp, and the second
        // value, read through ContextCompat, is the one left in place.
        DrawerLayout mDrawable = (DrawerLayout) findViewById(R.id.ex_drawer_layout);
        if (mDrawable != null) {
            mDrawable.setStatusBarBackgroundColor(getResources().getColor(R.color.statusBarColor));
            if (mMenuFragment != null) {
                // A failure in setUp is only printed, and the activity keeps running without a
                // wired drawer.
                try {
                    mMenuFragment.setUp(R.id.navigation_drawer_container, mDrawable, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mDrawable.setStatusBarBackgroundColor(ContextCompat.getColor(mDrawable.getContext(), R.color.statusBarColor));
        }

        // mTitle starts as a single space rather than null. That is the value restoreActionBar
        // passes on before any section has set a title.
        if (mTitle == null) {
            mTitle = " ";
        }

        mContainer = findViewById(R.id.container);

        // Device class and orientation come from resources. On a tablet in landscape the drawer is
        // locked closed, which matches what onConfigurationChanged does after a rotation.
        isTablet = getResources().getBoolean(R.bool.device_is_tablet);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isTabletLandscape() && mDrawable != null) {
            mDrawable.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private boolean isTabletLandscape() {
        return isTablet && isLandscape;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start re-applies the visible tab with force set to true. That also records it as
        // lastSelectedTabFromUser and refreshes the title.
        if (currentSelectedTab != null) {
            onTabSelected(currentSelectedTab, true);
        }

    }

    @Override
    protected void onPause() {
        // Pending full-screen ads are dropped and page tracking stops whenever the activity leaves
        // the foreground.
        super.onPause();
        AdHelper.getInstance().cancelPendingFullAds();
        UEAnalitica.stopTracking();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mMenuFragment != null) {
            mMenuFragment.updateLoginViews();
        }

        // While loadingFirstTime is false, each resume does one of two things. With the master
        // ready and no pending purchase check, it refreshes master-dependent state and the ads.
        // Otherwise it calls getMenuInformation, which sets loadingFirstTime once it has to
        // initialise the master.
        if (!loadingFirstTime) {
            if (UEMaster.isInitialized() && !PurchaseManager.get(this).isPendingToCheck(this)) {
                UEApplication.getInstance().initDependsOnMaster();
                // Ad structure rules. A user who is neither isSubscribedMarcaPro nor isPremiumWeb
                // and has no DFP structure gets it loaded. A premium user who still has a
                // structure gets it deleted. The other two combinations leave it as it is.
                if (!PurchaseManager.get(this).isSubscribedMarcaPro() && !UERegistroManager.getInstance().isPremiumWeb(this) && !AdHelper.isDFPStructureAvailable()) {
                    //Si no tenemos cargadas las DFP las volvemos a cargar.
                    AdHelper.checkAdsStructure(this);
                } else {
                    if (PurchaseManager.get(this).isSubscribedMarcaPro() || UERegistroManager.getInstance().isPremiumWeb(this)) {
                        //Si somos premium eliminamos las DFP que tuvieramos
                        if (AdHelper.isDFPStructureAvailable()) {
                            UEDFPStructureContainer.getInstance().deleteDFPSutructure();
                        }
                    }
                }
            } else {
                getMenuInformation();
            }
        }

        //Registramos la ultima compra automaticamente
        if (PurchaseManager.get(this).isSubscribedMarcaPro() && UERegistroManager.getInstance().isUsuarioLogado(this)) {
            PurchaseManager.get(getApplicationContext()).registerLastPurchase(getApplicationContext());
        }


        // Replays a version-control dialog that threw when it was first shown.
        if (hasToShowVCDialog) {
            showVersionControlDialog(mLastRule);
        }

        //Desbloqueamos el empty layout del fragment actual
        if (getCurrentFragment() instanceof EmptyLayoutFragmentInterface) {
            ((EmptyLayoutFragmentInterface) getCurrentFragment()).showEmptyLayout(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) { // si estamos realmente cerrando la app destruimos el TM de analitica
            if (mPixelTask != null) {
                mPixelTask.cancel(true);
            }
            mPixelTask = null;
            try {
                if (player == null || !player.isPlayingOrPaused()) { //si hay algo reproduciendo, no parare todavia.
                    UETrackingManager.getInstance().removeAllTrackers();
                } else {
                    // With audio still playing, the player and its service tracker are stopped
                    // before the trackers are removed, and then forceExitApp kills the process.
                    AudioManagerRM.Companion.getInstance().stop(this);
                    UETrackingManager.getInstance().finishServiceTracker();
                    UETrackingManager.getInstance().removeAllTrackers();
                    forceExitApp();
                }
            } catch (Exception exception) {
                // Any failure here is only logged, so super.onDestroy still runs.
                Log.d(getClass().getSimpleName(), "onDestroy: " + exception);
            }
        }
        super.onDestroy();
    }

    private void forceExitApp() {
        // The process is killed only on API levels up to TIRAMISU. On newer levels forceExitApp
        // does nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception exception) {
                Log.d(getClass().getSimpleName(), "forceExitApp: " + exception);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the selection survives recreation. onCreate reads it back under
        // the same key.
        outState.putParcelable(ARG_CURRENT_SELECTED_ITEM, currentSelectedItem);
        super.onSaveInstanceState(outState);
    }

    // Sends page analytics again for the section shown after a back step. A list fragment sends
    // directly, and a tabs container sends through its current tab when that tab is a list.
    private void validateSendPortadillaAnalytics(Fragment fragment) {
        if (fragment instanceof PortadillaListFragment) {
            ((PortadillaListFragment) fragment).sendAnalytics();
        } else if (fragment instanceof PortadillaTabsFragment) {
            Fragment tabFragment = ((PortadillaTabsFragment) fragment).getCurrentTabFragment();
            if (tabFragment instanceof PortadillaListFragment) {
                ((PortadillaListFragment) tabFragment).sendAnalytics();
            }
        }
    }

    @Override
    public void callOnBack() {
        // Back is handled as a priority chain. Each check below consumes the press and returns,
        // and the base class handles it only when none applies. The order matters: a focused
        // search field or a full-screen video is closed before the drawer or the back stack are
        // touched.
        StatsTracker.trackFirebaseSimpleEvent(getApplicationContext(), "page_back");
        // Tells getFragmentFromMenuItem that the next section build comes from back navigation.
        onBackPressed = true;

        if (etSearch != null && etSearch.isFocused()) {
            etSearch.unFocus(true);
            return;
        }

        // A nav bar section other than home, or an open nav menu, goes back to the nav bar's main
        // section instead of popping the back stack.
        boolean isNavBarSection = currentSelectedItem != null && !currentSelectedItem.getId().equals(getIdHome())
                && isNavBarMenuItem(currentSelectedItem.getId());

        if (isMenuNavOpened() || isNavBarSection) {
            //Volvemos a la seccion principal de la barra de navegacion
            selectMainNavBar();
            if (mCurrentFragment instanceof EmptyLayoutFragmentInterface) {
                ((EmptyLayoutFragmentInterface) mCurrentFragment).showEmptyLayout(false);
            }
            validateSendPortadillaAnalytics(mCurrentFragment);
            return;
        }

        Log.d(TAG, "Fragment Stack Back Pressed: " + getFragmentList());

        //Video de Dailymotion a pantalla completa
        if (getFullscreenContainer() != null && getFullscreenContainer().getChildCount() > 0
                && (PlayerView) getFullscreenContainer().findViewById(R.id.dm_player_web_view) != null) {
            // The full-screen player may belong to the current fragment, to the current page of a
            // CMSPagerFragment, or to a child that Utils.getChildFullscreenVideoDailymotion finds.
            if (getCurrentFragment() instanceof DailymotionVideoListener) {
                ((DailymotionVideoListener) getCurrentFragment()).exitFullscreenVideoDailymotion();
            } else {
                Fragment fullscreenFragment;
                if (getCurrentFragment() instanceof CMSPagerFragment) {
                    fullscreenFragment = Utils.getChildFullscreenVideoDailymotion(((CMSPagerFragment) getCurrentFragment()).getCurrentFragment());
                } else {
                    fullscreenFragment = Utils.getChildFullscreenVideoDailymotion(getCurrentFragment());
                }
                if (fullscreenFragment instanceof DailymotionVideoListener) {
                    ((DailymotionVideoListener) fullscreenFragment).exitFullscreenVideoDailymotion();
                }
            }
            return;
        }

        //Video de YouTube a pantalla completa
        if (mCurrentFragment instanceof UECMSListFragment && ((UECMSListFragment) mCurrentFragment).isYouTubePlayerFullscreen()) {
            ((UECMSListFragment) mCurrentFragment).exitYouTubePlayerFullscreen();
            return;
        }

        // The same full-screen exit, for a list shown as the current tab of the app's
        // TabsFragment.
        if (mCurrentFragment instanceof com.telnoto.marca.fragments.TabsFragment
                && ((com.telnoto.marca.fragments.TabsFragment) mCurrentFragment).getCurrentTabFragment() instanceof UECMSListFragment
                && ((UECMSListFragment) ((com.telnoto.marca.fragments.TabsFragment) mCurrentFragment).getCurrentTabFragment()).isYouTubePlayerFullscreen()) {
            ((UECMSListFragment) ((com.telnoto.marca.fragments.TabsFragment) mCurrentFragment).getCurrentTabFragment()).exitYouTubePlayerFullscreen();
            return;
        }

        // Generic full-screen container. Clicking the player's own exit control first lets the
        // player restore its state before the container is hidden.
        if (mFullscreenContainer != null && mFullscreenContainer.getVisibility() == View.VISIBLE) {
            View fullscreenOut = mFullscreenContainer.findViewById(R.id.ueControllerFullscreenOut);
            if (fullscreenOut != null) {
                fullscreenOut.performClick();
            }
            mFullscreenContainer.setVisibility(View.GONE);
            return;
        }

        // performClick runs the zoom-out listener installed by zoomImageFromThumb, which animates
        // the image back to its thumbnail.
        if (expandedImage != null && expandedImage.getVisibility() == View.VISIBLE) {
            expandedImage.performClick();
            return;
        }

        // An open drawer, and then the radio menu, close before any navigation happens.
        if (mMenuFragment != null && mMenuFragment.isDrawerOpen()) {
            mMenuFragment.closeDrawer();
            return;
        }

        if (player != null && player.isOpened()) {
            player.closeRadioMarcaMenu();
            return;
        }

        // Outside home, back pops the stacked section. When there is nothing to pop, the home item
        // is selected instead of leaving the app.
        if (currentSelectedItem != null && !currentSelectedItem.getId().equals(getIdHome())) {
            if (popBackStack(true)) {
                if (mCurrentFragment instanceof EmptyLayoutFragmentInterface) {
                    ((EmptyLayoutFragmentInterface) mCurrentFragment).showEmptyLayout(false);
                }
                validateSendPortadillaAnalytics(mCurrentFragment);
            } else {
                mMenuFragment.selectFirstItemWithId(getIdHome());
            }
            return;
        }

        // On home with a tabs container, back first returns to tab 0. Only from tab 0 does the
        // base class get the press.
        if (mMenuFragment != null && mCurrentFragment instanceof com.telnoto.marca.fragments.TabsFragment
                && ((com.telnoto.marca.fragments.TabsFragment) mCurrentFragment).getTabSelected() != 0) {
            ((com.telnoto.marca.fragments.TabsFragment) mCurrentFragment).setTabSelected(0);
            return;
        }

        super.callOnBack();
    }

    // Debug listing of every fragment in the manager. Each name is followed by ', ', including the
    // last one.
    private String getFragmentList() {
        StringBuilder fragments = new StringBuilder();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragments.append(fragment.getClass().getSimpleName());
            fragments.append(", ");
        }
        return fragments.toString();
    }

    // Searches the current menu's unique list and one level of children, and returns the first
    // item whose id matches. Deeper descendants are not searched. Returns null when no menu
    // configuration is loaded.
    public MenuItem getFirstMenuItemById(String id) {
        if (mMenuFragment != null && mMenuFragment.getCurrentMenuConfiguration() != null) {
            for (MenuItem menuItem : mMenuFragment.getCurrentMenuConfiguration().getAsUniqueList()) {
                if (menuItem.getId().equals(id)) {
                    return menuItem;
                }
                if (menuItem.getChildren() != null && !menuItem.getChildren().isEmpty()) {
                    for (MenuItem child : menuItem.getChildren()) {
                        if (child.getId().equals(id)) {
                            return child;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mMenuFragment != null && !mMenuFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.menu_main, menu);
            restoreActionBar();
        }
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();

        // Returning false leaves the home/up press to other handlers and skips the base
        // implementation.
        if (id == android.R.id.home) {
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Fragment contentFragment = getCurrentFragment();
            if (contentFragment instanceof SavedNewsFragment) {
                SavedNewsFragment sFragment = (SavedNewsFragment) contentFragment;
                sFragment.refreshDataChildren();
            }
        }

        // Every result goes to the registration manager before the checks below read
        // isUsuarioLogado.
        UERegistroManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        if (resultCode == RESULT_OK && 1000 == requestCode) {


            // After a successful login, the El Club dialog is dismissed and the personal section
            // is told. For users without isSubscribedMarcaPro, the ad structure is then deleted or
            // loaded again.
            if (UERegistroManager.getInstance().isUsuarioLogado(this)) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("ElClubDialogFragment");
                if (fragment instanceof ElClubDialogFragment) {
                    ((ElClubDialogFragment) fragment).dismiss();
                }

                if (mCurrentFragment instanceof FragmentMySection) {
                    restoreActionBar();
                    FragmentMySection sectionFragment = (FragmentMySection) mCurrentFragment;
                    sectionFragment.onLoginComplete();
                }

                if (!PurchaseManager.get(this).isSubscribedMarcaPro()) {
                    if (UERegistroManager.getInstance().isPremiumWeb(this) && AdHelper.isDFPStructureAvailable()) {
                        //Si somos usuarios premium eliminamos las DFP que tuvieramos
                        UEDFPStructureContainer.getInstance().deleteDFPSutructure();
                    } else if (!AdHelper.isDFPStructureAvailable()) {//si no tenemos cargadas las DFP las volvemos a cargar.
                        AdHelper.checkAdsStructure(this);
                    }
                }
            }
        }

        // After any request-1000 result, whatever its result code, StatsTracker's last event label
        // and category are reset.
        if (1000 == requestCode) {
            StatsTracker.mLastEventLabel = null;
            StatsTracker.mLastEventCategory = null;
        }

        // Onboarding reopens until STEP3 has been stored. Once it has, resultCode 3323 triggers
        // the notification prompt.
        if (requestCode == 1000) {
            if (!PersistentData.Companion.getBool(this, MainContainerActivity.KEY_ONBOARDING_STEP3_PERSONALIZE)) {
                goToOnBoarding();
            } else if (resultCode == 3323) {
                checkNotificationActive();
            }
        }

        // Request 1245 with any result other than RESULT_OK closes the activity, but only while
        // main_layout exists and only when the stored rule is native and blocking.
        if (requestCode == 1245) {
            if (findViewById(R.id.main_layout) != null && resultCode != RESULT_OK) { //Si la regla bloquea la app, la cerramos
                if (mLastRule != null && mLastRule.isNative() && mLastRule.isBloqued()) {
                    finish();
                }
            }
        }
        // After these results, a user who is still logged out is asked for consent again, with the
        // login origin.
        if (resultCode == 1060 || requestCode == 735) {
            if (!UERegistroManager.getInstance().isUsuarioLogado(this)) {
                DidomiUtils.Companion.showDidomiConsentRequired(this, null, false, true, "login");
            }
        }

        // Results from detail screens opened for REQUEST_CODE_AGENDA go to whatever content
        // fragment is shown now.
        if (requestCode == REQUEST_CODE_AGENDA) {
            Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(
                    TAG_CONTENT);
            if (contentFragment != null) {
                contentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Returning from request 510 refreshes the stories bar.
        if (requestCode == 510) {
            UEStoriesManager.Companion.getInstance().refreshBarView();
        }

        // resultCode 7 carries idParent and idTab extras and navigates to that section. Any other
        // result is also forwarded to a FragmentMySection on screen, and handling then ends here,
        // so the menu check below is skipped.
        if (resultCode == 7) {
            String idParent = data.getExtras() != null ? data.getStringExtra("idParent") : "";
            String idTab = data.getExtras().get("idTab").toString();

            navigateToMenu(idParent, idTab, "");
        } else {
            if (mCurrentFragment instanceof FragmentMySection) {
                FragmentMySection sectionFragment = (FragmentMySection) mCurrentFragment;
                sectionFragment.onActivityResult(requestCode, resultCode, data);//Refrescamos mi sección.
                return;
            }
        }

        //Si ya hay idioma y el menu aun no esta listo, lo cargamos
        if (!TextUtils.isEmpty(LanguageHelper.getLanguageOrEmpty(this)) && !isMenuReady) {
            launchGetMenu(PurchaseManager.get(this).isSubscribedMarcaPro());
        }
    }

    // Prompts the user to set up notifications only when all of these hold: the edition is es, the
    // notification service list has loaded and is empty, and the install type is nueva descarga or
    // actualizacion. Accepting opens ConfigNotificationActivity with the ONBOARDING_SKIPPED
    // origin.
    private void checkNotificationActive() {
        if (LanguageHelper.getLanguage(this).equals("es")) {
            if (ListServicesNotifications.Companion.getInstance().getNotificationServices() == null || !ListServicesNotifications.Companion.getInstance().getNotificationServices().isEmpty()) {
                return;//Alguna notificación activa o no se pudo cargar el servicio, no mostramos alerta
            }

            String type = StatsTracker.getAppStoreType(this);
            if (type == null) {
                return;//no se pudo obtener el tipo de instalacion, no mostramos alerta
            }

            if (type.equals("nueva descarga") || type.equals("actualizacion")) {
                Utils.showDialog(this, ContextCompat.getString(this, R.string.dialog_config_notification_title),
                        ContextCompat.getString(this, R.string.dialog_config_notification_desc),
                        ContextCompat.getString(this, R.string.accept),
                        view -> {
                            Intent intent = new Intent(this, ConfigNotificationActivity.class);
                            intent.putExtra("origen", Origen.ONBOARDING_SKIPPED.getValue());
                            startActivity(intent);
                        }, ContextCompat.getString(this, R.string.cancel),
                        view -> {
                        }, true,
                        R.style.AlertDialogStyle);
            }

        }
    }

    @Override
    public void refreshData() {
        //Si hemos cerrado la app puede que no tengamos el edition cargado:
        if ((mMenuFragment != null) && (mMenuFragment.getCurrentMenuConfiguration() == null)) {
            getMenuInformation();
        }

        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT);
        if (contentFragment instanceof UEAppsFragment) {
            ((UEAppsFragment) contentFragment).reloadData();
        } else {
            super.refreshDataChildren();
        }
    }

    @Override
    public void restoreActionBar() {
        super.restoreActionBar();
        if (currentSelectedItem != null && (currentSelectedItem.isSelectable() || currentSelectedItem.isSubMenu() || "guardados".equals(currentSelectedItem.getActionType()))) {
            // The logo is shown when either the selected item or the visible tab has titleNav set
            // to logo.
            boolean showLogo = currentSelectedItem.getTitleNav() != null && currentSelectedItem.getTitleNav().equals("logo");

            MenuItem visibleMenuItem = getCurrentVisibleMenuItem();
            if (visibleMenuItem != null) {
                showLogo |= TextUtils.equals(visibleMenuItem.getTitleNav(), "logo");

                float elevation = getResources().getDimension(R.dimen.action_bar_default_elevation);
                if (getSupportActionBar() != null) {
                    // Tabs, and items inside tabs, get zero elevation; everything else gets the
                    // default dimension.
                    getSupportActionBar().setElevation(visibleMenuItem.isTabs() || visibleMenuItem.isInTab() ? 0 : elevation);
                }

                setCollapsableToolbar(false);
            }

            super.restoreActionBar(mTitle, showLogo, visibleMenuItem);
        }
    }

    // Switches the collapsing toolbar between fixed mode (no scroll flags, hidden toolbar gone)
    // and collapsible mode. In collapsible mode the hidden toolbar fades in as the bar collapses.
    private void setCollapsableToolbar(boolean isCollapsable) {
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.appBarLayout);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        final LinearLayout hiddenToolbar = (LinearLayout) findViewById(R.id.hidden_toolbar);
        if (collapsingToolbar != null && hiddenToolbar != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            if (!isCollapsable) {
                params.setScrollFlags(0);
                hiddenToolbar.setVisibility(View.GONE);
            } else {
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                hiddenToolbar.setVisibility(View.VISIBLE);
                if (appBar != null) {
                    appBar.setExpanded(true);
                    appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                        @Override
                        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                            // value is the collapsed fraction; a zero scroll range is treated as 1
                            // so nothing is divided by zero. Example: an offset of -30 in a range
                            // of 200 gives 0.15, so the hidden toolbar shows at alpha 0.15; an
                            // offset of -20 gives 0.1 and hides it.
                            float value = Math.abs(verticalOffset) / (float) (appBarLayout.getTotalScrollRange() == 0 ? 1 : appBarLayout.getTotalScrollRange());
                            Log.d("value text", verticalOffset + "/" + appBarLayout.getTotalScrollRange() + " = " + value);
                            if (value >= 0 && value < 0.15f) {
                                (hiddenToolbar).setVisibility(View.GONE);
                            } else {
                                (hiddenToolbar).setVisibility(View.VISIBLE);
                            }
                            (hiddenToolbar).setAlpha(value);
                        }
                    });
                }
            }
            collapsingToolbar.setLayoutParams(params);
        }
    }

    // Picks the item the user sees: the selected tab, or else the selected item. For a tabs item
    // shown in the app's TabsFragment, the child at the fragment's selected index overrides both
    // when that index is in range. currentSelectedItem must be non-null; restoreActionBar checks
    // this before calling.
    private MenuItem getCurrentVisibleMenuItem() {
        MenuItem visibleMenuItem = currentSelectedTab != null ? currentSelectedTab : currentSelectedItem;

        Fragment mCurrentFragment = getCurrentFragment();
        if (currentSelectedItem.isTabs() && mCurrentFragment instanceof com.telnoto.marca.fragments.TabsFragment) {
            com.telnoto.marca.fragments.TabsFragment currentTabFragment = (com.telnoto.marca.fragments.TabsFragment) mCurrentFragment;
            int selectedTab = currentTabFragment.getTabSelected();
            if (currentSelectedItem.getChildren() != null && !currentSelectedItem.getChildren().isEmpty() && currentSelectedItem.getChildren().size() > selectedTab) {
                // Math.max clamps a negative selection to the first child.
                visibleMenuItem = (MenuItem) currentSelectedItem.getChildren().get(Math.max(selectedTab, 0));
            }
        }
        return visibleMenuItem;
    }

    public void onSectionAttached(MenuItem menuItem) {
        onSectionAttached(menuItem, true);
    }

    // Items inside tabs are ignored, so a tab page attaching does not replace the section title.
    // With requestActionBar false, mTitle is updated but the bar is not redrawn.
    public void onSectionAttached(MenuItem menuItem, boolean requestActionBar) {
        if (menuItem != null && !menuItem.isInTab()) {
            mTitle = getTitleNavFromMenuItem(menuItem);
            if (requestActionBar) {
                restoreActionBar();
            }
        }
    }

    // Title precedence: titleNav logo gives an empty title, the favoritos id uses its name, then a
    // non-empty titleNav is used, then the name for an item outside tabs, and for an item inside
    // tabs the parent's titleNav or name. Example: a tab with no titleNav whose parent's titleNav
    // is Futbol returns Futbol. With nothing set, the result is empty.
    private String getTitleNavFromMenuItem(MenuItem menuItem) {
        if (menuItem.getTitleNav() != null && menuItem.getTitleNav().equals("logo")) {
            return "";
        }
        if (menuItem.getId().equals("favoritos")) {
            return menuItem.getName();
        }

        if (!TextUtils.isEmpty(menuItem.getTitleNav())) {
            return menuItem.getTitleNav();
        }

        if (!menuItem.isInTab() && !TextUtils.isEmpty(menuItem.getName())) {
            return menuItem.getName();
        } else if (menuItem.isInTab() && menuItem.getParent() instanceof MenuItem) {
            if (!TextUtils.isEmpty(((MenuItem) menuItem.getParent()).getTitleNav())) {
                //El padre es tabs. Retornamos el TitleNav del menu padre
                return ((MenuItem) menuItem.getParent()).getTitleNav();
            } else if (!TextUtils.isEmpty(((MenuItem) menuItem.getParent()).getName())) {
                return ((MenuItem) menuItem.getParent()).getName();
            }
        }

        return "";
    }

    // Both info trackers send a single subsection under the informacion type.
    private void trackRedes() {
        String[] subSections = new String[1];
        subSections[0] = "siguenos en redes";
        trackEvent(subSections, "informacion");
    }

    private void trackConoceNuestrasApps() {
        String[] subSections = new String[1];
        subSections[0] = "conoce nuestras apps";
        trackEvent(subSections, "informacion");
    }

    // Page view with be_page_publi fixed to sin publi and the URL taken from currentSelectedItem.
    // Only the subsections and the type differ between callers.
    private void trackEvent(String[] subSections, String type) {
        HashMap<String, String> beParams = new HashMap<>();
        beParams.put("be_page_publi", "sin publi");
        Analitica.sendAnalyticPageView(this, subSections, null, null, null, null, type, null, null, null, null, null, null, false,
                Analitica.getGalrerelUrlToTrack(currentSelectedItem), beParams);
    }

    @Override
    public void getMenuInformation() {
        Log.d("LOADING_INIT_CONF", "getMenuInformation");

        String newLanguage = LanguageHelper.getLanguage(this);
        int versionCode = Utils.getAppVersionCode(this);

        // Example: a master for country code es while the app language is now en counts as a
        // changed edition. The callback then clears and resyncs the news database before loading.
        boolean editionSelectedChanged = UEMaster.isInitialized() && !TextUtils.equals(UEMaster.getMaster(this).getEdition().getCountryCode(), newLanguage);

        if (!UEMaster.isInitialized() || editionSelectedChanged) {
            loadingFirstTime = true;
            UEApplication.getInstance().initMaster(this, versionCode, new UEMaster.MasterInterface() {
                @Override
                public void onMasterInitialized() {
                    if (editionSelectedChanged) { //Limpiamos la pantalla.
                        DatabaseNoticias.clearAndSync(getApplicationContext());
                    }

                    loadScreen();
                    initRegistro();
                    loadPurchases();
                }

                @Override
                public void onMasterError(String error) {
                    // A master error is only logged; no menu load follows from this path.
                    Log.d("LOADING_INIT_CONF", "Error loading MASTER");
                }
            });
        } else {
            UEApplication.getInstance().initDependsOnMaster();
            new Handler().postDelayed(() -> {
                loadScreen();
            }, 500);
            Log.d("LOADING_INIT_CONF", "LOADING MENU NOT CHANGE EDITION");
            initRegistro();
            loadPurchases();
        }
    }

    @Override
    public void onMenuOpened() {
        StatsTracker.trackMenuDisplayEvent(this);
        if (currentSelectedItem != null) {
            Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT);
            if (contentFragment instanceof UEMenuObserver) {
                ((UEMenuObserver) contentFragment).onMenuOpened();
            }
        }
    }

    @Override
    public void onMenuClosed() {
        if (currentSelectedItem != null) {
            Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT);
            if (contentFragment instanceof UEMenuObserver) {
                ((UEMenuObserver) contentFragment).onMenuClosed();
            }
        }
    }

    @Override
    public void onMenuLoaded(MenuConfiguration menuConfiguration) {
        isMenuReady = true;

        //En caso que exista el menu de resultados preparo el live events count
        MenuItem navbarMenuItem = UEMenuManager.Companion.getInstance().getMenuNavBarFromContentType("resultadosAgenda");
        if (navbarMenuItem != null) {
            //Creamos la url para countEventsLive
            UEDeportivosManager.Companion.getInstance().loadEventCount("https://api.sports.example/sports/v1/events/count/live/preset/{idPreset}".replace("{idPreset}", navbarMenuItem.getPreset()), this);
            String id = navbarMenuItem.getParent() instanceof MenuItem ? ((MenuItem) navbarMenuItem.getParent()).getId() : navbarMenuItem.getId();
            setAgendaIdLiveEvents(id);
        }

        super.onMenuLoaded(menuConfiguration);
    }

    public ArrayList<String> getWhiteList() {
        return com.telnoto.marca.utils.Utils.getMenuWhiteList(this);
    }

    // Passed to the parsers as their blackList argument: the empty action type and link_app.
    private ArrayList<String> getNoSelectableList() {
        ArrayList<String> noSelectableItems = new ArrayList<>();
        noSelectableItems.add("");
        noSelectableItems.add("link_app");
        return noSelectableItems;
    }

    // Settles the subscription state before the menu loads. With GMS the billing client connects
    // and loads inventory; with HMS the inventory and then the purchases are queried; otherwise
    // the stored state is used. Each failure branch here ends in checkDidomiConsentAndLoadMenu
    // with a stored value.
    private void loadPurchases() {
        if (Utils.isGmsAvailable(this)) {
            startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        loadInventory();
                    } else {
                        // A failed setup takes the same path as a disconnect, so the stored
                        // isSubscribedMarcaPro value decides.
                        onBillingServiceDisconnected();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    boolean subscriptionLocal = PurchaseManager.get(MainContainerActivity.this).isSubscribedMarcaPro();
                    checkDidomiConsentAndLoadMenu(subscriptionLocal);
                }
            });
        } else if (Utils.isHmsAvailable(this)) {
            //Si tenemos servicios de Huawei tenemos que consultar las compras sólo si hemos obtenido el listado

            PurchaseManager.get(this).getHmsInventory(this, new MainPurchaseManager.ProductsCallback() {
                @Override
                public void onInventoryLoaded(List<SkuItem> products) {
                    // Purchases are asked for only after the HMS inventory has loaded. A purchase
                    // failure falls back to the stored check.
                    PurchaseManager.get(MainContainerActivity.this).getPurchased(MainContainerActivity.this, new PurchasesResult() {
                        @Override
                        public void purchaseResult(boolean purchased) {
                            checkDidomiConsentAndLoadMenu(purchased);
                        }

                        @Override
                        public void onFailure() {
                            boolean subscriptionLocal = getSubscriptionLocal(MainContainerActivity.this);
                            checkDidomiConsentAndLoadMenu(subscriptionLocal);
                        }
                    });
                }

                @Override
                public void onError() {
                    boolean subscriptionLocal = getSubscriptionLocal(MainContainerActivity.this);
                    checkDidomiConsentAndLoadMenu(subscriptionLocal);
                }
            });
        } else {
            checkDidomiConsentAndLoadMenu(PurchaseManager.get(MainContainerActivity.this).isSubscribedMarcaPro());
        }
    }

    // Once the inventory loads, purchases are queried and passed to checkPurchases. An inventory
    // error loads the menu as non-pro, once.
    private void loadInventory() {
        PurchaseManager.get(this).getInventory(newBilling(), new MainPurchaseManager.ProductsCallback() {
            @Override
            public void onInventoryLoaded(List<SkuItem> products) {
                PurchaseManager.get(MainContainerActivity.this).getPurchasesAsync(newBilling(), (responseCode, purchases) -> checkPurchases(responseCode, purchases));
            }

            @Override
            public void onError() {
                if (!inventoryErrorDetected) {
                    inventoryErrorDetected = true;
                    checkDidomiConsentAndLoadMenu(false);
                }
            }
        });
    }

    // Consent gate, run once per activity instance. onShowed sets didomiShowed so the pre-draw
    // block lifts and the consent UI can be seen. onCompleted also continues startup with isPro.
    // Because of the guard, the first purchase result to arrive fixes isPro for the menu load.
    private void checkDidomiConsentAndLoadMenu(boolean isPro) {
        if (didomiConsentAndLoadMenuChecked) return;
        didomiConsentAndLoadMenuChecked = true;

        DidomiUtils.Companion.showDidomiConsentRequired(this, new DidomiUtils.DidomiInterface() {
            @Override
            public void onCompleted() {
                didomiShowed = true;
                onDidomiComplete(isPro);
            }

            @Override
            public void onShowed() {
                didomiShowed = true;
            }
        }, true, false, "portada");
    }

    // Runs after consent. With the master loaded and an edition language set, the menu loads and
    // then either the El Club welcome dialog (once, if the feature is enabled) or onboarding
    // follows. With no edition language, onboarding opens. Without a master, only a
    // connection-error snackbar is shown.
    private void onDidomiComplete(boolean isPro) {
        //En el caso de que no tengamos el master cargado mostramos el error
        if (UEMaster.isInitialized()) {
            boolean validEdition = !TextUtils.isEmpty(LanguageHelper.getLanguageOrEmpty(this));
            OnboardingStep onboardingStatus = OnBoardingActivity.Companion.getOnboardingStatus(this);
            if (validEdition) {//Hay idioma de edicion, cargo el menu
                launchGetMenu(isPro);
                // The menu load has already started by this point, so it runs even when onboarding
                // opens instead of the welcome dialog.
                if (onboardingStatus == OnboardingStep.COMPLETE) {//El usuario ya ha terminado el Onboarding
                    //Activo para pagina de bienvenida el club
                    if (Utils.isElClubEnabled(this)) {//Mostramos popup el club si no lo ha visto nunca
                        boolean hasShowPopUpClub = PersistentData.Companion.getBool(this, KEY_ONBOARDING_STEP2_WELLCOME);
                        if (!hasShowPopUpClub) {
                            ElClubDialogFragment dialogFragment = ElClubDialogFragment.newInstance();
                            dialogFragment.show(getSupportFragmentManager(), "ElClubDialogFragment");
                        }
                    }
                } else {
                    goToOnBoarding();
                }
            } else {
                goToOnBoarding();
            }

            //Comprueba si hay que mostrar el popup de El Club
            haveShowElClubPopUpScreen(this);
        } else {
            String errorMessage = getResources().getString(R.string.ajustes_conexion_error);
            onShowSnackBar(errorMessage, false);
        }
    }

    // Ad structure loads only for users who are premium neither way, and the menu requests start
    // afterwards in both cases.
    private void launchGetMenu(boolean isSubscribed) {
        if (!isSubscribed && !UERegistroManager.getInstance().isPremiumWeb(this)) {//Solo cargamos los anuncios si no somos premium en MarcaPRO y tampoco somos premium web en MiMarca
            AdHelper.checkAdsStructure(this);
        }

        initMenu(isSubscribed);
    }

    // Requests the main menu and, when the edition defines them, the lateral and nav bar menus in
    // parallel. Nothing is requested when the main menu URL is empty, and the lateral and nav bar
    // requests only start along with the main one.
    private void initMenu(final boolean isPro) {
        Log.d("MainContainer", "LOADING MENUS");
        String menuUrl = (UEMaster.getMaster(this).getEdition().getUrlMenu());
        final String menuLatUrl = (UEMaster.getMaster(this).getEdition().getUrlMenuConfig());
        final String menuNavBarUrl = (UEMaster.getMaster(this).getEdition().getUrlMenuNavBar());

        // An empty lateral URL makes parseMenu pass the main menu straight to
        // onMenuTaskPostExecute.
        final boolean isNoLateralMenu = TextUtils.isEmpty(menuLatUrl);

        if (menuUrl != null && (!TextUtils.isEmpty(menuUrl))) {
            VolleyConnection.Companion.getInstance(this).createGetRequest(menuUrl, true, new VolleyConnectionListener() {
                @Override
                public void onSuccess(String result) {
                    Log.d("MainContainer", "LOADED MAIN MENU");
                    // Without a lateral menu the raw response is stored before it is parsed;
                    // otherwise it is stored after a successful parse. It is used as the offline
                    // fallback. A failed request uses the stored copy only if one exists.
                    if (isNoLateralMenu) {
                        PersistentData.Companion.setString(MainContainerActivity.this, MENU_JSON, result);
                    }
                    parseMenu(result, isPro, isNoLateralMenu, getWhiteList(), getNoSelectableList());
                }

                @Override
                public void onError(VolleyError error) {
                    Log.d("MainContainer", "Error loading MAIN MENU -" + error.getMessage());

                    String savedMenu = PersistentData.Companion.getString(MainContainerActivity.this, MENU_JSON);
                    if (!TextUtils.isEmpty(savedMenu)) {
                        parseMenu(savedMenu, isPro, isNoLateralMenu, getWhiteList(), getNoSelectableList());
                    }
                }
            });

            if (!isNoLateralMenu) {
                // The nav bar flag is taken from the edition only when a lateral menu exists.
                UEMenuManager.Companion.getInstance().setNavigationBarEnabled(UEMaster.getMaster(this).getEdition().getShowNavBar());

                VolleyConnection.Companion.getInstance(this).createGetRequest(menuLatUrl, true, new VolleyConnectionListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("MainContainer", "LOADED LATERAL MENU");
                        // Unlike the main and nav bar menus, the lateral response is cached before
                        // it is parsed.
                        PersistentData.Companion.setString(MainContainerActivity.this, MENU_JSON_LATERAL, result);
                        parseMenuLateral(result, isPro, getWhiteList(), getNoSelectableList());
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.d("MainContainer", "Error loading LATERAL MENU -" + error.getMessage());

                        String savedMenu = PersistentData.Companion.getString(MainContainerActivity.this, MENU_JSON_LATERAL);
                        if (!TextUtils.isEmpty(savedMenu)) {
                            parseMenuLateral(savedMenu, isPro, getWhiteList(), getNoSelectableList());
                        }
                    }
                });
            }

            // The nav bar response is stored only after a successful parse.
            if (!TextUtils.isEmpty(menuNavBarUrl)) {
                VolleyConnection.Companion.getInstance(this).createGetRequest(menuNavBarUrl, true, new VolleyConnectionListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("MainContainer", "LOADED NAVBAR MENU");
                        parseMenuNavBar(result, isPro, getWhiteList(), getNoSelectableList());
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.d("MainContainer", "Error loading NAVBAR MENU -" + error.getMessage());

                        String savedMenu = PersistentData.Companion.getString(MainContainerActivity.this, MENU_JSON_NAVBAR);
                        if (!TextUtils.isEmpty(savedMenu)) {
                            parseMenuNavBar(savedMenu, isPro, getWhiteList(), getNoSelectableList());
                        }
                    }
                });
            }
        }
    }

    // Parses the main menu with whiteList and blackList. A null parse result falls back to the
    // cached MENU_JSON, which is parsed again through this same method.
    private void parseMenu(final String result, final boolean isPro, final boolean isNoLateralMenu, final ArrayList<String> whiteList, final ArrayList<String> blackList) {
        // Each of the three parsers clears its own field before parsing. The completion checks in
        // the callbacks therefore only pass once every parse from the current round has finished.
        mMenuMain = null;
        // When the edition has no lateral menu URL, the activity itself is the listener, so the
        // parsed main menu goes straight to onMenuTaskPostExecute. Otherwise this wrapper stores
        // it and waits until the lateral and any nav bar parse have also finished.
        ParseMenuTask parseMenuTask = new ParseMenuTask(result, whiteList, blackList, isPro, true, (isNoLateralMenu ? this : new ParseMenuTask.OnGetMenuTaskListener() {
            @Override
            public void onMenuTaskPreExecute() {
                MainContainerActivity.this.onMenuTaskPreExecute();
            }

            @Override
            public void onMenuTaskPostExecute(MenuConfiguration menuConfiguration) {
                if (menuConfiguration == null) {
                    Log.d("MainContainer", "Error parsing MAIN MENU");
                    String savedMenu = PersistentData.Companion.getString(MainContainerActivity.this, MENU_JSON);
                    if (!TextUtils.isEmpty(savedMenu)) {
                        parseMenu(savedMenu, isPro, isNoLateralMenu, whiteList, blackList);
                    }
                } else {
                    // Cached only after a successful parse, so MENU_JSON holds the last response
                    // that could be parsed.
                    PersistentData.Companion.setString(MainContainerActivity.this, MENU_JSON, result);
                    mMenuMain = menuConfiguration;

                    // The main menu is registered before the nav bar merge, because
                    // completeMenuNavBarFromMainMenu looks items up through UEMenuManager.
                    UEMenuManager.Companion.initMenuNav(mMenuMain);

                    // If the nav bar parse finished first, its merge found no main menu, so the
                    // merge is redone here.
                    if (mMenuNavBar != null) {
                        completeMenuNavBarFromMainMenu();
                    }
                }

                // The three parses run at the same time and can finish in any order. Whichever
                // finishes last sees every expected field set and triggers the single post-execute.
                // Note that the lateral configuration is what gets passed on, not the main one.
                if (isMenuComplete()) {
                    MainContainerActivity.this.onMenuTaskPostExecute(mMenuLateral);
                }
            }

            @Override
            public void onVersionControlMatch(UEAccessRule uAccessRule) {
                MainContainerActivity.this.onVersionControlMatch(uAccessRule);
            }
        }));

        parseMenuTask.executeOnExecutor(this);
    }

    // Lateral menu parse. A null result becomes an empty MenuConfiguration, so a broken lateral
    // menu never stalls the completion check.
    private void parseMenuLateral(final String result, final boolean isPro, final ArrayList<String> whiteList, final ArrayList<String> blackList) {
        mMenuLateral = null;
        ParseMenuTask parseMenuTask = new ParseMenuTask(result, whiteList, blackList, isPro, false, new ParseMenuTask.OnGetMenuTaskListener() {
            @Override
            public void onMenuTaskPreExecute() {
                MainContainerActivity.this.onMenuTaskPreExecute();
            }

            @Override
            public void onMenuTaskPostExecute(MenuConfiguration menuConfiguration) {
                if (menuConfiguration == null) {
                    menuConfiguration = new MenuConfiguration();
                }

                mMenuLateral = menuConfiguration;

                // Registered with UEMenuManager even when it is empty.
                UEMenuManager.Companion.initMenuLateral(mMenuLateral);

                if (isMenuComplete()) {
                    MainContainerActivity.this.onMenuTaskPostExecute(mMenuLateral);
                }
            }

            @Override
            public void onVersionControlMatch(UEAccessRule uAccessRule) {

            }
        });

        parseMenuTask.executeOnExecutor(this);
    }

    // Nav bar parse. A null result re-parses the cached MENU_JSON_NAVBAR when one exists;
    // otherwise this callback never completes the round.
    private void parseMenuNavBar(final String result, final boolean isPro, final ArrayList<String> whiteList, final ArrayList<String> blackList) {
        mMenuNavBar = null;
        ParseMenuTask parseMenuTask = new ParseMenuTask(result, whiteList, blackList, isPro, false, new ParseMenuTask.OnGetMenuTaskListener() {
            @Override
            public void onMenuTaskPreExecute() {
                MainContainerActivity.this.onMenuTaskPreExecute();
            }

            @Override
            public void onMenuTaskPostExecute(MenuConfiguration menuConfiguration) {
                if (menuConfiguration == null) {
                    Log.d("MainContainer", "Error parsing NAVBAR MENU");
                    String savedMenu = PersistentData.Companion.getString(MainContainerActivity.this, MENU_JSON_NAVBAR);
                    if (!TextUtils.isEmpty(savedMenu)) {
                        parseMenuNavBar(savedMenu, isPro, whiteList, blackList);
                    }
                } else {
                    PersistentData.Companion.setString(MainContainerActivity.this, MENU_JSON_NAVBAR, result);
                    // The merge runs at once. If the main menu is not parsed yet, it only
                    // registers the raw nav bar, and parseMenu repeats the merge later.
                    mMenuNavBar = menuConfiguration;
                    UEMenuManager.Companion.initMenuNavBar(mMenuNavBar);
                    completeMenuNavBarFromMainMenu();
                }

                // Equivalent to isMenuComplete at this point, because this callback only runs when
                // a nav bar URL exists.
                if (mMenuMain != null && mMenuLateral != null && mMenuNavBar != null) {
                    MainContainerActivity.this.onMenuTaskPostExecute(mMenuLateral);
                }
            }

            @Override
            public void onVersionControlMatch(UEAccessRule uAccessRule) {

            }
        });

        parseMenuTask.executeOnExecutor(this);
    }

    // All menus of the current round are parsed. The nav bar counts only when the edition has one.
    private boolean isMenuComplete() {
        // Example: main and lateral are parsed and the edition has no nav bar URL; the result is
        // true even though mMenuNavBar is null.
        return mMenuMain != null && mMenuLateral != null
                && (mMenuNavBar != null || TextUtils.isEmpty(UEMaster.getMaster(this).getEdition().getUrlMenuNavBar()));
    }

    // Replaces each nav bar entry with the main-menu item of the same id, copying the nav bar's
    // name, titleNav and icon onto that main item. The main item object itself is changed, so
    // those labels apply wherever it appears. Entries with no match stay as parsed. Example: a nav
    // bar item futbol named Fútbol is replaced by the main futbol item, now named Fútbol.
    private void completeMenuNavBarFromMainMenu() {
        if (mMenuMain != null) {
            MenuItem itemInMenuMain;
            MenuItem itemInMenuNavBar;
            // Sustituimos cada item de la barra de navegacion por el del menu principal, conservando nombre, titulo e icono
            for (int i = 0; i < mMenuNavBar.size(); i++) {
                itemInMenuNavBar = mMenuNavBar.get(i);
                itemInMenuMain = UEMenuManager.Companion.getInstance().getMenuFromId(itemInMenuNavBar.getId());
                if (itemInMenuMain != null) {
                    itemInMenuMain.setName(itemInMenuNavBar.getName());
                    itemInMenuMain.setTitleNav(itemInMenuNavBar.getTitleNav());
                    itemInMenuMain.setIcono(itemInMenuNavBar.getIcono());
                    mMenuNavBar.set(i, itemInMenuMain);
                }
            }
        }
        // Registered even when mMenuMain is null, so the nav bar can be used before the merge.
        UEMenuManager.Companion.initMenuNavBar(mMenuNavBar);
    }

    @Override
    public void onMenuTaskPreExecute() {
        if (mMenuFragment != null) {
            mMenuFragment.showProgress();
        }
    }

    @Override
    public void onMenuTaskPostExecute(MenuConfiguration menuConfiguration) {
        if(!UEMaster.getMaster(this).getEdition().isShowNavBar()) {
            mMenuMain = menuConfiguration;
            UEMenuManager.Companion.initMenuNav(mMenuMain);
        }

        onMenuLoaded(menuConfiguration);

        if (mMenuFragment != null) {
            mMenuFragment.setMenuConfiguration(menuConfiguration);

            mMenuFragment.showContent();
        }

    }

    @Override
    public void onVersionControlMatch(UEAccessRule uAccessRule) {
        try {
            showVersionControlDialog(uAccessRule);
        } catch (IllegalStateException e) {
            hasToShowVCDialog = true;
            mLastRule = uAccessRule;
        }
    }

    // A native rule goes through MobileServicesUtils.checkAvailableUpdate when native updates are
    // enabled, passing whether the rule blocks. The rule stays in mLastRule so onActivityResult
    // can close the app afterwards. Every other rule shows VersionControlFragmentDialog.
    private void showVersionControlDialog(UEAccessRule uAccessRule) {
        if (uAccessRule != null) {
            if (uAccessRule.isNative() && MobileServicesUtils.Companion.nativeUpdateEnabled()) {
                mLastRule = uAccessRule;
                MobileServicesUtils.Companion.checkAvailableUpdate(this, uAccessRule.isBloqued());
            } else {
                VersionControlFragmentDialog dialogFragment = VersionControlFragmentDialog.getInstance(uAccessRule);
                dialogFragment.show(getSupportFragmentManager(), "versioncontroldiglogtag");
            }
        }
    }

    @Override
    public void onVCDialogClosed(UEAccessRule uAccessRule) {
        hasToShowVCDialog = false;
        mLastRule = null;
        if (uAccessRule.isBloqued()) {
            finish();
        }
    }

    @Override
    public void onVCDialogURLClicked(UEAccessRule uAccessRule) {
        hasToShowVCDialog = false;
        mLastRule = null;

        if (!TextUtils.isEmpty(uAccessRule.getUrl())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uAccessRule.getUrl())));
        }

        if (uAccessRule.isBloqued()) {
            finish();
        }
    }

    @Override
    protected void backToHome() {
        // Base behaviour first, then an open drawer is closed as well.
        super.backToHome();
        if (mMenuFragment != null && mMenuFragment.isDrawerOpen()) {
            mMenuFragment.closeDrawer();
        }
    }

    @Override
    protected boolean popBackStack(boolean requestActionBar) {
        // Si hay algun fragment al que volver
        boolean isPop = getSupportFragmentManager()
                .popBackStackImmediate();

        //para mostrar el fragment que tenemos de vuelta
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT);

        if (isPop) {
            StatsTracker.clearTabsOrigenParams();//Si hacemos back reset de datos de tabs

            // mCurrentFragment follows the restored fragment even when its type matches none of
            // the cases below.
            mCurrentFragment = contentFragment;
            if (contentFragment instanceof MenuItemFragment) {
                MenuItemFragment menuItemFragment = (MenuItemFragment) contentFragment;
                MenuItem menuItem = menuItemFragment.getMenuItemSelected();
                if (menuItem != null) {
                    currentSelectedItem = menuItem;
                    currentSelectedTab = menuItem;
                }
            } else if (contentFragment instanceof UECMSListFragment) {
                UECMSListFragment uPortadillaSinCabeceraFragment = (UECMSListFragment) contentFragment;
                MenuItem menuItem = uPortadillaSinCabeceraFragment.getMenuItem();

                if (menuItem != null) {
                    currentSelectedItem = menuItem;
                    currentSelectedTab = menuItem;
                }

            } else if (contentFragment instanceof com.telnoto.marca.fragments.TabsFragment) {
                com.telnoto.marca.fragments.TabsFragment tabsFragment = (com.telnoto.marca.fragments.TabsFragment) contentFragment;
                MenuItem menuItem = tabsFragment.getMenuItem();
                currentSelectedItem = menuItem;

                // For a tabs section, the child at the selected index becomes currentSelectedTab
                // when that index is in range.
                if (currentSelectedItem != null && currentSelectedItem.getActionType().equals("tabs")) {
                    int selectedTab = tabsFragment.getTabSelected();

                    if (currentSelectedItem.getChildren() != null && currentSelectedItem.getChildren().size() > selectedTab) {
                        currentSelectedTab = (MenuItem) currentSelectedItem.getChildren().get(selectedTab);
                    }
                }
            } else if (contentFragment instanceof UESubMenuFragment) {
                UESubMenuFragment subMenuFragment = (UESubMenuFragment) contentFragment;
                currentSelectedItem = subMenuFragment.getMenuItem();
                currentSelectedTab = currentSelectedItem;
            } else if (contentFragment instanceof UEMenuNavFragment) { //navMenu
                UEMenuNavFragment subMenuFragment = (UEMenuNavFragment) contentFragment;
                currentSelectedItem = UEMenuManager.Companion.getInstance().getMenuNavMenu();
                currentSelectedTab = currentSelectedItem;
                // Restoring the nav menu sends its analytics again.
                subMenuFragment.sendAnalytic();
            }

            onSectionAttached(currentSelectedItem, requestActionBar);
            if (requestActionBar) {
                restoreActionBar();
            }
        }
        return isPop;
    }

    @Override
    public void onTabSelected(MenuItem menuItem, boolean force) {
        if (mCurrentFragment instanceof com.telnoto.marca.fragments.TabsFragment && ((com.telnoto.marca.fragments.TabsFragment) mCurrentFragment).getCurrentTabFragment() instanceof VideoEmbeddedListener) {
            ((VideoEmbeddedListener) ((com.telnoto.marca.fragments.TabsFragment) mCurrentFragment).getCurrentTabFragment()).pauseEmbeddedVideo();
        }

        currentSelectedTab = menuItem;

        if (force) {
            lastSelectedTabFromUser = menuItem;
        }

        // Only selectable tabs change the title.
        if (menuItem.isSelectable()) {
            mTitle = getTitleNavFromMenuItem(menuItem);
            restoreActionBar();
        }
    }

    @Override
    public void onTabsFragmentAttached(MenuItem menuItem) {
        onSectionAttached(menuItem);
    }

    @Override
    public void onMarcaTVFragmentAttached(MenuItem menuItem) {
        onSectionAttached(menuItem);
    }

    @Override
    public Fragment OnTabsFragmentPageLoad(MenuItem tabItem) {
        Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(
                TAG_CONTENT);

        Fragment fragment = getFragmentFromMenuItem(contentFragment, tabItem, false);

        if (lastSelectedTabFromUser != null && tabItem.getId().equals(lastSelectedTabFromUser.getId())) {
            this.mCurrentFragment = fragment;
        }

        return fragment;
    }

    @Override
    public void onCMSIndexAttached(MenuItem menuItem) {
        if (!menuItem.isInTab()) {
            onSectionAttached(menuItem);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onCMSIndexClicked(CMSList cmsList, int position, View currentView) {
        // When the clicked view's tag is a MenuItem, it names the section for the detail screen;
        // otherwise the current selection is used.
        MenuItem menuItemTemp = (MenuItem) currentView.getTag();

        MenuItem menuItem = menuItemTemp != null ? menuItemTemp : currentSelectedItem;

        CMSDetailActivity.newInstance(MainContainerActivity.this,
                cmsList, position, menuItem, currentView);
        // The clickEnAutocover event is sent only when a test color has been set to a non-empty
        // value.
        if (!testColor.isEmpty()) {
            Bundle params = new Bundle();
            params.putString("color", testColor);
            sendEventFirebase("clickEnAutocover", params);
        }
    }

    // Places a section fragment. Home is refreshed in place where possible: an added list
    // refreshes its children, a non-tabs fragment is replaced, and a tabs fragment resets to tab 0
    // and refreshes every tab that can refresh. Other sections are added on top and pushed on the
    // back stack, unless they are already added. TabsFragment here is the imported framework
    // class, not the app TabsFragment tested elsewhere.
    private void putInContentContainer(Fragment frg) {
        try {

            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (TextUtils.equals(currentSelectedItem.getId(), getIdHome())) {
                //Si somos de la portada refrescamos el mismo fragment con el RefreshDataChildren
                if (mCurrentFragment instanceof PortadillaListFragment && frg.isAdded()) {
                    ((PortadillaListFragment) mCurrentFragment).refreshDataChildren();
                } else if (!(mCurrentFragment instanceof TabsFragment)) {
                    // commitAllowingStateLoss lets the swap go through even after the state is
                    // saved; the change may then be lost on recreation.
                    transaction.replace(R.id.container, frg, TAG_CONTENT).commitAllowingStateLoss();
                } else {
                    int intentPosition = ((TabsFragment) mCurrentFragment).getTabSelected();

                    if (intentPosition > 0) {
                        ((TabsFragment) mCurrentFragment).setTabSelected(0);
                    }

                    int numberOfTabs = ((TabsFragment) mCurrentFragment).getChildCount();
                    // A tabs container with no children is replaced like any other fragment.
                    if (numberOfTabs <= 0) {
                        transaction.replace(R.id.container, frg, TAG_CONTENT).commitAllowingStateLoss();
                    } else {
                        for (int i = 0; i < numberOfTabs; i++) {
                            Fragment tabFragment = ((TabsFragment) mCurrentFragment).getCurrentTabFragment(i);
                            if (tabFragment instanceof SwipeRefreshLayout.OnRefreshListener) {
                                ((SwipeRefreshLayout.OnRefreshListener) tabFragment).onRefresh();
                            }
                        }
                    }
                }
            } else if (!frg.isAdded()) {
                transaction.addToBackStack(TAG_CONTENT);
                // necesitamos el transaction.add, y no transaction.replace porque
                // estamos
                // apilando con el backstack
                transaction.add(R.id.container, frg, TAG_CONTENT).commitAllowingStateLoss();
            }

        } catch (IllegalStateException e) {
            // IllegalStateException from the transaction is only logged, and the screen stays as
            // it was.
            Log.d(MainContainerActivity.TAG, e.toString());
        }
    }

    @Override
    protected Fragment getFragmentFromMenuItem(Fragment currentFragment, MenuItem menuItem, boolean withAnalytics) {
        if (menuItem != null) {
            String actiontype = menuItem.getActionType();
            currentSelectedTab = menuItem;
            Fragment fragment = super.getFragmentFromMenuItem(currentFragment, menuItem, withAnalytics);
            if (fragment != null) {
                return fragment;
            }
            switch (actiontype) {
                case "motosMarcaMotor":
                case "cochesMarcaMotor":
                    if (!(currentFragment instanceof MarcaMotorFragment)) {
                        return MarcaMotorFragment.newInstance(menuItem);
                    }
                    return currentFragment;
                // Besides choosing the fragment, submenu resets the app bar color and elevation
                // and updates the title. A submenu for a different item id gets a new instance.
                case "submenu": {
                    AppBarLayout appBar = (AppBarLayout) findViewById(R.id.appBarLayout);
                    appBar.setBackgroundColor(getResources().getColor(R.color.header_toolbar_background));
                    float elevation = getResources().getDimension(R.dimen.action_bar_default_elevation);
                    ActionBar supportActionBar = getSupportActionBar();
                    if (supportActionBar != null) {
                        supportActionBar.setElevation(elevation);
                    }
                    onSectionAttached(menuItem);
                    if (!(currentFragment instanceof UESubMenuFragment)) {
                        return UESubMenuFragment.newInstance(menuItem);
                    } else if (!((UESubMenuFragment) currentFragment).getMenuItem().getId().equals(menuItem.getId())) {
                        return UESubMenuFragment.newInstance(menuItem);
                    }
                    return currentFragment;
                }
                case "clasificacionTenisDavis":
                    if (!(currentFragment instanceof ClassificationTennisDavisFragment)) {
                        // The boolean passed to several newInstance calls here says whether a
                        // content fragment already exists.
                        return ClassificationTennisDavisFragment.newInstance(menuItem, currentFragment != null);
                    }
                    return currentFragment;
                case "marcaMotor":
                    if (currentFragment instanceof MarcaMotorFragment && ((MarcaMotorFragment) currentFragment).isTheSameItem(menuItem)) {
                        return currentFragment;
                    }
                    return MarcaMotorFragment.newInstance(menuItem);
                case "marcatvtab":
                case "marcatv":
                    if (!(currentFragment instanceof MarcaTVFragment)) {
                        return MarcaTVFragment.newInstance(menuItem);
                    }
                    return currentFragment;
                // Saved and favorite items uncheck the nav bar when first shown. An existing
                // SavedNewsFragment is refreshed instead of being rebuilt.
                case "favoritos":
                case "guardados":
                    if (!(currentFragment instanceof SavedNewsFragment)) {
                        uncheckAllNavBarItems();
                        return SavedNewsFragment.newInstance(menuItem);
                    }
                    ((SavedNewsFragment) currentFragment).refreshDataChildren();
                    return currentFragment;
                case "mi_mundo":
                    if (!(currentFragment instanceof FragmentMySection)) {
                        return FragmentMySection.Companion.newInstance(menuItem);
                    }
                    return currentFragment;
                case "clasificacionCiclismo":
                    if (currentFragment instanceof ClassificationCyclingFragment && ((ClassificationCyclingFragment) currentFragment).isTheSameItem(menuItem)) {
                        return currentFragment;
                    }
                    return ClassificationCyclingFragment.newInstance(menuItem, currentFragment != null);
                case "micuenta":
                    // Opens login and keeps the current screen.
                    goToLogin(false);
                    return currentFragment;
                case "miequipo":
                    if (!(currentFragment instanceof MyTeamFragment)) {
                        return MyTeamFragment.newInstance(menuItem);
                    }
                    return currentFragment;
                case "preguntas_frecuentes": {
                    Intent intent = new Intent(this, UEFaqActivity.class);
                    intent.putExtra("menu_item", menuItem);
                    startActivity(intent);
                    return currentFragment;
                }
                case "listado_blogs":
                    return BlogsFragment.newInstance(menuItem);
                case "ultimahora":
                    if (!(currentFragment instanceof UltHoraFragment)) {
                        return UltHoraFragment.newInstance(menuItem, true);
                    }
                    return currentFragment;
                case "embeddedWebviewElClub":
                    // Falls out of the switch into the embedded webview code at the end.
                    break;
                case "estadisticasCompeticion":
                    if (currentFragment instanceof StatisticsFragment && ((StatisticsFragment) currentFragment).isTheSameItem(menuItem)) {
                        return currentFragment;
                    }
                    return StatisticsFragment.newInstance(menuItem, currentFragment != null);
                // Result types pick the fragment by data source. Without urlJSONAPI they use a
                // sport-specific fragment, new unless it already shows this item; with it they use
                // a MatchDayCalendarFragment. Example: resultadosMotor with an API URL while a
                // ResultadosMotorFragment is shown returns a new MatchDayCalendarFragment.
                case "resultadosMotor":
                    if (TextUtils.isEmpty(menuItem.getUrlJSONAPI()) && (!(currentFragment instanceof ResultadosMotorFragment) || !((ResultadosMotorFragment) currentFragment).isTheSameItem(menuItem))) {
                        return ResultadosMotorFragment.newInstance(menuItem, currentFragment != null);
                    } else if (!TextUtils.isEmpty(menuItem.getUrlJSONAPI()) && !(currentFragment instanceof MatchDayCalendarFragment)) {
                        return MatchDayCalendarFragment.Companion.newInstance(menuItem);
                    }
                    return currentFragment;
                case "resultadosTenis":
                    if (TextUtils.isEmpty(menuItem.getUrlJSONAPI()) && (!(currentFragment instanceof ResultTennisRoundsFragment) || !((ResultTennisRoundsFragment) currentFragment).isTheSameItem(menuItem))) {
                        return ResultTennisRoundsFragment.newInstance(menuItem);
                    } else if (!TextUtils.isEmpty(menuItem.getUrlJSONAPI()) && !(currentFragment instanceof MatchDayCalendarFragment)) {
                        return MatchDayCalendarFragment.Companion.newInstance(menuItem);
                    }
                    return currentFragment;
                case "ajustes":
                    if (!(currentFragment instanceof SettingsFragment)) {
                        return SettingsFragment.newInstance(menuItem);
                    }
                    return currentFragment;
                case "directos":
                    if (!(currentFragment instanceof DirectosListFragment)) {
                        return DirectosListFragment.newInstance(menuItem);
                    }
                    // sin break: continua como "resultadosAgenda"
                case "resultadosAgenda": {
                    // Reads the agenda date stashed by navigateToMenu when its stash time is unset
                    // or under 900000 ms old. Either way backgroundTime is reset, so the date
                    // applies once. Example: stashed at 10:00 and read at 10:10 (600000 ms), that
                    // day opens; read at 10:20, today opens. After a back press nothing is read.
                    long timeAgenda = -1;
                    if (!onBackPressed && getIntent() != null) {
                        getIntent().removeExtra("tabIndexSeleccionada");
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        // La fecha guardada solo vale durante 15 minutos
                        if (backgroundTime <= 0 || currentTime - backgroundTime < 900000L) {
                            timeAgenda = getIntent().getLongExtra(ARG_AGENDA_DATE_SELECCIONADA, -1);
                            getIntent().removeExtra(ARG_AGENDA_DATE_SELECCIONADA);
                        }
                        backgroundTime = -1;
                    }
                    onBackPressed = false;
                    // An existing calendar is kept. A new MCCalendarFragment is told whether its
                    // parent is tabs-directos.
                    if (!(currentFragment instanceof UECalendarFragment)) {
                        boolean inTabsDirectos = menuItem.getParent() instanceof MenuItem && TextUtils.equals(((MenuItem) menuItem.getParent()).getId(), "tabs-directos");
                        Calendar calendar = Calendar.getInstance();
                        if (timeAgenda != -1) {
                            calendar.setTimeInMillis(timeAgenda);
                        }
                        return MCCalendarFragment.newInstance(menuItem, inTabsDirectos, calendar);
                    }
                    return currentFragment;
                }
                case "resultadosEquipo":
                    if (!(currentFragment instanceof MyTeamResultFragment)) {
                        return MyTeamResultFragment.Companion.newInstance(menuItem.getTeam(), menuItem);
                    }
                    return currentFragment;
                case "resultadosFutbol":
                case "resultadosBaloncesto":
                case "resultadosBalonmano":
                    //Usamos el match day por API
                    if (TextUtils.isEmpty(menuItem.getUrlJSONAPI()) && !(currentFragment instanceof ResultsFootballFragment)) {
                        return ResultsFootballFragment.newInstance(menuItem, currentFragment != null);
                    } else if (!TextUtils.isEmpty(menuItem.getUrlJSONAPI()) && !(currentFragment instanceof MatchDayCalendarFragment)) {
                        return MatchDayCalendarFragment.Companion.newInstance(menuItem);
                    }
                    return currentFragment;
                case "submenu_externo":
                    if (!(currentFragment instanceof SubmenuFragment)) {
                        return SubmenuFragment.newInstance(menuItem);
                    }
                    return currentFragment;
                case "portada":
                    if (currentFragment instanceof PortadillaListFragment && ((PortadillaListFragment) currentFragment).isTheSameItem(menuItem)) {
                        return currentFragment;
                    }
                    return PortadillaListFragment.newInstance(menuItem, "portada", true);
                case "newsletters": {
                    Intent newsLetterIntent = new Intent(this, MarcaRegistroActivity.class);
                    Utils.addParamsRegisterIntent(this, newsLetterIntent, false);
                    newsLetterIntent.putExtra("isLoginForce", false);
                    newsLetterIntent.putExtra(MainContainerActivity.AUTO_LOGIN_SHOWED, false);
                    newsLetterIntent.putExtra("GO_CREAR_CUENTA", false);
                    newsLetterIntent.putExtra("GO_NEWSLETTER", true);
                    startActivity(newsLetterIntent);
                    return currentFragment;
                }
                case "clasificacionFutbol":
                case "clasificacionHockey":
                case "clasificacionFutbolAmericano":
                    if (currentFragment instanceof ClassificationFootballFragment && ((ClassificationFootballFragment) currentFragment).isTheSameItem(menuItem)) {
                        return currentFragment;
                    }
                    return ClassificationFootballFragment.newInstance(menuItem, currentFragment != null);
                case "marcatvmenu":
                    if (!(currentFragment instanceof MenuLevel2Fragment)) {
                        return MarcaTVMenuFragment.newInstance(menuItem);
                    } else if (!((MenuLevel2Fragment) currentFragment).getMenuItem().getId().equals(menuItem.getId())) {
                        return MarcaTVMenuFragment.newInstance(menuItem);
                    }
                    return currentFragment;
                case "tabs":
                // Sections other than tabs-portada and tabs-directos get a PortadillaTabsFragment,
                // reused for the same item. Those two ids always get a new PortadaTabsFragment.
                // Unless the build comes from a back press, the saved tab index and the static
                // scoreboard scroll position are cleared first.
                case "tabs_android": {
                    ((AppBarLayout) findViewById(R.id.appBarLayout)).setElevation(0);
                    String id = menuItem.getId();
                    if (!TextUtils.equals(id, "tabs-portada") && !TextUtils.equals(id, "tabs-directos")) {
                        if (currentFragment instanceof PortadillaTabsFragment && ((PortadillaTabsFragment) currentFragment).isTheSameItem(menuItem)) {
                            return currentFragment;
                        }
                        return PortadillaTabsFragment.newInstance(menuItem);
                    }
                    if (!onBackPressed && getIntent() != null) {
                        getIntent().removeExtra("tabIndexSeleccionada");
                        ScoreboardFragment.firstVisiblePosition = 0;
                        ScoreboardFragment.offset = 0;
                    }
                    onBackPressed = false;
                    return PortadaTabsFragment.newInstance(menuItem);
                }
                // Privacy settings open only once the consent SDK is ready. A positive
                // purchase_consent_expire (epoch ms) first shows a dialog with the date formatted
                // as dd/MM/yyyy HH:mm and opens the preferences on accept. A missing or unreadable
                // value counts as 0 and opens the preferences directly.
                case "ajustes_privacidad":
                    if (Didomi.getInstance().isReady()) {
                        long expirationDate;
                        try {
                            expirationDate = PersistentData.Companion.getLong(this, "purchase_consent_expire");
                        } catch (Exception exception) {
                            Log.d(TAG, "Expiration value invalid format");
                            expirationDate = 0;
                        }

                        if (expirationDate > 0) {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                            String format = getString(R.string.subs_consentless_expiration_info);
                            String date = sdf.format(new Date(expirationDate));
                            date = String.format(format, date);

                            Utils.showDialog(this, getString(R.string.access_without_consent), date, getString(R.string.accept),
                                    v -> {
                                        DidomiUtils.Companion.showPreferences(this);
                                    }, null, null,
                                    true);
                        } else {
                            DidomiUtils.Companion.showPreferences(this);
                        }
                    }
                    return currentFragment;
                case "marcador":
                    if (!(currentFragment instanceof ScoreboardFragment)) {
                        return ScoreboardFragment.newInstance(menuItem);
                    }
                    return currentFragment;
                case "apariencia":
                    startActivity(new Intent(this, ConfiguracionAparienciaActivity.class));
                    return currentFragment;
                case "notificaciones":
                    // Notification settings need a connection; without one, a snackbar is shown
                    // and the screen stays.
                    if (isActiveConnection()) {
                        Intent intent = new Intent(this, ConfigNotificationActivity.class);
                        intent.putExtra("origen", Origen.MENU.getValue());
                        startActivity(intent);
                    } else {
                        String errorMessage = getResources().getString(R.string.ajustes_conexion_error);
                        onShowSnackBar(errorMessage, false);
                    }
                    return currentFragment;
                case "marcaportada":
                    if (!(currentFragment instanceof TodayCoverFragment)) {
                        return TodayCoverFragment.newInstance(menuItem);
                    }
                    return currentFragment;
                case "clasificacionTenisMesa":
                    if (!(currentFragment instanceof ClassificationTennisTableFragment)) {
                        return ClassificationTennisTableFragment.newInstance(menuItem, currentFragment != null);
                    }
                    return currentFragment;
                case "trofeosFutbol":
                    if (currentFragment instanceof TrofeosFragment && ((TrofeosFragment) currentFragment).isTheSameItem(menuItem)) {
                        return currentFragment;
                    }
                    return TrofeosFragment.newInstance(menuItem, currentFragment != null);
                case "tablaPorcentajeFutbol":
                    if (currentFragment instanceof TablePercentageFootballFragment && ((TablePercentageFootballFragment) currentFragment).isTheSameItem(menuItem)) {
                        return currentFragment;
                    }
                    return TablePercentageFootballFragment.newInstance(menuItem, currentFragment != null);
                case "contacta_con_nosotros":
                    Utils.requestContact(this, false);
                    return currentFragment;
                case "link_app":
                    Utils.openApp(this, menuItem);
                    return currentFragment;
                case "calendarioMotor":
                    if (!(currentFragment instanceof CalendarMotorFragment)) {
                        return CalendarMotorFragment.newInstance(menuItem, currentFragment != null);
                    }
                    return currentFragment;
                case "resultadosCiclismo":
                    // Cycling checks the API URL first, so a ResultsCyclingFragment is replaced by
                    // a calendar whenever an API URL exists.
                    if (!TextUtils.isEmpty(menuItem.getUrlJSONAPI()) && !(currentFragment instanceof MatchDayCalendarFragment)) {
                        return MatchDayCalendarFragment.Companion.newInstance(menuItem);
                    } else if (currentFragment instanceof ResultsCyclingFragment && ((ResultsCyclingFragment) currentFragment).isTheSameItem(menuItem)) {
                        return currentFragment;
                    }
                    return ResultsCyclingFragment.newInstance(menuItem, currentFragment != null);
                case "embeddedWebview":
                    // An existing EmbeddedWebView breaks to the shared webview code below instead
                    // of being reused.
                    if (!(currentFragment instanceof EmbeddedWebView)) {
                        return EmbeddedWebView.newInstance(menuItem, false);
                    }
                    break;
                case "agendatv":
                    if (!(currentFragment instanceof AgendaTVFragment)) {
                        return AgendaTVFragment.newInstance(menuItem);
                    }
                    return currentFragment;
                case "noticias":
                    if (currentFragment instanceof PortadillaListFragment && ((PortadillaListFragment) currentFragment).isTheSameItem(menuItem)) {
                        return currentFragment;
                    }
                    return PortadillaListFragment.newInstance(menuItem, "pagecontent", currentFragment != null);
                case "clasificacionMLB":
                    if (!(currentFragment instanceof ClassificationBeisbolFragment)) {
                        return ClassificationBeisbolFragment.newInstance(menuItem, currentFragment != null);
                    }
                    return currentFragment;
                case "clasificacionNFL":
                    if (!(currentFragment instanceof ClassificationNFLFragment)) {
                        return ClassificationNFLFragment.newInstance(menuItem, currentFragment != null);
                    }
                    return currentFragment;
                case "clasificacionNHL":
                    if (!(currentFragment instanceof ClassificationNHLFragment)) {
                        return ClassificationNHLFragment.newInstance(menuItem, currentFragment != null);
                    }
                    return currentFragment;
                case "ediciones":
                    startActivity(new Intent(this, EditionConfigActivity.class));
                    return currentFragment;
                case "novedades_app":
                    TutorialDialogFragment.Companion.showTutorial(this, menuItem, TutorialDialogFragment.TutorialType.APP_NEWS, true);
                    return currentFragment;
                case "clasificacionBaloncesto":
                    if (currentFragment instanceof ClassificationBasketFragment && ((ClassificationBasketFragment) currentFragment).isTheSameItem(menuItem)) {
                        return currentFragment;
                    }
                    return ClassificationBasketFragment.newInstance(menuItem, currentFragment != null);
                case "clasificacionMotor":
                    if (currentFragment instanceof ClassificationMotorFragment && ((ClassificationMotorFragment) currentFragment).isTheSameItem(menuItem)) {
                        return currentFragment;
                    }
                    return ClassificationMotorFragment.newInstance(menuItem, currentFragment != null);
                case "clasificacionRugby":
                    if (!(currentFragment instanceof ClassificationRugbyFragment)) {
                        return ClassificationRugbyFragment.newInstance(menuItem, currentFragment != null);
                    }
                    return currentFragment;
                case "clasificacionTenis":
                    if (!(currentFragment instanceof ClassificationTenisFragment)) {
                        return ClassificationTenisFragment.newInstance(menuItem, currentFragment != null);
                    }
                    return currentFragment;
                case "noticia":
                    if (!(currentFragment instanceof NoticiaDetailFragment)) {
                        return NoticiaDetailFragment.newInstance(null, menuItem.getUrlWeb(), null, null, true, "portada", "menu");
                    }
                    return currentFragment;
                default:
                    // Unknown types keep the current screen.
                    return currentFragment;
            }

            // Webview embebida (El Club o webview ya abierta)
            if (withAnalytics) {
                // Only selections made from the menu are tracked as club accesses.
                StatsTracker.trackClubMARCAEvent(this, "menu vertical_acceso a lp interna_club marca", "click_event");
            }
            // The webview loads urlJSON, which is copied into urlWeb. A non-selectable item falls
            // through and keeps currentFragment.
            menuItem.setUrlWeb(menuItem.getUrlJSON());
            if (menuItem.isSelectable()) {
                return EmbeddedWebView.newInstance(menuItem, false);
            }
        }
        return currentFragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isTablet) {
            FrameLayout mDrawableFrameLand = (FrameLayout) findViewById(R.id.navigation_drawer_frame_land);
            DrawerLayout mDrawable = (DrawerLayout) findViewById(R.id.ex_drawer_layout);

            FrameLayout leftToolbarContainer = (FrameLayout) findViewById(R.id.left_toolbar_container);
            View logoCabeceraView = findViewById(R.id.logoCabecera);

            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    isLandscape = true;

                    if (mDrawableFrameLand != null) {
                        mDrawableFrameLand.setVisibility(View.VISIBLE);
                    }

                    // The drawer container is hidden and emptied; its children live in the
                    // landscape frame while in landscape.
                    navigationView.setVisibility(View.GONE);

                    List<View> drawerLayoutItems = new ArrayList<>();
                    for (int i = 0; i < navigationView.getChildCount(); i++) {
                        drawerLayoutItems.add(navigationView.getChildAt(i));
                    }
                    navigationView.removeAllViews();
                    for (View drawerLayoutItem : drawerLayoutItems) {
                        if (mDrawableFrameLand != null) {
                            mDrawableFrameLand.addView(drawerLayoutItem);
                        }
                    }

                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        getSupportActionBar().setDisplayShowHomeEnabled(false);
                    }

                    // Adding a view that already has a parent throws IllegalStateException, which
                    // is only logged.
                    if (leftToolbarContainer != null && logoCabeceraView != null) {
                        try {
                            leftToolbarContainer.addView(logoCabeceraView);
                        } catch (IllegalStateException e) {
                            Log.d(TAG, "onConfigurationChanged: error moving logoCabeceraView to left");
                        }
                    }

                    //Cerramos el menu y bloqueamos el drawer tras un breve retardo
                    new Handler().postDelayed(() -> {
                        if (mMenuFragment != null && mMenuFragment.isDrawerOpen()) {
                            mMenuFragment.closeDrawer();
                        }

                        if (mDrawable != null) {
                            mDrawable.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        }
                    }, 800);


                    // The drawer closes at once and again after 800 ms, and the delayed pass then
                    // locks it closed.
                    if (mMenuFragment != null && mMenuFragment.isDrawerOpen()) {
                        mMenuFragment.closeDrawer();
                    }


                    break;
                default:
                    // Portrait reverses the landscape move and unlocks the drawer.
                    isLandscape = false;

                    if (mDrawable != null) {
                        mDrawable.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }


                    if (mDrawableFrameLand != null) {
                        mDrawableFrameLand.setVisibility(View.GONE);
                    }

                    navigationView.setVisibility(View.VISIBLE);

                    List<View> drawerLayoutItemsPort = new ArrayList<>();


                    if (mDrawableFrameLand != null) {
                        for (int i = 0; i < mDrawableFrameLand.getChildCount(); i++) {
                            drawerLayoutItemsPort.add(mDrawableFrameLand.getChildAt(i));
                        }
                        mDrawableFrameLand.removeAllViews();
                    }

                    for (View drawerLayoutItem : drawerLayoutItemsPort) {
                        navigationView.addView(drawerLayoutItem);
                    }

                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        getSupportActionBar().setDisplayShowHomeEnabled(true);
                    }

                    if (leftToolbarContainer != null) {
                        try {
                            leftToolbarContainer.removeView(logoCabeceraView);
                        } catch (IllegalStateException e) {
                            Log.d(TAG, "onConfigurationChanged: error moving logoCabeceraView to center");
                        }
                    }
                    break;
            }

            // A Dailymotion player in the full-screen container is resized to 16:9 for the new
            // orientation.
            if (getFullscreenContainer() != null && getActivity() != null) {
                PlayerView dmPlayerWebView = (PlayerView) getFullscreenContainer().findViewById(R.id.dm_player_web_view);

                if (dmPlayerWebView != null) {
                    VideoUtils.Companion.resizeViewOrientation(getActivity(), dmPlayerWebView, newConfig.orientation, 16, 9);
                }
            }

            restoreActionBar();
        }
    }

    @Override
    public void onWebFragmentAttached(MenuItem menuItem) {
    }

    @Override
    public void onConfiguracionFragmentAttached(MenuItem menuItem) {
        onSectionAttached(menuItem);
    }

    @Override
    public void onPortadaTabSelected(MenuItem menuItem) {
        if (menuItem != null) {
            if (mCurrentFragment instanceof com.telnoto.marca.fragments.TabsFragment && ((com.telnoto.marca.fragments.TabsFragment) mCurrentFragment).getCurrentTabFragment() instanceof VideoEmbeddedListener) {
                ((VideoEmbeddedListener) ((com.telnoto.marca.fragments.TabsFragment) mCurrentFragment).getCurrentTabFragment()).resumeEmbeddedVideo();
            }

            String type = menuItem.getActionType();
            com.telnoto.marca.fragments.menus.MenuFragment menuFragment = getMenuFragment();
            switch (type) {
                case "resultadosAgenda":
                case "directos":
                    menuFragment.selectFirstItemWithId("tabs-directos");
                    break;
                default:
                    int firstPositionWithId = menuFragment.getFirstItemPositionWithId("tabs-portada");
                    menuFragment.setItemChecked(firstPositionWithId);
                    break;
            }
        }
    }

    @Override
    public void onMyTeamFragmentAttached(MenuItem menuItem) {
        if (menuItem != null && !menuItem.isInTab()) {
            onSectionAttached(menuItem);
        }
    }

    @Override
    public void onTodayCoverAttached(MenuItem menuItem) {
        onSectionAttached(menuItem);
    }

    @Override
    public void onDirectosFragmentAttached(MenuItem menuItem) {
        if (!menuItem.isInTab()) {
            onSectionAttached(menuItem);
        }
    }

    @Override
    public void onResultFragmentAttached(MenuItem menuItem) {
        if (menuItem != null && !menuItem.isInTab()) {
            onSectionAttached(menuItem);
        }
    }


    @Override
    public void onFragmentAttached(MenuItem menuItem) {
        if (menuItem != null && !menuItem.isInTab()) {
            onSectionAttached(menuItem);
        }

        if(getIntent() != null) {
            getIntent().removeExtra("tabIndexSeleccionada");
        }
    }

    @Override
    public void onAnalyticTrack(String idAnalitica) {
        trackAnalitica(idAnalitica);
    }

    private void trackAnalitica(String tags) {
        // Empty tags send nothing; others are split by Utils.getAnaliticaTags into subsections.
        if (!TextUtils.isEmpty(tags)) {
            trackEvent(Utils.getAnaliticaTags(tags), "pagecontent");
        }
    }

    @Override
    public void onTodayCoverImageClick(View view) {

        Drawable drawable = ((ImageView) view).getDrawable();
        String desc = getString(R.string.portada_marca_hoy);
        putTextOnExpandedImage(desc);
        zoomImageFromThumb(view, drawable);
    }

    // The caption is parsed as HTML. An empty caption hides the text view and clears it.
    private void putTextOnExpandedImage(String desc) {
        if (expandedImageText != null) {
            if (!TextUtils.isEmpty(desc)) {
                expandedImageText.setVisibility(View.VISIBLE);
                expandedImageText.setText(Html.fromHtml(desc));
            } else {
                expandedImageText.setVisibility(View.GONE);
                expandedImageText.setText("");
            }
        }
    }

    // Animates the thumbnail's drawable from its on-screen bounds to the full main_layout, and
    // installs a click listener that animates it back. All positions are relative to main_layout,
    // and the pivot set at 0,0 lets X, Y and scale animate from the top-left corner.
    private void zoomImageFromThumb(final View thumbView, Drawable drawable) {
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        final ImageView expandedImageView = (ImageView) expandedImage;
        final ImageView expandedImageViewBackground = (ImageView) (expandedImageBackground);
        final TextView expandedImageViewText = expandedImageText;
        // Seteamos la imagen grande con el drawable de la imagen pequenna
        // clickeada

        //Don't crop image:
        expandedImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        //Seteamos el drawable de la imagen:
        expandedImageView.setImageDrawable(drawable);
        // ZoomTouchListener handles touch zoom on the expanded image.
        expandedImageView.setOnTouchListener(new ZoomTouchListener());

        // Calculamos el bounds de la imagen clickeada en el Fragmento
        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point(0, 0);

        // Sacamos los bounds de la propia imagen y no de su layout
        thumbView.getGlobalVisibleRect(startBounds);
        int[] position = new int[2];
        // The bounds come from the window location and the view's full size, not the visible rect,
        // so a thumbnail that is partly scrolled off still maps to its real size.
        thumbView.getLocationInWindow(position);
        startBounds.top = position[1];
        startBounds.left = position[0];
        startBounds.bottom = startBounds.top + thumbView.getHeight();
        startBounds.right = startBounds.left + thumbView.getWidth();

        findViewById(R.id.main_layout).getGlobalVisibleRect(finalBounds, globalOffset);
        // Both rects are shifted by main_layout's offset so they share its coordinate space.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);


        // Ajuste con la relacion de aspecto de startBounds a finalBounds y evitar
        // distorsion de la imagen
        float startScaleFinal;
        // Keeps the aspect ratio: startBounds is widened or made taller to the final ratio, and
        // startScaleFinal is the resulting scale. Example: a 100x200 thumb into 1080x1920; 0.5625
        // > 0.5, so scale = 200/1920 ≈ 0.104, the start width is ≈ 112.5, and each side grows by ≈
        // 6.
        if ((float) finalBounds.width() / finalBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            // Extendemos horizontalmente los startBounds
            startScaleFinal = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScaleFinal * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left = (int) (startBounds.left - deltaWidth);
            startBounds.right = (int) (startBounds.right + deltaWidth);
        } else {
            // Extendemos verticalmente los startBounds
            startScaleFinal = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScaleFinal * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top = (int) (startBounds.top - deltaHeight);
            startBounds.bottom = (int) (startBounds.bottom + deltaHeight);
        }

        // Oculta el thumbnail y muestra el container que contiene la imagen
        // expandida
        thumbView.setAlpha(0f);
        expandedImageView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(expandedImageViewText.getText())) {
            expandedImageViewText.setVisibility(View.VISIBLE);
        }
        expandedImageViewBackground.setVisibility(View.VISIBLE);

        // Seteamos el pivot aqui top left corner para hacer calculos y animar
        // setScaleX, setScaleY, setX, y setY mas sencillamente
        expandedImageView.setPivotX(0f);
        expandedImageView.setPivotY(0f);

        // Animamos X, Y, y scaleFactor juntas para formar una unica set
        AnimatorSet set = new AnimatorSet();
        set.play(
                ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left, finalBounds.left)).
                with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top, finalBounds.top)).
                with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScaleFinal, 1f)).
                with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScaleFinal, 1f)).
                with(ObjectAnimator.ofFloat(expandedImageViewBackground, View.ALPHA, 0f, 1f)).
                with(ObjectAnimator.ofFloat(expandedImageViewText, View.ALPHA, 0f, 1f));
        // The zoom-in and the zoom-out share the same duration and decelerating curve.
        set.setDuration(mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                expandedImageViewBackground.setVisibility(View.VISIBLE);
                expandedImageView.invalidate();
                expandedImageViewText.invalidate();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                expandedImageViewBackground.setVisibility(View.VISIBLE);
            }
        });
        set.start();
        mCurrentAnimator = set;

        // Al hacer click en la imagen se vuelve a la imagen anterior
        expandedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventMultiClick(view);
                if (mCurrentAnimator != null) {
                    mCurrentAnimator.cancel();
                }

                // Animamos ambos Imageview hasta el thumbnail imageview:
                AnimatorSet set = new AnimatorSet();
                set.play(ObjectAnimator
                        .ofFloat(expandedImageView, View.X, startBounds.left))
                        .with(ObjectAnimator
                                .ofFloat(expandedImageView,
                                        View.Y, startBounds.top))
                        .with(ObjectAnimator
                                .ofFloat(expandedImageView,
                                        View.SCALE_X, startScaleFinal))
                        .with(ObjectAnimator
                                .ofFloat(expandedImageView,
                                        View.SCALE_Y, startScaleFinal))
                        .with(ObjectAnimator.ofFloat(expandedImageViewBackground, View.ALPHA,
                                1f, 0f)).with(ObjectAnimator
                        .ofFloat(expandedImageViewText, View.ALPHA, 1f, 0f));
                set.setDuration(mShortAnimationDuration);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thumbView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        expandedImageViewBackground.setVisibility(View.GONE);
                        expandedImageView.setAlpha(1f);
                        expandedImageViewText.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        thumbView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        expandedImageViewBackground.setVisibility(View.GONE);
                        expandedImageViewText.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }
                });
                set.start();
                mCurrentAnimator = set;
            }
        });
    }

    public com.telnoto.marca.fragments.menus.MenuFragment getMenuFragment() {
        return mMenuFragment;
    }

    @Override
    public void onOpenSubMenuClickListener(MenuItem currentMenuItem) {
        // A level-2 submenu goes through putInContentContainer, so it is stacked unless
        // currentSelectedItem is home.
        putInContentContainer(MenuLevel2Fragment.newInstance(currentMenuItem));
    }

    @Override
    public void onMenuLevel2ItemSelected(MenuItem menuItem) {
        onMenuItemSelected(menuItem, false);
    }

    @Override
    public void onUEBlockLinkClick(String url, boolean isCanalesTV) {
        if (isCanalesTV) {
            MenuItem menuItem = new MenuItem();
            menuItem.setId("marcatvmenu");
            menuItem.setActionType("marcatvmenu");
            menuItem.setUrlJSON(url);
            menuItem.setIdAnalitica("videos/canales");
            menuItem.setTitleNav("logo");
            onMenuItemSelected(menuItem, false);
        } else {
            Utils.openFromUrl(this, url, mContainer);
        }
    }

    @Override
    public void onUEBlockItemClick(CMSItem cmsItem) {
        if (cmsItem != null && TextUtils.equals("video", cmsItem.getType())) {
            MultimediaVideo multimediaVideo = null;

            if (cmsItem.getMultimedia() != null) {
                for (Multimedia multimedia : cmsItem.getMultimedia().values()) {
                    if (multimedia instanceof MultimediaVideo) {
                        multimediaVideo = (MultimediaVideo) multimedia;
                        Utils.launchVideoActivity(this, multimediaVideo, cmsItem.getTitulo(), cmsItem.getSectionId(), "", cmsItem.getLink());
                        return;
                    }
                }
            }

            Utils.launchVideoActivity(this, multimediaVideo, cmsItem.getTitulo(), cmsItem.getSectionId(), "", cmsItem.getLink());
        } else {
            Intent intent = new Intent(this, CMSSingleDetailActivity.class);
            intent.putExtra("arg_from", "portada");
            intent.putExtra("arg_cms_item", cmsItem);
            startActivity(intent);
        }
    }

    @Override
    public void onBlogsItemClick(String item) {
        MenuItem blogsItem = new MenuItem();
        blogsItem.setId("portada");
        blogsItem.setActionType("listado_blogs");
        blogsItem.setUrlJSON(item);
        blogsItem.setIdAnalitica("listado_blogs");
        blogsItem.setTitleNav("Blogs");
        onMenuItemSelected(blogsItem, false);
    }

    @Override
    public void onMarcaTVClick(MarcaTVCanal marcaTVCanal) {
        MenuItem menuItem = new MenuItem();
        menuItem.setId("marcatv");
        menuItem.setActionType("marcatv");
        menuItem.setUrlJSON(marcaTVCanal.getURLJson());
        menuItem.setIdAnalitica(marcaTVCanal.getIdAnalitica());
        menuItem.setTitleNav("logo");

        Bundle marcaTvArguments = new Bundle();
        marcaTvArguments.putString("ID_SECTION_ADUNIT", marcaTVCanal.getIdSectionAdunit());

        menuItem.setExtras(marcaTvArguments);

        onMenuItemSelected(menuItem, false);
    }

    @Override
    public void onEventClickListener(String name, String competition, String local, String visit, String url, String urlChronicle, String urlPreview, Integer sportEventUnify, String eventId) {
        if (TextUtils.isEmpty(urlChronicle) && TextUtils.isEmpty(urlPreview)) {
            goToDirectoFromAgenda(url, eventId);
        } else {
            if (!TextUtils.isEmpty(urlChronicle) && urlChronicle.equals(url)) {
                goToCronicaOrPreviaFromAgenda(urlChronicle);
            } else if (!TextUtils.isEmpty(urlPreview) && urlPreview.equals(url)) {
                goToCronicaOrPreviaFromAgenda(urlPreview);
            } else {
                goToDirectoFromAgenda(url, eventId);
            }
        }
    }

    @Override
    public void onCuotaClickListener(String competition, String local, String visitante, String url) {
        View view = findViewById(R.id.container);

        Utils.openOnWeb(this, view, Utils.changeChannelUrl(url, true));
    }

    @Override
    public void onEnlaceClickListener(String text, String parent, String tabId) {
        navigateToMenu(parent, tabId, mAgendaDateSelected);
    }

    @Override
    public boolean checkEventPinIsVisible(EventoDeportivo eventoDeportivo) {

        if (eventoDeportivo instanceof Encuentro) {
            Encuentro encuentro = (Encuentro) eventoDeportivo;

            if (mFavoriteUserPreferenceIdApi == null) {
                for (UserPreferenceItem userPreferenceItem : UserPreferencesUtils.getLocalUserPreferences(this)) {
                    if (userPreferenceItem.getFavorite() != null && userPreferenceItem.getFavorite()) {
                        mFavoriteUserPreferenceIdApi = userPreferenceItem.getApiId();
                    }
                }
            }

            return !TextUtils.equals(encuentro.getLocal().getId(), mFavoriteUserPreferenceIdApi) && !TextUtils.equals(encuentro.getVisitante().getId(), mFavoriteUserPreferenceIdApi);
        }

        return true;
    }

    @Override
    public void onCalendarioDateSelected(Calendar calendar) {
        // Stored for onEnlaceClickListener.
        mAgendaDateSelected = calendar;
    }

    @Override
    public void onCalendarioDateViewClicked(Calendar calendar) {

    }

    @Override
    public void onCalendarioSwipe(Calendar oldDate, Calendar newDate, boolean swipeLeft) {

    }

    @Override
    public void updateCountResultadosEnDirecto(int countLiveEvents) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof com.telnoto.marca.fragments.TabsFragment) {
            ((com.telnoto.marca.fragments.TabsFragment) fragment).updateCountResultados(this, countLiveEvents);
        }
        updateLiveEvents(countLiveEvents);
    }

    @Override
    public int getCalendarioWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            width -= (int) getResources().getDimension(R.dimen.navigation_drawer_width);
        }
        return width;
    }

    // Opens a live event: external URLs in the browser, internal ones in a custom tab. Otherwise,
    // an event whose id starts with a sport code from the native list opens its API chronicle in
    // CMSSingleDetailActivity under REQUEST_CODE_AGENDA, and other events open in a custom tab.
    // Example: eventId 01_123 splits to 01 and opens natively; an id with no underscore is
    // compared whole.
    private void goToDirectoFromAgenda(String url, String eventId) {
        boolean isExternalUrl = com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebExternally(this, url);
        if (isExternalUrl) {
            View view = null;

            Utils.openOnWeb(this, view, url);
        } else {
            boolean isInternalUrl = com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebInternally(this, url);
            if (isInternalUrl) {
                Utils.openOnChromeCustomTab(this, url);
            } else if (eventId != null) {
                String[] tokens = eventId.split("_");

                // Deportes con cronica nativa
                if (tokens[0].equals("01") || tokens[0].equals("07")
                        || tokens[0].equals("02") || tokens[0].equals("08")
                        || tokens[0].equals("04") || tokens[0].equals("05")) {
                    String urlID = String.format("https://api.sports.example/sports/v1/events/%s/full?site=%s", eventId,
                            UEApplication.getInstance().getIdSite());

                    Bundle bundle = new Bundle();
                    bundle.putString("arg_url_cms_item", urlID);
                    bundle.putString("arg_tipo_cms_item", "cronica");
                    bundle.putString("arg_from", "agenda_directos");

                    Intent i = new Intent(this, CMSSingleDetailActivity.class);
                    i.putExtras(bundle);
                    ActivityCompat.startActivityForResult(this, i, REQUEST_CODE_AGENDA, null);
                } else {
                    Utils.openOnChromeCustomTab(this, url);
                }

            } else {
                Utils.openOnChromeCustomTab(this, url);
            }
        }
    }

    // Uses the same external and internal checks. Otherwise only supported news URLs open
    // natively, and an unsupported one does nothing.
    private void goToCronicaOrPreviaFromAgenda(String url) {
        boolean isExternalUrl = com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebExternally(this, url);
        if (isExternalUrl) {
            View view = null;
            Utils.openOnWeb(this, view, url);
        } else {
            boolean isInternalUrl = com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebInternally(this, url);
            if (isInternalUrl) {
                Utils.openOnChromeCustomTab(this, url);
            } else {
                if (Utils.isCMSItemNoticiaSoportada(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("arg_url_cms_item", url);
                    bundle.putString("arg_tipo_cms_item", "noticia");
                    bundle.putString("arg_from", "agenda_directos");

                    Intent i = new Intent(this, CMSSingleDetailActivity.class);
                    i.putExtras(bundle);
                    ActivityCompat.startActivityForResult(this, i, REQUEST_CODE_AGENDA, null);
                }
            }
        }
    }

    // Navigates first. Then, if the last user tab is the agenda, the date and its stash time are
    // stored for the resultadosAgenda branch of getFragmentFromMenuItem.
    private void navigateToMenu(String idPadre, String idTab, Calendar dateSelected) {
        if (navigateToMenu(idPadre, idTab, "")) {
            if (lastSelectedTabFromUser != null && TextUtils.equals(lastSelectedTabFromUser.getActionType(), "resultadosAgenda")) {
                if (getIntent() != null) {
                    getIntent().putExtra(MainContainerActivity.ARG_AGENDA_DATE_SELECCIONADA, dateSelected.getTimeInMillis());
                }
                backgroundTime = Calendar.getInstance().getTimeInMillis();
            }
        }
    }

    @Override
    public boolean navigateToMenu(String idPadre, String idTab, String origen) {
        com.telnoto.marca.fragments.menus.MenuFragment menuFragment = getMenuFragment();
        if(getIntent() != null) {
            if(currentSelectedItem != null && TextUtils.equals(currentSelectedItem.getId(), "tabs-directos")) {
                getIntent().putExtra("tabIndexSeleccionada", currentSelectedItem.getPositionInLevel());
            } else if(lastSelectedTabFromUser != null && TextUtils.equals(lastSelectedTabFromUser.getActionType(), "marcador")) {
                getIntent().putExtra("tabIndexSeleccionada", lastSelectedTabFromUser.getPositionInLevel());
            }
        }

        Pair<MenuItem, MenuItem> items = UEMenuManager.Companion.getInstance().getMenuFromIds(idPadre, idTab, "tabSeleccionada", "ignoreNvl2");

        if (items != null) {

            // A non-empty origen is set on clones, so the shared menu items keep their own origin.
            if (!TextUtils.isEmpty(origen)) {
                MenuItem itemPadre = items.component1().clone();
                MenuItem itemHija = items.component2().clone();
                itemPadre.setOrigen(origen);
                itemHija.setOrigen(origen);
                items = new Pair<>(itemPadre, itemHija);
            }

            irSeccionMenu(menuFragment, items.component1(), items.component2());
            return true;
        }

        return false;
    }

    private void irSeccionMenu(com.telnoto.marca.fragments.menus.MenuFragment menuFragment, MenuItem menuPadre, MenuItem menuTab) {
        // Checks the tab row without scrolling the drawer, then selects the parent, which runs the
        // full onMenuItemSelected path with analytics.
        int tabPosition = menuFragment.getFirstItemPositionWithId(menuTab.getId());
        menuFragment.setItemCheckedNoMoveToPosition(tabPosition);

        onMenuItemSelected(menuPadre);
    }

    public void openFromBrowser(String idPadre, String idTab, MenuItem currentMenuItem) {
        // Deep links try the menu pair with origin fuera, and fall back to selecting the given
        // item.
        if (!navigateToMenu(idPadre, idTab, "fuera")) {
            onMenuItemSelected(currentMenuItem, false);
        }
    }

    // Maps the deep link to a native section when EnlacesURL knows it; a match without both ids
    // does nothing. An unknown URL selects the given item and then opens the URL through
    // openUrlWebView.
    private void parserLocalInfoURL(MenuItem menuItem) {
        EnlacesURL enlacesURL = EnlacesURL.Companion.getInstance();
        UrlElement element = enlacesURL.getNativeFromUrl(this, urlFromWeb);
        if (element != null) {
            String idTab = element.getIdTab();
            String idParent = element.getIdParent();
            if (!TextUtils.isEmpty(idTab) && !TextUtils.isEmpty(idParent)) {
                openFromBrowser(idParent, idTab, menuItem);
            }

        } else {
            onMenuItemSelected(menuItem, false);
            openUrlWebView(urlFromWeb);
        }
    }

    public void openUrlWebView(String url) {
        // Links with the subscription scheme open PurchaseActivity with origin 10. Other URLs are
        // tracked and opened in a custom tab.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("marca-app://suscripcion")) {
                Intent intent = new Intent(this, PurchaseActivity.class);
                intent.putExtra(ARG_ANALYTIC_PURCHASE_FROM, 10);
                startActivity(intent);
            } else {
                StatsTracker.trackOpenWebviewFromURl(this, url);
                Utils.openOnChromeCustomTab(MainContainerActivity.this, url);
            }
        }
    }

    @Override
    public void onMenuItemSelected(MenuItem itemSelected) {
        super.onMenuItemSelected(itemSelected);
        onMenuItemSelected(itemSelected, true);
    }

    @Override
    public void onMenuItemAnalyticsEvent(String itemId) {
        String itemName = StatsTracker.getMenuItemLabel(itemId);

        if (!TextUtils.isEmpty(itemName)) {
            StatsTracker.trackMenuEvent(this, itemName);
        }
    }

    // Central selection handler. External and account types (web, mimarca, navegador, suscripcion,
    // info pages, El Club) open their target and leave the content alone. Everything else may
    // update currentSelectedItem and builds the fragment through getFragmentFromMenuItem and
    // putInContentContainer. A pending deep link is handled once a section is selected.
    public void onMenuItemSelected(MenuItem itemSelected, boolean withAnalytics) { //withAnalytics indica si la seleccion viene del menu
        // Computed before any state changes, so the empty-layout call below can tell leaving home
        // from staying on it.
        boolean wasHome = currentSelectedItem != null && TextUtils.equals(currentSelectedItem.getId(), getIdHome());

        // Selecting home clears the back stack first, so home never sits on top of stacked
        // sections.
        if (itemSelected != null && itemSelected.getId().equals(getIdHome())) {
            cleanBackStack();
        }

        if (mMenuFragment != null && itemSelected != null) {
            if (TextUtils.equals(itemSelected.getActionType(), "web")
                    || TextUtils.equals(itemSelected.getActionType(), "mimarca")) {
                Utils.openOnChromeCustomTab(this, itemSelected.getUrl());
            } else if (TextUtils.equals(itemSelected.getActionType(), "navegador")) {
                if (!TextUtils.isEmpty(itemSelected.getUrl())) {
                    Utils.openOnWeb(this, null, itemSelected.getUrl());
                }
            } else if (TextUtils.equals(itemSelected.getActionType(), "suscripcion")) {
                Intent intent = new Intent(this, PurchaseActivity.class);
                intent.putExtra(ARG_ANALYTIC_PURCHASE_FROM, 10);
                startActivity(intent);
            } else if (TextUtils.equals(itemSelected.getActionType(), "conoce-apps")
                    || TextUtils.equals(itemSelected.getActionType(), "redes")
                    || TextUtils.equals(itemSelected.getActionType(), "guardados")
                    || TextUtils.equals(itemSelected.getActionType(), "favoritos")) {
                if (TextUtils.equals(itemSelected.getActionType(), "conoce-apps")) {
                    trackConoceNuestrasApps();
                } else if (TextUtils.equals(itemSelected.getActionType(), "redes")) {
                    trackRedes();
                }
                // Info pages, saved items and favorites open ConfigBaseActivity through
                // startActivityForResult, with the item attached.
                Intent intent = new Intent(this, ConfigBaseActivity.class);
                intent.putExtra("menu_item", itemSelected);
                startActivityForResult(intent);
            } else if (TextUtils.equals(itemSelected.getActionType(), "embeddedWebviewElClub")
                    && !UERegistroManager.getInstance().isUsuarioLogado(this) && Utils.isElClubEnabled(this)) {
                if (withAnalytics) {
                    StatsTracker.trackClubMARCAEvent(this, "menu vertical_acceso a lp interna_club marca", "click_event");
                }
                //ABRIMOS EL ELCLUB
                ElClubDialogFragment dialogFragment = ElClubDialogFragment.newInstance();
                // Logged-out users see the El Club dialog instead of the club page.
                dialogFragment.show(getSupportFragmentManager(), "ElClubDialogFragment");
            } else if (TextUtils.equals(itemSelected.getActionType(), "embeddedWebviewElClub")
                    && !itemSelected.isSelectable() && UERegistroManager.getInstance().isUsuarioLogado(this)) {
                // Logged-in users with a non-selectable El Club item get a web activity; a
                // selectable one goes on to the fragment path.
                Intent intent = new Intent(this, MarcaWebViewActivity.class);
                intent.putExtra(MainContainerActivity.ARG_CURRENT_SELECTED_ITEM, itemSelected);
                startActivity(intent);
            } else if (isFromWeb && currentSelectedItem != null) {
                isFromWeb = false;
                parserLocalInfoURL(itemSelected);
            } else {
                String id = itemSelected.getId();
                boolean isHome = TextUtils.equals(id, getIdHome());
                // The current fragment shows its empty layout only when leaving home for a
                // selectable item.
                if (getCurrentFragment() instanceof EmptyLayoutFragmentInterface && itemSelected.isSelectable()) {
                    ((EmptyLayoutFragmentInterface) getCurrentFragment()).showEmptyLayout(wasHome && !isHome);
                }

                if (!wasHome && isHome && currentSelectedItem != null && itemSelected.getId().equals(currentSelectedItem.getId())) {
                    // Misma portada ya seleccionada: solo reenviamos la analitica
                    if(mCurrentFragment instanceof PortadillaListFragment) {
                        ((PortadillaListFragment) mCurrentFragment).setIsFromNav(itemSelected.isFromNavBar());
                        ((PortadillaListFragment) mCurrentFragment).sendAnalytics();
                    }
                    return;
                }

                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(
                        TAG_CONTENT);

                String type = itemSelected.getActionType();

                //Estos tipos no cambian la seccion seleccionada
                if (type != null && !type.equals("link_app") && !type.equals("suscribete")
                        && !type.equals("notificaciones") && !type.equals("conoce-apps") && !type.equals("favoritos") && !type.equals("guardados")
                        && !type.equals("redes")
                        && !type.equals("apariencia")
                        && !type.equals("preguntas_frecuentes")
                        && !type.equals("novedades_app")
                        && !type.equals("contacta_con_nosotros")) {
                    // The types listed above open something else and keep the current section; all
                    // other types become currentSelectedItem. The first selection also redraws the
                    // action bar.
                    boolean firstSelection = currentSelectedItem == null;

                    currentSelectedItem = itemSelected;


                    if (firstSelection) {
                        restoreActionBar();
                    }
                }


                Fragment frg = getFragmentFromMenuItem(contentFragment, itemSelected, withAnalytics);

                if (frg != null) {
                    Log.d("MainContainer", "Fragment Stack onMenuItemSelected: " + getFragmentList() + frg.getClass().getSimpleName());

                    // mCurrentFragment follows the fragment just built, even when
                    // putInContentContainer then only refreshes the home content.
                    mCurrentFragment = frg;
                    putInContentContainer(frg);
                    // suscribete also restarts the count pixel task and opens the subscription
                    // link in a custom tab.
                    if(itemSelected.getActionType().equals("suscribete")) {
                        if (mPixelTask != null) {
                            mPixelTask.cancel(true);
                            mPixelTask = null;
                        }

                        mPixelTask = new CountPixelAsync();
                        mPixelTask.executeOnExecutor();

                        Utils.openOnChromeCustomTab(this, "https://clk.tradedoubler.com/click?p=YOUR_PROGRAM_ID&a=YOUR_AFFILIATE_ID&g=YOUR_GROUP_ID");
                    }
                } else {
                    // When no fragment is returned, the content area is cleared.
                    if (contentFragment != null) {
                        fragmentManager.beginTransaction().remove(contentFragment).commitAllowingStateLoss();
                    }
                }
            }

            // On the first selection, currentSelectedItem was still null in the chain above. This
            // second check lets the deep link run right after it has been set.
            if (isFromWeb && currentSelectedItem != null) {
                isFromWeb = false;
                parserLocalInfoURL(itemSelected);
            }
        }
    }

    // Switches the pager of the content fragment to the tab whose name matches. The content
    // fragment is expected to be a PortadillaTabsFragment.
    public boolean goToTabFromUrl(String goToTab) {
        int tabPosition = getSelectedTab(goToTab);

        if (tabPosition != -1) {
            Fragment contentFragment = getSupportFragmentManager().findFragmentByTag(
                    TAG_CONTENT);

            if (contentFragment != null) {
                ((PortadillaTabsFragment) contentFragment).getViewPager().setCurrentItem(tabPosition);
                return true;
            }
        }

        return false;
    }

    /**
     * Devuelve la posicion de la tab con ese nombre dentro del item seleccionado, o -1
     */
    public int getSelectedTab(String goToTab) {
        // Example: with children Futbol, Motor and Tenis, goToTab Motor gives 1. Matching is exact
        // and case-sensitive.
        if (currentSelectedItem != null) {
            for (int i = 0; i < currentSelectedItem.getChildren().size(); i++) {
                MenuItem tabItem = (MenuItem) currentSelectedItem.getChildren().get(i);

                if (tabItem.getName().equals(goToTab)) {
                    return i;

                }
            }
        }

        return -1;
    }

    @Override
    public void onClickTooltipRM(View v) {
        // preventMultiClick guards against a double tap opening and closing the radio menu.
        Utils.preventMultiClick(v);
        player.switchRadioMarcaMenu();
    }

    @Override
    public void setTestColor(String testColor) {
        this.testColor = testColor;
    }

    public void checkIsMarcaPro(boolean purchased) {
        // Records the pro state for Firebase visit events.
        FirebaseEventVisits firebaseEventVisits = new FirebaseEventVisits(getBaseContext());
        firebaseEventVisits.setIsMarcaPro(purchased);
    }

    // Handles the billing purchase list. Each purchase is confirmed, and its token is registered
    // when it differs from the last token stored for its kind (subscription or consent-less). The
    // resulting pro state then drives the consent and menu load.
    public void checkPurchases(BillingResult result, List<Purchase> purchases) {
        boolean mustShowMessage = purchases != null && !purchases.isEmpty();
        if (mustShowMessage) {
            for (Purchase purchase : purchases) {
                PurchaseManager.get(this).confirmPurchase(newBilling(), purchase);

                String purchaseToken = purchase.getPurchaseToken();

                SkuItem item = PurchaseManager.get(this).getSkuItem(purchase);
                if (item != null) {
                    String purchaseTokenRecorded = PersistentData.Companion.getString(this, "purchase_token_sent");
                    if (!purchaseToken.equals(purchaseTokenRecorded)) {
                        PurchaseManager.registerPurchase(this, item.getCode(), purchaseToken);
                    }
                } else {
                    SkuItem itemConsent = PurchaseManager.get(this).getSkuItemConsent(purchase);
                    if (itemConsent != null) {
                        String purchaseTokenRecorded = PersistentData.Companion.getString(this, "purchase_token_sent_consent");
                        if (!purchaseToken.equals(purchaseTokenRecorded)) {
                            PurchaseManager.registerPurchase(this, itemConsent.getCode(), purchaseToken);
                        }
                    }
                }
            }
        }

        boolean purchased;
        // When billing reports an error but purchases came back, the stored state is used.
        // Otherwise the list decides the pro, premium and consent-less state.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && mustShowMessage) {
            purchased = PurchaseManager.get(this).isSubscribedMarcaPro();
        } else {
            purchased = PurchaseManager.get(this).isSubscribedMarcaPro(this, purchases);
            PurchaseManager.get(this).isSubscribedPremium(this, purchases);
            PurchaseManager.get(this).updateConsentLessState(this, purchases);
        }

        checkDidomiConsentAndLoadMenu(purchased);

        checkIsMarcaPro(purchased);
    }

    @Override
    public void initBilling() {
        final boolean prevIsPremium = PurchaseManager.get(this).isSubscribedPremium();

        if (Utils.isGmsAvailable(this)) {
            newBilling().startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult responseCode) {
                    if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        loadInventory();
                    } else {
                        onBillingError();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    onBillingError();
                }
            });
        } else if (Utils.isHmsAvailable(this)) {
            //Si tenemos servicios de Huawei tenemos que consultar las compras sólo si hemos obtenido el listado
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            PurchaseManager.get(this).getHmsInventory(this, new MainPurchaseManager.ProductsCallback() {
                @Override
                public void onInventoryLoaded(List<SkuItem> products) {
                    PurchaseManager.get(MainContainerActivity.this).getPurchased(MainContainerActivity.this, new PurchasesResult() {
                        @Override
                        public void purchaseResult(boolean purchased) {
                            if (preferences != null && getApplicationContext() != null) {
                                // The HMS result is also stored under the Premium preference.
                                preferences.edit().putBoolean("Premium", purchased).apply();
                            }

                            checkDidomiConsentAndLoadMenu(purchased);

                            // Only a change from non-premium to premium shows the success message
                            // and refreshes a list on screen.
                            if (purchased && !prevIsPremium) {
                                showSubscriptionSuccess();

                                if (mCurrentFragment instanceof PortadillaListFragment) {
                                    ((PortadillaListFragment) mCurrentFragment).refreshDataChildren();
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            onBillingError();
                        }
                    });
                }

                @Override
                public void onError() {
                    onBillingError();
                }
            });
        } else {
            checkDidomiConsentAndLoadMenu(false);
        }
    }

    private void onBillingError() {
        // Billing failures fall back to the stored premium flag.
        checkDidomiConsentAndLoadMenu(PurchaseManager.get(this).isSubscribedPremium());
    }

    @Override
    public void goToLogin(boolean crearCuenta) {
        navigateToLogin(crearCuenta, "automatico");
    }

    @Override
    public void goToLogin(boolean crearCuenta, String origen) {
        navigateToLogin(crearCuenta, origen);
    }

    private void goToOnBoarding() {
        // Onboarding shares request code 1000 with login. onActivityResult reopens it until STEP3
        // has been stored.
        StatsTracker.trackEventAction("show_onboarding");
        Log.d("MainContainerActivity", "onboarding event: show_onboarding");

        Intent onboardingIntent = new Intent(this, OnBoardingActivity.class);
        ActivityCompat.startActivityForResult(this, onboardingIntent, 1000, null);
    }

    public Activity getActivity() {
        return this;
    }

    private void navigateToLogin(boolean crearCuenta, String origen) {
        // Login is tracked with its origin only for users not yet logged in. The result comes back
        // under request 1000.
        if (!UERegistroManager.getInstance().isUsuarioLogado(this)) {
            StatsTracker.trackEventShowLoginWithOrigen(origen);
        }
        Intent intent = new Intent(this, MarcaRegistroActivity.class);
        Utils.addParamsRegisterIntent(this, intent, false);
        intent.putExtra("GO_CREAR_CUENTA", crearCuenta);
        intent.putExtra("showNotNowButton", false);
        ActivityCompat.startActivityForResult(MainContainerActivity.this, intent, 1000, null);
    }

    @Override
    public ViewGroup getFullscreenContainer() {
        return mFullscreenContainer;
    }

    @Override
    public void setCurrentFullscreenDailymotion(DailymotionViewHolder currentFullscreenDMVH) {
        this.mFullscreenDailymotionVH = currentFullscreenDMVH;
    }

    @Override
    public void exitFullscreenVideoDailymotion() {
        // Does nothing when no holder has been registered.
        if (mFullscreenDailymotionVH != null) {
            mFullscreenDailymotionVH.switchFullscreen(this, this);
        }
    }

    // Shows the El Club popup every N sessions, where N is the popup_marcaclub config value. It
    // requires the feature to be enabled, a positive numeric N, the popup already shown once, and
    // the landing not yet shown. The counter rises on each call. Example with N = 3: calls 1 and 2
    // return, and call 3 shows the dialog and resets the counter to 0.
    private void haveShowElClubPopUpScreen(Activity activity) {

        String popupCycleString = UEMaster.getMaster(activity).getConfigExtraParam("popup_marcaclub");
        boolean hasShowPopup = PersistentData.Companion.getBool(activity, KEY_CLUB_POPUP_SHOWN);
        boolean hasShowLanding = PersistentData.Companion.getBool(activity, KEY_CLUB_LANDING_SHOWN);

        if (!Utils.isElClubEnabled(activity)
                || TextUtils.isEmpty(popupCycleString)
                || !TextUtils.isDigitsOnly(popupCycleString)
                || Integer.parseInt(popupCycleString) <= 0
                || !hasShowPopup
                || hasShowLanding) {
            return;
        }

        Integer popupCycle = Integer.parseInt(popupCycleString);
        int currentPopupCycle = PersistentData.Companion.getInt(activity, COUNT_SESSION_CLUB);
        currentPopupCycle += 1;

        PersistentData.Companion.setInt(activity, COUNT_SESSION_CLUB, currentPopupCycle);
        Log.d("ComprobarMostrarElClub", "contador = " + currentPopupCycle);

        if (currentPopupCycle < popupCycle) {
            return;
        }

        // The counter has already been raised when the dialog cannot be shown, so the next call
        // shows it.
        if (isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()) {
            return;
        }

        ElClubDialogFragment dialogFragment = ElClubDialogFragment.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "ElClubDialogFragment");

        PersistentData.Companion.setInt(activity, COUNT_SESSION_CLUB, 0);
    }

    @Override
    public void onSubMenuItemSelected(MenuItem menuItem) {
        onMenuItemSelected(menuItem);
    }

    @Override
    public void onSavedNewsClicked(String id, String cmsUrl, View view) {

        try {
            Intent intent = new Intent(this, CMSSingleDetailActivity.class);
            intent.putExtra("arg_from", "favoritos");

            if (!TextUtils.isEmpty(id)) {
                intent.putExtra("arg_url_cms_item_id_fav", id);
            }

            intent.putExtra("arg_url_cms_item", cmsUrl);

            if (view != null) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
                ActivityCompat.startActivityForResult(this, intent, REQUEST_CODE_AGENDA, options.toBundle());
            }
        } catch (Exception exception) {
            Log.e(TAG, "onSavedNewsClicked: " + exception.getMessage());
        }
    }

    @Override
    public void onShowSnackBar(String text, Boolean useMarginBottom) {
        super.onShowSnackBar(text, useMarginBottom);
    }

    @Override
    public void onShowSnackBar(String text, Boolean useMarginBottom, String buttonText, View.OnClickListener clickListener) {
        super.onShowSnackBar(text, useMarginBottom, buttonText, clickListener);
    }

    @Override
    public void onLostFocus(boolean clearData) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.getCustomView() != null) {
            View actionsBarSearchTopLayout = actionBar.getCustomView().findViewById(R.id.action_bar_search_top_layout);
            if (actionsBarSearchTopLayout != null) {
                actionsBarSearchTopLayout.setVisibility(View.VISIBLE);
            }

            if(getNavBarContainer() != null) {
                getNavBarContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStartFocus() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.getCustomView() != null) {
            View actionsBarSearchTopLayout = actionBar.getCustomView().findViewById(R.id.action_bar_search_top_layout);
            if (actionsBarSearchTopLayout != null) {
                actionsBarSearchTopLayout.setVisibility(View.GONE);
                if(getNavBarContainer() != null) {
                    getNavBarContainer().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public List<String> getSearchBlackListContentType() {
        List<String> blackList = new ArrayList<>();
        blackList.add("submenu");
        return blackList;
    }

    @Override
    public FirebaseRemoteConfig getRemoteConfig() {
        return mFirebaseRemoteConfig;
    }

    @Override
    public void updatePaddingInsets() {
        View view = findViewById(R.id.collapsingToolbar);
        com.ue.projects.framework.uecoreeditorial.utils.Utils.configExtraPadding(view != null ? view : mToolbar, null);

        com.ue.projects.framework.uecoreeditorial.utils.Utils.configExtraPadding(findViewById(R.id.radio_container), null);
    }
}
