/*
 * Shows a scrolling list of news items for one section front, built on the generic CMS list
 * fragment, with ad slots, embedded and autoplay video, live-score cards, a blogs carousel,
 * favourites and analytics. Downloaded text goes through parseItem or parseList into a CMSList;
 * populateCMSList then filters and enriches it, records section sizes, starts the live-events
 * request and hands the list to the superclass. For each row, getItemViewTypeCustomization picks a
 * view type, onCreateViewHolderItem maps that type to a holder, and the onBind methods fill the
 * holder. mSectionSizes, the single tracked autoplay holder and the cached favourite ids are
 * shared across these steps. onPause records a timestamp, and onResume reloads the list once that
 * timestamp is more than fifteen minutes old.
 */
package com.telnoto.marca.fragments.portadillas;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.facebook.ads.NativeAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telnoto.marca.R;
import com.telnoto.marca.activities.BaseActivity;
import com.telnoto.marca.activities.CMSSingleDetailActivity;
import com.telnoto.marca.activities.MainContainerActivity;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.analitica.MCFirebaseTracker;
import com.telnoto.marca.analitica.PendularMetric;
import com.telnoto.marca.analitica.WelredorTracker;
import com.telnoto.marca.application.UEApplication;
import com.telnoto.marca.asyncs.GeneralAsyncTask;
import com.telnoto.marca.configuration.Configuration;
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias;
import com.telnoto.marca.datatypes.portadilla.DirectoPatrocinado;
import com.telnoto.marca.datatypes.portadilla.MarcaAlbumItem;
import com.telnoto.marca.datatypes.portadilla.MarcaBlogsCMSItem;
import com.telnoto.marca.datatypes.portadilla.MarcaNoticiaItem;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.TabsFragment;
import com.telnoto.marca.holders.noticias.MCGraphWebViewCellViewHolder;
import com.telnoto.marca.holders.noticias.MCYoutubeCellViewHolder;
import com.telnoto.marca.holders.portadillas.DirectoPatrocinadoItemViewHolder;
import com.telnoto.marca.holders.portadillas.NoticiaItemViewHolder;
import com.telnoto.marca.holders.portadillas.SectionPortadillaHolder;
import com.telnoto.marca.holders.portadillas.blog.BlogPortadillaItemViewHolder;
import com.telnoto.marca.interfaces.DailymotionVideoListener;
import com.telnoto.marca.interfaces.OnFavInteractionListener;
import com.telnoto.marca.interfaces.OnTestColorListener;
import com.telnoto.marca.interfaces.RadioMarcaTooltipInterface;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.interfaces.ToggleStatusBarListener;
import com.telnoto.marca.interfaces.VideoEmbeddedListener;
import com.telnoto.marca.interfaces.VideoFullscreenListener;
import com.telnoto.marca.interfaces.YoutubeEmbeddedListener;
import com.telnoto.marca.parser.portadillas.JSONPortadillasParser;
import com.telnoto.marca.parser.portadillas.PortadillasParser;
import com.telnoto.marca.parserstasks.ParseBlogsTask;
import com.telnoto.marca.purchases.PurchaseManager;
import com.telnoto.marca.radiomarca.TooltipRadioMarca;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.FirebaseEventVisits;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.StickyManager;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.utils.firebase.RemoteConfigClient;
import com.telnoto.marca.utils.firebase.RemoteConfigFirebaseCintillo;
import com.telnoto.marca.video.DailymotionViewHolder;
import com.telnoto.marca.video.VPPALockScreenInterface;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;
import com.ue.projects.framework.ueanalitica.firebase.UEFirebaseTracker;
import com.ue.projects.framework.ueanalitica.gfk.UEGfkManager;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.UEMainActivity;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.BlankElement;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DailymotionCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.CustomViewViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uecoreeditorial.parser.urlToTab.UrlElement;
import com.ue.projects.framework.uecoreeditorial.utils.ConnectionUtils;
import com.ue.projects.framework.uecoreeditorial.utils.EnlacesURL;
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uemenu.datatypes.ChipLink;
import com.ue.projects.framework.uemenu.datatypes.CustomView;
import com.ue.projects.framework.uemenu.datatypes.HtmlWidget;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.datatypes.NavegacionContinuaMenuItem;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;
import com.ue.projects.framework.uemenu.datatypes.VideoWidget;

import es.unidadeditorial.uestories.UEStoriesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class PortadillaListFragment extends UECMSListFragment<UEAdItem>
        implements DirectoPatrocinadoItemViewHolder.SponsorListener, ScrollToTopListener, VideoEmbeddedListener, YoutubeEmbeddedListener, ToggleStatusBarListener, VideoFullscreenListener, OnFavInteractionListener.Callback {

    /**
     * Bundle keys for the team ad-unit suffix and the team flag. onSaveInstanceState writes both
     * again, and onCreate reads them back, so a recreated fragment keeps the same ad unit.
     */
    public static final String ARG_ID_PUBLI_MY_TEAM = "ARG_ID_PUBLI_MY_TEAM";
    public static final String ARG_IS_MY_TEAM = "ARG_IS_MY_TEAM";


    /**
     * Tag name read in onCreate. When the fragment was opened from a tag and the name is not
     * empty, onCreateView uses it as the action bar title.
     */
    public static final String ARG_NAME_TAG = "ARG_NAME_TAG";
    public static final String ARG_CONTENT_TYPE = "ARG_CONTENT_TYPE";
    /**
     * Optional origin identifier. Only the four-argument newInstance stores it, and only when it
     * is not null.
     */
    protected static final String ARG_FROM = "arg_cms_list_from";
    /**
     * Ad model and ad-unit prefix used when isMiEquipo is set and a team publi id exists. For
     * example, id "123" produces ad unit "portadilla_futbol_123" with model "portadilla".
     */
    public static final String AD_MODEL_MIEQUIPO = "portadilla";
    public static final String PREFIX_MIEQUIPO = "portadilla_futbol_";
    /**
     * Key under which mSectionSizes stores the item count of the main list, with any trailing
     * BlankElement left out.
     */
    public static final String PORTADA = "Portada";
    /**
     * Saved-state keys for the continuous-navigation stack and the section-size map.
     * onSaveInstanceState writes them and onCreateView restores them.
     */
    public static final String NAV_CONTINUA_ITEMS_KEY = "nav_continua_items_key";
    public static final String SECTIONS_SIZE_KEY = "sections_size_key";
    /**
     * Background time after which onResume reloads the list. The code compares against 15 * 60 *
     * 1000 = 900000 ms.
     */
    public static final Integer MINUTES_TO_RELOAD = 15;

    /**
     * Extra view types returned by getItemViewTypeCustomization and routed by
     * onCreateViewHolderItem. The switch there also routes the plain values 1, 2 and 3, which are
     * not declared in this class.
     */
    public static final int TYPE_HEADER_NOTICIA = 6;
    public static final int TYPE_HEADER_OPINION = 7;
    public static final int TYPE_HEADER_ALBUM = 8;
    public static final int TYPE_HEADER_CRONICA = 9;
    public static final int TYPE_BLOGS = 10;
    public static final int TYPE_DIRECTO_PATROCINADO = 11;
    public static final int TYPE_HEADER_DIRECTO_PATROCINADO = 12;
    public static final int TYPE_DIRECTO_BALONCESTO_PATROCINADO = 13;
    public static final int TYPE_DIRECTO_TENIS_PATROCINADO = 14;
    public static final int TYPE_VIDEO_YOUTUBE = 15;
    public static final int TYPE_VIDEO_YOUTUBE_HEADER = 16;
    public static final int TYPE_NOTICIA_AUTOPLAY = 17;
    public static final int TYPE_HEADER_NOTICIA_BREAKING = 18;
    public static final int TYPE_HEADER_NOTICIA_FLEX = 19;
    public static final int TYPE_HEADER_DIRECTO_BREAKING = 20;
    public static final int TYPE_ELEMENT_WEBVIEW_GRAPH = 21;
    public static final int TYPE_NOTICIA_NATIVE = 22;
    public static final int TYPE_NOTICIA_NATIVE_GOLD = 23;


    /**
     * Added to the superclass count in getViewTypeCount.
     */
    public static final int VIEW_TYPE_COUNT = 16;
    /**
     * Fallback colour-test value. observeRemoteConfig stores it whenever the remote value is
     * anything other than "negro".
     */
    public static String MULTICOLOR = "multicolor";

    /**
     * Resolved in onAttach and cleared in onDetach. It is passed to every blogs holder created by
     * onCreateViewHolderBlogsItem.
     */
    private BlogPortadillaItemViewHolder.OnBlogsItemClickListener mOnBlogsItemClickListener;
    /**
     * Last blogs list parsed by getBlogsList. It is kept so that populateCMSList, or a later bind,
     * can attach it when the blogs request finishes before the main list is shown.
     */
    private CMSList mBlogsResult;
    /**
     * Set once the blogs list has been attached to the item at
     * JSONPortadillasParser.INDEX_ITEM_BLOGS. This stops populateCMSList from attaching it again.
     */
    private boolean mBlogsAdded = false;
    /**
     * Live-event data from the last successful request in loadCronicaDirectos. findLiveItem
     * matches an item against it by event id.
     */
    private List<DirectoPatrocinado> mDirectosPatrocinados;
    private String mColorTest = "";
    protected View mViewErrorNetwork;

    /**
     * Read from the arguments and the saved state, but completeConfig later replaces it with a
     * check on the menu item id.
     */
    private boolean isMiEquipo = false;
    private boolean isFromTag = false;
    private String mNameTag = "";
    /**
     * Tooltip views. They are looked up only when the content type is "portada", so they stay null
     * on every other list.
     */
    protected ImageView tool;
    protected TextView title_name;
    protected ImageView close;
    protected RelativeLayout tooltip_radio_marca;
    private TooltipRadioMarca tooltipRadioMarca;
    private String mContentType;
    private String mMyTeamIdPubli;
    private String from;

    /**
     * Time of the last onPause in milliseconds. The value -1 means no pause is pending; onResume
     * resets it to -1 after checking it.
     */
    protected long backgroundTime;
    private DailymotionVideoListener mListenerDailymotion;

    /**
     * Identifiers of sponsored live-chronicle ads already loaded. Holders add to it through
     * addCronicaPatrocinadaLoaded, and it is replaced with an empty list on each populate and on
     * each becoming visible.
     */
    private List<Integer> mAdsCronicasLoaded;
    /**
     * Last value returned by getHuecosPositions.
     */
    Integer[] mAdsPositions;
    /**
     * Kept so that onDestroy can cancel the live-events parse before its onFinish touches the
     * adapter.
     */
    private GeneralAsyncTask<List<DirectoPatrocinado>> onDirectoPatrocinadoTask;
    /**
     * Last completely visible position that triggered an early ad request. Repeated scroll events
     * at the same position therefore do not request the same slot again.
     */
    private int lastPosition = 0;
    protected IStickyManager mStickyManager;
    /**
     * Created in onCreate, before the superclass builds the view, and observed once the view
     * exists in observeRemoteConfig.
     */
    private LiveData<RemoteConfigFirebaseCintillo> remoteConfig;
    protected SwipeRefreshLayout swipeLayout;
    protected int mVideoEmbeddedPosition = -1;  // Used to autoplay inside RecyclerView
    /**
     * Holder of the tracked autoplay video. It is cast to NoticiaItemViewHolder when the video is
     * paused, resumed or toggled while scrolling.
     */
    protected RecyclerView.ViewHolder mVideoEmbeddedViewHolder;
    /**
     * Id and holder of the YouTube video that is playing, set by onYoutubeVideoPlayed.
     * getVideoWidgetView reuses the holder, and stopEmbeddedVideo clears both.
     */
    protected String mYoutubeEmbeddedPlayingId;
    protected RecyclerView.ViewHolder mYoutubeEmbeddedViewHolder;
    protected View mViewError;
    protected ViewGroup mFloatingVideoContainer;
    /**
     * Maps a section name to the index where that section ends in the whole list. Insertion order
     * matters, because getSectionNameFromItem, isFirstInSection and isTheSameSection walk the keys
     * in order; the LinkedHashMap keeps that order.
     */
    private HashMap<String, Integer> mSectionSizes = new LinkedHashMap<>();
    /**
     * Set by onRefresh, passed to the page-view event in sendAnalytics and cleared after that
     * event is sent.
     */
    private boolean isNewsRefreshed = false;
    /**
     * True while a reload started by onResume or the retry button is running. It stops
     * fragmentIsVisibleToUser from starting another load, and populateCMSList clears it.
     */
    private boolean isRefreshing;
    /**
     * Adapter item count recorded while only the main section exists. It is the denominator of the
     * scroll percentage and stays fixed once continuous-navigation sections are added.
     */
    private int sizeListWithOutContinuousNavigation = 0;

    /**
     * Scroll percentages already reported, so each one is sent at most once between refreshes.
     */
    private List<Integer> listPercentageScrolledSended = new ArrayList<>();
    /**
     * Cached ids of saved items, filled from the local database and changed in place by
     * updateLocalFavList.
     */
    private ArrayList<String> listFavItemsId;
    /**
     * Opened lazily by getDatabase and closed in onDestroy.
     */
    private DatabaseNoticias mDatabase = null;
    /**
     * True when listFavItemsId has been reloaded or checked since the last pause. onPause clears
     * it so that onResume checks the database again.
     */
    private boolean isListFavUpdated = false;
    /**
     * Holders with lock-screen hooks. onRefresh and onDestroy call onDestroy on each of them and
     * then empty the list.
     */
    private final List<VPPALockScreenInterface> listVPPALockScreenInterfaces = new ArrayList<>();


    /**
     * @param idSeccion  id seccion
     * @param model      modelo de anuncio
     * @param titulo     titulo de la seccion/fragment
     * @param autoload    indica si ha de hacer peticion inicial
     * @return nueva instancia
     */
    public static PortadillaListFragment newInstance(String idSeccion, String model, String urlWeb, String urlCMSList, String titulo, String idAnalitica, boolean autoload) {
        // Packs the loose arguments into a MenuItem with an empty layout value, meaning not in
        // tabs, and delegates to the MenuItem overload.
        MenuItem item = new MenuItem("", 15, titulo, -1, -1, -1, null, idSeccion, model, idAnalitica, "", urlWeb, urlCMSList, "", false);
        return newInstance(item, autoload);
    }

    public static PortadillaListFragment newInstance(String idSeccion, String model, String urlWeb, String urlCMSList, String titulo, boolean isInTab, String idAnalitica, String contentType, boolean autoload) {

        // The layout value "tabs" and the last flag both record whether the list sits inside a tab
        // container.
        MenuItem item = new MenuItem(isInTab ? "tabs" : "", 15, titulo, -1, -1, -1, null, idSeccion, model, idAnalitica, "", urlWeb, urlCMSList, "", isInTab);

        return newInstance(item, contentType, autoload);
    }

    public static PortadillaListFragment newInstance(String idSeccion, String model, Competidor competidor, String titulo, boolean isInTab, String idAnalitica, String contentType, boolean autoload) {
        // A null competidor gives empty strings for the news feed URL, the publi id and the web
        // URL, so the fragment is still created.
        String urlRssFeed = competidor != null ? competidor.getNoticiasUrl() : "";
        String idPubli = competidor != null ? competidor.getIdPubli() : "";
        String urlWeb = competidor != null ? competidor.getUrlWeb() : "";

        MenuItem item = new MenuItem(isInTab ? "tabs" : "", 15, titulo, -1, -1, -1, null, idSeccion, model, idAnalitica, "", urlWeb, urlRssFeed, "", isInTab);

        return newInstance(item, contentType, idPubli, autoload);
    }

    /**
     * The menu item and the autoload flag go under literal keys that this class never reads back;
     * only the ARG_ keys and "arg_from_tag" are read in onCreate.
     */
    public static PortadillaListFragment newInstance(MenuItem item, boolean autoload) {
        PortadillaListFragment fragment = new PortadillaListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_menu_item", item);
        bundle.putBoolean("arg_auto_load", autoload);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PortadillaListFragment newInstance(MenuItem item, String contentType, boolean autoload) {
        PortadillaListFragment fragment = new PortadillaListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_menu_item", item);
        bundle.putString(ARG_CONTENT_TYPE, contentType);
        bundle.putBoolean("arg_auto_load", autoload);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores the team publi id, which onCreate copies into mMyTeamIdPubli for getAdUnitKey
     * and getAdModel.
     */
    public static PortadillaListFragment newInstance(MenuItem item, String contentType, String idPubli, boolean autoload) {
        PortadillaListFragment fragment = new PortadillaListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_menu_item", item);
        bundle.putString(ARG_CONTENT_TYPE, contentType);
        bundle.putString(ARG_ID_PUBLI_MY_TEAM, idPubli);
        bundle.putBoolean("arg_auto_load", autoload);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * @param idSeccion  id seccion
     * @param titulo     titulo de la seccion/fragment
     * @param from       identificador del lugar de donde procede el fragment
     * @return nueva instancia
     */
    public static PortadillaListFragment newInstance(String idSeccion, String urlCMSLIst, String titulo, String from) {
        // Stores no autoload flag and fixes the ad model to "portadilla". The section URL is set
        // as the item URL.
        PortadillaListFragment fragment = new PortadillaListFragment();
        Bundle bundle = new Bundle();
        MenuItem item = new MenuItem();
        item.setId(idSeccion);
        item.setAdModel("portadilla");
        item.setName(titulo);
        item.setUrl(urlCMSLIst);
        bundle.putParcelable("arg_menu_item", item);
        if (from != null)
            bundle.putString(ARG_FROM, from);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     *
     * @param url url
     * @param contentType content type
     * @param fromTag Si es de una tag
     * @param autoload auto load
     * @param nameTag NAme de tag
     * @param origen  Origen
     * @return nueva instancia
     */
    public static PortadillaListFragment newInstance(String url, String contentType, boolean fromTag, boolean autoload, String nameTag, String origen) {
        // Builds a menu item for a tag or URL list. A URL without ".json" is turned into its JSON
        // address by Utils.htmlToJsonPortadilla, and a URL already containing ".json" is used as
        // it is.
        PortadillaListFragment fragment = new PortadillaListFragment();
        Bundle bundle = new Bundle();
        MenuItem item = new MenuItem();
        item.setId("portadilla");
        item.setAdModel("portadilla");
        item.setActionType("noticias");
        item.setUrlWeb(url);
        item.setUrl(url);
        item.setPositionInMenu(0);
        item.setOrigen(origen);
        item.setUrlJSON(!url.contains(".json") ? Utils.htmlToJsonPortadilla(url) : url);

        bundle.putParcelable("arg_menu_item", item);
        bundle.putString(ARG_CONTENT_TYPE, contentType);
        bundle.putBoolean("arg_auto_load", autoload);
        // The tag flag makes onCreateView add top padding to the refresh container and, when
        // nameTag is not empty, show nameTag as the title.
        bundle.putBoolean("arg_from_tag", fromTag);
        bundle.putString(ARG_NAME_TAG, nameTag);

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Argument values are read first. Saved state then overrides the two team fields, because
        // onSaveInstanceState stores their latest values.
        if (getArguments() != null) {
            mContentType = getArguments().getString(ARG_CONTENT_TYPE);
            mMyTeamIdPubli = getArguments().getString(ARG_ID_PUBLI_MY_TEAM);
            isMiEquipo = getArguments().getBoolean(ARG_IS_MY_TEAM);
            isFromTag = getArguments().getBoolean("arg_from_tag");
            mNameTag = getArguments().getString(ARG_NAME_TAG);
            from = getArguments().getString(ARG_FROM);
        }

        if (savedInstanceState != null) {
            mMyTeamIdPubli = savedInstanceState.getString(ARG_ID_PUBLI_MY_TEAM);
            isMiEquipo = savedInstanceState.getBoolean(ARG_IS_MY_TEAM);
            Log.i("Bg", "Bg:" + savedInstanceState.getBoolean("is_bg", false));
        }
        // Per-instance state is reset, and the remote-config LiveData is created, before
        // super.onCreate runs.
        mAdsCronicasLoaded = new ArrayList<>();
        backgroundTime = -1;
        initRemoteConfig();
        super.onCreate(savedInstanceState);

        // When the master config flag "saveTooLargeExc" is enabled, the instance is retained
        // across configuration changes instead of being rebuilt from saved state.
        if (UEMaster.isConfigEnabled(getContext(),"saveTooLargeExc"))
            setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Makes sure the shared core is initialized before the superclass inflates and configures
        // the list.
        if (!UECoreManager.Companion.getInstance().isInitialized())
            UEApplication.getInstance().initCore();

        // The ad-structure check is made only for users who are not subscribed, and only when no
        // DFP structure is available yet.
        if (getContext() != null) {
            if (!PurchaseManager.get(getContext()).isSubscribedMarcaPro()) {
                if (!AdHelper.isDFPStructureAvailable())
                    AdHelper.checkAdsStructure(getContext());
            }
        }

        // Loads the favourite cache before the view is built, so that the first binds can call
        // checkInLocalFavList.
        initLocalFavList();

        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (v != null) {
            observeRemoteConfig(v);
        }
        // Restores the section map. The continuous-navigation stack is restored only when the map
        // holds more than the main section and the saved value really is a Stack.
        if (savedInstanceState != null && savedInstanceState.containsKey(SECTIONS_SIZE_KEY)) {
            mSectionSizes = (HashMap<String, Integer>) savedInstanceState.getSerializable(SECTIONS_SIZE_KEY);
            if (mSectionSizes != null && mSectionSizes.size() > 1 && savedInstanceState.getSerializable(NAV_CONTINUA_ITEMS_KEY) instanceof Stack)
                navegacionContinuaMenuItems = (Stack<NavegacionContinuaMenuItem>) savedInstanceState.getSerializable(NAV_CONTINUA_ITEMS_KEY);
        }

        if (v != null) {
            // The close button of the floating player stops the embedded video and clears its
            // tracking.
            mFloatingVideoContainer = v.findViewById(R.id.ue_floating_video_container);
            if (mFloatingVideoContainer != null) {
                View close = mFloatingVideoContainer.findViewById(R.id.ue_floating_video_close);
                if (close != null) {
                    close.setOnClickListener(view -> stopEmbeddedVideo());
                }
            }

            // The tooltip views exist only in the layout for content type "portada".
            // setTooltipRMOnclick relies on all four lookups succeeding.
            if (TextUtils.equals(mContentType, "portada")) {
                tool = v.findViewById(R.id.tool);
                tooltip_radio_marca = v.findViewById(R.id.tooltip_radio_marca);
                title_name = v.findViewById(R.id.title_name);
                close = v.findViewById(R.id.cancel);
                setTooltipRMOnclick();
            }

            // On tag lists, the refresh container gets top padding equal to the default action bar
            // height, so the first row starts below the bar. The tooltip is also hidden.
            if (isFromTag) {
                refreshContainer = v.findViewById(R.id.noticias_refresh_container);
                if (refreshContainer != null) {
                    final int statusBarHeight = (int) getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
                    refreshContainer.setPadding(refreshContainer.getPaddingLeft(), refreshContainer.getPaddingTop() + statusBarHeight, refreshContainer.getPaddingRight(), refreshContainer.getPaddingBottom());
                    if (  tooltip_radio_marca!=null){
                        tooltip_radio_marca.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mNameTag)) {
                        getActionBar().setTitle(mNameTag);
                    }
                }
            }
        }

        return v;
    }

    @Override
    public void onDestroy() {
        // Cancels the live-events parse before teardown so that its result is not applied to a
        // destroyed adapter.
        if (onDirectoPatrocinadoTask != null)
            onDirectoPatrocinadoTask.cancel(true);
        destroyVPPALockScreenViews();
        super.onDestroy();

        // Closes the favourites database only if getDatabase opened it.
        if (mDatabase != null && mDatabase.isOpen())
            mDatabase.close();

        // Stops any video measurement still running for this context, then releases the tracked
        // autoplay holder.
        UEGfkManager.Companion.getInstance().tryToStopCurrentVideo(getContext());
        if (mVideoEmbeddedViewHolder instanceof NoticiaItemViewHolder)
            ((NoticiaItemViewHolder)mVideoEmbeddedViewHolder).onDestroy();
    }

    /**
     * Calls onDestroy on every registered lock-screen holder and then empties the list, so each
     * holder is released only once.
     */
    private void destroyVPPALockScreenViews() {
        if (!listVPPALockScreenInterfaces.isEmpty()) {
            for (VPPALockScreenInterface vppalsi : listVPPALockScreenInterfaces) {
                vppalsi.onDestroy();
            }
            listVPPALockScreenInterfaces.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both error views start hidden, and tapping the error text starts a refresh.
        if (mViewError != null)
            mViewError.setVisibility(View.GONE);

        if (mViewErrorNetwork != null)
            mViewErrorNetwork.setVisibility(View.GONE);

        if (refreshContainer != null)
            refreshContainer.setColorSchemeResources(R.color.white);

        TextView errorText = view.findViewById(R.id.ue_cms_item_error_text);
        if (errorText != null)
            errorText.setOnClickListener(v -> onRefresh());


        if (mCMSItemRecyclerView != null) {
            // With no item animator, notifyItemChanged calls from the live-event and favourite
            // updates redraw rows without the default change animation.
            mCMSItemRecyclerView.setItemAnimator(null);

            // Adds the scroll listener that handles early ad requests and autoplay visibility.
            loadPubli();
        }

        // The tooltip controller is created only for action type "portada" and only when the
        // tooltip view was found in onCreateView.
        if (TextUtils.equals(menuItem.getActionType(), "portada") && tooltip_radio_marca != null) {
            if (getContext() != null) {
                tooltipRadioMarca = new TooltipRadioMarca(getContext());
                setContentTooltipRM();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The team fields, the section sizes and the continuous-navigation stack are saved so that
        // onCreate and onCreateView can rebuild the same sections.
        outState.putString(ARG_ID_PUBLI_MY_TEAM, mMyTeamIdPubli);
        outState.putBoolean(ARG_IS_MY_TEAM, isMiEquipo);
        outState.putSerializable(SECTIONS_SIZE_KEY, mSectionSizes);
        outState.putSerializable(NAV_CONTINUA_ITEMS_KEY, navegacionContinuaMenuItems);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The blogs listener is taken from the parent fragment first, then from the activity. The
        // Dailymotion listener is set only when the activity does not also handle blog clicks,
        // because the three checks form one else-if chain.
        if (getParentFragment() instanceof BlogPortadillaItemViewHolder.OnBlogsItemClickListener) {
            mOnBlogsItemClickListener = (BlogPortadillaItemViewHolder.OnBlogsItemClickListener) getParentFragment();
        } else if (getActivity() instanceof BlogPortadillaItemViewHolder.OnBlogsItemClickListener) {
            mOnBlogsItemClickListener = (BlogPortadillaItemViewHolder.OnBlogsItemClickListener) getActivity();
        } else if (getActivity() instanceof DailymotionVideoListener) {
            mListenerDailymotion = (DailymotionVideoListener) getActivity();
        }
    }

    @Override
    public void onResume() {

        // Rebinds every row when the saved items changed while paused. areFavsModified also marks
        // the cache as up to date, so later binds skip the reload.
        if (mAdapter != null && !isListFavUpdated && areFavsModified())
            mAdapter.notifyDataSetChanged();

        // Shows a pending interstitial once the user has come back from an interaction area and
        // the ad is already loaded.
        if (InterstitialDFPSingleton.getInstance().isInteractionArea() && InterstitialDFPSingleton.getInstance().isInterstitialLoaded()) {
            InterstitialDFPSingleton.getInstance().setInteractionArea(false);
            showFullScreenAds();
        }

        // Pausing for 20 minutes gives 1200000 ms, which is more than 900000, so the list reloads;
        // after 10 minutes it does not. A backgroundTime of -1 never triggers a reload.
        long now = Calendar.getInstance().getTimeInMillis();
        if (backgroundTime > 0 && (now - backgroundTime) > (MINUTES_TO_RELOAD * 60 * 1000)) {
            isRefreshing = true;
            refreshDataChildren();
        }
        backgroundTime = -1;
        // Autoplay resumes before the superclass resume runs.
        resumeEmbeddedVideo();
        super.onResume();
    }

    @Override
    public void refreshDataChildren(){
        // Clears the interaction-area flag and stops the embedded video before reloading, so no
        // holder from the old rows stays tracked.
        if (InterstitialDFPSingleton.getInstance().isInteractionArea()) {
            InterstitialDFPSingleton.getInstance().setInteractionArea(false);
        }
        stopEmbeddedVideo();
        super.refreshDataChildren();
    }

    @Override
    public void onPause() {
        WelredorTracker.Companion.getInstance().closeTracker();
        AdHelper.getInstance().cancelPendingFullAds();
        // The pause time drives the reload check in onResume. Clearing isListFavUpdated makes
        // onResume compare the favourites with the database.
        backgroundTime = Calendar.getInstance().getTimeInMillis();
        isListFavUpdated = false;
        pauseEmbeddedVideo();
        super.onPause();
    }


    @Override
    public void onDetach() {
        // Both listeners come from the host, so they are dropped when detached.
        mOnBlogsItemClickListener = null;
        mListenerDailymotion = null;
        super.onDetach();
    }

    @Override
    protected CMSList parseItem(String data, String jsonTypesBlock, UECMSParser.TypeService typeService, String rules, String rulesAtomos) {
        // Empty or null data gives a null list without starting the blogs request.
        if (TextUtils.isEmpty(data))
            return null;

        String urlVideos = "";
        String urlBlogs = "";
        // Optional video and blog feed URLs come from the menu item extras. A missing or empty
        // value leaves the URL empty.
        if (menuItem != null && menuItem.getExtras() != null && !TextUtils.isEmpty(menuItem.getExtras().getString("urlVideos", ""))) {
            urlVideos = menuItem.getExtras().getString("urlVideos", "");
        }
        if (menuItem != null && menuItem.getExtras() != null && !TextUtils.isEmpty(menuItem.getExtras().getString("urlBlogs", ""))) {
            urlBlogs = menuItem.getExtras().getString("urlBlogs", "");
        }


        // The blogs request runs alongside the list parse, and its result is attached later by
        // getBlogsList or populateCMSList.
        getBlogsList(urlBlogs);
        UECMSParser parserDFPList = PortadillasParser.getInstance(typeService, urlVideos, urlBlogs);

        // Parses with the edition's carousel type ids and disabled carousel types, both copied
        // into new lists, and passes -1 as the item limit.
        return parserDFPList.parseList(data, jsonTypesBlock, isRedireccionAllowed(), -1, rules, rulesAtomos, new ArrayList<>(UEMaster.getMaster(getContext()).getEdition().getListCarouselTypesIds()), new ArrayList<>(UEMaster.getMaster(getContext()).getEdition().getDisabledCarouselTypes()));
    }

    @Override
    public void fragmentIsVisibleToUser() {

        // Skipped while a reload is running, so a visibility change does not start a second load
        // or reset the chronicle ads in the middle of a reload.
        if (!isRefreshing) {
            mAdsCronicasLoaded = new ArrayList<>();
            super.fragmentIsVisibleToUser();
        }

    }

    @Override
    public void startLoadHuecos() {
        // After the list's ad slots start loading, the interstitial is requested and the sticky
        // banner is loaded when a sticky manager exists.
        super.startLoadHuecos();
        showFullScreenAds();

        if (getStickyManager() != null) {
            getStickyManager().loadSticky();
        }
    }

    /**
     * Empty on purpose, so the superclass reload of ads does nothing for this list.
     */
    @Override
    protected void reloadAds() {
    }

    /**
     * Returning false keeps ads from reloading each time the fragment's visibility changes.
     */
    @Override
    protected boolean reloadAdsWhenVisibilityChanges(){
        return false;
    }

    /**
     * For subscribed users, drops a redirect item that is neither web-type nor a native video
     * unless its redirect link maps to a native screen through getElementByUrl. Every other item
     * is kept. The original list is changed in place with retainAll, so the same list object keeps
     * its identity.
     */
    private void filterCMSListForSubscribedUsers(CMSList cmsList) {
        CMSList filteredList = new CMSList();
        filteredList.setId(cmsList.getId());
        filteredList.setIdSeccion(cmsList.getIdSeccion());

        if(cmsList.getCMSListItems() != null) {
            for (CMSItem cmsItem : cmsList.getCMSListItems()) {
                if (cmsItem.isRedireccion() && !cmsItem.isTipoWeb() && !Utils.isNativeVideo(cmsItem)) {
                    UrlElement elementNative = getElementByUrl(cmsItem.getLinkRedireccion());
                    if (elementNative != null) {
                        filteredList.add(cmsItem);
                    }
                } else {
                    filteredList.add(cmsItem);
                }
            }
            if (filteredList.getCMSListItems() != null) {
                cmsList.getCMSListItems().retainAll(filteredList.getCMSListItems());
            }
        }
    }

    @Override
    protected CMSList parseList(String data, String jsonTypesBlock, UECMSParser.TypeService typeService, String rules, String rulesAtomos, int maxCMSItems, boolean applySectionIdBlacklistFilter, CMSList originalList) {
        // Parser used for continuous-navigation pages. It gets no video or blog URLs and honours
        // the item limit and the section blacklist flag.
        UECMSParser parserDFPList = PortadillasParser.getInstance(typeService, null, null);
        return parserDFPList.parseList(data, jsonTypesBlock, isRedireccionAllowed(), maxCMSItems, applySectionIdBlacklistFilter, rules, rulesAtomos, originalList);
    }

    @Override
    protected void populateCMSList() {

        // The subscriber filter runs before anything reads or counts the list.
        if (getContext() != null && PurchaseManager.get(getContext()).isSubscribedMarcaPro()) {
            filterCMSListForSubscribedUsers(mCMSList);
        }

        // Título de la action bar y botón de guardar sección en el single detail
        if (getActivity() instanceof CMSSingleDetailActivity && mCMSList != null && !TextUtils.isEmpty(mCMSList.getTitulo())) {
            ActionBar actionBar = ((CMSSingleDetailActivity) getActivity()).getSupportActionBar();
            TextView tvTitleAb = null;
            if (actionBar != null) {
                // An existing custom action bar view only has its title updated. Otherwise the
                // single-detail layout is inflated, its my-section button is hidden and the
                // default title is turned off.
                if (actionBar.getCustomView() != null) {
                    tvTitleAb = actionBar.getCustomView().findViewById(R.id.text_cabecera);
                    if (tvTitleAb != null)
                        tvTitleAb.setText(mCMSList.getTitulo());
                } else {
                    actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_bar_text_portadilla_single_detail, null, false));
                    actionBar.setDisplayShowCustomEnabled(true);
                    actionBar.setDisplayShowTitleEnabled(false);
                    View myNewsView = actionBar.getCustomView().findViewById(R.id.ue_add_my_section);
                    if (myNewsView != null)
                        myNewsView.setVisibility(View.GONE);
                    tvTitleAb = actionBar.getCustomView().findViewById(R.id.text_cabecera);
                    if (tvTitleAb != null) {
                        tvTitleAb.setText(mCMSList.getTitulo());
                    } else {
                        actionBar.setTitle(mCMSList.getTitulo());
                    }
                }

                // Normalises the section id. For example "futbol/primera division" becomes
                // "portadilla_futbol_primera-division". The menu is searched by that id first and
                // then by the list's JSON URL.
                if (mCMSList.getIdSeccion() != null) {
                    String idSeccion = "portadilla_" + mCMSList.getIdSeccion().replaceAll("/", "_")
                            .replaceAll(" ", "-");
                    MenuItem foundMenuItem = UEMenuManager.Companion.getInstance().getMenuFromId(idSeccion);
                    if (foundMenuItem == null) {
                        foundMenuItem = UEMenuManager.Companion.getInstance().getMenuFromUrl(menuItem.getUrlJSON());
                    }
                    if (foundMenuItem != null) {
                        // When the match is a parent entry, the child with the normalised id is
                        // cloned. The title shows the child's titleNav, or the parent's when the
                        // child has none. The current origen survives the clone.
                        if (!TextUtils.equals(foundMenuItem.getId(), idSeccion)) {
                            for (MenuItem item : foundMenuItem.getChildren()) {
                                if (TextUtils.equals(item.getId(), idSeccion)) {
                                    String origen = menuItem.getOrigen();
                                    menuItem = item.clone();
                                    if(!TextUtils.isEmpty(origen)){
                                        menuItem.setOrigen(origen);
                                    }
                                    ((BaseActivity) getActivity()).initAndSetButtonSaveSection(menuItem);
                                    if (tvTitleAb != null && !TextUtils.isEmpty(item.getTitleNav()))
                                        tvTitleAb.setText(item.getTitleNav());
                                    else if (tvTitleAb != null && !TextUtils.isEmpty(foundMenuItem.getTitleNav()))
                                        tvTitleAb.setText(foundMenuItem.getTitleNav());
                                    break;
                                }
                            }
                        } else {
                            // A direct match is cloned and becomes this fragment's menu item,
                            // keeping the current origen, and the save-section button is set up
                            // for it.
                            String origen = menuItem.getOrigen();
                            menuItem = foundMenuItem.clone();
                            if(!TextUtils.isEmpty(origen)){
                                menuItem.setOrigen(origen);
                            }
                            ((BaseActivity) getActivity()).initAndSetButtonSaveSection(menuItem);
                            if (tvTitleAb != null && !TextUtils.isEmpty(foundMenuItem.getTitleNav()))
                                tvTitleAb.setText(foundMenuItem.getTitleNav());
                        }
                    } else {
                        // With no menu match, the fragment keeps its own menu item but takes the
                        // normalised id.
                        menuItem.setId(idSeccion);
                    }
                }
            }
        }

        // Attaches blogs that arrived before the list. The guarded index keeps a short list from
        // being read past its end.
        if (!mBlogsAdded && mBlogsResult != null && JSONPortadillasParser.INDEX_ITEM_BLOGS < mCMSList.size()) {
            CMSItem cmsItemBlogs = mCMSList.get(JSONPortadillasParser.INDEX_ITEM_BLOGS);
            if (cmsItemBlogs instanceof MarcaBlogsCMSItem) {
                ((MarcaBlogsCMSItem) cmsItemBlogs).setBlogsList(mBlogsResult);
            }
            mBlogsAdded = true;
        }
        int marcaSize = 0;
        if (mCMSList != null) {
            // Quitamos el blankElement de la portada
            marcaSize = mCMSList.size() > 0 && mCMSList.get(mCMSList.size() - 1) instanceof BlankElement ? mCMSList.size() - 1 : mCMSList.size();
        }
        // Each populate resets the loaded chronicle ads, records the main-section end index and
        // requests live scores for the new items.
        mAdsCronicasLoaded = new ArrayList<>();
        mSectionSizes.put(PORTADA, marcaSize);
        loadCronicaDirectos();

        super.populateCMSList();
        // Cleared only after the superclass has shown the list, so fragmentIsVisibleToUser stays
        // blocked for the whole reload.
        isRefreshing = false;
    }

    @Override
    protected void showErrorView() {
        super.showErrorView();
        // With no network and a network error view available, that view is shown with its two
        // buttons. Otherwise the generic error view is shown.
        boolean isNetworkAvailable = ConnectionUtils.Companion.isNetworkAvailable(getContext());
        if (!isNetworkAvailable && mViewErrorNetwork != null) {
            mViewErrorNetwork.setVisibility(View.VISIBLE);
            // Opens the saved-items menu entry on its "downloaded" tab. A copy is changed so that
            // the menu manager's own item keeps its selected tab.
            mViewErrorNetwork.findViewById(R.id.cms_item_list_empty_button_goto_downloaded).setOnClickListener(view -> {
                if (getActivity() instanceof UEMainActivity) {
                    MenuItem menuItemSavedNews = UEMenuManager.Companion.getInstance().getMenuFromContentType("guardados");
                    if (menuItemSavedNews != null) {
                        MenuItem clone = cloneMenuItem(menuItemSavedNews);
                        clone.setTabSelected("downloaded");
                        ((UEMainActivity) getActivity()).onMenuItemSelected(clone);
                    }
                }
            });
            // Retry marks a reload as running, shows the spinner and reloads through
            // refreshDataChildren.
            mViewErrorNetwork.findViewById(R.id.cms_item_list_empty_button_retry).setOnClickListener(view -> {
                isRefreshing = true;
                swipeLayout.setRefreshing(true);
                refreshDataChildren();
            });
        } else if (mViewError != null) {
            mViewError.setVisibility(View.VISIBLE);
        }

        //Si es single detail abrir en web su contenido
        if (getActivity() instanceof CMSSingleDetailActivity && isNetworkAvailable) {
            // A single-detail screen that fails while online opens the item URL in the browser and
            // closes itself, skipping the refresh container changes below.
            openExternaly(menuItem.getUrl());
            getActivity().finish();
            return;
        }
        // The refresh container stays visible so that pull-to-refresh still works while the list
        // is hidden.
        if (refreshContainer != null) {
            refreshContainer.setRefreshing(false);
            refreshContainer.setVisibility(View.VISIBLE);
        }

        if (mCMSItemRecyclerView != null)
            mCMSItemRecyclerView.setVisibility(View.GONE);

    }

    /**
     * Copies only the id, action type, icon, nav title, ad model, name and URL. Children and any
     * other fields are not copied.
     */
    private static MenuItem cloneMenuItem(MenuItem menuItemSavedNews) {
        MenuItem menuSavedNews = new MenuItem();
        menuSavedNews.setId(menuItemSavedNews.getId());
        menuSavedNews.setActionType(menuItemSavedNews.getActionType());
        menuSavedNews.setIcono(menuItemSavedNews.getIcono());
        menuSavedNews.setTitleNav(menuItemSavedNews.getTitleNav());
        menuSavedNews.setAdModel(menuItemSavedNews.getAdModel());
        menuSavedNews.setName(menuItemSavedNews.getName());
        menuSavedNews.setUrl(menuItemSavedNews.getUrl());
        return menuSavedNews;
    }

    @Override
    protected void showContentView() {
        super.showContentView();

        // Undoes showErrorView by hiding both error views and showing the list again.
        if (mViewError != null) {
            mViewError.setVisibility(View.GONE);
        }

        if (mViewErrorNetwork != null) {
            mViewErrorNetwork.setVisibility(View.GONE);
        }

        if (mCMSItemRecyclerView != null) {
            mCMSItemRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Método para llamar al servicio de directo deportivo
     */
    private void loadCronicaDirectos() {
        // Collects, in list order, up to 30 live items that have a sports-event id. Together with
        // the item ids, it keeps the matching items so that only those rows are redrawn when
        // scores arrive.
        List<String> idList = new ArrayList<>();
        List<CMSItem> cmsItemList = new ArrayList<>();

        if (mCMSList.getCMSListItems() != null) {
            for (CMSItem cmsItem : mCMSList.getCMSListItems()) {
                boolean isCronica = Utils.isDirectoDeportivo(cmsItem.getType()) || TextUtils.equals(cmsItem.getType(), "cronicadirecto");
                if (isCronica && !(TextUtils.isEmpty(cmsItem.getIdApiSportEvent())) && idList.size() < 30) {
                    idList.add(cmsItem.getIdApiSportEvent());
                    cmsItemList.add(cmsItem);
                }
            }

            if (!idList.isEmpty()) {
                // Sorting makes the request URL the same for the same set of ids, whatever their
                // order in the list.
                idList.sort(String.CASE_INSENSITIVE_ORDER);
                String url = String.format("https://api.sports-feed.example/sports/v1/events/list?site=%s&eventsIds=%s", UEApplication.getInstance().getIdSite(), TextUtils.join(",", idList));
                if (getContext()!= null) {
                    VolleyConnection.Companion.getInstance(getContext()).createGetRequest(url, false, new VolleyConnectionListener() {
                        @Override
                        public void onSuccess(String response) {
                            // The response is ignored when the fragment is no longer attached.
                            // Otherwise it is parsed in the background by a GeneralAsyncTask kept
                            // for cancellation.
                            if (isAdded()) {
                                onDirectoPatrocinadoTask = new GeneralAsyncTask<List<DirectoPatrocinado>>(new GeneralAsyncTask.OnTaskListener<List<DirectoPatrocinado>>() {
                                    @Override
                                    public void onFinish(List<DirectoPatrocinado> objects) {
                                        // An empty or failed parse keeps the previous live data.
                                        // On success, each collected row is redrawn, and its bind
                                        // picks up the data through findLiveItem.
                                        if (objects != null && !objects.isEmpty()) {
                                            mDirectosPatrocinados = objects;
                                            if (mAdapter != null && getActivity() != null) {
                                                for (CMSItem item : cmsItemList) {
                                                    int position = mAdapter.getPositionInAdapter(item);
                                                    mAdapter.notifyItemChanged(position);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public List<DirectoPatrocinado> doInBackground(String... strings) {
                                        return ((JSONPortadillasParser) PortadillasParser.getInstance()).parseMarcadoresPortada(strings != null ? strings[0] : "");
                                    }
                                });
                                onDirectoPatrocinadoTask.execute(response);
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            // Failures are only logged, and rows keep whatever live data they had.
                            Log.d("UECMSListFragment", "Error in portadilla, cronica directo inabailable");
                        }
                    });
                }
            }
        }
    }

    /**
     * True when the item's index is at or past the main-section end. For example, with a main size
     * of 39, the item at index 45 is in an appended section. An item not in the list has index -1
     * and gives false.
     */
    protected boolean isInSection(CMSItem cmsItem) {
        if (mCMSList != null && cmsItem != null) {
            int position = mCMSList.indexOf(cmsItem);
            Integer size = mSectionSizes.get(PORTADA);
            return size != null && position >= size;
        }
        return false;
    }

    @Override
    protected void populateNavigationContinuousList(CMSList cmsList) {
        // Records the appended section's size under the current navigation item's text, then
        // requests live scores again for the whole list, including the new items.
        super.populateNavigationContinuousList(cmsList);

        int sectionSize = 0;
        if (cmsList != null) {
            // Quitamos el blankElement de la sección de navegacion continua
            sectionSize = cmsList.size() > 0 && cmsList.get(cmsList.size() - 1) instanceof BlankElement ? cmsList.size() - 1 : cmsList.size();
        }

        mSectionSizes.put(getCurrentContinuousNavigationItem().getTexto(), sectionSize);
        loadCronicaDirectos();

    }


    @Override
    protected void onScrollPositionChange(int scrollPosition) {

        super.onScrollPositionChange(scrollPosition);
        if (mSectionSizes != null) {
            // While the map holds only the main section, the denominator follows the adapter
            // count. After continuous navigation adds a section, it stays at the last value
            // recorded.
            int newsListSize = mAdapter.getItemCount();
            if (mSectionSizes.size() == 1) {
                sizeListWithOutContinuousNavigation = newsListSize;
            }
            if (sizeListWithOutContinuousNavigation != 0) {
                // Integer division. For example, with 40 rows, position 10 gives 25 and is sent,
                // position 11 gives 27 and is skipped, and position 48 gives 120 and is sent.
                Integer percentage = ((scrollPosition * 100) / sizeListWithOutContinuousNavigation);
                if (shouldSendPercentage(percentage)) {
                    sendAnalyticScrollEvent(percentage);
                    listPercentageScrolledSended.add(percentage);
                }
            }
        }
    }

    /**
     * Allows 25, 50, 75 and 100, then every multiple of 10 above 100, each only once. Values of 10
     * and below are never sent.
     */
    private boolean shouldSendPercentage(Integer percentage) {

        return !listPercentageScrolledSended.contains(percentage) && ((percentage > 10 && percentage <= 100 && percentage % 25 == 0) || (percentage > 100 && percentage % 10 == 0));
    }

    private void sendAnalyticScrollEvent(int percentage) {
        // The "portada" label is sent only when the menu action type is "portada"; otherwise null
        // is passed.
        StatsTracker.trackFirebaseScrollEvent(getActivity(), percentage, Utils.getAnaliticaTags(menuItem), TextUtils.equals(menuItem.getActionType(), "portada") ? "portada" : null, mContentType, true);
    }

    // devuelve el indice del id en la lista
    protected int isIdInList(String id, CMSList cmsList) {
        // Despite its name, returns the index of the first item whose id matches, or -1 for a null
        // list, an empty list or no match.
        if (cmsList != null && cmsList.size() > 0) {
            for (int i = 0; i < cmsList.size(); i++) {
                CMSItem cmsItem = cmsList.get(i);
                if (cmsItem != null && TextUtils.equals(cmsItem.getId(), id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * @return seccion a la que pertenece
     */
    private String getSectionNameFromItem(CMSItem cmsItem) {
        // Returns the first section, in insertion order, whose end index is greater than the
        // item's index, skipping empty keys. With {Portada:39, Futbol:60}, index 45 gives
        // "Futbol". An id not found gives -1, which falls in the first section with a positive
        // size.
        int position = isIdInList(cmsItem.getId(), getCMSList());
        Iterator iterator = mSectionSizes.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (key != null && !key.isEmpty()) {
                Integer size = mSectionSizes.get(key);
                if (size != null && position < size)
                    return key;
            }
        }
        return null;
    }

    @Override
    public void onRefresh() {
        // After the superclass refresh, lock-screen holders are released, scroll-depth reporting
        // starts over and the next page view is marked as a refresh.
        super.onRefresh();
        destroyVPPALockScreenViews();
        listPercentageScrolledSended = new ArrayList<>();
        isNewsRefreshed = true;
    }

    @Override
    public void refreshDataChildren(Bundle bundle) {
        // The bundle is ignored and a normal refresh runs.
        onRefresh();
    }

    @Override
    protected int getProgressBackgroundColor() {
        return super.getProgressBackgroundColor();
    }

    @Override
    protected int getColorSchemeResources() {
        return super.getColorSchemeResources();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecorator() {
        // Returns null when there is no context. requireNonNull throws if the divider drawable
        // cannot be loaded.
        DividerItemDecoration divider = null;
        if (getContext() != null) {
            divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getContext(), R.drawable.divider_portadilla)));
        }
        return divider;
    }

    @Override
    protected void sendMessage(Exception e) {
        // Errors passed here are recorded as non-fatal exceptions in Crashlytics.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.recordException(e);
    }

    private void loadPubli() {
        doPreviousAdsLoad();
    }

    protected void doPreviousAdsLoad() {
        mCMSItemRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Works only while the fragment is shown to the user. The config value
                // "indice_anticipado" sets how many rows ahead an ad slot is requested, and 0 or
                // an empty value turns early loading off.
                if (getUserVisibleHint() && mCMSItemRecyclerView.getLayoutManager() != null) {
                    super.onScrolled(recyclerView, dx, dy);
                    int currentItem;
                    String id = AdHelper.getInstance().getConfigValue("indice_anticipado");
                    currentItem = !TextUtils.isEmpty(id) ? Integer.parseInt(id) : 0;
                    if (currentItem > 0) {
                        int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) mCMSItemRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        Integer[] huecos = getHuecosPositions();
                        if (huecos != null) {
                            for (int i = 0; i < huecos.length; i++) {
                                int position = huecos[i];
                                // With a look-ahead of 3, slots at [4, 12] and row 9 as the last
                                // completely visible one, slot 12 is requested once. The ad item
                                // at the same index as the slot position is used.
                                if (position == lastCompletelyVisibleItemPosition + currentItem && lastPosition != lastCompletelyVisibleItemPosition) {
                                    lastPosition = lastCompletelyVisibleItemPosition;
                                    if (getHuecosList() != null) {
                                        try {
                                            UEAdItem adItem = getHuecosList().get(i);
                                            if (mAdapter != null)
                                                mAdapter.doAnticipateRequest(adItem, position);
                                        } catch (IndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs on every visible scroll, even when early ad loading is off.
                    checkVideoEmbeddedPosition();
                }
            }
        });

    }

    private void checkVideoEmbeddedPosition() {
        if (mCMSItemRecyclerView.getLayoutManager() != null && mVideoEmbeddedPosition != -1) {
            // Uses the partially visible range. For example, with rows 3 to 7 on screen, a tracked
            // video at 5 plays and one at 9 is told to stop.
            final int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) mCMSItemRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            final int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) mCMSItemRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (firstCompletelyVisibleItemPosition <= mVideoEmbeddedPosition &&  mVideoEmbeddedPosition <= lastCompletelyVisibleItemPosition)
                ((NoticiaItemViewHolder)mVideoEmbeddedViewHolder).setAutoPlayVideo(true, true);
            else
                ((NoticiaItemViewHolder)mVideoEmbeddedViewHolder).setAutoPlayVideo(false, true);
        }
    }

    /**
     * Mostramos la interstitial en la portadilla
     */
    private void showFullScreenAds() {
        if (menuItem != null) {
            String adUnit;
            String adModel;
            // The team ad unit and model replace the menu's when a team publi id exists. When the
            // menu has no web URL, a fixed default page URL is sent with the request.
            if (isMiEquipo && mMyTeamIdPubli != null) {
                adUnit = PREFIX_MIEQUIPO + mMyTeamIdPubli;
                adModel = AD_MODEL_MIEQUIPO;
            } else {
                adUnit = menuItem.getId();
                adModel = menuItem.getAdModel();
            }
            String url = !TextUtils.isEmpty(menuItem.getUrlWeb()) ? menuItem.getUrlWeb() : "http://www.sports-news.example";
            // The callback clears isFirstTime once the full-screen ad request reports back.
            AdHelper.getInstance().requestFullScreenAds(getActivity(), adUnit , adModel, url, () -> isFirstTime = false);
        }
    }

    private void getBlogsList(String urlBlogs) {

        // Runs only with a blogs URL and a context. The response is parsed off the main thread by
        // ParseBlogsTask, and only while the fragment is attached.
        if (!TextUtils.isEmpty(urlBlogs) && getContext() != null) {
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(urlBlogs, false, new VolleyConnectionListener() {
                @Override
                public void onSuccess(String response) {
                    if (isAdded()) {
                        ParseBlogsTask parseBlogsTask = new ParseBlogsTask(cmsList -> {
                            if (cmsList != null) {
                                // If the main list already has the blogs item at its fixed index,
                                // the blogs are attached and every row is rebound. mBlogsResult is
                                // set in either case, so a list that arrives later gets it in
                                // populateCMSList.
                                if (getCMSList() != null && JSONPortadillasParser.INDEX_ITEM_BLOGS < getCMSList().size()) {
                                    CMSItem cmsItemBlogs = getCMSList().get(JSONPortadillasParser.INDEX_ITEM_BLOGS);
                                    if (cmsItemBlogs instanceof MarcaBlogsCMSItem) {
                                        ((MarcaBlogsCMSItem) cmsItemBlogs).setBlogsList(cmsList);
                                    }
                                    if (mAdapter != null) {
                                        mBlogsAdded = true;
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                mBlogsResult = cmsList;
                            }
                        });
                        parseBlogsTask.executeOnExecutor(response);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Log.d("UECMSListFragment", "Error in portadilla, blogs unavailable");
                }
            });
        }
    }

    @Override
    public void sendAnalytics() {
        super.sendAnalytics();
        // Page views are sent only when this list is the screen actually shown, as decided by
        // isPortadillaLastFragment.
        if (getActivity() != null && isPortadillaLastFragment()) {
            ((UEApplication) UEApplication.getInstance()).checkAnalyticTrackersInitialized();
            String[] tags = Utils.getAnaliticaTags(menuItem);
            // When the menu item has no analytics tags, tags are built from the list's section id.
            // With no tags at all, nothing is sent and isNewsRefreshed stays set.
            if (tags == null && mCMSList.getIdSeccion() != null) {
                tags = Utils.getAnaliticaTags(mCMSList.getIdSeccion());
            }
            if (tags != null) {
                String urlToTrack = Analitica.getGalrerelUrlToTrack(menuItem);
                HashMap<String, String> adStatus = StatsTracker.getAdsStatus(getContext());
                // The ad status map also carries the origin, plus a navigation-bar origin when it
                // applies. That origin is cleared after the send, so the next page view is not
                // counted as coming from the navigation bar again.
                adStatus.put("origen", StatsTracker.getOrigenAnalytic(menuItem));
                StatsTracker.validateAddNavOrigen(menuItem, adStatus, "navigation bar");
                Analitica.sendAnalyticPageView(getActivity(), tags, null, mContentType, true, isNewsRefreshed, urlToTrack, null, adStatus);

                // Eliminamos el origen
                StatsTracker.clearNavBarOrigen(menuItem);

                // The second tracker receives only the first tag as its list, together with the
                // list id and title.
                List<String> arrayList = new ArrayList<>();
                arrayList.add(tags[0]);

                if (mCMSList != null)
                    WelredorTracker.Companion.getInstance().trackWelredorPageView(getContext(), tags, mCMSList.getId(), mCMSList.getTitulo(), urlToTrack, "FREE", arrayList, null);

                isNewsRefreshed = false;
            }
        }

    }

    /**
     * Comprobar que el fragment PortadillaListFragment esta abierto directamente desde el Main o es un Fragment de una Tab
     *
     */
    private boolean isPortadillaLastFragment() {

        if(getActivity() == null)
            return false;
        // Walks the fragment manager from its last fragment backwards and takes the first visible
        // one, skipping fragments whose class is in the Google ads package.
        List<Fragment> activeFragments = getActivity().getSupportFragmentManager().getFragments();
        Fragment currentFragment = null;
        for (int i = activeFragments.size() - 1; i >= 0; i--) {
            Fragment fragment = activeFragments.get(i);
            // Fragmentos que no comparten contenedor y es mejor ignorar
            boolean ignoreFragment = fragment != null && fragment.getClass().getName().contains("com.google.android.gms.ads");
            if (fragment != null && fragment.isVisible() && !ignoreFragment) {
                currentFragment = fragment;
                break;
            }
        }
        if (currentFragment == null) {
            return false;
        } else if (currentFragment == this) { // Es la ultima pantalla abierta
            return true;
        } else if (currentFragment instanceof PortadillaTabsFragment) { // Por si es el currentFragment de un PortadillaTabsFragment
            PortadillaTabsFragment portadillaTabsFragment = (PortadillaTabsFragment) currentFragment;

            if (portadillaTabsFragment.getCurrentTabFragment() == this) {
                return true;
            }
            // Tambien valido si es el fragment visible del ViewPager
            ViewPager viewPager = portadillaTabsFragment.getViewPager();
            if (viewPager != null && viewPager.getAdapter() != null) {
                return viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem()) == this;
            }
        }
        return false;
    }


    private void setContentTooltipRM() {
        // The tooltip is configured from JSON held in Configuration. TooltipRadioMarca decides
        // through the two callbacks whether it is shown. Malformed JSON is printed and leaves
        // visibility unchanged, and an empty value hides the tooltip.
        String jsonTooltipRm = Configuration.getInstance().getTooltipRadiomarca();

        if (!TextUtils.isEmpty(jsonTooltipRm)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonTooltipRm);

                tooltipRadioMarca.controlShowTooltip(jsonObject, this::showTooltipRM, this::hideTooltipRM);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            tooltip_radio_marca.setVisibility(View.GONE);
        }
    }

    /**
     * Returns Unit because it is passed as a Kotlin function reference. Color.parseColor accepts
     * forms such as "#FF0000" and throws IllegalArgumentException for anything it cannot parse.
     */
    public Unit showTooltipRM(String url, String title, String color) {
        if (tooltip_radio_marca.getVisibility() == View.GONE || tooltip_radio_marca.getVisibility() == View.INVISIBLE) {
            tooltip_radio_marca.setVisibility(View.VISIBLE);
        }
        UEImageLoader.Companion.loadImage(getContext(), url, tool);
        title_name.setText(title);

        // The colour is applied to the current background and to a tinted copy of the tooltip
        // drawable, and then the background is reset to that drawable resource.
        tooltip_radio_marca.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.DST_OVER);
        int colorRecibido = (Color.parseColor(color));

        if (getContext() != null) {
            Drawable drawableOver = AppCompatResources.getDrawable(getContext(), R.drawable.background_tooltip_partidazo);
            if (drawableOver != null)
                DrawableCompat.setTint(DrawableCompat.wrap(drawableOver), colorRecibido);
        }
        tooltip_radio_marca.setBackgroundResource(R.drawable.background_tooltip_partidazo);

        return Unit.INSTANCE;
    }

    public void closeTooltipRM() {
        // Marks the tooltip as closed by the user, then collapses it by shrinking its height in a
        // straight line. At an interpolated time of 0.5 it is half its measured height, and at 1
        // it is hidden.
        tooltipRadioMarca.setTooltipRadioMarcaClosed(true);

        final int initialHeight = tooltip_radio_marca.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    tooltip_radio_marca.setVisibility(View.GONE);
                } else {
                    tooltip_radio_marca.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    tooltip_radio_marca.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration is 500 ms plus the current layout height value.
        a.setDuration(500 + tooltip_radio_marca.getLayoutParams().height);
        tooltip_radio_marca.startAnimation(a);
    }

    public Unit hideTooltipRM() {
        // Unlike closeTooltipRM, this marks the tooltip as not closed by the user and hides it at
        // once.
        tooltipRadioMarca.setTooltipRadioMarcaClosed(false);
        tooltip_radio_marca.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    public void setTooltipRMOnclick() {

        // Expects close and tooltip_radio_marca to have been found, which happens only for content
        // type "portada". A tooltip tap is passed on only when the activity implements
        // RadioMarcaTooltipInterface.
        close.setOnClickListener(view -> closeTooltipRM());

        tooltip_radio_marca.setOnClickListener(view -> {
            if (getActivity() instanceof RadioMarcaTooltipInterface) {
                ((RadioMarcaTooltipInterface) getActivity()).onClickTooltipRM(view);
            }
        });

    }


    // Implementaciones de interfaces

    /// for Sponsor
    @Override
    public void onSponsorClick(String url) {
        // Sponsor links open in a Chrome custom tab.
        Utils.openOnChromeCustomTab(getActivity(), url);
    }

    @Override
    public void addCronicaPatrocinadaLoaded(int identifier) {
        mAdsCronicasLoaded.add(identifier);
    }

    @Override
    public List<Integer> getCronicasPatrocinadaLoaded() {
        // Returns the field itself, so additions from holders show up in later reads until the
        // list is replaced.
        return mAdsCronicasLoaded;
    }

    @Override
    protected int getViewTypeCount() {
        return super.getViewTypeCount() + VIEW_TYPE_COUNT;
    }

    protected boolean isFirstInSection(CMSItem item) {
        // Only items past the main section can be first. The loop keeps the end index of the
        // section before the item's own; the item is first when its index equals that value. For
        // example, with {Portada:39, Futbol:60}, index 39 is first in Futbol and index 40 is not.
        if (mCMSList != null && item != null && mSectionSizes != null) {
            int position = mCMSList.indexOf(item);
            Integer marca = mSectionSizes.get(PORTADA);
            if (marca != null && position >= marca) {
                Integer previousSize = 0;
                boolean isFirst = false;
                Iterator iterator = mSectionSizes.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (TextUtils.equals(key, getSectionNameFromItem(item))) {
                        isFirst = previousSize != null && position == previousSize;
                    }
                    previousSize = mSectionSizes.get(key);
                }
                return isFirst;
            }

        }
        return false;
    }


    @Override
    protected int getItemViewTypeCustomization(CMSItem item, int position) {

        if (mCMSList != null) {
            //Obtenemos el objeto VideoYoutube de la noticia, si no es nulo es un item de Youtube
            if (item.hasMultimedia()) {
                // Video checks run first. A YouTube item becomes the YouTube header when its
                // original adapter position is 0 and a plain YouTube cell otherwise. A Twitch item
                // with an id or a channel, or a Vimeo item with an id, becomes a web-view cell.
                MultimediaVideo youtubeVideo = VideoUtils.Companion.getVideoYoutube(item);
                if (youtubeVideo != null && !TextUtils.isEmpty(youtubeVideo.getId())) {
                    if (mAdapter != null && mAdapter.getOriginalItemPosition(position) == 0) {
                        return TYPE_VIDEO_YOUTUBE_HEADER;
                    }
                    return TYPE_VIDEO_YOUTUBE;
                }
                //Comprobamos si es video twitch
                MultimediaVideo twitchVideo = VideoUtils.Companion.getVideoTwitch(item);
                if (twitchVideo != null && (!TextUtils.isEmpty(twitchVideo.getId()) || (!TextUtils.isEmpty(twitchVideo.getChannelId())))) {
                    return TYPE_ELEMENT_WEBVIEW_GRAPH;
                }

                //Comprobamos si es video de vimeo
                MultimediaVideo vimeoVideo = VideoUtils.Companion.getVideoVimeo(item);
                if (vimeoVideo != null && !TextUtils.isEmpty(vimeoVideo.getId()) ) {
                    return TYPE_ELEMENT_WEBVIEW_GRAPH;
                }
            }

            // The header candidate is the first list item when it is a news or album item,
            // otherwise the second. The first item of each appended section is also a header.
            CMSItem cmsItem = mCMSList.get(0);
            if (!(cmsItem instanceof NoticiaItem || cmsItem instanceof AlbumItem)) {
                cmsItem = mCMSList.get(1);
            }

            if ((cmsItem != null && cmsItem.equals(item)) || isFirstInSection(item)) {
                // The header subtype is chosen in this order: album, breaking block (live or not),
                // flex block, opinion, chronicle, any live type, then a plain news header.
                if (item instanceof AlbumItem) {
                    return TYPE_HEADER_ALBUM;
                } else if (item.getAssignedBlock() != null && item.getAssignedBlock().equals("full_breaking")) {
                    if (item.getType() != null && item.getType().contains("directo")) {
                        return TYPE_HEADER_DIRECTO_BREAKING;
                    }
                    return TYPE_HEADER_NOTICIA_BREAKING;
                } else if (item.getAssignedBlock() != null && item.getAssignedBlock().equals("flex_coverage")) {
                    return TYPE_HEADER_NOTICIA_FLEX;
                } else if ((item instanceof NoticiaItem) && TextUtils.equals(item.getType(), "opinion")) {
                    return TYPE_HEADER_OPINION;
                } else if ((item instanceof NoticiaItem) && TextUtils.equals(item.getType(), "cronica")) {
                    return TYPE_HEADER_CRONICA;

                } else if (TextUtils.equals(item.getType(), "directo") || TextUtils.equals(item.getType(), "cronicadirecto") || TextUtils.equals(item.getType(), "directoeditorial") || TextUtils.equals(item.getType(), "directobaloncesto") || TextUtils.equals(item.getType(), "directotenis")) {
                    return TYPE_HEADER_DIRECTO_PATROCINADO;
                } else {
                    return TYPE_HEADER_NOTICIA;
                }
            } else {
                // Non-header rows: native or branded items come first (gold or normal), then the
                // blogs item, then generic, basketball and tennis live types.
                if (item.isNativeOrBranded()){
                    if (item.isGold()){
                        return TYPE_NOTICIA_NATIVE_GOLD;
                    }
                    else return TYPE_NOTICIA_NATIVE;
                }

                if (item instanceof MarcaBlogsCMSItem) {
                    return TYPE_BLOGS;
                } else if (TextUtils.equals(item.getType(), "directo") || TextUtils.equals(item.getType(), "cronicadirecto") || TextUtils.equals(item.getType(), "directoeditorial")) {
                    return TYPE_DIRECTO_PATROCINADO;
                } else if (TextUtils.equals(item.getType(), "directobaloncesto")) {
                    return TYPE_DIRECTO_BALONCESTO_PATROCINADO;
                } else if (TextUtils.equals(item.getType(), "directotenis")) {
                    return TYPE_DIRECTO_TENIS_PATROCINADO;
                }
            }
        }

        // A flex-block item that reached this point also gets the flex header type.
        if (item.getAssignedBlock() != null && item.getAssignedBlock().equals("flex_coverage")) {
            return TYPE_HEADER_NOTICIA_FLEX;
        }

        int itemViewType = super.getItemViewTypeCustomization(item, position);
        // A plain superclass type 0 becomes the autoplay type when the item has an autoplay video.
        if (getContext() != null && itemViewType == 0) {
            MultimediaVideo autoPlayVideo = VideoUtils.Companion.getAutoPlayVideo(getContext(), item);
            if (autoPlayVideo != null) {
                return TYPE_NOTICIA_AUTOPLAY;
            }
        }
        return itemViewType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        // News-style types, including the superclass values 1 and 2, share the news holder. Live
        // and chronicle types, including 3, share the sponsored-live holder. Everything else goes
        // to the superclass.
        switch (viewType){
            case 1:
            case 2:
            case TYPE_HEADER_NOTICIA:
            case TYPE_HEADER_OPINION:
            case TYPE_HEADER_ALBUM:
            case TYPE_NOTICIA_AUTOPLAY:
            case TYPE_HEADER_NOTICIA_BREAKING:
            case TYPE_HEADER_NOTICIA_FLEX:
            case TYPE_NOTICIA_NATIVE:
                return onCreateViewHolderNoticiaItem(parent, viewType);
            case 3:
            case TYPE_HEADER_CRONICA:
            case TYPE_DIRECTO_PATROCINADO:
            case TYPE_HEADER_DIRECTO_PATROCINADO:
            case TYPE_DIRECTO_BALONCESTO_PATROCINADO:
            case TYPE_DIRECTO_TENIS_PATROCINADO:
            case TYPE_HEADER_DIRECTO_BREAKING:
                return onCreateViewHolderDirectoPatrocinado(parent, viewType);
            case TYPE_BLOGS:
                return onCreateViewHolderBlogsItem(parent);
            case TYPE_VIDEO_YOUTUBE:
                return onCreateMCYoutubeCellViewHolder(parent, false);
            case TYPE_VIDEO_YOUTUBE_HEADER:
                return onCreateMCYoutubeCellViewHolder(parent, true);
            case TYPE_ELEMENT_WEBVIEW_GRAPH:
                return onCreateViewHolderWebViewGraphCell(parent);
            default:
                return super.onCreateViewHolderItem(parent, viewType);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateYoutubeCellViewHolder(ViewGroup parent, boolean headerStyle) {
        // The native YouTube cell needs Google Play services; otherwise the basic framework cell
        // is used. Native cells with lock-screen hooks are registered for release.
        if (Utils.isGmsAvailable(parent.getContext())) {
            RecyclerView.ViewHolder holder = MCYoutubeCellViewHolder.onCreateViewHolderMCYoutubeCell(parent, headerStyle, false);
            if (holder instanceof VPPALockScreenInterface) {
                listVPPALockScreenInterfaces.add((VPPALockScreenInterface) holder);
            }
            return holder;
        } else {
            return YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(parent);
        }
    }

    /**
     * List-row variant used for the YouTube view types. It is not registered as a lock-screen
     * holder.
     */
    protected RecyclerView.ViewHolder onCreateMCYoutubeCellViewHolder(ViewGroup parent, boolean headerStyle) {
        if (Utils.isGmsAvailable(parent.getContext())) {
            return MCYoutubeCellViewHolder.onCreateViewHolderMCYoutubeCell(parent, headerStyle);
        } else {
            return YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(parent);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderWebViewGraphCell(ViewGroup parent) {
        // Web-view cells with lock-screen hooks are registered so that they are released on
        // refresh and destroy.
        RecyclerView.ViewHolder holder =  MCGraphWebViewCellViewHolder.onCreateGraphViewHolderWebViewCell(parent);
        if (holder instanceof VPPALockScreenInterface) {
            listVPPALockScreenInterfaces.add((VPPALockScreenInterface) holder);
        }
        return holder;
    }

    @Override
    protected void onBindViewHolderCustomView(CustomViewViewHolder holder, int position, CustomView item, UECMSListInteractionListener mListener){
        // HTML widgets get their URL placeholders filled when the tracker provides a device id.
        // All other custom views are bound unchanged.
        if (item instanceof HtmlWidget){
            UEFirebaseTracker firebaseTracker = UETrackingManager.getInstance().getFirebaseTracker();
            if (firebaseTracker instanceof MCFirebaseTracker){
                super.onBindViewHolderCustomView(holder, position, getHtmlWidget(item, ((MCFirebaseTracker) firebaseTracker).getUdid(), UEApplication.getInstance().getUniqueUUID()), mListener);
            } else {
                super.onBindViewHolderCustomView(holder, position, item, mListener);
            }
        } else {
            super.onBindViewHolderCustomView(holder, position, item, mListener);
        }
    }

    /**
     * Fills "[udid]" and "[appid]" in the mobile, tablet and dark URLs; for example
     * "page?u=[udid]" with udid "abc" becomes "page?u=abc". Position, count flag, origin and
     * heights are copied into a new widget, and the item passed in is left as it was.
     */
    private static HtmlWidget getHtmlWidget(CustomView item, String udid, String appid) {
        HtmlWidget htmlWidget = (HtmlWidget) item;

        String urlMobile = htmlWidget.getUrlMobile()
                .replace("[udid]", udid)
                .replace("[appid]", appid);
        String urlTablet = htmlWidget.getUrlTablet()
                .replace("[udid]", udid)
                .replace("[appid]", appid);
        String urlMobileDark = htmlWidget.getUrlMobileDark()
                .replace("[udid]", udid)
                .replace("[appid]", appid);
        String urlTabletDark = htmlWidget.getUrlTabletDark()
                .replace("[udid]", udid)
                .replace("[appid]", appid);

        return new HtmlWidget(item.getPosition(),
                item.getContarParaDFP(),
                htmlWidget.getIdentifierOrigen(),
                urlMobile,
                urlTablet,
                urlMobileDark,
                urlTabletDark,
                htmlWidget.getHeightMobile(),
                htmlWidget.getHeightTablet());
    }

    @Override
    public RecyclerView.ViewHolder getVideoWidgetView(VideoWidget item, ViewGroup parent) {
        // When the YouTube video already playing belongs to this widget, its holder is reused so
        // that playback continues. Its view is first removed from its old parent, because a view
        // can belong to only one parent.
        if (mYoutubeEmbeddedViewHolder instanceof MCYoutubeCellViewHolder) {
            if (TextUtils.equals(item.getVideoId(), mYoutubeEmbeddedPlayingId)) {
                if (mYoutubeEmbeddedViewHolder.itemView.getParent() instanceof ViewGroup)
                    ((ViewGroup)mYoutubeEmbeddedViewHolder.itemView.getParent()).removeView(mYoutubeEmbeddedViewHolder.itemView);
                return mYoutubeEmbeddedViewHolder;
            }
        }
        return super.getVideoWidgetView(item, parent);
    }

    @Override
    protected void onBindViewHolderYoutubeCell(YoutubeCellViewHolder viewHolder, int position, ElementYoutube element, MultimediaVideo youtube, CMSItem item) {

        if (viewHolder instanceof MCYoutubeCellViewHolder) {

            String sectionName = null;
            String fullSectionName = null;
            if (item.getSectionId() != null && !TextUtils.isEmpty(item.getSectionId())) {
                // The section id is split on "/". For example "futbol/primera" gives section
                // "futbol" and full section "primera"; an id without a slash leaves the full
                // section null.
                String[] idSplitted = item.getSectionId().split("/");
                sectionName = idSplitted.length > 0 ? idSplitted[0] : null;
                fullSectionName = idSplitted.length > 1 ? idSplitted[1] : null;
            }
            ((MCYoutubeCellViewHolder) viewHolder).onBindViewHolderYoutubeNativeCell( element, youtube.getCategoria(), youtube.getProvider(), youtube.getTitle(), item, item.getCintillo(), item.getTitulo(),sectionName,  fullSectionName, item.getLink(), null, false, this, position, youtube.isLiveStream());
        } else {
            super.onBindViewHolderYoutubeCell(viewHolder, position, element, youtube, item);
        }
    }

    @Override
    public void onYoutubeVideoPlayed(String videoId, RecyclerView.ViewHolder holder) {
        // Recorded so that getVideoWidgetView can reuse the player and stopEmbeddedVideo can clear
        // it.
        mYoutubeEmbeddedPlayingId = videoId;
        mYoutubeEmbeddedViewHolder = holder;
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSItem item) {
        // Blogs and sponsored-live holders have their own binds, and every other holder goes to
        // the superclass.
        if (holder instanceof BlogPortadillaItemViewHolder) {
            onBindViewHolderBlogsItem(holder, item);
        } else if (holder instanceof DirectoPatrocinadoItemViewHolder) {
            onBindViewHolderDirectoPatrocinado(holder, position, item);
        } else {
            super.onBindViewHolderItem(holder, position, item);
        }
    }

    @Override
    protected NoticiaViewHolder onCreateViewHolderNoticiaItem(ViewGroup parent, int viewType) {
        // The team flag lets the holder pick its team layout.
        return NoticiaItemViewHolder.onCreate(parent, viewType, isMiEquipo);
    }

    @Override
    protected void onBindViewHolderNoticiaItem(final NoticiaViewHolder holder, final int position, final CMSItem item, UECMSListInteractionListener listener) {
        MultimediaVideo autplayVideo;
        MultimediaVideo video = null;
        UECMSListInteractionListener myListener = listener;
        // Finds the video in this order: the last MultimediaVideo met in a "video" item's
        // multimedia map, a native video built from the redirect link, then the autoplay video.
        if ("video".equals(item.getType()) && item.getMultimedia() != null && !item.getMultimedia().isEmpty()) {
            for (Multimedia multimedia : item.getMultimedia().values()) {
                if (multimedia instanceof MultimediaVideo) {
                    video = (MultimediaVideo) multimedia;
                }
            }
        }
        if (video == null && !TextUtils.isEmpty(item.getLinkRedireccion()) && Utils.isNativeVideo(item.getLinkRedireccion())) {
            video = new MultimediaVideo();
            video.setId(Utils.getNativeVideoId(item.getLinkRedireccion()));
            video.setTitle(item.getTitulo());
            video.setExternalUrl(item.getLink());
        }
        autplayVideo = VideoUtils.Companion.getAutoPlayVideo(holder.getContext(), item);
        if (video == null && autplayVideo != null) {
            video = autplayVideo;
        }
        if (video != null) {
            MultimediaVideo finalVideo = video;
            // With a video present, the listener passed in is replaced. Most callbacks on these
            // rows then do nothing, and the flex widget opens the detail screen.
            myListener = new UECMSListInteractionListener() {
                @Override
                public void onNewsClick(int pos, CMSItem item, View view) {
                    // With autoplay, tapping the title opens the article as usual. Tapping
                    // elsewhere on a row that is not already playing either moves autoplay to it,
                    // stopping the previous holder, or launches the video screen.
                    if (autplayVideo != null && view.getId() == R.id.ue_cms_list_item_title) {
                        PortadillaListFragment.this.onNewsClick(pos, item, view);
                        return;
                    }
                    if (position != mVideoEmbeddedPosition) {
                        if (autplayVideo != null && holder instanceof NoticiaItemViewHolder) {
                            if (mVideoEmbeddedViewHolder instanceof NoticiaItemViewHolder) {
                                ((NoticiaItemViewHolder) mVideoEmbeddedViewHolder).stopAutoplay();
                            }
                            mVideoEmbeddedViewHolder = holder;
                            mVideoEmbeddedPosition = position;
                            ((NoticiaItemViewHolder) holder).setAutoPlayVideo(true, false);
                        } else {
                            setIsFirstTime(false);
                            Utils.launchVideoActivity(getContext(), finalVideo, item.getTitulo(), item.getSectionId(), "", item.getLink());
                        }
                    }
                }

                @Override
                public View onCreateViewStoriesWidget(StoriesWidget item) {
                    return null;
                }

                @Override
                public void onHtmlWidgetUrlClicked(String items, String origen) {

                }

                @Override
                public void onFlexWidgetItemClick(String url,String arg) {
                    if (getActivity() == null)
                        return;
                    Bundle b = new Bundle();
                    b.putString("arg_url_cms_item", url);
                    Intent intent = new Intent(getActivity(), CMSSingleDetailActivity.class);
                    intent.putExtras(b);
                    ActivityCompat.startActivity(getActivity(), intent, null);

                }

                @Override
                public void onPremiumWidgetItemClick(View items) {

                }

                @Override
                public void onBlogWidgetItemClick(BlogItem item) {}

                @Override
                public void onSectionLinkClick(SectionLink item) {

                }
            };
        }

        // Favourite state comes from the local cache, and the last flag tells the holder whether
        // the parent is a TabsFragment.
        if (holder instanceof NoticiaItemViewHolder) {
            ((NoticiaItemViewHolder) holder).setFragment(this);
            ((NoticiaItemViewHolder) holder).onBind(position, item, checkInLocalFavList(item), myListener, this, getParentFragment() instanceof TabsFragment);
        } else if (holder instanceof DirectoPatrocinadoItemViewHolder) {
            ((DirectoPatrocinadoItemViewHolder) holder).onBind(position, item, null, checkInLocalFavList(item), myListener, this);
        } else {
            holder.onBind(position, item, null, myListener);
        }

        // Because && binds tighter than ||, the holder is adopted when nothing is tracked and this
        // autoplay video has not played yet, or whenever this position is already the tracked one.
        // The second case refreshes the holder reference after a rebind.
        if (autplayVideo != null && !VideoUtils.Companion.isAlreadyAutoPlayed(getContext(),autplayVideo.getId()) && mVideoEmbeddedPosition == -1 || mVideoEmbeddedPosition == position) {
            mVideoEmbeddedPosition = position;
            mVideoEmbeddedViewHolder = holder;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
        return SectionPortadillaHolder.onCreateViewHolderSection(parent);
    }

    @Override
    protected void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, final CMSItem item, UECMSListInteractionListener mListener) {
        if (holder instanceof SectionPortadillaHolder) {
            // Section headers show the section name found from the item's index.
            String sectionName = getSectionNameFromItem(item);
            ((SectionPortadillaHolder) holder).onBindViewHolderSection(sectionName);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderBlogsItem(ViewGroup parent) {
        return BlogPortadillaItemViewHolder.onCreate(parent, mOnBlogsItemClickListener);
    }

    protected void onBindViewHolderBlogsItem(RecyclerView.ViewHolder holder, CMSItem o) {
        if (holder instanceof BlogPortadillaItemViewHolder) {
            if (o instanceof MarcaBlogsCMSItem) {
                MarcaBlogsCMSItem item = (MarcaBlogsCMSItem) o;
                CMSList blogs = item.getBlogsList();
                // A blogs item with no blogs yet gets the last blogs result, which may itself
                // still be null.
                if (blogs == null || blogs.size() == 0) {
                    item.setBlogsList(mBlogsResult);
                }
            }
            ((BlogPortadillaItemViewHolder) holder).onBindViewHolderBlogsItem(holder, o);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderDirectoPatrocinado(ViewGroup parent, int viewType) {
        return DirectoPatrocinadoItemViewHolder.onCreate(parent, viewType);
    }

    private void onBindViewHolderDirectoPatrocinado(RecyclerView.ViewHolder holder, int position, CMSItem o) {
        ((DirectoPatrocinadoItemViewHolder) holder).onBind(position, o, null, this, findLiveItem(o), getAdUnitKey(), getAdModel(), menuItem.getUrlWeb(), this, checkInLocalFavList(o),this);
    }


    private DirectoPatrocinado findLiveItem(CMSItem item) {
        // Only news items can match. Event ids are compared without regard to case, and entries
        // with a null event id are skipped.
        if (item instanceof NoticiaItem) {
            if (mDirectosPatrocinados != null) {
                for (DirectoPatrocinado live : mDirectosPatrocinados) {
                    if (live != null && live.getEvent().getId() != null && live.getEvent().getId().equalsIgnoreCase(item.getIdApiSportEvent())) {
                        return live;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected boolean isCMSItemSoportado(CMSItem cmsItem) {
        //Si es un video sin livestream con link no se muestra
        boolean isVideo = TextUtils.equals(cmsItem.getType(), "video");
        // A video item is shown only with a livestream and a link. Items whose link opens in a web
        // view, inside or outside the app, are hidden. Only MarcaNoticiaItem and MarcaAlbumItem
        // items can pass, each by its own supported flag.
        boolean hasLivestream = cmsItem.hasLivestream() && !TextUtils.isEmpty(cmsItem.getLink());
        if (isVideo && !hasLivestream)
            return false;
        else if (com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebInternally(getActivity(), cmsItem.getLink()) || com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebExternally(getActivity(), cmsItem.getLink()))
            return false;
        if (cmsItem instanceof MarcaNoticiaItem)
            return ((MarcaNoticiaItem) cmsItem).isSoportado();
        if(cmsItem instanceof MarcaAlbumItem && ((MarcaAlbumItem)cmsItem).isSoportado())
            return true;
        else
        return false;
    }

    @Override
    public void onSectionLinkClick(SectionLink sectionLink) {
        if (getActivity() != null) {
            String idLink = null;
            // Links with a web URL open either in a Chrome custom tab or in the in-app web view;
            // chips choose by the internal-web check, and other links are tracked and use the
            // custom tab. Links without a URL navigate inside the app, which needs the activity to
            // be a MainContainerActivity.
            if (!TextUtils.isEmpty(sectionLink.getUrlWebview())) {
                idLink = sectionLink.getIdEvent();
                if (sectionLink instanceof ChipLink) {
                    if (com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebInternally(getActivity(), sectionLink.getUrlWebview())) {
                        Utils.openOnChromeCustomTab(getActivity(), sectionLink.getUrlWebview());
                    } else {
                        Utils.openOnWeb(getActivity(), mCMSItemRecyclerView, sectionLink.getUrlWebview());
                    }
                } else {
                    StatsTracker.trackSectionLink(getContext(), sectionLink.getIdEvent(), sectionLink.getPosition());
                    Utils.openOnChromeCustomTab(getActivity(), sectionLink.getUrlWebview());
                }
            } else {
                idLink = sectionLink.getIdEvent();
                if (!(sectionLink instanceof ChipLink))
                    StatsTracker.trackSectionLink(getContext(), sectionLink.getIdParent(), sectionLink.getPosition());
                ((MainContainerActivity) getActivity()).navigateToMenu(sectionLink.getIdParent(), sectionLink.getIdNav(), "");
            }

            // Non-chip links also send a visit event. The destination has its dashes changed to
            // underscores, so "la-liga" becomes "la_liga".
            if (!(sectionLink instanceof ChipLink)) {
                if (idLink != null && idLink.contains("-"))
                    idLink = idLink.replace("-", "_");
                FirebaseEventVisits firebaseEventVisits = new FirebaseEventVisits(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString("posicion", String.valueOf(sectionLink.getPosition()));
                bundle.putString("destino", idLink);
                firebaseEventVisits.sendAnalyticEventWithBundle("botonPortada2", bundle);
            }
        }
    }

    @Override
    public void onHtmlWidgetUrlClicked(String url, String origen) {
        // The origin is passed along so that the opened screen can attribute the visit.
        Utils.openFromUrl(getActivity(), url, getView(), origen);
    }

    @Override
    public void onFlexWidgetItemClick(String url,String arg) {
        if (getActivity() == null)
            return;
        // Opens the flex item in the single-detail screen, with its URL under "arg_url_cms_item".
        Bundle b = new Bundle();
        b.putString("arg_url_cms_item", url);
        Intent intent = new Intent(getActivity(), CMSSingleDetailActivity.class);
        intent.putExtras(b);
        ActivityCompat.startActivity(getActivity(), intent, null);

    }

    @Override
    public View onCreateViewStoriesWidget(StoriesWidget item) {

        if(getContext() == null)
            return null;

        // The stories manager is set up from the widget's configuration each time the bar is
        // created. The child padding values are in pixels.
        UEStoriesManager.Companion.getInstance().init(item.getApiKey(), item.getIdAccount(), item.getIdBar(), item.getEndPointBar(), item.getEndPointScene(), item.getDomain(), item.getProviderUrl(), item.getTimeScene(), item.getTimeSceneAd());
        View view = UEStoriesManager.Companion.getInstance().getBarView(getContext());
        view.setBackgroundResource(R.color.avatars_bg);
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).getChildAt(0).setPadding(0,8,0,30);
        }

        // The metric endpoint is set first, and the view-bar event is sent only for the share of
        // users chosen by the widget's percentage.
        PendularMetric.Companion.getInstance().setUrlMetricPendular(item.getDomainApiEvent());

        if (getContext() != null && PendularMetric.Companion.getInstance().haveToSendPendularViewBarEvent(getContext(),item.getPercentageUser())) {
            PendularMetric.Companion.getInstance().sendPendularEvent(getContext(), "view-bar");
        }

        return view;
    }

    @Override
    protected boolean isTheSameSection(Object prevItem, Object nextItem) {
        // A BlankElement never starts a new section. Two items are in different sections when any
        // section end index lies between them; for example, with a main size of 39, items at 38
        // and 39 give false.
        if (nextItem instanceof BlankElement) {
            return true;
        } else if (nextItem instanceof CMSItem && prevItem instanceof CMSItem) {
            int positionFirst = isIdInList(((CMSItem) prevItem).getId(), getCMSList());
            int positionSecond = isIdInList(((CMSItem) nextItem).getId(), getCMSList());
            if (mSectionSizes != null) {
                Iterator iterator = mSectionSizes.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Integer sizeSection = mSectionSizes.get(key);
                    if (sizeSection != null && positionFirst < sizeSection && positionSecond >= sizeSection) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onCMSItemSelected(int position, View view) {
        // The menu item travels on the view's tag, and exceptions from the superclass selection
        // are printed instead of crashing.
        view.setTag(menuItem);
        try {
            super.onCMSItemSelected(position, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UrlElement getElementByUrl(String url) {
        // Maps a URL to a native screen, or returns null when there is none or no context.
        if (getContext() != null)
            return EnlacesURL.Companion.getInstance().getNativeFromUrl(getContext(), url);
        else
            return null;
    }

    public void goToNativeFromUrl(String url, UrlElement el) {
        String destino = "";
        String idNav = "";
        // Searches by tab name, falling back to the link name. It tries a matching tab first, then
        // menu navigation, and only if both fail does it track the event and open the URL in a
        // custom tab.
        String urlToSearch = el.getTabName();
        if (TextUtils.isEmpty(urlToSearch)) {
            urlToSearch = el.getNombreEnlace();
        }
        boolean isOpened = false;
        if (!TextUtils.isEmpty(urlToSearch)) {
            destino = el.getIdTab();
            idNav = el.getIdParent();
            if (!TextUtils.isEmpty(destino) && getActivity() != null) {
                isOpened = ((MainContainerActivity) getActivity()).goToTabFromUrl(urlToSearch);
            }
        }
        if (!isOpened && (idNav == null || destino == null || urlToSearch == null || getActivity() == null || !((MainContainerActivity) getActivity()).navigateToMenu(idNav, destino, ""))) {
            StatsTracker.trackOpenWebviewFromURl(getContext(), url);
            Utils.openOnChromeCustomTab(getActivity(), url);
        }
    }

    @Override
    protected String addCustomParamsToURL(String url) {
        // URLs with a native screen are opened natively. All others are returned with extra
        // parameters added.
        UrlElement el = getElementByUrl(url);
        if (el != null) {
            goToNativeFromUrl(url, el);
        } else {
            return Utils.addExtraParamsToUrl(url);
        }
        return null; //retornamos null para no entrar en el navegador
    }

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    @Override
    protected List<UEAdItem> getHuecosList() {
        // The ad list is loaded once per empty cache, and the sticky manager marks which slots are
        // fixed.
        if (mListHuecos == null || mListHuecos.size() == 0) {
            mListHuecos = AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(), getAdUnitKey(), getAdModel(), menuItem.getUrlWeb());
            if (getStickyManager() != null) {
                getStickyManager().setFixedPosition(mListHuecos);
            }
        }
        return mListHuecos;
    }

    private String getAdUnitKey() {
        // Precedence goes from the menu id, to "portadilla_" plus the list's section id, to the
        // team prefix. Here the section id is used unchanged, so "futbol" gives
        // "portadilla_futbol".
        String adUnit = menuItem.getId();
        if (mCMSList != null && !TextUtils.isEmpty(mCMSList.getIdSeccion())) {
            adUnit = "portadilla_" + mCMSList.getIdSeccion();
        }
        if (isMiEquipo && mMyTeamIdPubli != null) {
            adUnit = PREFIX_MIEQUIPO + mMyTeamIdPubli;
        }
        return adUnit;
    }

    private String getAdModel() {
        String adModel = menuItem.getAdModel();
        if (isMiEquipo && mMyTeamIdPubli != null) {
            adModel = AD_MODEL_MIEQUIPO;
        }
        return adModel;
    }

    @Override
    protected Integer[] getHuecosPositions() {
        // Positions are looked up again on every call and also kept in mAdsPositions.
        mAdsPositions = AdHelper.getInstance().getAdsPositionsByModel(getAdUnitKey(), getAdModel());
        return mAdsPositions;
    }

    @Override
    public void pauseHueco(View huecoView) {
        // Banner slots are paused and resumed through their banner view; slots without one are
        // left alone.
        UEBannerView uebanner = huecoView.findViewById(R.id.bannerview);
        if (uebanner != null) {
            uebanner.pause();
        }
    }

    @Override
    public void resumeHueco(View huecoView) {
        UEBannerView uebanner = huecoView.findViewById(R.id.bannerview);
        if (uebanner != null) {
            uebanner.resume();
        }
    }

    @Override
    protected boolean hasToPreload(UEAdItem hueco) {
        // A null slot is never preloaded or refreshed.
        return hueco != null && hueco.isPreload();
    }

    @Override
    public boolean hasToRefreshHueco(UEAdItem hueco) {
        return hueco != null && hueco.isRefresh();
    }

    @Override
    protected void reloadHueco(ViewGroup huecoView, UEAdItem item) {
        Log.d("AUTORELOAD_ADS", "reloadHueco: " + item.getId() + " p=" + item.getParams().get("p"));
        // A reloaded slot carries the parameter rfrsh=1, added only once, before it loads through
        // the default path again.
        if (!item.getParams().containsKey("rfrsh")) {
            Bundle bundle = new Bundle();
            bundle.putString("rfrsh", "1");
            item.addParams(bundle);
        }
        startLoadDefaultHueco(huecoView, item);
    }

    @Override
    public boolean isHuecoLoaded(View huecoView, UEAdItem adItem) {
        Log.d("AUTORELOAD_ADS", "isHuecoLoaded: " + adItem.getId() + " p=" + adItem.getParams().get("p"));
        // A slot counts as loaded only while the app is in the foreground and its banner view
        // reports it is loaded.
        return !isBackground && huecoView != null && huecoView.findViewById(R.id.bannerview) != null && ((UEBannerView) huecoView.findViewById(R.id.bannerview)).isLoaded();
    }

    @Override
    protected View getHuecoView(int position, final UEAdItem adItem, final ViewGroup parent) {
        // check if it is native ad
        if (adItem.getId().equals("native_content") || adItem.getId().equals("native_appinstall") || adItem.getId().equals("native")) {
            return getNativeHuecoView(parent);
        } else {
            final View huecoView = getDefaultHuecoView(parent);
            // adapt to banner view size - max size
            if (!getStickyManager().isAdUnitSticky(adItem)) {
                AdHelper.getInstance().setMaxSize(adItem, huecoView);
            } else {
                // hide it
                huecoView.setVisibility(View.GONE);
            }

            return huecoView;
        }
    }

    @Override
    protected void startLoadHueco(View huecoView, UEAdItem adItem) {
        super.startLoadHueco(huecoView, adItem);
        // The superclass runs first, then the same native id check as getHuecoView chooses the
        // loader.
        if (adItem.getId().equals("native_content") || adItem.getId().equals("native_appinstall") || adItem.getId().equals("native")) {
            startLoadNativeHueco((ViewGroup)huecoView, adItem);
        } else {
            startLoadDefaultHueco(huecoView, adItem);
        }
    }

    protected void startLoadDefaultHueco(View huecoView, UEAdItem adItem) {
        // Sticky units are never loaded in the list; their slot is hidden instead.
        if (!getStickyManager().isAdUnitSticky(adItem)) {
            AdHelper.getInstance().startLoadDefaultHuecoList(huecoView, adItem, mAdapter, false, new OnBannerViewListener() {
                @Override
                public void onBannerViewAdLoaded() {

                }

                @Override
                public void onBannerViewAdFailedToLoad(int error) {

                }
            });
        } else {
            huecoView.setVisibility(View.GONE);
        }
    }

    private void startLoadNativeHueco(final ViewGroup huecoView, UEAdItem adItem) {
        AdHelper.getInstance().showNativeAds(getActivity(), adItem, new UEDFPHelper.OnFacebookNativeDFPViewListener() {
            @Override
            public void onFacebookNativeViewContentAdLoaded(NativeAd ad, UEAdItem adItem) {}

            @Override
            public void onNativeViewContentAdLoaded(com.google.android.gms.ads.nativead.NativeAd ad, UEAdItem adItem) {}

            @Override
            public void onNativeViewAdFailed(UEAdItem adItem, int error) {
                // A failed native ad has its slot hidden in the adapter.
                Log.d("UE", "native Ad fail " + error);
                if (mAdapter != null)
                    mAdapter.hideHueco(adItem, huecoView);
            }
        });
    }

    protected View getDefaultHuecoView(final ViewGroup parent) {
        return mAdapter.getInflater().inflate(R.layout.dfp_roba_list_item, parent, false);
    }

    public View getNativeHuecoView(final ViewGroup parent) {
        View nativeView = null;
        if (getActivity() != null)
        nativeView = LayoutInflater.from(getActivity()).inflate(AdHelper.getInstance().forceDinamicAd() ? R.layout.native_content_container_dinamic : R.layout.native_content_container, parent, false);
        return nativeView;
    }

    @Override
    public void scrollToTop() {
        if (mCMSItemRecyclerView != null) {
            mCMSItemRecyclerView.scrollToPosition(0);
        }
    }

    private void initRemoteConfig() {
        // The returned LiveData is only observed later, once a view exists.
        remoteConfig = new RemoteConfigClient(0).getRemoteConfigCintillos();
    }

    private void observeRemoteConfig(View v) {
        // Defaults to MULTICOLOR before any remote value arrives. No observer is registered for
        // team lists or when the activity does not implement OnTestColorListener.
        mColorTest = MULTICOLOR;
        // Registered with the fragment's view lifecycle as the owner, so the observer lives as
        // long as this view does. The callback still checks getActivity() again.
        if (!isMiEquipo && getActivity() != null && getActivity() instanceof OnTestColorListener) {
            remoteConfig.observe(getViewLifecycleOwner(), cintillo -> {
                if (getActivity() == null)
                    return;
                if (cintillo != null) {
                    mColorTest = cintillo.getColor();
                    Log.i("Test A/B Firebase: ", "Color:" + mColorTest);
                    // "negro" is passed to the activity as it is. "control" passes MULTICOLOR. Any
                    // other value, or a null config, keeps MULTICOLOR locally but passes an empty
                    // string to the activity.
                    switch (mColorTest) {
                        case "negro":
                            ((OnTestColorListener) getActivity()).setTestColor(mColorTest);
                            break;
                        case "control":
                            mColorTest = MULTICOLOR;
                            ((OnTestColorListener) getActivity()).setTestColor(mColorTest);
                            break;
                        default:
                            mColorTest = MULTICOLOR;
                            ((OnTestColorListener) getActivity()).setTestColor("");
                            break;
                    }
                } else {
                    mColorTest = MULTICOLOR;
                    ((OnTestColorListener) getActivity()).setTestColor("");
                }
                // completeConfig is called only from this observer, so the error views,
                // swipeLayout and the recomputed team flag are assigned only when the observer is
                // registered and fires.
                completeConfig(v);
            });
        }

    }

    private void completeConfig(View v) {
        mViewError = v.findViewById(R.id.portadilla_error);
        mViewErrorNetwork = v.findViewById(R.id.portadilla_error_network);

        // The team flag is reset here from the menu id; only "tag_content_my_team" and
        // "miequipo_noticias" count as team lists.
        isMiEquipo = TextUtils.equals(menuItem.getId(), "tag_content_my_team") || TextUtils.equals(menuItem.getId(), "miequipo_noticias");

        swipeLayout = v.findViewById(R.id.noticias_refresh_container);

        if (getParentFragment() != null && getParentFragment() instanceof com.ue.projects.framework.uemenu.fragments.TabsFragment
                && getActionBar() != null) {
            // En las tabs se quita la sombra de la subcabecera
            getActionBar().setElevation(0);
        }
    }


    @Override
    protected void openExternaly(String url) {
        // After the superclass handles the URL, it is also opened through the app's web helper.
        super.openExternaly(url);
        Utils.openOnWeb(getActivity(), null, url);
    }

    @Override
    protected boolean checkOpenInWebExternaly(String url){
        return com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebExternally(getActivity(), url);
    }

    protected IStickyManager getStickyManager() {
        // Created on first use from the current root view, so the first call decides which view it
        // works with.
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance(getView());
        }
        return mStickyManager;
    }

    @Override
    public void toggleStatusBar(boolean hasToShowStatusBar, boolean forceLandscape) {
        // Status-bar changes and the fullscreen container are passed to the activity when it
        // implements the matching interface; otherwise nothing happens, or null is returned.
        if (getActivity() instanceof ToggleStatusBarListener)
            ((ToggleStatusBarListener) getActivity()).toggleStatusBar(hasToShowStatusBar, forceLandscape);
    }

    @Override
    public ViewGroup getFullscreenContainer() {
        if (getActivity() instanceof VideoFullscreenListener) {
            return ((VideoFullscreenListener) getActivity()).getFullscreenContainer();
        }
        return null;
    }

    @Override
    public ViewGroup getFloatingContainer() {
        return mFloatingVideoContainer;
    }

    @Override
    public void pauseEmbeddedVideo() {
        // Pause and resume act on the tracked autoplay holder as a NoticiaItemViewHolder, and do
        // nothing when none is tracked.
        if (mVideoEmbeddedViewHolder != null)
            ((NoticiaItemViewHolder) (mVideoEmbeddedViewHolder)).pauseAutoplay();
    }

    @Override
    public void resumeEmbeddedVideo() {
        if (mVideoEmbeddedViewHolder != null)
            ((NoticiaItemViewHolder) (mVideoEmbeddedViewHolder)).resumeAutoplay();
    }

    @Override
    public void stopEmbeddedVideo() {
        // A visible fullscreen player is left by clicking its exit control. Autoplay then stops
        // and both the autoplay and YouTube tracking are cleared.
        ViewGroup fullscreen = getFullscreenContainer();
        if (fullscreen != null && fullscreen.getVisibility() == View.VISIBLE) {
            View fullscreenOut = fullscreen.findViewById(R.id.ueControllerFullscreenOut);
            if (fullscreenOut != null)
                fullscreenOut.performClick();
        }
        if (mVideoEmbeddedViewHolder instanceof NoticiaItemViewHolder) {
            ((NoticiaItemViewHolder) (mVideoEmbeddedViewHolder)).stopAutoplay();
        }

        mVideoEmbeddedViewHolder = null;
        mVideoEmbeddedPosition = -1;
        mYoutubeEmbeddedViewHolder = null;
        mYoutubeEmbeddedPlayingId = null;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDailymotionCellViewHolder(ViewGroup parent, boolean headerStyle) {
        // Each Dailymotion holder is registered so that it is released on refresh and destroy.
        DailymotionViewHolder holder = DailymotionViewHolder.Companion.onCreateViewHolder(parent, headerStyle);
        listVPPALockScreenInterfaces.add(holder);
        return holder;
    }

    @Override
    protected void onBindViewHolderDailymotionCell(DailymotionCellViewHolder holder, int position, ElementDailymotion element, MultimediaVideo dailymotion) {
        // The app's Dailymotion holder gets the list's section id and the listener resolved in
        // onAttach, which is null unless the activity provided it.
        if (holder instanceof DailymotionViewHolder) {
            ((DailymotionViewHolder) holder).onBindViewHolder(getActivity(), element, dailymotion, mCMSList.getIdSeccion(),this, mListenerDailymotion, this, false);
        } else {
            super.onBindViewHolderDailymotionCell(holder, position, element, dailymotion);
        }
    }

    @Override
    public void onCMSItemFavClicked(CMSItem cmsItem, OnFavInteractionListener.OnResult listener) {
        // The database toggle reports 1 when the item is saved and 0 when it is removed. The cache
        // follows that result, and a save is tracked. The caller is notified only when the item is
        // not null.
        isListFavUpdated = false;
        DatabaseNoticias.toggle_fav(getContext(), getDatabase(), cmsItem, null, new OnFavInteractionListener.OnResult() {
            @Override
            public void onSuccess(int result) {
                if (cmsItem != null) {
                    updateLocalFavList(cmsItem.getId(), result);

                    if(result == 1){
                        StatsTracker.trackSaveContent(getContext(), "noticia", "noticias guardadas", cmsItem.getTitulo(), cmsItem.getSectionName());
                    }

                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    private DatabaseNoticias getDatabase() {
        // Created and opened on first use, and reopened if it was closed.
        if(mDatabase == null){
            mDatabase = new DatabaseNoticias(getContext());
        }

        if(!mDatabase.isOpen()){
            mDatabase.open();
        }

        return mDatabase;
    }

    private void initLocalFavList() {
        // Replaces the cache with the ids stored in the database and marks it up to date.
        listFavItemsId = DatabaseNoticias.getFavListIds(getDatabase());
        isListFavUpdated = true;
    }

    private boolean areFavsModified() {
        isListFavUpdated = true;
        // Returns whether the stored ids differ from the cache, and adopts the new id list when
        // one is returned.
        Pair<Boolean, ArrayList<String>> isChanged = DatabaseNoticias.areFavsModified(getDatabase(), listFavItemsId);
        if(isChanged.second != null){
            listFavItemsId = isChanged.second;
        }
        return isChanged.first;
    }

    private boolean checkInLocalFavList(CMSItem cmsItem) {
        // Reloads the cache if a pause invalidated it. Live items are matched by the id taken from
        // their live URL instead of the item id.
        if (!isListFavUpdated) {
            initLocalFavList();
        }
        String cmsItemID = cmsItem.getId();
        String favId = cmsItem.getLink() != null && Utils.isCMSDirectoUrl(cmsItem.getLink()) ? Utils.getCMSDirectoID(cmsItem.getLink()) : cmsItemID;
        return listFavItemsId.contains(favId);
    }

    private void updateLocalFavList(String id, int result) {
        if (listFavItemsId != null) {
            // Results other than 1 or 0 leave the cache unchanged.
            if (result == 1) {
                listFavItemsId.add(id);
            } else if (result == 0) {
                listFavItemsId.remove(id);
            }
        }
    }

    public boolean isStickyShowed() {
        return getStickyManager().isStickyVisible();
    }

    public void setIsFromNav(boolean isFromNav) {
        // Marks the menu item as opened from the navigation bar, which sendAnalytics uses to add
        // the origin.
        if (menuItem != null)
            menuItem.setFromNavBar(isFromNav);
    }

    @Override
    protected ViewOutlineProvider createImageOutlineProvider() {
        return null;
    }

    @Override
    protected int getLayoutToLoad(){
        return R.layout.fragment_marca_cms_list;
    }

    @Override
    protected int getProgresLayoutResource(){
        return R.layout.ue_cms_list_progress;
    }

    @Override
    protected int getErrorLayoutResource(){
        return R.layout.ue_cms_item_error;
    }
}
