/*
 * Shows one news article as a RecyclerView of CMS cells, built on UENoticiaDetailFragment, and
 * adds this app's cell holders, ad slots, paywall and sign-wall handling, video players, Taboola
 * recommendations and analytics. The article comes from the fragment arguments or, when opened
 * from the menu with no item, from openNoticiaFromMenu and parseJsonData, which end in
 * populateCMSItem. The superclass adapter then asks for cells through getCellsList, for ad slots
 * through getHuecosList and for their adapter positions through getHuecosPositions. Each of these
 * relies on shared state: the cached mCellsList, mListHuecos and mLastTextoElement, plus the
 * static isNewsRefreshed flag. Video holders are collected as they are created and destroyed
 * together in onDestroy and onRefresh.
 */
package com.telnoto.marca.fragments.detalles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.dailymotion.player.android.sdk.PlayerView;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telnoto.marca.R;
import com.telnoto.marca.activities.CMSSingleDetailActivity;
import com.telnoto.marca.activities.ComentariosDetailActivity;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.analitica.WelredorTracker;
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias;
import com.telnoto.marca.datatypes.comentarios.CommentsCell;
import com.telnoto.marca.datatypes.noticias.AdemasCMSItem;
import com.telnoto.marca.datatypes.noticias.DirectoNoticiaItem;
import com.telnoto.marca.datatypes.noticias.TagsItem;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.directos.DirectoEditorialDetailFragment;
import com.telnoto.marca.holders.noticias.AdemasItemViewHolder;
import com.telnoto.marca.holders.noticias.CitaCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.ClavesCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.ClavesTitleCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.CommentsBtnViewHolder;
import com.telnoto.marca.holders.noticias.EntradillaItemViewHolder;
import com.telnoto.marca.holders.noticias.EntrevistaTitleCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.FichaCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.FichaTitleCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.FirmasViewHolder;
import com.telnoto.marca.holders.noticias.GlosarioCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.InterviewCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.LadilloViewHolder;
import com.telnoto.marca.holders.noticias.MCGraphWebViewCellViewHolder;
import com.telnoto.marca.holders.noticias.MCInstagramCellViewHolder;
import com.telnoto.marca.holders.noticias.MCMultimediaVideoViewHolder;
import com.telnoto.marca.holders.noticias.MCSumarioCellViewHolder;
import com.telnoto.marca.holders.noticias.MCTwitterTweetViewHolder;
import com.telnoto.marca.holders.noticias.MCYoutubeCellViewHolder;
import com.telnoto.marca.holders.noticias.MarcaImgVerticalViewHolder;
import com.telnoto.marca.holders.noticias.PlayBuzzCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.PowerRankingCellViewHolder;
import com.telnoto.marca.holders.noticias.RankingCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.RankingTitleCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.SubTitleItemViewHolder;
import com.telnoto.marca.holders.noticias.TagsViewHolder;
import com.telnoto.marca.holders.noticias.TextItemViewHolder;
import com.telnoto.marca.holders.noticias.TituloViewHolder;
import com.telnoto.marca.interfaces.DailymotionVideoListener;
import com.telnoto.marca.interfaces.RegisterNewsInterface;
import com.telnoto.marca.interfaces.ToggleStatusBarListener;
import com.telnoto.marca.interfaces.VideoFullscreenListener;
import com.telnoto.marca.parserstasks.ParseCMSTask;
import com.telnoto.marca.purchases.PurchaseFlowInterface;
import com.telnoto.marca.purchases.PurchaseListener;
import com.telnoto.marca.purchases.PurchaseManager;
import com.telnoto.marca.purchases.SkuItem;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.taboola.classic.TaboolaClassicViewHolder;
import com.telnoto.marca.taboola.sdk.TaboolaViewHolder;
import com.telnoto.marca.utils.DateUtils;
import com.telnoto.marca.utils.FirebaseEventVisits;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.StickyManager;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.video.DailymotionViewHolder;
import com.telnoto.marca.video.VPPALockScreenInterface;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.ueanalitica.firebase.UEFirebaseTracker;
import com.ue.projects.framework.ueanalitica.gfk.UEGfkManager;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAd;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardCompetitor;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardPlayer;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPlayBuzz;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPowerRanking;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement;
import com.ue.projects.framework.ueconnectivity.UECookiesManager;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.TaboolaCMSItem;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.EntradillaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DailymotionCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MediaProCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TextCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UENoticiaDetailFragment;
import com.ue.projects.framework.uecoreeditorial.taboola.TaboolaClassicData;
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils;
import com.ue.projects.framework.ueregistro.UERegistroManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import tv.melsadex.sdk.renderer.InReadAdView;

/**
 * Implements the callback interfaces that its holders call back into, such as the additional-links
 * list, the signature row's comments button, tags, status bar toggling, fullscreen video,
 * Dailymotion and the purchase flow. That is why most bind calls below pass `this` to the holder.
 */
public class NoticiaDetailFragment extends UENoticiaDetailFragment<UEAdItem> implements AdemasCMSItem.OnAditionalItemListener, FirmasViewHolder.OnCommentsItemListener, TagsItem.OnTagsListener, ToggleStatusBarListener, VideoFullscreenListener, DailymotionVideoListener, PurchaseFlowInterface {
    /**
     * Key of the optional int argument that onCreate reads into mPosition. mPosition is reported
     * back through OnContentLoadFailedListener when loading fails.
     */
    protected static final String ARG_POSITION = "arg_cms_position";
    /**
     * Ad unit prefixes chosen by getPrefix: ADUNIT_CRONICA_PREFIX while isCronica is set,
     * ADUNIT_PREFIX otherwise. The prefix and getAdModel are passed together to AdHelper to look
     * up slots and their positions.
     */
    public static final String ADUNIT_PREFIX = "noticia_";
    public static final String ADUNIT_CRONICA_PREFIX = "cronica_";

    /**
     * Ad model names returned by getAdModel. Premium articles use the premium pair, sign-wall
     * access types use the signwall pair and all other articles use the plain pair. Within each
     * pair, the special variant is picked when the article is special. getHuecosList looks for the
     * "_signwall" substring in these names before it rewrites the p targeting value.
     */
    private static final String AD_MODEL_PREM = "noticia_premium";
    private static final String AD_MODEL_PREM_SPECIAL = "noticia_premium_especial";
    private static final String AD_MODEL_ESPECIAL = "noticia_especial";
    private static final String AD_MODEL_SIGN = "noticia_signwall";
    private static final String AD_MODEL_SIGN_ESPECIAL = "noticia_signwall_especial";
    private static final String AD_MODEL = "noticia";

    /**
     * Static, so every instance shares it. onRefresh sets it, and the next sendAnalytic reports
     * the page view as refreshed and then clears it. If another instance sends its page view
     * first, that instance reports the refresh instead.
     */
    private static boolean isNewsRefreshed;

    protected int originalOrientation;
    protected boolean isCronica;
    /**
     * Text of the last text cell or interview answer, computed lazily by isLastTextElement; null
     * means it has not been computed yet. getCellsList sets it to "" when a wall article has no
     * text cell, so the scan is skipped and only the appended empty text cell matches.
     */
    protected String mLastTextoElement;
    /**
     * Paragraph recorded by isLastTextElement when a text element equals the text seen just before
     * it. While it is set, a last-text match also requires the bound position to equal that
     * paragraph's number.
     */
    protected Paragraph mLastParagraphWithText;
    protected FrameLayout mVideoProviderContainer;
    /**
     * Created lazily by getStickyManager from the fragment view. getHuecosList gives it the slot
     * with the fixed "bottom" position.
     */
    protected IStickyManager mStickyManager;

    /**
     * Targeting keys added to every slot in getHuecosList. p is the per-slot value that may be
     * rewritten for signwall models. t carries the article model, tag carries the comma-joined tag
     * ids, iab_taxonomy the joined taxonomies, and partido the sponsorship value when there is
     * one.
     */
    private static final String AD_P_KEY = "p";
    public static final String AD_TEMA_KEY = "t";
    public static final String AD_TAGS_KEY = "tag";
    private static final String AD_TAGS_POSTPARTIDO = "partido";
    public static final String AD_IAB_TAXONOMY = "iab_taxonomy";
    /**
     * Prefix of the app-indexing URI that getAction builds from the article link with its http or
     * https scheme removed.
     */
    public static final String APP_INDEXING_URI_BASE = "android-app://com.telnoto.marca/http/";
    /**
     * fixedPosition value of the slot placed right after the signature block. getHuecosPositions
     * puts that slot at getCountBeforeElements plus the offset reached so far.
     */
    public static final String FIXED_BAJOFIRMA = "bajofirma";
    /**
     * JSON keys that ignoreAtomos copies into the item's access type and preview flag. These two
     * values drive hasToShowSignWall and hasToShowPayWall.
     */
    public static final String PARSE_ACCESS_TYPE = "tipoAcceso";
    public static final String PARSE_PREVIEW = "isPreview";
    /**
     * Request code for opening CMSSingleDetailActivity from a tag. It differs from the 3 that
     * goToDetailActivity uses, so the two results can be told apart.
     */
    public static final int REQUEST_CODE_FROM_TAG = 7;
    /**
     * Values written under the Crashlytics key screen_state by updateCrashlyticsState: loading in
     * onCreate, loaded at the end of onViewCreated, error in showErrorView and destroying in
     * onDestroy.
     */
    private static final String STATE_ERROR = "error";
    private static final String STATE_LOADED = "loaded";
    private static final String STATE_LOADING = "loading";
    private static final String STATE_DESTROYING = "destroying";
    private View mPhotoCaptionView;
    /**
     * Header names that getHeaders sends for premium subscribers. One carries the timestamp in
     * seconds, the other the signature computed from SECRET_KEY, the requested URL and that same
     * timestamp.
     */
    public static final String X_PAYWALL_TIMESTAMP = "X-Paywall-Timestamp";
    public static final String X_PAYWALL_SIGNATURE = "X-Paywall-Signature";
    public static final String SECRET_KEY = "PAYWALL_SECRET_PLACEHOLDER";

    /**
     * Bundle key under which the eight-argument getBundleArgs stores the article's web URL.
     */
    public static final String ARG_CMS_URL_WEB = "arg_cms_url_web";

    // TABOOLA
    private TaboolaViewHolder mTaboolaSdkViewHolder;
    /**
     * Taboola holders captured in onBindViewHolderItem, so that fetchTaboolaInfo can bind them
     * again once the item has loaded; onDetach recycles and clears both. taboolaReady becomes true
     * once the SDK holder has been bound while the fragment is active, which stops further
     * fetches.
     */
    private TaboolaClassicViewHolder mTaboolaClassicViewHolder;
    public boolean taboolaReady = false;

    /**
     * Video holders that must be destroyed explicitly: YouTube, tweet and Dailymotion holders are
     * added when created. destroyVPPALockScreenViews calls onDestroy on each one and empties the
     * list.
     */
    private final List<VPPALockScreenInterface> listVPPALockScreenInterfaces = new ArrayList<>();

    //cell views
    protected int TYPE_ADDITIONAL_CMS_ITEM_CELL;
    protected int TYPE_RECOMMENDED_CMS_ITEM_CELL;
    protected int TYPE_INSTAGRAM_CMS_ITEM_CELL;
    protected int TYPE_ELEMENT_PLAYBUZZ;
    protected int TYPE_TAG_CMS_ITEM_CELL;
    protected int TYPE_COMENTARIOS_CMS_ITEM_CELL;
    protected int TYPE_POWER_RANKING_CELL;
    /**
     * View types added on top of the superclass types. Each id is the superclass count plus 0 to
     * 6, and getViewTypeCountCustomization adds EXTRA_VIEWTYPE_COUNT (7) to the total. A new type
     * therefore needs a new offset and a larger count. For example, with a superclass count of 40
     * the ids are 40 to 46 and the total is 47.
     */
    protected int EXTRA_VIEWTYPE_COUNT;

    /**
     * Cached result of getCellsList. Once built it is returned unchanged, so later changes to the
     * item do not show up in it.
     */
    protected ArrayList<CMSCell> mCellsList;
    private CMSItem mCmsItem;
    /**
     * Adapter position of the first interview cell ever bound. It stays -1 until that first bind
     * and is never reset.
     */
    private int firstInterviewPos = -1;
    private FirebaseEventVisits firebaseEventVisits;
    private OnNoticiaDetailListener mOnNoticiaDetailListener;
    /**
     * Set when checkAdditionalData launches the pending-data screen, so that screen opens at most
     * once per fragment instance.
     */
    private boolean mAdditionalDataScreenShowed;

    /**
     * Holder currently in fullscreen. setCurrentFullscreenDailymotion sets it and
     * exitFullscreenVideoDailymotion uses it.
     */
    private DailymotionViewHolder mFullscreenDailymotionVH;
    private FrameLayout mMelsadexView;
    /**
     * Tracking parameters cached by getTrackParams. They are built on the first call made while a
     * context is available.
     */
    HashMap<String, Object> mTrackParams;

    private int mPosition = 0;
    private OnContentLoadFailedListener contentFailedListener;
    private String mUrlWeb;
    private RegisterNewsInterface mRegistroNewsInterface;
    /**
     * Comment count stored by updateNumComments and returned by getNumComments; it starts empty.
     */
    private String numComments = "";
    private PurchaseListener purchaseListener;
    private MenuItem menuFavItem;
    private MenuItem menuShareActionItem;

    /**
     * The ids are based on super.getViewTypeCountCustomization, which is the superclass count
     * without this class's extras, so the new ids start right after the superclass types.
     */
    public NoticiaDetailFragment() {
        TYPE_ADDITIONAL_CMS_ITEM_CELL = super.getViewTypeCountCustomization();
        TYPE_RECOMMENDED_CMS_ITEM_CELL = TYPE_ADDITIONAL_CMS_ITEM_CELL + 1;
        TYPE_INSTAGRAM_CMS_ITEM_CELL = TYPE_ADDITIONAL_CMS_ITEM_CELL + 2;
        TYPE_ELEMENT_PLAYBUZZ = TYPE_ADDITIONAL_CMS_ITEM_CELL + 3;
        TYPE_TAG_CMS_ITEM_CELL = TYPE_ADDITIONAL_CMS_ITEM_CELL + 4;
        TYPE_COMENTARIOS_CMS_ITEM_CELL = TYPE_ADDITIONAL_CMS_ITEM_CELL + 5;
        TYPE_POWER_RANKING_CELL = TYPE_ADDITIONAL_CMS_ITEM_CELL + 6;

        EXTRA_VIEWTYPE_COUNT = 7;
    }

    /**
     * Full factory. The shorter overloads below pass null for missing titles, URLs and origin, and
     * true for autoLoad. The values go through getBundleArgs into the arguments that the
     * superclass and onCreate read.
     */
    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String noticiaUrl, String nextTitle, String previousTitle, boolean autoLoad, String idSection, String from) {
        NoticiaDetailFragment noticiaDetailFragment = new NoticiaDetailFragment();
        Bundle args = getBundleArgs(noticiaItem, noticiaUrl, nextTitle, previousTitle, autoLoad, idSection, from);
        noticiaDetailFragment.setArguments(args);
        return noticiaDetailFragment;
    }

    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String nextTitle, String previousTitle, boolean autoLoad, String idSection, String from) {
        return newInstance(noticiaItem, null, nextTitle, previousTitle, autoLoad, idSection, from);
    }

    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String nextTitle, String previousTitle, String idSection) {
        return newInstance(noticiaItem, nextTitle, previousTitle, true, idSection, null);
    }

    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String idSection) {
        return newInstance(noticiaItem, null, null, true, idSection, null);
    }

    /**
     * Reads the section id from the item, so the item must not be null. Use newInstance(String)
     * when only a URL is known.
     */
    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem) {
        return newInstance(noticiaItem, null, null, true, noticiaItem.getSectionId(), null);
    }

    public static NoticiaDetailFragment newInstance(String url) {
        return newInstance(null, url, null, null, true, null, null);
    }

    /**
     * Builds the bundle with the seven-argument getBundleArgs and adds the web URL under
     * ARG_CMS_URL_WEB.
     */
    public static Bundle getBundleArgs(CMSItem cmsItem, String jsonUrl, String noticiaUrl, String nextTitle, String previousTitle, boolean autoLoad, String idSection, String from) {
        Bundle args = getBundleArgs(cmsItem, jsonUrl, nextTitle, previousTitle, autoLoad, idSection, from);
        args.putString(ARG_CMS_URL_WEB, noticiaUrl);
        return args;
    }

    /**
     * Host callbacks for favourites, the favourite snackbar and image taps. onAttach looks for an
     * implementation among the parent fragments first and only then checks the context.
     */
    public interface OnNoticiaDetailListener {
        void onNoticiaFavClick(CMSItem noticiaItem, String from);

        void onNoticiaShowFavSnackBar(View view);

        void onNoticiaImageClick(View view, MultimediaImage multimedia);
    }

    /**
     * Receives mPosition when the content fails to load and the fragment does not fall back to the
     * web.
     */
    public interface OnContentLoadFailedListener {
        void onContentLoadFailed(int position);
    }

    /**
     * Reads the position and URL from the arguments. When the fragment was opened from the menu
     * and has no item yet, the article is fetched straight away through openNoticiaFromMenu.
     * Taboola is initialised with the item link, or the URL argument when the link is empty, or
     * otherwise a default. The visit counter is registered once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateCrashlyticsState(STATE_LOADING);

        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_POSITION)) {
                mPosition = getArguments().getInt(ARG_POSITION);
            }
            mUrlWeb = getArguments().getString("arg_cms_url");

            //Is empty but we have link, fix it.
            if (cmsItem == null && (getArguments().getString("arg_from") != null &&
                    Objects.equals(getArguments().getString("arg_from"), "menu"))) {
                openNoticiaFromMenu(mUrlWeb);
            }
        }
        if (AdHelper.isTaboolaEnable(getContext())) {
            String urlToTaboola = "https://www.sportsnews.example/";
            if (cmsItem != null && !TextUtils.isEmpty(cmsItem.getLink())) {
                urlToTaboola = cmsItem.getLink();
            } else if (!TextUtils.isEmpty(mUrlWeb)) {
                urlToTaboola = mUrlWeb;
            }
            initializeTaboola(urlToTaboola, PurchaseManager.get(requireContext()).isSubscribedMarcaPro());
        }
        checkFirebaseAnalytic();
    }

    /**
     * Ads are disabled while isSubscribedMarcaPro returns true. With no context, ads stay enabled.
     */
    @Override
    protected boolean isAdvDisabled() {
        return getContext() != null && PurchaseManager.get(getContext()).isSubscribedMarcaPro();
    }

    /**
     * After the superclass inflates the view, the video container is hidden until
     * loadDailymotionVideo or loadYoutubeVideo shows it. The photo caption is made visible, and
     * the refresh spinner is moved down by the refresher_offset dimensions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            mVideoProviderContainer = view.findViewById(R.id.video_provider_container);
            if (mVideoProviderContainer != null) {
                mVideoProviderContainer.setVisibility(View.GONE);
            }
            mPhotoCaptionView = view.findViewById(R.id.ue_noticias_detail_imagen_text_container);
            if (mPhotoCaptionView != null) {
                mPhotoCaptionView.setVisibility(View.VISIBLE);
            }
            View swipeRefreshLayout = view.findViewById(R.id.noticia_refresh_container);
            if (swipeRefreshLayout instanceof SwipeRefreshLayout) {
                ((SwipeRefreshLayout) swipeRefreshLayout).setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset), getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
            }
        }

        // The toolbar title is set only when the item is already known at this point; on the menu
        // path the item arrives later.
        ActionBar toolbarActionBar = getActionBar();
        if (toolbarActionBar != null && cmsItem != null) {
            toolbarActionBar.setTitle(R.string.tab_directos_noticias);
        }
        return view;
    }

    /**
     * When opened from the menu without an item, the superclass setup is skipped but for its
     * content view. The content arrives later through openNoticiaFromMenu and populateCMSItem.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null && (getArguments().getString("arg_from") != null &&
                Objects.equals(getArguments().getString("arg_from"), "menu"))) {
            if (cmsItem != null) {
                super.onViewCreated(view, savedInstanceState);
            } else {
                contentView = getContentView() != null ? getContentView() : view;
            }
        } else {
            super.onViewCreated(view, savedInstanceState);
        }

        // The provider is tied to the view lifecycle at RESUMED, so it is active only while the
        // view is resumed and is removed when the view is destroyed. Both callbacks check
        // fragmentActive, so only the active fragment updates the icons or handles the favourite
        // action.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuFavItem = menu.findItem(R.id.action_fav);
                menuShareActionItem = menu.findItem(R.id.action_share);
                if (fragmentActive) {
                    updateMenuIcons();
                }

            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_fav && fragmentActive) {
                    addToFavorite();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        updateCrashlyticsState(STATE_LOADED);
    }

    /**
     * Stores the state and the current time in milliseconds as Crashlytics custom keys, so a crash
     * report shows the last screen state and when it was reached.
     */
    private void updateCrashlyticsState(String stateLoading) {
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        instance.setCustomKey("screen_state", stateLoading);
        instance.setCustomKey("screen_state_timestamp", System.currentTimeMillis());
    }

    /**
     * An article with an html link that matches the CMS detail pattern or is native/branded is
     * opened on the web while this fragment is active, and the activity is then finished. Every
     * other failure shows the superclass error view and reports mPosition to the content-failed
     * listener.
     */
    @Override
    protected void showErrorView() {
        updateCrashlyticsState(STATE_ERROR);
        if (cmsItem != null
                && (Utils.isCMSDetailPattern(cmsItemURL) || isNativeOrBranded())
                && cmsItem.getLink() != null
                && TextUtils.equals("html", Utils.getExtension(cmsItem.getLink()))
                && fragmentActive) {
            Utils.openOnWeb(getActivity(), contentView, cmsItem.getLink());
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            super.showErrorView();
            if (contentFailedListener != null) {
                contentFailedListener.onContentLoadFailed(mPosition);
            }
        }
    }

    /**
     * Built only once per fragment and only while an activity is attached, so regVisitNewsDay runs
     * at most once per instance. The later call from onNoticiaVideoClick does nothing once the
     * object exists.
     */
    private void checkFirebaseAnalytic() {
        if (firebaseEventVisits == null && getActivity() != null) {
            firebaseEventVisits = new FirebaseEventVisits(getActivity());
            firebaseEventVisits.regVisitNewsDay();
        }
    }

    /**
     * Premium subscribers get a freshly signed header pair for each URL. Everyone else gets a
     * Cookie header: UE-PAYWALL=True when the user is not premium on the web, replaced by the
     * login cookies when logged in. If the map is still empty, the superclass headers are returned
     * instead.
     */
    @Override
    protected Map<String, String> getHeaders(String urlToLoad) {
        if (getContext() == null) {
            return super.getHeaders(urlToLoad);
        }

        if (PurchaseManager.get(getContext()).isSubscribedPremium()) {
            // The same timestamp value goes into both the signature and the X_PAYWALL_TIMESTAMP
            // header, so the two always match.
            long secondFromBoot = Utils.getTimeStampInSeconds();
            String signature = Utils.encodeHmacSHA256(SECRET_KEY, urlToLoad, secondFromBoot);
            Map<String, String> headers = new HashMap<>();
            headers.put(X_PAYWALL_TIMESTAMP, String.valueOf(secondFromBoot));
            headers.put(X_PAYWALL_SIGNATURE, signature);
            return headers;
        } else {
            Map<String, String> headers = new LinkedHashMap<>();
            if (!UERegistroManager.getInstance().isPremiumWeb(getContext())) {
                headers.put("Cookie", "UE-PAYWALL=True");
            }

            // The full cookie string takes priority. Only when it is empty are REGMARCA,
            // REGMARCASEC and apw_auth joined as "a; b; c;", and only if REGMARCA is present.
            // Because put replaces the existing key, this overrides the UE-PAYWALL cookie set
            // above.
            if (UERegistroManager.getInstance().isUsuarioLogado(getContext()) && getContext() != null) {
                String cookieValue = UECookiesManager.get().getStringCookies(getContext());
                if (!TextUtils.isEmpty(cookieValue)) {
                    headers.put("Cookie", cookieValue);
                } else {
                    String regMarca = UECookiesManager.get().getCookieStr(getContext(), "REGMARCA");

                    if (!TextUtils.isEmpty(regMarca)) {
                        String regSecmarca = UECookiesManager.get().getCookieStr(getContext(), "REGMARCASEC");
                        String regApw = UECookiesManager.get().getCookieStr(getContext(), "apw_auth");
                        headers.put("Cookie", regMarca + "; " + regSecmarca + "; " + regApw + ";");
                    }
                }
            }
            return !headers.isEmpty() ? headers : super.getHeaders(urlToLoad);
        }
    }

    /**
     * Hides the author image and fills the photo caption from the first principal image, with its
     * colour and background depending on whether the item is special. The caption is the title
     * followed by " / <b>author</b>" when there is an author, rendered as HTML; title T with
     * author A gives "T / <b>A</b>". With no item or no principal multimedia, the caption is
     * hidden.
     */
    @Override
    public void moveToTittle() {
        super.moveToTittle();
        mImagenAutor.setVisibility(View.GONE);
        if (getNoticiaItem() == null || getNoticiaItem().getMultimediaPrincipales() == null) {
            mPhotoCaptionView.setVisibility(View.GONE);
            return;
        }

        Multimedia noticiaMultimedia = getNoticiaItem().getFirstImagePrincipal();
        if (noticiaMultimedia == null || getContext() == null) {
            return;
        }

        String sufijoAutor = !TextUtils.isEmpty(noticiaMultimedia.getAuthor()) ? " / <b>" + noticiaMultimedia.getAuthor() + "</b>" : "";
        String textoMultimedia = (noticiaMultimedia.getTitle() != null ? noticiaMultimedia.getTitle() : "") + sufijoAutor;
        mImagenTitle.setTextColor(ContextCompat.getColor(getContext(), getNoticiaItem().isSpecial() ? R.color.special_photo_caption_text : R.color.text_gray));

        // The caption text is empty only when the image has neither a title nor an author.
        if (TextUtils.isEmpty(textoMultimedia)) {
            mPhotoCaptionView.setVisibility(View.GONE);
        } else {
            mImagenTitle.setText(HtmlCompat.fromHtml(textoMultimedia, HtmlCompat.FROM_HTML_MODE_LEGACY));
            mPhotoCaptionView.setBackgroundResource(getNoticiaItem().isSpecial() ? R.color.bg_especial : R.color.background_activity);
        }
    }

    /**
     * Each callback is optional and onDetach clears it again, which is why every use below checks
     * for null first.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mOnNoticiaDetailListener = Utils.getOnNoticiaDetailListenerFromParents(getParentFragment());
        if (mOnNoticiaDetailListener == null && context instanceof OnNoticiaDetailListener) {
            mOnNoticiaDetailListener = (OnNoticiaDetailListener) context;
        }

        if (context instanceof PurchaseListener) {
            purchaseListener = (PurchaseListener) context;
        }

        if (context instanceof RegisterNewsInterface) {
            mRegistroNewsInterface = (RegisterNewsInterface) context;
        }
        if (context instanceof OnContentLoadFailedListener) {
            contentFailedListener = (OnContentLoadFailedListener) context;
        }
    }

    /**
     * Drops the host callbacks and the slot list, recycles the Taboola holders and empties the
     * Melsadex view before the superclass detaches. Because mListHuecos is cleared, getHuecosList
     * rebuilds it if it is called again after a new attach.
     */
    @Override
    public void onDetach() {
        mListener = null;
        mOnNoticiaDetailListener = null;
        mRegistroNewsInterface = null;
        contentFailedListener = null;
        purchaseListener = null;
        if (mListHuecos != null) {
            mListHuecos.clear();
            mListHuecos = null;
        }
        if (mTaboolaSdkViewHolder != null) {
            mTaboolaSdkViewHolder.recycleHolder();
            mTaboolaSdkViewHolder = null;
        }
        if (mTaboolaClassicViewHolder != null) {
            mTaboolaClassicViewHolder.recycleHolder();
            mTaboolaClassicViewHolder = null;
        }
        if (mMelsadexView != null) {
            mMelsadexView.removeAllViews();
            mMelsadexView = null;
        }
        super.onDetach();
    }

    /**
     * The Melsadex view is also cleared here, in case onDestroy runs without onDetach having cleared
     * it.
     */
    @Override
    public void onDestroy() {
        updateCrashlyticsState(STATE_DESTROYING);
        if (mMelsadexView != null) {
            mMelsadexView.removeAllViews();
            mMelsadexView = null;
        }
        UEGfkManager.Companion.getInstance().tryToStopCurrentVideo(getContext());
        destroyVPPALockScreenViews();
        super.onDestroy();
    }

    /**
     * Called from onDestroy and onRefresh. Clearing the list afterwards keeps a holder from being
     * destroyed twice and from outliving a refresh.
     */
    private void destroyVPPALockScreenViews() {
        if (!listVPPALockScreenInterfaces.isEmpty()) {
            for (VPPALockScreenInterface lockScreenInterface : listVPPALockScreenInterfaces) {
                lockScreenInterface.onDestroy();
            }
            listVPPALockScreenInterfaces.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The Welredor tracker is closed on every pause. sendAnalytics tracks the next page view.
     */
    @Override
    public void onPause() {
        WelredorTracker.Companion.getInstance().closeTracker();
        super.onPause();
    }

    /**
     * The native holder is used only when Utils.isGmsAvailable returns true; otherwise the
     * superclass holder is returned. The native holder is registered so that onDestroy can release
     * it.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderYoutubeCell(ViewGroup parent) {
        if (!Utils.isGmsAvailable(getContext())) {
            return super.onCreateViewHolderYoutubeCell(parent);
        }
        RecyclerView.ViewHolder holder = MCYoutubeCellViewHolder.onCreateViewHolderMCYoutubeCell(parent);
        if (holder instanceof VPPALockScreenInterface) {
            listVPPALockScreenInterfaces.add((VPPALockScreenInterface) holder);
        }
        return holder;
    }

    /**
     * Only the native holder bound to an ElementYoutube cell is handled here; everything else goes
     * to the superclass. Video metadata is looked up in the item's multimedia map by the cell's
     * video id, and the URL falls back to the redirect link when the item has no link.
     */
    @Override
    protected void onBindViewHolderYoutubeCell(YoutubeCellViewHolder holder, CMSCell cmsCell) {
        if (!(cmsCell instanceof ElementYoutube) || !(holder instanceof MCYoutubeCellViewHolder)) {
            super.onBindViewHolderYoutubeCell(holder, cmsCell);
            return;
        }
        ElementYoutube videoItem = (ElementYoutube) cmsCell;
        Multimedia multimedia = getNoticiaItem() != null && getNoticiaItem().getMultimedia() != null ? getNoticiaItem().getMultimedia().get(videoItem.getVideoId()) : null;

        String url = cmsItem.getLink() != null ? cmsItem.getLink() : cmsItem.getLinkRedireccion();
        // With video metadata, the section id is split on "/": "futbol/primera/x" gives section
        // "futbol" and subsection "primera". Without metadata, only the article title is passed
        // and the live-stream flag is false.
        if (multimedia instanceof MultimediaVideo) {
            MultimediaVideo multimediaVideo = (MultimediaVideo) multimedia;
            String section = null;
            String subSection = null;
            if (getNoticiaItem().getSectionId() != null && !TextUtils.isEmpty(getNoticiaItem().getSectionId())) {
                String[] sections = getNoticiaItem().getSectionId().split("/");
                if (sections.length > 0) {
                    section = sections[0];
                }
                if (sections.length > 1) {
                    subSection = sections[1];
                }
            }
            ((MCYoutubeCellViewHolder) holder).onBindViewHolderYoutubeNativeCell(videoItem, multimediaVideo.getCategoria(), multimediaVideo.getProvider(), multimediaVideo.getTitle(), cmsItem, null, null, section, subSection, url, null, false, null, 0, multimediaVideo.isLiveStream());
        } else {
            ((MCYoutubeCellViewHolder) holder).onBindViewHolderYoutubeNativeCell(videoItem, null, null, getNoticiaItem().getTitulo(), cmsItem, null, null, null, null, url, null, false, null, 0, false);
        }
    }

    /**
     * The app's own holder also receives cmsItem.isSpecial(); any other holder gets the plain
     * superclass bind.
     */
    @Override
    protected void onBindViewHolderEntradilla(EntradillaViewHolder holder, int position, CMSCell cmsCell) {
        if (holder instanceof EntradillaItemViewHolder) {
            ((EntradillaItemViewHolder) holder).onBindViewHolderEntradilla(position, cmsCell, cmsItem.isSpecial());
        } else {
            holder.onBindViewHolderEntradilla(position, cmsCell);
        }
    }

    /**
     * Runs each time the fragment becomes the visible one. The menu icons are refreshed and the
     * URL is sent to Crashlytics. Once the item has loaded, the additional-data check runs and
     * fullscreen ads are requested. The Taboola fetch is retried on every visit until taboolaReady
     * is true.
     */
    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        updateMenuIcons();
        if (getActivity() == null) {
            return;
        }

        if (!TextUtils.isEmpty(cmsItemURL)) {
            FirebaseCrashlytics.getInstance().setCustomKey("detailNewsUrl", cmsItemURL);
        }

        if (itemLoaded) {
            checkAdditionalData();
            if (cmsItem != null) {
                showFullscreenAds();
            }
            if (isTaboolaEnabled() && !taboolaReady) {
                fetchTaboolaInfo();
            }
        }

        if (mOnNoticiaDetailListener != null) {
            mOnNoticiaDetailListener.onNoticiaShowFavSnackBar(getView());
        }

        if (isTaboolaEnabled() && !taboolaReady) {
            fetchTaboolaInfo();
        }
    }

    /**
     * Crónica pages hide the favourite item and use the direct-share icon; other pages show the
     * favourite item and the standard share icon. The share item is always visible.
     */
    private void updateMenuIcons() {
        if (menuFavItem != null) {
            menuFavItem.setVisible(!isCronica);
        }
        if (menuShareActionItem != null) {
            menuShareActionItem.setVisible(true);
            menuShareActionItem.setIcon(isCronica ? R.drawable.ic_share_direct : R.drawable.ic_share);
        }
    }

    /**
     * Requests fullscreen ads for the item's section, ad model and link, with its IAB taxonomies
     * as a parameter. The completion callback clears isFirstTime.
     */
    protected void showFullscreenAds() {
        Bundle params = new Bundle();
        params.putString(AD_IAB_TAXONOMY, Utils.getIabTaxonomies(cmsItem.getIabTaxonomies()));
        AdHelper.getInstance().requestFullScreenAds(ADUNIT_PREFIX, getActivity(), cmsItem.getSectionId(),
                getAdModel(), cmsItem.getLink(), params, () -> isFirstTime = false);
    }

    /**
     * Returning false means ads are not reloaded when visibility changes. It also means
     * startLoadHuecos loads the sticky slot only if it has not been loaded yet.
     */
    @Override
    protected boolean reloadAdsWhenVisibilityChanges() {
        return false;
    }

    /**
     * Only lite items are reloaded, from the JSON URL that Utils.htmlToJsonNoticia derives from
     * their link; other items are left as they are.
     */
    @Override
    public void refreshDataChildren(Bundle savedInstanceState) {
        if (cmsItem != null && cmsItem.isLiteVersion()) {
            launchCMSItemTask(Utils.htmlToJsonNoticia(getContext(), cmsItem.getLink()));
        }
    }

    @Override
    protected void sendMessage(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    protected int getLastPositionToPreload() {
        return 8;
    }

    /**
     * Font size stored under shared_font_size in the default preferences, or 0 when nothing has
     * been stored.
     */
    @Override
    protected int getInitialFontSize() {
        return PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt("shared_font_size", 0);
    }

    /**
     * Native and branded items skip the principal image at the top; getCellsList shows it as a
     * cell after the entradilla instead.
     */
    @Override
    protected boolean cargarImagenPrincipal(Multimedia multimedia) {
        return !isNativeOrBranded();
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_marca_noticia_detail;
    }

    @Override
    protected void onMediaProVideoClick(ElementMediaPro multimediaVideo) {
        // nothing to do
    }

    /**
     * Joins the tag ids with commas, so ids 12 and 34 give "12,34". Returns null when there are no
     * tags, in which case the tag targeting key holds null.
     */
    private String getDfpTags() {
        List<Tag> tags = cmsItem.getTags();
        if (tags != null && !tags.isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (Tag tag : tags) {
                ids.add(tag.getIdTag());
            }
            return TextUtils.join(",", ids);
        }
        return null;
    }

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    /**
     * Maps each ad slot, in the order of the slot list, to an adapter position. Native and branded
     * items get no slots. The model's positions are paragraph numbers. When Atomos ads are in use
     * they are replaced by loadAtomosAdsPositions, but only if that returns more than one entry.
     */
    @Override
    protected Integer[] getHuecosPositions() {
        if (isNativeOrBranded()) {
            return new Integer[0];
        }
        Integer[] positions = AdHelper.getInstance().getAdsPositionsByModel(getPrefix(), cmsItem.getSectionId(), getAdModel());
        boolean hasToLoadAtomosAds = UEMaster.isUseAtomosAds(getContext()) && positions != null && positions.length > 0 && hasAtomosAds();
        if (hasToLoadAtomosAds) {
            Integer[] loadedAdsPositions = loadAtomosAdsPositions(positions);
            if (loadedAdsPositions.length > 1) {
                positions = loadedAdsPositions;
            }
        }
        if (positions != null) {
            int positionsSize = positions.length;
            int noticiaSize = getNoticiaItem() != null ? getNoticiaItem().getElementsArray().size() : 0;
            int newOffSet = 0;
            int robaIndex = -1;
            boolean isBannerLoaded = false;
            // Each placed slot adds one to newOffSet, because an inserted ad pushes every later
            // cell down by one. Example: with 3 cells before the elements and slot paragraphs
            // starting at cells 4 and 9, the first slot lands at 4+3+0=7 and the second at
            // 9+3+1=13.
            for (int i = 0; i < positionsSize; i++) {
                // A -1 slot has no paragraph. The first "banner" slot goes before the title line
                // and counts toward the offset. The first "roba" slot is only remembered here and
                // is placed after the last element once the offset is final.
                if (positions[i] == -1) {
                    if (mListHuecos != null && TextUtils.equals(mListHuecos.get(i).getId(), "banner") && !isBannerLoaded) {
                        isBannerLoaded = true;
                        positions[i] = getCountBeforeTitleLine();
                        newOffSet++;
                    } else if (mListHuecos != null && TextUtils.equals(mListHuecos.get(i).getId(), "roba") && robaIndex == -1) {
                        robaIndex = i;
                    }
                    continue;
                }
                if (positions[i] == -1) {
                    continue;
                }
                int position = getNoticiaItem().getParagraphBeginning(positions[i]);
                // A paragraph number equal to the paragraph count means "after the last
                // paragraph", so it maps to the count itself instead of -1.
                if (position == -1 && positions[i] == getNoticiaItem().getParagraphCount()) {
                    position = getNoticiaItem().getParagraphCount();
                }
                // A fixed bottom slot is set to 0 and a bajofirma slot follows the signature. A
                // slot whose paragraph cannot be found becomes -1 and, because of the continue,
                // does not shift later slots.
                if (hasHuecoFixedBottom(i)) {
                    positions[i] = 0;
                } else if (hasHuecoBajoFirma(i)) {
                    positions[i] = getCountBeforeElements() + newOffSet;
                } else if (position != -1) {
                    positions[i] = position + getCountBeforeElements() + newOffSet;
                } else {
                    positions[i] = -1;
                    continue;
                }
                newOffSet++;
            }
            // Example: with 3 cells before the elements, 20 elements and a final offset of 2, the
            // roba slot goes to 25.
            if (robaIndex != -1) {
                positions[robaIndex] = getCountBeforeElements() + noticiaSize + newOffSet;
            }

            // While the sign wall is shown, only the first two slots keep their positions; every
            // slot from index 2 on becomes -1.
            if (hasToShowSignWall() && positions.length > 2) {
                for (int i = 2; i < positions.length; i++) {
                    positions[i] = -1;
                }
            }
        }
        return positions;
    }

    /**
     * Keeps the model's first position, adds 0 when a bajofirma slot sits at index 1, then adds
     * each Atomos ad's paragraph number while slots remain. The list size always equals
     * startOffset, so the array fits exactly. Example: 5 slots, a bajofirma slot and 2 ads give
     * [first, 0, n1, n2].
     */
    private Integer[] loadAtomosAdsPositions(Integer[] positions) {
        List<Integer> listShowPositions = new ArrayList<>();
        listShowPositions.add(positions[0]);
        int startOffset = 1;
        if (hasAtomosAds()) {
            if (hasHuecoBajoFirma(1)) {
                listShowPositions.add(0);
                startOffset = 2;
            }
            for (ElementAd ad : getAds()) {
                if (mListHuecos != null && startOffset < mListHuecos.size() && startOffset < positions.length) {
                    listShowPositions.add(ad.getNumParagraph());
                    startOffset++;
                } else {
                    break;
                }
            }
        }
        return listShowPositions.toArray(new Integer[startOffset]);
    }

    /**
     * These checks apply only when there is no mDFPContainer, and i must be a valid index into the
     * slot list. getHuecosList moves the bajofirma slot to index 1 when a bottom slot also exists,
     * and index 1 is what hasHuecoBajoFirma(1) checks.
     */
    private boolean hasHuecoBajoFirma(int i) {
        return mDFPContainer == null && mListHuecos != null && i < mListHuecos.size() && TextUtils.equals(mListHuecos.get(i).getFixedPosition(), FIXED_BAJOFIRMA);
    }

    private boolean hasHuecoFixedBottom(int i) {
        return mDFPContainer == null && mListHuecos != null && i < mListHuecos.size() && TextUtils.equals(mListHuecos.get(i).getFixedPosition(), "bottom");
    }

    /**
     * The slot list is built once, while mListHuecos is null and the item is known, and the shared
     * targeting is added at that point. Every call then reorders the fixed slots, hands the sticky
     * slot to the manager and trims the list for Atomos ads.
     */
    @Override
    protected List<UEAdItem> getHuecosList() {
        if (mListHuecos == null && getNoticiaItem() != null) {
            String adModel = getAdModel();
            mListHuecos = AdHelper.getInstance().getAdsListByModelGeoDFPWithPrefix(getContext(), getPrefix(), getNoticiaItem().getSectionId(), adModel, cmsItem.getLink());

            Bundle tagsFixHueco = new Bundle();
            tagsFixHueco.putString(AD_TEMA_KEY, getNoticiaItem().getModel());
            tagsFixHueco.putString(AD_TAGS_KEY, getDfpTags());
            tagsFixHueco.putString(AD_IAB_TAXONOMY, Utils.getIabTaxonomies(getNoticiaItem().getIabTaxonomies()));

            // Para los huecos postpartido.
            if (!TextUtils.isEmpty(getNoticiaItem().getPatrocinio())) {
                tagsFixHueco.putString(AD_TAGS_POSTPARTIDO, getNoticiaItem().getPatrocinio());
            }

            if (mListHuecos != null) {
                for (UEAdItem ueAdItem : mListHuecos) {
                    // ADV Check params
                    if (adModel.contains("_signwall") && !hasToShowSignWall()) {
                        String pValue = ueAdItem.getParams().getString(AD_P_KEY);
                        if (pValue != null && pValue.endsWith("-prv-snw")) {
                            Bundle params = ueAdItem.getParams();
                            params.remove(AD_P_KEY);
                            params.putString(AD_P_KEY, pValue.replace("-prv-snw", "-prm-snw"));
                            ueAdItem.setParams(params);
                        }
                    }

                    // The shared targeting is added after the p rewrite, so every slot carries t,
                    // tag, iab_taxonomy and, when present, partido.
                    ueAdItem.addParams(tagsFixHueco);
                }
            }
        }

        UEAdItem hueco = null;
        UEAdItem huecoBajoFirma = null;
        // When several slots share a fixed position, the last one found wins. The bottom slot is
        // moved to index 0, and the bajofirma slot to index 1 only when a bottom slot exists too.
        // The sticky manager receives the bottom slot, or null when there is none.
        if (mDFPContainer == null) {
            if (mListHuecos != null) {
                for (UEAdItem ueAdItem : mListHuecos) {
                    if (TextUtils.equals(ueAdItem.getFixedPosition(), "bottom")) {
                        hueco = ueAdItem;
                    }
                    if (TextUtils.equals(ueAdItem.getFixedPosition(), FIXED_BAJOFIRMA)) {
                        huecoBajoFirma = ueAdItem;
                    }
                }
            }
            if (hueco != null && mListHuecos != null) {
                //Cuando hay ambos forzar la carga siguiendo el orden.
                this.mListHuecos.remove(hueco);
                this.mListHuecos.add(0, hueco);
                if (huecoBajoFirma != null) {
                    this.mListHuecos.remove(huecoBajoFirma);
                    this.mListHuecos.add(1, huecoBajoFirma);
                }
            }
            getStickyManager().setHuecoSticky(hueco);
        }

        if (hasAtomosAds()) {
            loadAtomosAds();
        }

        return mListHuecos;
    }

    /**
     * Example: a premium special article gives "noticia_premium_especial", and a free non-special
     * article with a sign-wall access type gives "noticia_signwall". Without an item, the model is
     * "cronica" for crónicas and "noticia" otherwise.
     */
    protected String getAdModel() {
        String adModel = "";
        if (getNoticiaItem() != null) {
            if (getNoticiaItem().isPremium()) {
                if (getNoticiaItem().isSpecial()) {
                    adModel = AD_MODEL_PREM_SPECIAL;
                } else {
                    adModel = AD_MODEL_PREM;
                }
            } else if (Utils.isSignWallType(getContext(), cmsItem.getAccessType())) {
                if (getNoticiaItem().isSpecial()) {
                    adModel = AD_MODEL_SIGN_ESPECIAL;
                } else {
                    adModel = AD_MODEL_SIGN;
                }
            } else {
                if (getNoticiaItem().isSpecial()) {
                    adModel = AD_MODEL_ESPECIAL;
                } else {
                    adModel = AD_MODEL;
                }
            }
        } else if (isCronica) {
            adModel = "cronica";
        } else {
            adModel = AD_MODEL;
        }
        return adModel;
    }

    private String getPrefix() {
        if (isCronica) {
            return ADUNIT_CRONICA_PREFIX;
        }
        return ADUNIT_PREFIX;
    }

    /**
     * The Melsadex view is kept so that onDetach and onDestroy can empty it. A sticky slot's view is
     * hidden inline, because the sticky manager shows it elsewhere.
     */
    @Override
    protected View getHuecoView(int i, UEAdItem ueAdItem, ViewGroup container) {
        View view;
        if (TextUtils.equals("roba_melsadex", ueAdItem.getId())) {
            mMelsadexView = (FrameLayout) View.inflate(getContext(), R.layout.melsadex_layout_list_item, null);
            view = mMelsadexView;
        } else {
            view = View.inflate(getContext(), R.layout.dfp_roba_list_item, null);
            if (!getStickyManager().isAdUnitSticky(ueAdItem)) {
                AdHelper.getInstance().setMaxSize(ueAdItem, view);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Initial loads and reloads share startLoadDefaultHueco; a reload only adds the refresh
     * parameter first.
     */
    @Override
    protected void loadHueco(View rootView, UEAdItem ueAdItem) {
        startLoadDefaultHueco(rootView, ueAdItem);
    }

    /**
     * Adds rfrsh=1 on the first reload only. The params are kept on the slot, so later reloads
     * still carry it.
     */
    @Override
    protected void reloadHueco(ViewGroup rootView, UEAdItem ueAdItem) {
        Log.d("AUTORELOAD_ADS", "reloadHueco: " + ueAdItem.getId() + " p=" + ueAdItem.getParams().get("p"));
        if (!ueAdItem.getParams().containsKey("rfrsh")) {
            Bundle paramsRsfrsh = new Bundle();
            paramsRsfrsh.putString("rfrsh", "1");
            ueAdItem.addParams(paramsRsfrsh);
        }
        startLoadDefaultHueco(rootView, ueAdItem);
    }

    /**
     * A slot counts as loaded only in the foreground and only when its UEBannerView reports that
     * it has loaded. A slot without a bannerview, such as the Melsadex one, never counts as
     * loaded.
     */
    @Override
    public boolean isHuecoLoaded(View root, UEAdItem item) {
        Log.d("AUTORELOAD_ADS", "isHuecoLoaded: " + item.getId() + " p=" + item.getParams().get("p"));
        return !isBackground && root != null
                && root.findViewById(R.id.bannerview) != null
                && ((UEBannerView) root.findViewById(R.id.bannerview)).isLoaded();
    }

    @Override
    public boolean hasToRefreshHueco(UEAdItem hueco) {
        return hueco != null && hueco.isRefresh();
    }

    /**
     * Sticky slots are not loaded inline. Their view and its parent are hidden because the sticky
     * manager shows them elsewhere. When a Melsadex slot fails to load, Crashlytics gets
     * melsadex_loaded=false.
     */
    private void startLoadDefaultHueco(View root, UEAdItem hueco) {
        if (!getStickyManager().isAdUnitSticky(hueco)) {
            AdHelper.getInstance().startLoadDefaultHuecoList(root, hueco, mAdapter, false, new OnBannerViewListener() {
                @Override
                public void onBannerViewAdLoaded() {
                    // Not used here
                }

                @Override
                public void onBannerViewAdFailedToLoad(int i) {
                    if (hueco.isTypeMelsadex()) {
                        FirebaseCrashlytics.getInstance().setCustomKey("melsadex_loaded", false);
                    }
                }
            });
        } else {
            root.setVisibility(View.GONE);
            if (root.getParent() instanceof View) {
                ((View) root.getParent()).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean hasToPreload(UEAdItem ueAdItem) {
        return ueAdItem != null && ueAdItem.isPreload();
    }

    /**
     * After the superclass starts loading the slots, the sticky slot is loaded if it has not been
     * loaded yet, and the list is trimmed again for Atomos ads.
     */
    @Override
    public void startLoadHuecos() {
        super.startLoadHuecos();
        if (mListHuecos != null && mAdapter != null && getStickyManager() != null && (!getStickyManager().isStickyLoaded() || reloadAdsWhenVisibilityChanges())) {
            getStickyManager().loadSticky();
        }
        if (hasAtomosAds()) {
            loadAtomosAds();
        }
    }

    /**
     * Keeps one slot per Atomos ad plus the first slot, plus the bajofirma slot when it is at
     * index 1. Example: 3 ads and 7 slots without bajofirma keep indexes 0 to 3; with bajofirma
     * they keep indexes 0 to 4.
     */
    private void loadAtomosAds() {
        if (mListHuecos != null && getAds() != null && (getAds().size() + 1) < mListHuecos.size()) {
            int start = getAds().size();
            if (hasHuecoBajoFirma(1)) {
                start += 2;
            } else {
                start += 1;
            }
            mListHuecos.subList(start, mListHuecos.size()).clear();
        }
    }

    /**
     * Only DFP banners are paused and resumed. The Melsadex container is only logged.
     */
    @Override
    protected void pauseHueco(View hueco) {
        if (hueco.getId() != R.id.ue_melsadex_container) {
            UEBannerView bannerView = hueco.findViewById(R.id.bannerview);
            if (bannerView != null) {
                bannerView.pause();
            }
        } else {
            // The InReadAdView is read from the tag only for logging; nothing is paused.
            InReadAdView melsadexView = (InReadAdView) hueco.getTag();
            if (melsadexView != null) {
                Log.d("UECMSItemDetailFragment", "PauseHueco - Melsadex");
            }
        }
    }

    @Override
    protected void resumeHueco(View hueco) {
        if (hueco.getId() != R.id.ue_melsadex_container) {
            UEBannerView bannerView = hueco.findViewById(R.id.bannerview);
            if (bannerView != null) {
                bannerView.resume();
            }
        } else {
            InReadAdView melsadexView = (InReadAdView) hueco.getTag();
            if (melsadexView != null) {
                Log.d("UECMSItemDetailFragment", "Resuma Hueco - Melsadex state");
            }
        }
    }

    /**
     * Returns a view action titled with the headline, or an empty string when there is none, whose
     * URI is APP_INDEXING_URI_BASE plus the link without its scheme. Returns null when there is no
     * link, and then the start and stop methods below do nothing.
     */
    public Action getAction() {
        if (getNoticiaItem() != null && !TextUtils.isEmpty(getNoticiaItem().getLink())) {
            String title = getNoticiaItem().getTitulo() != null ? getNoticiaItem().getTitulo() : "";
            String modifiedUrl = getNoticiaItem().getLink().replace("http://", "").replace("https://", "");
            String noticiaUri = APP_INDEXING_URI_BASE + modifiedUrl;
            Actions.newView(title, noticiaUri);
            return Actions.newView(title, noticiaUri);
        }
        return null;
    }

    /**
     * googleSearchApiStarted changes only when an action was actually started or ended.
     */
    @Override
    protected void googleSearchApiStart() {
        Action action = getAction();
        if (getContext() != null && action != null) {
            FirebaseUserActions.getInstance(requireContext()).start(action);
            googleSearchApiStarted = true;
        }
    }

    @Override
    protected void googleSearchApiStop() {
        Action action = getAction();
        if (getContext() != null && action != null) {
            FirebaseUserActions.getInstance(requireContext()).end(action);
            googleSearchApiStarted = false;
        }
    }

    /**
     * Uses the classic variant when the Taboola item says so, and the SDK variant otherwise. Both
     * need the fragment to be added with a content view and need the holder captured in
     * onBindViewHolderItem; before that bind, the call does nothing.
     */
    private void fetchTaboolaInfo() {
        if (mTaboolaCMSItem != null && mTaboolaCMSItem.isTaboolaClassic()) {
            fetchTaboolaClassicInfo();
            return;
        }
        fetchTaboolaSdkInfo();
    }

    private void fetchTaboolaSdkInfo() {
        if (isAdded() && contentView != null) {
            onBindViewHolderTaboola(mTaboolaSdkViewHolder, mTaboolaCMSItem);
        }
    }

    private void fetchTaboolaClassicInfo() {
        if (isAdded() && contentView != null) {
            onBindViewHolderTaboola(mTaboolaClassicViewHolder, mTaboolaCMSItem);
        }
    }

    @Override
    protected int getViewTypeCountCustomization() {
        return super.getViewTypeCountCustomization() + EXTRA_VIEWTYPE_COUNT;
    }

    /**
     * Maps this app's cell classes to the types declared above. Videos whose provider is graphic,
     * mediapro or sportian, compared case-insensitively, use the MediaPro type. Every other cell
     * goes to the superclass. The checks run in order, so a cell matching two classes takes the
     * first type.
     */
    @Override
    protected int getItemViewTypeCustomization(CMSCell cmsItem, int position) {
        if (cmsItem instanceof AdemasCMSItem) {
            return TYPE_ADDITIONAL_CMS_ITEM_CELL;
        }
        if (cmsItem instanceof TaboolaCMSItem) {
            return TYPE_RECOMMENDED_CMS_ITEM_CELL;
        }
        if (cmsItem instanceof ElementInstagram) {
            return TYPE_INSTAGRAM_CMS_ITEM_CELL;
        }
        if (cmsItem instanceof MultimediaVideo) {
            String videoProvider = ((MultimediaVideo) cmsItem).getVideoProvider();
            if (videoProvider != null && videoProvider.equalsIgnoreCase("graphic")) {
                return TYPE_ELEMENT_MEDIAPRO;
            } else if (videoProvider != null && videoProvider.equalsIgnoreCase("mediapro")) {
                return TYPE_ELEMENT_MEDIAPRO;
            } else if (videoProvider != null && videoProvider.equalsIgnoreCase("sportian")) {
                return TYPE_ELEMENT_MEDIAPRO;
            }
        }
        if (cmsItem instanceof CommentsCell) {
            return TYPE_COMENTARIOS_CMS_ITEM_CELL;
        }
        if (cmsItem instanceof ElementPlayBuzz) {
            return TYPE_ELEMENT_PLAYBUZZ;
        }
        if (cmsItem instanceof TagsItem) {
            return TYPE_TAG_CMS_ITEM_CELL;
        }
        if (cmsItem instanceof ElementPowerRanking) {
            return TYPE_POWER_RANKING_CELL;
        }
        return super.getItemViewTypeCustomization(cmsItem, position);
    }

    /**
     * Copies tipoAcceso and isPreview from the raw JSON into the item; a missing key gives "" or
     * false. Returns true, so Atomos is ignored, when the sign wall will be shown. Malformed JSON
     * returns false and leaves the item unchanged.
     */
    @Override
    protected boolean ignoreAtomos(String json) {
        try {
            JSONObject detailObj = new JSONObject(json);
            cmsItem.setAccessType(detailObj.optString(PARSE_ACCESS_TYPE));
            cmsItem.setPreview(detailObj.optBoolean(PARSE_PREVIEW));
            return hasToShowSignWall();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void addAdemasToCells(List<CMSCell> ueCmsItemsList, List<AdemasItem> ademasItems) {
        if (getNoticiaItem() != null && getNoticiaItem().getSubtitulos() == null || getNoticiaItem().getSubtitulos().isEmpty()) {
            ueCmsItemsList.add(new AdemasCMSItem(ademasItems));
            count_before_elements++;
        }
    }

    /**
     * No tags cell is added while the sign wall is shown.
     */
    @Override
    public void addTagsToCells(List<CMSCell> ueCmsItemsList, List<Tag> items) {
        if (!hasToShowSignWall()) {
            ueCmsItemsList.add(new TagsItem(items));
        }
    }

    @Override
    public Multimedia getImagePrincipalVertical() {
        // native or branded content shows the first principal image as a cell
        if (isNativeOrBranded()) {
            return getNoticiaItem() != null ? getNoticiaItem().getFirstImagePrincipal() : null;
        }
        return super.getImagePrincipalVertical();
    }

    private boolean isNativeOrBranded() {
        return cmsItem != null && cmsItem.isNativeOrBranded();
    }

    /**
     * Built once and cached. Native and branded items get their principal image moved to just
     * after the entradilla. Wall articles are cut after their last text cell, the comments button
     * is added when allowed, and the Taboola cell is added last.
     */
    @Override
    public List<CMSCell> getCellsList() {
        if (mCellsList != null) {
            return mCellsList;
        }
        mCellsList = new ArrayList<>();
        List<CMSCell> ueCmsItemsList = super.getCellsList();
        if (ueCmsItemsList != null) {
            if (isNativeOrBranded()) {
                Multimedia imagePrincipalItem = getImagePrincipalVertical();
                if (imagePrincipalItem instanceof MultimediaImage) {
                    ueCmsItemsList.remove(imagePrincipalItem);
                    ueCmsItemsList.add((getEntradillaPosition() + 1), imagePrincipalItem);
                }
            }
            // Non-text cells are held back and added only once a later text or interview cell
            // arrives, so anything after the last text cell is dropped. Example: [image, text1,
            // quote, text2, video] becomes [image, text1, quote, text2].
            if (hasToShowSignWall() || hasToShowPayWall()) {
                //if signwall : divide in blocks
                List<CMSCell> blockValues = new ArrayList<>();
                boolean textoAddedToList = false;
                for (CMSCell value : ueCmsItemsList) {
                    if (value instanceof ElementTexto || value instanceof ElementEntrevistaPreguntaRespuesta) {
                        mCellsList.addAll(blockValues);
                        mCellsList.add(value);
                        blockValues = new ArrayList<>();
                        textoAddedToList = true;
                    } else {
                        blockValues.add(value);
                    }
                }
                if (!textoAddedToList) {
                    // without any text cell, an empty text cell is appended and all cells are kept
                    ElementTexto elementTexto = new ElementTexto();
                    elementTexto.setTexto("");
                    mLastTextoElement = "";
                    ueCmsItemsList.add(elementTexto);
                    mCellsList.addAll(ueCmsItemsList);
                }
            } else {
                mCellsList.addAll(ueCmsItemsList);
                // Live articles add their intro elements to count_before_elements, which
                // getHuecosPositions uses through getCountBeforeElements.
                if (getNoticiaItem() instanceof DirectoNoticiaItem) {
                    count_before_elements += ((DirectoNoticiaItem) getNoticiaItem()).getIntroElementCount();
                }
            }
        }
        //Comentarios
        if (!hasToShowPayWall() && getNoticiaItem() != null && !hasToShowSignWall() && !TextUtils.isEmpty(getNoticiaItem().getCodeComments()) && !getNoticiaItem().getCodeComments().contains("<") && !getNoticiaItem().getCodeComments().equals("0") && getNoticiaItem() != null && getNoticiaItem().getLink() != null && !isNativeOrBranded()) {
            mCellsList.add(new CommentsCell(getNoticiaItem().getLink()));
        } else if (isNativeOrBranded()) {
            mCellsList.add(new ElementTexto());
        }
        // The recommendations cell is added only when Taboola is enabled, the user is not an
        // isSubscribedMarcaPro subscriber and a Taboola item exists.
        if (isTaboolaEnabled() && getContext() != null && !PurchaseManager.get(getContext()).isSubscribedMarcaPro()) {
            if (mTaboolaCMSItem != null) {
                mCellsList.add(mTaboolaCMSItem);
            }
        }
        return mCellsList;
    }

    private boolean isTaboolaEnabled() {
        return getContext() != null && AdHelper.isTaboolaEnable(getContext()) && !isNativeOrBranded();
    }

    /**
     * Only the last text cell shows the sign wall or paywall. isLastTextElement decides which cell
     * that is, and the app's holder receives the purchase listener and this fragment.
     */
    @Override
    protected void onBindViewHolderTextCell(TextCellViewHolder textCellViewHolder, int position, CMSCell textCell) {
        if (!(textCellViewHolder instanceof TextItemViewHolder) || !(textCell instanceof ElementTexto)) {
            super.onBindViewHolderTextCell(textCellViewHolder, position, textCell);
            return;
        }
        boolean isLastElement = isLastTextElement(position, ((ElementTexto) textCell).getTexto());
        boolean showSignWall = hasToShowSignWall() && isLastElement;
        boolean showPayWall = hasToShowPayWall() && isLastElement;

        ((TextItemViewHolder) textCellViewHolder).onBindViewHolderTextCell(position, textCell, showSignWall, showPayWall, null, purchaseListener, this);
    }

    /**
     * The paywall is shown only for premium items that came back as a preview.
     */
    private boolean hasToShowPayWall() {
        return cmsItem.isPremium() && cmsItem.isPreview();
    }

    /**
     * The sign wall needs all of the following: a sign-wall access type, a user who is not logged
     * in and not an isSubscribedMarcaPro subscriber, and a preview item. Without a context it is
     * never shown.
     */
    private boolean hasToShowSignWall() {
        return getContext() != null &&
                Utils.isSignWallType(getContext(), cmsItem.getAccessType()) &&
                !UERegistroManager.getInstance().isUsuarioLogado(getContext()) &&
                !PurchaseManager.get(getContext()).isSubscribedMarcaPro() &&
                cmsItem.isPreview();
    }

    /**
     * The first call scans every paragraph and keeps the last text or interview answer it finds.
     * Later calls only compare against that cached value. A cell matches when its text equals the
     * cached text and either no repeated-text paragraph was recorded or the position equals that
     * paragraph's number.
     */
    private boolean isLastTextElement(int position, String texto) {
        if (mLastTextoElement == null) {
            List<Paragraph> paragraphs = ((NoticiaItem) cmsItem).getTexto();
            if (paragraphs != null) {
                for (Paragraph paragraph : paragraphs) {
                    if (paragraph.getElements() != null) {
                        for (ParagraphElement element : paragraph.getElements()) {
                            if (element instanceof ElementEntrevistaPreguntaRespuesta) {
                                mLastTextoElement = ((ElementEntrevistaPreguntaRespuesta) element).getAnswer();
                            }
                            if (element instanceof ElementTexto) {
                                if (TextUtils.equals(mLastTextoElement, ((ElementTexto) element).getTexto())) {
                                    mLastParagraphWithText = paragraph;
                                }
                                mLastTextoElement = ((ElementTexto) element).getTexto();
                            }
                        }
                    }
                }
            }
        }
        return TextUtils.equals(texto, mLastTextoElement) && (mLastParagraphWithText == null || mLastParagraphWithText.getNumParagraph() != null && mLastParagraphWithText.getNumParagraph() == position);
    }

    /**
     * Tracks a card impression by its snippet type (simple, detail or complete) before the
     * superclass binds it. Players are tracked with their team; competitors only by name. Other
     * snippet types are not tracked.
     */
    @Override
    protected void onBindViewHolderCardCell(RecyclerView.ViewHolder holder, CMSCell item) {
        if (item instanceof ElementCardPlayer) {
            ElementCardPlayer player = (ElementCardPlayer) item;
            String playerName = player.getName();
            String teamName = player.getTeamName();

            if (TextUtils.equals("simple", player.getTypeCardSnippet())) {
                StatsTracker.trackCardSimple(getContext(), playerName, teamName, getTrackParams());
            } else if (TextUtils.equals("detail", player.getTypeCardSnippet())) {
                StatsTracker.trackCardDetail(getContext(), playerName, teamName, getTrackParams());
            } else if (TextUtils.equals("complete", player.getTypeCardSnippet())) {
                StatsTracker.trackCardComplete(getContext(), playerName, teamName, getTrackParams());
            }
        } else if (item instanceof ElementCardCompetitor) {
            ElementCardCompetitor competitor = (ElementCardCompetitor) item;
            String cardName = competitor.getName();

            if (TextUtils.equals("simple", competitor.getTypeCardSnippet())) {
                StatsTracker.trackCardSimple(getContext(), cardName, getTrackParams());
            } else if (TextUtils.equals("detail", competitor.getTypeCardSnippet())) {
                StatsTracker.trackCardDetail(getContext(), cardName, getTrackParams());
            } else if (TextUtils.equals("complete", competitor.getTypeCardSnippet())) {
                StatsTracker.trackCardComplete(getContext(), cardName, getTrackParams());
            }
        }
        super.onBindViewHolderCardCell(holder, item);
    }

    /**
     * The Taboola cell only exists when getCellsList added mTaboolaCMSItem, so the item is not
     * null here. If Taboola is disabled or the holder cannot be created, the superclass creates
     * one.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADDITIONAL_CMS_ITEM_CELL) {
            return onCreateViewHolderAditionalCMSItem(parent);
        }
        if (viewType == TYPE_RECOMMENDED_CMS_ITEM_CELL) {
            if (AdHelper.isTaboolaEnable(getContext())) {
                RecyclerView.ViewHolder newHolder;

                if (mTaboolaCMSItem.isTaboolaClassic()) {
                    newHolder = onCreateViewHolderTaboolaClassic(parent);
                } else {
                    newHolder = onCreateViewHolderTaboolaCMSItem(parent);
                }
                if (newHolder != null) {
                    return newHolder;
                }
            }
        } else if (viewType == TYPE_INSTAGRAM_CMS_ITEM_CELL) {
            return onCreateViewHolderInstagramCell(parent);
        } else if (viewType == TYPE_ELEMENT_PLAYBUZZ) {
            return onCreateViewHolderPlayBuzzCell(parent);
        } else if (viewType == TYPE_TAG_CMS_ITEM_CELL) {
            return onCreateViewHolderTagsCell(parent);
        } else if (viewType == TYPE_COMENTARIOS_CMS_ITEM_CELL) {
            return onCreateViewHolderComentariosCMSItem(parent);
        } else if (viewType == TYPE_ELEMENT_IMAGEN_PRINCIPAL_VERTICAL) {
            return MarcaImgVerticalViewHolder.onCreateMarcaImgVerticalViewHolder(parent);
        } else if (viewType == TYPE_SUBTITULO) {
            return SubTitleItemViewHolder.onCreateViewHolderSubTitle(parent);
        } else if (viewType == TYPE_POWER_RANKING_CELL) {
            return PowerRankingCellViewHolder.onCreateViewHolderPowerRankingCell(parent);
        }
        return super.onCreateViewHolderItem(parent, viewType);
    }

    /**
     * Records the holder class in Crashlytics before binding. Taboola holders are captured for
     * fetchTaboolaInfo. The comments holder is bound only when the item has an id; otherwise it
     * goes to the superclass, like any unmatched holder.
     */
    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell item) {
        FirebaseCrashlytics.getInstance().setCustomKey("last_view_holder_loaded", holder.getClass().getSimpleName());
        if (holder instanceof AdemasItemViewHolder) {
            onBindViewHolderAditionalCMSItems((AdemasItemViewHolder) holder, item);
        } else if (holder instanceof TaboolaViewHolder) {
            mTaboolaSdkViewHolder = (TaboolaViewHolder) holder;
            onBindViewHolderTaboola((TaboolaViewHolder) holder, item);
        } else if (holder instanceof TaboolaClassicViewHolder) {
            mTaboolaClassicViewHolder = (TaboolaClassicViewHolder) holder;
            onBindViewHolderTaboola((TaboolaClassicViewHolder) holder, item);
        } else if (holder instanceof MCMultimediaVideoViewHolder) {
            onBindViewHolderVideoCell(holder, item);
        } else if (holder instanceof PlayBuzzCMSItemViewHolder) {
            onBindViewHolderPlayBuzzCell(holder, item);
        } else if (holder instanceof InterviewCMSItemViewHolder) {
            onBindViewHolderInterviewCell((InterviewCMSItemViewHolder) holder, position, item);
        } else if (holder instanceof TagsViewHolder) {
            onBindViewHolderTagsCell((TagsViewHolder) holder, item);
        } else if (holder instanceof CommentsBtnViewHolder && cmsItem.getId() != null) {
            ((CommentsBtnViewHolder) holder).onBindViewHolderBtnComments(item, cmsItem.getId(), this);
        } else if (holder instanceof MarcaImgVerticalViewHolder) {
            ((MarcaImgVerticalViewHolder) holder).onBindViewHolder(item, this);
        } else if (holder instanceof SubTitleItemViewHolder) {
            ((SubTitleItemViewHolder) holder).onBindViewHolderSubTitle(position, item, this);
        } else if (holder instanceof PowerRankingCellViewHolder && item instanceof ElementPowerRanking) {
            ((PowerRankingCellViewHolder) holder).onBindViewHolderPowerRankingCell((ElementPowerRanking) item, cmsItem);
        } else {
            super.onBindViewHolderItem(holder, position, item);
        }
    }

    /**
     * The holder receives the item type, or "" when there is none, to pick its layout.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType) {
        return TituloViewHolder.Companion.onCreateViewHolderTitle(parent, getCMSItemType());
    }

    private String getCMSItemType() {
        if (cmsItem != null && cmsItem.getType() != null) {
            return cmsItem.getType();
        }
        return "";
    }

    /**
     * Nothing is bound without an activity or an item. The holder receives the antetitle, the
     * cintillo, the special flag, whether the type is "opinion" and whether the access type is
     * sign-wall.
     */
    @Override
    protected void onBindViewHolderTitle(com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder viewHolder, int position, CMSCell titleItem, boolean isNotAds) {
        if (getActivity() == null || getNoticiaItem() == null) {
            return;
        }

        ((TituloViewHolder) viewHolder).onBindViewHolderTitle(position,
                titleItem,
                getNoticiaItem().getAntetitulo(),
                getNoticiaItem().getCintillo(),
                getNoticiaItem().isSpecial(),
                "opinion".equals(getNoticiaItem().getType()),
                Utils.isSignWallType(getContext(), cmsItem.getAccessType()));
    }

    /**
     * The entradilla holder also receives the item type, or "" when there is none.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderEntradilla(ViewGroup parent, int viewType) {
        return EntradillaItemViewHolder.onCreateViewHolderEntradillaCell(parent, getCMSItemType());
    }

    protected void onBindViewHolderAditionalCMSItems(AdemasItemViewHolder holder, CMSCell item) {
        holder.onBindViewHolderOtherCMSItems(item, this);
    }

    protected void onBindViewHolderTagsCell(TagsViewHolder holder, CMSCell item) {
        holder.onBindViewHolderTagsItems(item, this);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderComentariosCMSItem(ViewGroup parent) {
        return CommentsBtnViewHolder.onCreateViewHolderBtnComments(parent);
    }

    /**
     * Live-article URLs open CMSSingleDetailActivity. URLs whose JSON form matches the detail
     * pattern go through tryOpenNew. Any other URL is tried as a section-front JSON: if there is
     * none, it opens in a custom tab; if the request succeeds, the detail activity opens with that
     * JSON URL; if it fails, tryOpenNew is used. Exceptions are caught and only printed.
     */
    @Override
    public void onAditionalItemClickListener(View view, String noticiaTitle, String noticiaUrl) {
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        try {
            String fixedUrl = Utils.htmlToJsonNoticia(activity, noticiaUrl);
            if (Utils.isCMSDirectoUrl(noticiaUrl)) {
                goToDetailActivity(noticiaUrl, "ademas_marca");
            } else if (Utils.isCMSDetailPattern(fixedUrl)) {
                tryOpenNew(noticiaUrl, view);
            } else {
                String portadillaJsonUrl = Utils.htmlToJsonPortadilla(noticiaUrl);
                if (TextUtils.isEmpty(portadillaJsonUrl)) {
                    Utils.openOnChromeCustomTab((Activity) view.getContext(), noticiaUrl);
                    return;
                }
                VolleyConnection.Companion.getInstance(activity).createGetRequest(portadillaJsonUrl, true, new VolleyConnectionListener() {
                    @Override
                    public void onSuccess(String response) {
                        goToDetailActivity(portadillaJsonUrl, "tag_marca");
                    }

                    @Override
                    public void onError(VolleyError error) {
                        tryOpenNew(noticiaUrl, view);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The site's own URLs and supported CMS URLs open in the app through
     * Utils.openUrlCheckCustomParams; anything else opens in a custom tab.
     */
    private void tryOpenNew(String url, View view) {
        if (Utils.isUrlFromMarca(url) || Utils.isCMSItemNoticiaSoportada(url)) {
            Utils.openUrlCheckCustomParams(getActivity(), url, view);
        } else {
            Utils.openOnChromeCustomTab(getActivity(), url);
        }
    }

    /**
     * Replaces the item and starts loading the JSON derived from its link. The item and its link
     * must not be null.
     */
    public void setCMSItem(CMSItem cmsItem) {
        this.cmsItem = cmsItem;
        launchCMSItemTask(Utils.htmlToJsonNoticia(getContext(), cmsItem.getLink()));
    }

    /**
     * Starts the detail activity with request code 3 and the given origin; launch failures are
     * caught and printed.
     */
    private void goToDetailActivity(String url, String from) {
        if (getActivity() != null) {
            try {
                Intent intent = new Intent(getActivity(), CMSSingleDetailActivity.class);
                intent.putExtra("arg_url_cms_item", url);
                intent.putExtra("arg_from", from);
                ActivityCompat.startActivityForResult(getActivity(), intent, 3, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the tag page with its id and name. If the launch throws, the tag URL opens in a custom
     * tab instead.
     */
    @Override
    public void onTagsClickListener(View view, String nombre, String noticiaTagUrl, String idTag, String nameTag) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        try {
            Intent intent = new Intent(getActivity(), CMSSingleDetailActivity.class);
            intent.putExtra("arg_url_cms_item", noticiaTagUrl);
            intent.putExtra("arg_id_tag", idTag);
            intent.putExtra("arg_name_tag", nameTag);
            intent.putExtra("arg_from", "tag_marca");
            ActivityCompat.startActivityForResult(getActivity(), intent, REQUEST_CODE_FROM_TAG, null);
        } catch (Exception e) {
            Utils.openOnChromeCustomTab(getActivity(), noticiaTagUrl);
            e.printStackTrace();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent, int viewType) {
        return FirmasViewHolder.onCreateViewHolderFirmas(parent);
    }

    /**
     * Time format depends on the edition. With country code "en", DateUtils converts the timestamp
     * to "HH:mm z"; otherwise the item's "HH:mm" time is used. The time is shown after a bullet,
     * as in "• 18:30", next to the "dd/MM/yyyy" date.
     */
    @Override
    protected void onBindViewHolderFirmas(com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder viewHolder, int position, CMSCell firmasItem) {
        if (getActivity() == null || getNoticiaItem() == null) {
            return;
        }

        String hora;
        if (TextUtils.equals(UEMaster.getMaster(getContext()).getEdition().getCountryCode(), "en")) {
            hora = DateUtils.parseToCDTHour(getNoticiaItem().getPublishedAtTimestamp(), "HH:mm z");
        } else {
            hora = getNoticiaItem().getFormatPublishedAt("HH:mm");
        }

        ((FirmasViewHolder) viewHolder).onBindViewHolderFirmas(firmasItem,
                getNoticiaItem().getId(),
                getNoticiaItem().getCodeComments(),
                getNoticiaItem().getFormatPublishedAt("dd/MM/yyyy"),
                String.format("\u2022 %s", hora),
                Utils.isSignWallType(getContext(), cmsItem.getAccessType()),
                getNoticiaItem().getLink(),
                getNoticiaItem().getType(),
                false,
                "",
                isNativeOrBranded(),
                this);
    }

    /**
     * Opens the comments screen with the headline, comments code, first publication date and
     * comments TTL, and waits for its result.
     */
    @Override
    public void onCommentsItemClickListener(String urlWeb) {
        if (getContext() != null && getNoticiaItem() != null) {
            Intent intent = new Intent(getActivity(), ComentariosDetailActivity.class);
            intent.putExtra("toolbar_subtitle_key", getNoticiaItem().getTitulo());
            intent.putExtra("comments_id_key", getNoticiaItem().getCodeComments());
            intent.putExtra("published", getNoticiaItem().getFirstPublishedAt());
            intent.putExtra("ttlComments", getNoticiaItem().getTtlComments());
            ActivityCompat.startActivityForResult(requireActivity(), intent, 60443, null);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderAditionalCMSItem(ViewGroup parent) {
        return AdemasItemViewHolder.onCreateViewHolderOtherCMSItem(parent);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderTagsCell(ViewGroup parent) {
        return TagsViewHolder.onCreateViewHolderTagsItem(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderLadilloCell(ViewGroup parent, int viewType) {
        return LadilloViewHolder.onCreateViewHolderLadilloCell(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent, int viewType) {
        return TextItemViewHolder.onCreateViewHolderTextCell(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderClavesCell(ViewGroup parent, int viewType) {
        return ClavesCMSItemViewHolder.onCreateViewHolderClavesCell(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderClavesTitleCell(ViewGroup parent) {
        return ClavesTitleCMSItemViewHolder.onCreateViewHolderClavesTitleCell(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderGlosarioCell(ViewGroup parent, int viewType) {
        return GlosarioCMSItemViewHolder.onCreateViewHolderGlosarioCMSItem(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderSumarioCell(ViewGroup parent) {
        return MCSumarioCellViewHolder.onCreateViewHolderSumarioCell(parent, Utils.getColorFromSection(getNoticiaItem() != null ? getNoticiaItem().getSectionId() : ""));
    }

    /**
     * A sumario cell that names a multimedia id is bound with the matching entry from the item's
     * multimedia map, or null when there is no match.
     */
    @Override
    protected void onBindViewHolderSumarioCell(RecyclerView.ViewHolder holder, CMSCell item) {
        Multimedia multimedia = null;
        if (item instanceof Sumario && !TextUtils.isEmpty(((Sumario) item).getIdMultimedia()) && getNoticiaItem() != null && getNoticiaItem().getMultimedia() != null) {
            multimedia = getNoticiaItem().getMultimedia().get(((Sumario) item).getIdMultimedia());
        }
        if (holder instanceof MCSumarioCellViewHolder) {
            ((MCSumarioCellViewHolder) holder).onBindViewHolderSumarioCell(item, multimedia, cmsItem.getSectionId(), this, this);
        } else {
            super.onBindViewHolderSumarioCell(holder, item);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderRankingCell(ViewGroup parent) {
        return RankingCMSItemViewHolder.onCreateViewHolderRankingCell(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderRankingTitleCell(ViewGroup parent) {
        return RankingTitleCMSItemViewHolder.onCreateViewHolderRankingTitleCell(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderEntrevistaCell(ViewGroup parent, int viewType) {
        return InterviewCMSItemViewHolder.onCreateViewEntrevistaCMSItem(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderEntrevistaTitleCell(ViewGroup parent) {
        return EntrevistaTitleCMSItemViewHolder.onCreateViewHolderEntrevistaTitleCell(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderFichaCell(ViewGroup parent) {
        return FichaCMSItemViewHolder.onCreateViewHolderOtherCMSItem(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderFichaTitleCell(ViewGroup parent) {
        return FichaTitleCMSItemViewHolder.onCreateViewHolderFichaTitleCell(parent);
    }

    /**
     * Tweet holders are registered so that onDestroy and onRefresh can release them.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTwitterTweetCell(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = MCTwitterTweetViewHolder.Companion.onCreateViewHolderMCTwitterTweetCell(parent);
        if (holder instanceof VPPALockScreenInterface) {
            listVPPALockScreenInterfaces.add((VPPALockScreenInterface) holder);
        }
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderInstagramCell(ViewGroup parent) {
        return MCInstagramCellViewHolder.onCreateViewHolderInstagramCell(parent, Utils.getColorFromSection(getNoticiaItem() != null ? getNoticiaItem().getSectionId() : ""));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderCitaCell(ViewGroup parent, int viewType) {
        return CitaCMSItemViewHolder.onCreateViewHolderCitaCell(parent);
    }

    /**
     * The graph holder is also stored in mGraphViewHolder, the superclass field.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderWebViewGraphCell(ViewGroup parent) {
        mGraphViewHolder = (MCGraphWebViewCellViewHolder) MCGraphWebViewCellViewHolder.onCreateGraphViewHolderWebViewCell(parent);
        return mGraphViewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderVideoCell(ViewGroup parent, int viewType) {
        return MCMultimediaVideoViewHolder.onCreateViewHolderMultimediaVideoCell(parent);
    }

    @Override
    protected void onBindViewHolderVideoCell(RecyclerView.ViewHolder holder, CMSCell item) {
        MultimediaVideo videoItem = (MultimediaVideo) item;
        if (holder instanceof MCMultimediaVideoViewHolder) {
            ((MCMultimediaVideoViewHolder) holder).onBindViewHolderMultimediaVideoCell(getContext(), videoItem, this);
        }
    }

    /**
     * The first interview cell bound is flagged as first; later binds are first only when they
     * land on that same position. The sign wall shows on the interview answer only when it is the
     * last text.
     */
    protected void onBindViewHolderInterviewCell(InterviewCMSItemViewHolder holder, int position, CMSCell item) {
        boolean isLastElement = isLastTextElement(position, ((ElementEntrevistaPreguntaRespuesta) item).getAnswer());
        boolean showSignWall = hasToShowSignWall() && isLastElement;
        boolean isFirst;
        if (firstInterviewPos == -1) {
            firstInterviewPos = position;
            isFirst = true;
        } else {
            isFirst = firstInterviewPos == position;
        }
        holder.onBindViewHolderInterviewCell(isFirst, item, showSignWall, mRegistroNewsInterface);
    }

    /**
     * A MultimediaVideo is converted into an ElementMediaPro carrying its id and footer, so the
     * superclass binds both kinds of cell the same way.
     */
    @Override
    protected void onBindViewHolderMediaProCell(MediaProCellViewHolder holder, CMSCell mediaProItem) {
        if (mediaProItem instanceof MultimediaVideo) {
            ElementMediaPro elementMediaPro = new ElementMediaPro();
            MultimediaVideo video = ((MultimediaVideo) mediaProItem);
            elementMediaPro.setVideoId(video.getId());
            elementMediaPro.setFooter(video.getFooter());
            super.onBindViewHolderMediaProCell(holder, elementMediaPro);
        } else {
            super.onBindViewHolderMediaProCell(holder, mediaProItem);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderPlayBuzzCell(ViewGroup parent) {
        return PlayBuzzCMSItemViewHolder.onCreateViewHolderPlayBuzzCell(parent);
    }

    /**
     * The cell is cast before the holder check, so this must only be called with ElementPlayBuzz
     * cells, as onBindViewHolderItem does.
     */
    protected void onBindViewHolderPlayBuzzCell(RecyclerView.ViewHolder holder, CMSCell item) {
        ElementPlayBuzz elementPlayBuzz = (ElementPlayBuzz) item;
        if (holder instanceof PlayBuzzCMSItemViewHolder) {
            ((PlayBuzzCMSItemViewHolder) holder).onBindViewHolderPlayBuzzCell(elementPlayBuzz);
        }
    }

    /**
     * After the superclass parses the item, its stored copy is refreshed with the new raw JSON
     * when it is a saved favourite. The database is closed in finally even if the update throws.
     */
    @Override
    protected CMSItem parseItem(String rawContent, String rules, String atomosRules) {
        CMSItem item = super.parseItem(rawContent, rules, atomosRules);
        DatabaseNoticias database = new DatabaseNoticias(getActivity());
        database.open();
        try {
            //Check if we have it on database
            if (DatabaseNoticias.checkFavorito(database, item)) {
                database.updateFavJson(item.getId(), rawContent);
            }
        } finally {
            database.close();
        }
        return item;
    }

    /**
     * Only the active fragment runs the additional-data check, requests fullscreen ads and fetches
     * Taboola after populating; the others do this later in fragmentIsVisibleToUser.
     */
    @Override
    protected void populateCMSItem() {
        super.populateCMSItem();
        if (fragmentActive) {
            checkAdditionalData();
            showFullscreenAds();
            if (AdHelper.isTaboolaEnable(getContext()) && !taboolaReady) {
                fetchTaboolaInfo();
            }
        }
    }

    /**
     * After the superclass analytics, sends this app's page view and the Welredor page view. It
     * does nothing without an activity or an item.
     */
    @Override
    public void sendAnalytics() {
        super.sendAnalytics();
        if (getActivity() == null || getNoticiaItem() == null) {
            return;
        }

        String[] sections = getAnaliticaSections();
        String firmasItems = getAnaliticaFirmas();
        String multimediaTypes = getMultimediaTypes();
        String tags = getAnaliticaTags();
        String from = !TextUtils.isEmpty(mFrom) ? getAnaliticaFrom(mFrom) : null;
        sendAnalytic(sections, firmasItems, multimediaTypes, tags, from);
        WelredorTracker.Companion.getInstance().trackWelredorPageView(getContext(), getNoticiaItem(), sections, getNoticiaItem().getIabTaxonomies());
    }

    protected RecyclerView.ViewHolder onCreateViewHolderTaboolaCMSItem(ViewGroup parent) {
        return TaboolaViewHolder.onCreateViewHolder(this, parent);
    }

    private RecyclerView.ViewHolder onCreateViewHolderTaboolaClassic(ViewGroup parent) {
        return TaboolaClassicViewHolder.onCreateViewHolder(parent);
    }

    /**
     * Binding the SDK holder while the fragment is active sets taboolaReady, which stops further
     * fetches.
     */
    protected void onBindViewHolderTaboola(TaboolaViewHolder holder, CMSCell item) {
        if (holder != null && fragmentActive) {
            holder.onBindViewHolder(item);
            taboolaReady = true;
        }
    }

    /**
     * The classic holder receives whether the user is premium on the web and whether the item is
     * special or has the "signwall" access type.
     */
    protected void onBindViewHolderTaboola(TaboolaClassicViewHolder holder, CMSCell item) {
        if (holder != null && fragmentActive && getContext() != null) {
            holder.onBindViewHolder(item, new TaboolaClassicData(UERegistroManager.getInstance().isPremiumWeb(getContext()), cmsItem.isSpecial() || "signwall".equals(cmsItem.getAccessType())));
        }
    }

    /**
     * Scroll events go to the SDK holder first, then to the superclass.
     */
    @Override
    public void onScrollChanged(int backScrollX, int backScrollY, int currentScrollX, int currentScrollY) {
        if (mTaboolaSdkViewHolder != null) {
            mTaboolaSdkViewHolder.onScrollChanged();
        }
        super.onScrollChanged(backScrollX, backScrollY, currentScrollX, currentScrollY);
    }

    /**
     * The pager direction becomes the pager type and direction: a left or right swipe gives
     * "swipe" with "sw-left" or "sw-right", and no direction gives "origen". For a logged-out
     * reader of a sign-wall article, the authors and article id are stored in StatsTracker for
     * later conversion tracking. The static refresh flag is cleared after sending.
     */
    private void sendAnalytic(String[] sections, String firmasItems, String multimediaTypes, String tags, String from) {
        if (getContext() == null || getNoticiaItem() == null) {
            return;
        }
        final String swipe = "swipe";
        final String origen = "origen";
        String pagerType = null;
        String direction = null;
        if (mPagerDirection == DETAIL_PAGER_DIRECTION_LEFT) {
            pagerType = swipe;
            direction = "sw-left";
        } else if (mPagerDirection == DETAIL_PAGER_DIRECTION_RIGHT) {
            pagerType = swipe;
            direction = "sw-right";
        } else if (mPagerDirection == DETAIL_PAGER_NO_DIRECTION) {
            pagerType = origen;
        }

        boolean isSignWallType = Utils.isSignWallType(getContext(), cmsItem.getAccessType());
        boolean isRegistered = UERegistroManager.getInstance().isUsuarioLogado(getContext());
        if (isSignWallType && !isRegistered) {
            StatsTracker.beSignwallJournalistConversion = firmasItems;
            StatsTracker.beSignwallNewsIDconversion = getNoticiaItem().getId();
        }

        HashMap<String, String> adsStatus = StatsTracker.getAdsStatus(getContext());
        adsStatus.put(origen, StatsTracker.getOrigenAnalytic(mFrom));
        String iabTaxonomies = getNoticiaItem().getIabTaxonomies() != null ? TextUtils.join(",", getNoticiaItem().getIabTaxonomies()) : null;
        String galrerelUrl = Analitica.getGalrerelUrlToTrack(cmsItem);
        Analitica.sendAnalyticPageView(getContext(), sections, getNoticiaItem().getId(),
                Utils.cleanText(getNoticiaItem().getTitulo()),
                Utils.cleanText(tags), multimediaTypes,
                getContentType(),
                getNoticiaItem().getModel(),
                pagerType, direction, from,
                Utils.cleanText(firmasItems), iabTaxonomies, getTaboolaMode(), false, false, false, isSignWallType, isNewsRefreshed, galrerelUrl, adsStatus);
        isNewsRefreshed = false;
    }

    /**
     * Video holders are destroyed before the reload, and the refresh flag marks the next page view
     * as refreshed.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        destroyVPPALockScreenViews();
        isNewsRefreshed = true;
    }

    /**
     * "notificaciones/123" gives "not-123", "notificaciones" on its own gives "not", anything
     * containing "taboola" gives "BOOREC", and everything else gives "ext".
     */
    private String getAnaliticaFrom(String noticiaFrom) {
        if (noticiaFrom.contains("notificaciones")) {
            String[] split = noticiaFrom.split("/");
            String idNotificacion;
            if (split.length > 1) {
                idNotificacion = "-" + split[1];
            } else {
                idNotificacion = "";
            }
            noticiaFrom = "not" + (!TextUtils.isEmpty(idNotificacion) ? idNotificacion : "");
        } else if (noticiaFrom.contains("taboola")) {
            noticiaFrom = "BOOREC";
        } else {
            noticiaFrom = "ext";
        }
        return noticiaFrom;
    }

    /**
     * Joins the tag ids with commas and removes the trailing comma; tags 12 and 34 give "12,34".
     * With no tags it returns "".
     */
    private String getAnaliticaTags() {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; getNoticiaItem().getTags() != null && i < getNoticiaItem().getTags().size(); i++) {
            tags.append(getNoticiaItem().getTags().get(i).getIdTag() + ",");
        }
        String tags2 = tags.toString();
        if (!TextUtils.isEmpty(tags2) && tags2.endsWith(",")) {
            tags2 = tags2.substring(0, tags2.length() - 1);
        }
        return tags2;
    }

    /**
     * Joins the non-empty author names with commas; with no authors it returns "".
     */
    private String getAnaliticaFirmas() {
        List<String> firmasItems = new ArrayList<>();
        if (cmsItem.getFirmas() != null && !cmsItem.getFirmas().isEmpty()) {
            for (FirmaItem firmaItem : cmsItem.getFirmas()) {
                if (!TextUtils.isEmpty(firmaItem.getName())) {
                    firmasItems.add(firmaItem.getName());
                }
            }
        }
        return TextUtils.join(",", firmasItems);
    }

    /**
     * Fills up to 7 levels from the section id split on "/" and ignores any beyond seven.
     * "futbol/primera" gives ["futbol", "primera", null, null, null, null, null]. Crónicas
     * override levels 0, 5 and 6.
     */
    private String[] getAnaliticaSections() {
        String[] secciones = new String[7];
        String sectionId = cmsItem.getSectionId();
        if (!TextUtils.isEmpty(sectionId)) {
            String[] sections = sectionId.split("/");
            for (int i = 0; i < sections.length; i++) {
                if (i < 7) {
                    secciones[i] = sections[i];
                }
            }
        }
        if (isCronica) {
            secciones[0] = "directos";
            secciones[5] = "cronica";
            secciones[6] = "cronica";
        }
        return secciones;
    }

    /**
     * The container height is set to 16:9 of its measured width; a width of 360 gives 360*9/16 =
     * 202 after integer division. Private videos are played by their private id. The holder is
     * registered for destruction and added to the container.
     */
    @Override
    protected void loadDailymotionVideo(MultimediaVideo multimediaVideo) {
        super.loadDailymotionVideo(multimediaVideo);
        if (noticiaImagenContainer != null) {
            noticiaImagenContainer.setVisibility(View.GONE);
        }
        if (mVideoProviderContainer != null) {
            mVideoProviderContainer.setVisibility(View.VISIBLE);
            int size = mVideoProviderContainer.getMeasuredWidth();
            int heightImageRes = size * 9 / 16;

            mVideoProviderContainer.setMinimumHeight(heightImageRes);
            ElementDailymotion dailymotionElement = new ElementDailymotion();
            dailymotionElement.setVideoId(multimediaVideo.isPrivate() ? multimediaVideo.getPrivateId() : multimediaVideo.getId());

            multimediaVideo.setExternalUrl(cmsItem != null ? cmsItem.getLink() : "");
            DailymotionViewHolder dailymotionViewHolder = DailymotionViewHolder.onCreateViewHolder(mVideoProviderContainer, false, false);
            listVPPALockScreenInterfaces.add(dailymotionViewHolder);
            dailymotionViewHolder.onBindViewHolder(getActivity(), dailymotionElement, multimediaVideo, cmsItem.getSectionId(), this, this, this, true);
            mVideoProviderContainer.addView(dailymotionViewHolder.itemView);
        }
    }

    /**
     * With Utils.isGmsAvailable, the native holder is built with the video's autoplay flag and
     * bound with its metadata and section split. Otherwise a superclass holder is bound through
     * onBindViewHolderYoutubeCell, which sends non-native holders to the superclass.
     */
    @Override
    protected void loadYoutubeVideo(MultimediaVideo multimediaVideo) {
        super.loadYoutubeVideo(multimediaVideo);
        if (noticiaImagenContainer != null) {
            noticiaImagenContainer.setVisibility(View.GONE);
        }
        if (mVideoProviderContainer != null) {
            mVideoProviderContainer.setVisibility(View.VISIBLE);

            // YOUTUBE API
            if (Utils.isGmsAvailable(getContext())) {
                String section = null;
                String subSection = null;
                if (getNoticiaItem() != null && !TextUtils.isEmpty(getNoticiaItem().getSectionId())) {
                    String[] sections = getNoticiaItem().getSectionId().split("/");
                    if (sections.length > 0) {
                        section = sections[0];
                    }
                    if (sections.length > 1) {
                        subSection = sections[1];
                    }
                }

                MCYoutubeCellViewHolder youtubeCellViewHolder = (MCYoutubeCellViewHolder) MCYoutubeCellViewHolder.onCreateViewHolderMCYoutubeCell(mVideoProviderContainer, multimediaVideo.getAutoplay(), true);
                listVPPALockScreenInterfaces.add(youtubeCellViewHolder);
                mVideoProviderContainer.addView(youtubeCellViewHolder.itemView);

                ElementYoutube youtubeItem = new ElementYoutube();
                youtubeItem.setVideoId(multimediaVideo.getId());
                youtubeCellViewHolder.onBindViewHolderYoutubeNativeCell(youtubeItem, multimediaVideo.getCategoria(), multimediaVideo.getProvider(), multimediaVideo.getTitle(), cmsItem, null, null, section, subSection, cmsItem.getLink(), null, false, null, 0, multimediaVideo.isLiveStream());
            } else {
                YoutubeCellViewHolder holder = (YoutubeCellViewHolder) YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(mVideoProviderContainer);
                mVideoProviderContainer.addView(holder.itemView);

                ElementYoutube youtubeItem = new ElementYoutube();
                youtubeItem.setVideoId(multimediaVideo.getId());
                onBindViewHolderYoutubeCell(holder, youtubeItem);
            }
        }
    }

    /**
     * Counts images and videos among the cells, the multimedia linked to sumarios, and the
     * principal image and video. An ElementYoutube counts as both. Returns "imagenes|videos",
     * "imagenes", "videos", or null when there are none. As a side effect, it sets
     * isMediaProNoticiaAndPremium for subscribers who have a MediaPro cell.
     */
    private String getMultimediaTypes() {
        List<CMSCell> items = getCellsList();
        int multimediasImages = 0;
        int multimediasVideos = 0;
        for (int i = 0; i < items.size(); i++) {
            CMSCell ueItem = items.get(i);
            if (ueItem instanceof MultimediaImage || ueItem instanceof ElementYoutube) {
                multimediasImages++;
            }
            if ((ueItem instanceof MultimediaVideo || ueItem instanceof ElementYoutube || ueItem instanceof ElementMediaPro)) {
                if (ueItem instanceof ElementMediaPro && PurchaseManager.get(requireActivity()).isSubscribedMarcaPro()) {
                    isMediaProNoticiaAndPremium = true;
                }
                multimediasVideos++;
            }
            if (ueItem instanceof Sumario) {
                Multimedia multimediaSumario = null;
                Sumario sumario = (Sumario) ueItem;
                if (getNoticiaItem() != null) {
                    if (!TextUtils.isEmpty(sumario.getIdMultimedia()) && getNoticiaItem().getMultimedia() != null) {
                        multimediaSumario = getNoticiaItem().getMultimedia().get(sumario.getIdMultimedia());
                    }
                    if (multimediaSumario != null) {
                        if (multimediaSumario instanceof MultimediaImage) {
                            multimediasImages++;
                        } else if (multimediaSumario instanceof MultimediaVideo) {
                            multimediasVideos++;
                        }
                    }
                }
            }
        }
        if (getNoticiaItem() != null && getNoticiaItem().getFirstVideoPrincipal() != null) {
            multimediasVideos++;
        }

        if (getNoticiaItem() != null && getNoticiaItem().getFirstImagePrincipal() != null) {
            multimediasImages++;
        }

        if (multimediasImages > 0 && multimediasVideos > 0) {
            return "imagenes|videos";
        } else if (multimediasImages > 0 && multimediasVideos == 0) {
            return "imagenes";
        } else if (multimediasImages == 0 && multimediasVideos > 0) {
            return "videos";
        }

        return null;
    }

    /**
     * Only runs for news items with an activity. isFirstTime is cleared before the video activity
     * starts, and the section id is split as in the bind methods.
     */
    @Override
    protected void onNoticiaVideoClick(String sectionId, MultimediaVideo video, FrameLayout noticiaImagenContainer, View noticiaImagen) {
        FragmentActivity activity = getActivity();
        if (activity == null || !(cmsItem instanceof NoticiaItem)) {
            return;
        }

        String section = null;
        String subSection = null;
        if (getNoticiaItem() != null && !TextUtils.isEmpty(getNoticiaItem().getSectionId())) {
            String[] sections = getNoticiaItem().getSectionId().split("/");
            if (sections.length > 0) {
                section = sections[0];
            }
            if (sections.length > 1) {
                subSection = sections[1];
            }
        }
        setIsFirstTime(false);
        Utils.launchVideoActivity(activity, video, cmsItem.getTitulo(), section, subSection, cmsItem.getLink());
        checkFirebaseAnalytic();
    }

    @Override
    public void onNoticiaImageClick(View imagesView, MultimediaImage item) {
        if (mOnNoticiaDetailListener != null) {
            mOnNoticiaDetailListener.onNoticiaImageClick(imagesView, item);
        }
    }

    /**
     * Items with a sports event id (except in DirectoEditorialDetailFragment) and items opened
     * from the menu use the crónica top padding; everything else uses the superclass padding.
     */
    @Override
    protected int getTopPaddingResource() {
        if (cmsItem != null && !TextUtils.isEmpty(cmsItem.getIdApiSportEvent()) && !(this instanceof DirectoEditorialDetailFragment)) {
            return R.dimen.cronica_top_padding;
        }

        String from = getArguments() != null ? getArguments().getString("arg_from") : null;
        if (from != null && Objects.equals(getArguments().getString("arg_from"), "menu")) {
            return R.dimen.cronica_top_padding;
        }
        return super.getTopPaddingResource();
    }

    /**
     * After the superclass handling, opens the redirect link in a custom tab through the helper
     * that also closes the current view.
     */
    @Override
    protected void openOnChromeCustomTab() {
        super.openOnChromeCustomTab();
        String url = cmsItem.getLinkRedireccion();
        Utils.openOnChromeCustomTabAndCloseCurrentView(getActivity(), url);
    }

    /**
     * Logged-in users pass the article to the host's favourite callback, which needs an item with
     * a link. Guests get a dialog whose confirm button tracks the login origin and opens the login
     * screen.
     */
    private void addToFavorite() {
        if (getContext() == null || !isAdded()) {
            return;
        }
        if (UERegistroManager.getInstance().isUsuarioLogado(getContext())) {
            if (getContext() != null && getNoticiaItem() != null && getNoticiaItem().getLink() != null && mOnNoticiaDetailListener != null) {
                mOnNoticiaDetailListener.onNoticiaFavClick(getNoticiaItem(), null);
            }
        } else {
            Utils.showDialog(getContext(), getContext().getString(R.string.alert_unregister_pinned, getContext().getString(R.string.content)), null, ContextCompat.getString(getContext(), R.string.my_section_btn_start_unregister_user), view -> {
                StatsTracker.trackEventShowLoginWithOrigen("pin-guardar noticias");
                Utils.goToLogin(getActivity(), null);
            }, ContextCompat.getString(getContext(), R.string.cancel), null, true);
        }
    }

    /**
     * Subtitle links are routed through the same handler as the additional links, with an empty
     * title.
     */
    @Override
    public void onSubtituloClick(String urlNoticia) {
        onAditionalItemClickListener(getView(), "", urlNoticia);
    }

    @Override
    public void onSumarioTitleClick(String url) {
        if (getActivity() != null) {
            Utils.openOnChromeCustomTab(getActivity(), url);
        }
    }

    /**
     * Returns the news rules, or the Atomos rules when asked, from the application; returns null
     * without a context.
     */
    @Override
    protected String getRulesJson(boolean isAtomosRules) {
        String rules = null;
        if (getContext() != null) {
            rules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), isAtomosRules);
        }
        return rules;
    }

    /**
     * Created on first use from the current view and then reused for the fragment's life.
     */
    protected IStickyManager getStickyManager() {
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance(getView());
        }
        return mStickyManager;
    }

    @Override
    public void toggleStatusBar(boolean show, boolean landscape) {
        if (getActivity() instanceof ToggleStatusBarListener) {
            ((ToggleStatusBarListener) getActivity()).toggleStatusBar(show, landscape);
        }
    }

    /**
     * Clears isFirstTime and marks the interstitial interaction area, so starting a purchase
     * counts as an interaction.
     */
    @Override
    public void onPurchaseFlowStart(SkuItem skuItem) {
        setIsFirstTime(false);
        InterstitialDFPSingleton.getInstance().setInteractionArea(true);
    }

    /**
     * Tracks the player card click with the "jugador" target for its snippet type, then opens the
     * URL. The next three handlers follow the same pattern with "ver_mas" and "equipo".
     */
    @Override
    public void onPlayerMainLinkClicked(String type, String player, String team, String url) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "jugador", player, team, getTrackParams());
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "jugador", player, team, getTrackParams());
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "jugador", player, team, getTrackParams());
        }
        Utils.openFromUrl(getActivity(), url, getView());
    }

    @Override
    public void onPlayerStatsLinkClicked(String type, String player, String team, String url) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "ver_mas", player, team, getTrackParams());
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "ver_mas", player, team, getTrackParams());
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "ver_mas", player, team, getTrackParams());
        }
        Utils.openFromUrl(getActivity(), url, getView());
    }

    @Override
    public void onCompetitorMainLinkClicked(String type, String player, String team, String url) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "equipo", player, team, getTrackParams());
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "equipo", player, team, getTrackParams());
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "equipo", player, team, getTrackParams());
        }
        Utils.openFromUrl(getActivity(), url, getView());
    }

    @Override
    public void onCompetitorStatsLinkLinkClicked(String type, String team, String url) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "ver_mas", team, getTrackParams());
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "ver_mas", team, getTrackParams());
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "ver_mas", team, getTrackParams());
        }
        Utils.openFromUrl(getActivity(), url, getView());
    }

    /**
     * Built once and cached in mTrackParams, from the same values that sendAnalytic sends,
     * including the same pager direction mapping and sign-wall conversion fields. Without a
     * context nothing is cached, and the next call tries again.
     */
    private HashMap<String, Object> getTrackParams() {
        if (mTrackParams != null) {
            return mTrackParams;
        }
        String[] sections = getAnaliticaSections();
        String firmasItems = getAnaliticaFirmas();
        String multimediaTypes = getMultimediaTypes();
        String tags = getAnaliticaTags();
        String from = !TextUtils.isEmpty(mFrom) ? getAnaliticaFrom(mFrom) : null;

        if (getContext() != null) {
            final String swipe = "swipe";
            final String origen = "origen";
            String pagerType = null;
            String direction = null;
            if (mPagerDirection == DETAIL_PAGER_DIRECTION_LEFT) {
                pagerType = swipe;
                direction = "sw-left";
            } else if (mPagerDirection == DETAIL_PAGER_DIRECTION_RIGHT) {
                pagerType = swipe;
                direction = "sw-right";
            } else if (mPagerDirection == DETAIL_PAGER_NO_DIRECTION) {
                pagerType = origen;
            }

            boolean isSignWallType = Utils.isSignWallType(getContext(), cmsItem.getAccessType());
            boolean isRegistered = UERegistroManager.getInstance().isUsuarioLogado(getContext());
            if (isSignWallType && !isRegistered) {
                StatsTracker.beSignwallJournalistConversion = firmasItems;
                StatsTracker.beSignwallNewsIDconversion = getNoticiaItem() != null ? getNoticiaItem().getId() : "";
            }
            UEFirebaseTracker tracker = UETrackingManager.getInstance().getFirebaseTracker();
            String versionNombre = Utils.getAppVersionName(getContext());
            String noticiaId = getNoticiaItem() != null ? getNoticiaItem().getId() : "";
            String title = Utils.cleanText(getNoticiaItem().getTitulo());
            tags = Utils.cleanText(tags);
            String multimediaType = multimediaTypes;
            String tipoContenido = getContentType();
            String tipoNoticia = getNoticiaItem().getModel();
            firmasItems = Utils.cleanText(firmasItems);
            String iabTaxonomies = getNoticiaItem().getIabTaxonomies() != null ? TextUtils.join(",", getNoticiaItem().getIabTaxonomies()) : null;
            mTrackParams = tracker.createTrackParams(getContext(), versionNombre, sections, noticiaId,
                    title, tags, multimediaType, tipoContenido, tipoNoticia, pagerType, direction,
                    from, firmasItems, iabTaxonomies, getTaboolaMode(), cmsItem != null ? cmsItem.getLink() : null, false);
        }

        return mTrackParams;
    }

    /**
     * Content type from the item, with "noticia" as the default argument.
     */
    protected String getContentType() {
        return cmsItem.getContentType("noticia");
    }

    /**
     * Runs only until the screen has been shown once, and only for logged-in users on sign-wall
     * articles. When the registration manager returns a URL while an activity exists, the login
     * screen opens with it. Exceptions from the check are swallowed.
     */
    private void checkAdditionalData() {
        if (!mAdditionalDataScreenShowed && UERegistroManager.getInstance().isUsuarioLogado(getContext()) && Utils.isSignWallType(getContext(), cmsItem.getAccessType())) {
            try {
                UERegistroManager.getInstance().comprobarDatosAdicionalesPendientes(getContext(), "2", registerUrl -> {
                    if (!TextUtils.isEmpty(registerUrl) && getActivity() != null) {
                        mAdditionalDataScreenShowed = true;
                        Utils.goToLogin(getActivity(), registerUrl);
                    }
                });
            } catch (Exception e) {
                // ignored
            }
        }
    }

    @Override
    public boolean isViewVisible(View v) {
        return super.isViewVisible(v);
    }

    /**
     * Fetches the JSON form of the URL, with custom headers when getHeaders returns any. A
     * successful response is parsed in the background; on error, loading falls back to
     * launchCMSItemTask with the original URL.
     */
    private void openNoticiaFromMenu(String url) {
        String mUrl = Utils.htmlToJsonNoticia(getContext(), url);
        Map<String, String> headers = getHeaders(mUrl);
        VolleyConnection telnotoVolleyConnection = VolleyConnection.Companion.getInstance(getContext());
        if (headers != null) {
            telnotoVolleyConnection.createGetRequest(mUrl, true, headers, new VolleyConnectionListener() {
                @Override
                public void onSuccess(String jsonData) {
                    parseJsonData(jsonData, url);
                }

                @Override
                public void onError(VolleyError error) {
                    mCmsItem = null;
                    launchCMSItemTask(url);
                }
            });
        } else {
            telnotoVolleyConnection.createGetRequest(mUrl, true, new VolleyConnectionListener() {
                @Override
                public void onSuccess(String jsonData) {
                    parseJsonData(jsonData, url);
                }

                @Override
                public void onError(VolleyError error) {
                    mCmsItem = null;
                    launchCMSItemTask(url);
                }
            });
        }
    }

    /**
     * Rules and user flags are read when this is called and passed to ParseCMSTask. Its callback
     * stores the parsed item and calls populateCMSItem, which completes the setup that
     * onViewCreated skipped on the menu path.
     */
    private void parseJsonData(String jsonData, String url) {
        String jsonRules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
        String jsonRulesAtomos = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), true);
        boolean enableAtomos = UEMaster.isUseAtomos(getContext());
        boolean isSignwallAvailable = UEMaster.isSignwallEnabled(getContext());
        boolean isUserLogged = UERegistroManager.getInstance().isUsuarioLogado(getContext());
        boolean isUserPremium = PurchaseManager.get(getContext()).isSubscribedMarcaPro();
        boolean useAtomosAds = UEMaster.isUseAtomosAds(getContext());

        new ParseCMSTask(ueCMSItem -> {
            cmsItem = ueCMSItem;
            populateCMSItem();
        }, jsonData, url, jsonRules, jsonRulesAtomos, enableAtomos, isSignwallAvailable, isUserLogged, isUserPremium, useAtomosAds).executeOnExecutor();
    }

    /**
     * Dailymotion holders are registered so that onDestroy and onRefresh can release them.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderDailymotionCell(ViewGroup parent) {
        DailymotionViewHolder dailymotionViewHolder = DailymotionViewHolder.Companion.onCreateViewHolder(parent, false);
        listVPPALockScreenInterfaces.add(dailymotionViewHolder);
        return dailymotionViewHolder;
    }

    /**
     * For the app's holder, a MultimediaVideo becomes an ElementDailymotion with the private id
     * when the video is private. The video also gets the item link as its external URL and
     * "dailymotion" as its provider. Cells that are neither kind fall back to the holder's own
     * bind.
     */
    @Override
    protected void onBindViewHolderDailymotionCell(DailymotionCellViewHolder holder, CMSCell item) {
        if (holder instanceof DailymotionViewHolder) {
            ElementDailymotion direct = null;
            MultimediaVideo video = null;
            if (item instanceof ElementDailymotion) {
                direct = (ElementDailymotion) item;
            } else if (item instanceof MultimediaVideo) {
                video = (MultimediaVideo) item;
                video.setExternalUrl(cmsItem != null ? cmsItem.getLink() : null);
                video.setProvider("dailymotion");
                direct = new ElementDailymotion();
                if (video.isPrivate()) {
                    direct.setVideoId(video.getPrivateId());
                } else {
                    direct.setVideoId(video.getId());
                }
            }
            if (direct != null) {
                ((DailymotionViewHolder) holder).onBindViewHolder(getActivity(), direct, video, cmsItem != null ? cmsItem.getSectionId() : "", this, this, this, true);
            } else {
                holder.onBindViewHolderDailymotionCell(item, this);
            }
        }
        holder.onBindViewHolderDailymotionCell(item, this);
    }

    /**
     * Switching again on the holder recorded by setCurrentFullscreenDailymotion takes it out of
     * fullscreen; with no recorded holder, nothing happens.
     */
    @Override
    public void exitFullscreenVideoDailymotion() {
        if (mFullscreenDailymotionVH != null) {
            mFullscreenDailymotionVH.switchFullscreen(getActivity(), this);
        }
    }

    @Override
    public void setCurrentFullscreenDailymotion(DailymotionViewHolder currentFullscreenDailymotion) {
        mFullscreenDailymotionVH = currentFullscreenDailymotion;
    }

    /**
     * The fullscreen container comes from the activity when it implements VideoFullscreenListener;
     * otherwise null.
     */
    @Override
    public ViewGroup getFullscreenContainer() {
        if (getActivity() instanceof VideoFullscreenListener) {
            return ((VideoFullscreenListener) getActivity()).getFullscreenContainer();
        }
        return null;
    }

    /**
     * On rotation, the Dailymotion player inside the fullscreen container, if present, is resized
     * to 16:9 for the new orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getFullscreenContainer() != null && getActivity() != null) {
            PlayerView webView = getFullscreenContainer().findViewById(R.id.dm_player_web_view);
            if (webView != null) {
                VideoUtils.Companion.resizeViewOrientation(getActivity(), webView, newConfig.orientation, 16, 9);
            }
        }
    }

    /**
     * Asks the sticky manager, creating it if needed, whether the sticky ad is visible.
     */
    public boolean isStickyShowed() {
        return getStickyManager().isStickyVisible();
    }

    @Override
    public String getNumComments() {
        return numComments;
    }

    @Override
    public void updateNumComments(String comments) {
        this.numComments = comments;
    }
}
