/*
 * Shows one news item as a scrolling detail screen: a header image or video above a column of
 * cells built from the item's parts. getCellsList puts the cells in order,
 * getItemViewTypeCustomization maps each cell to a view type, and onCreateViewHolderItem and
 * onBindViewHolderItem create and fill the matching holder. addNativeCells builds every holder at
 * once and adds its view straight into a LinearLayout. It binds only the first few cells and
 * queues the rest, like ad huecos, until isViewVisible finds them on screen during scrolling.
 * Header loading and cell building each set a flag, and once both are set the screen scrolls to
 * bring the title into view.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAd;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementBazar;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardCompetitor;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardPlayer;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDazn;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosarioTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementQualifio;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRelatedNews;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTiktok;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTriton;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.asyntask.GetViewsNewAsyncTask;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementApoyos;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementImagenPrincipal;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementSubTitulos;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.TaboolaCMSItem;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEBazarConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ApoyosCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.BazarItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CardCompetitorItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CardPlayerItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CitaCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ClavesCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ClavesTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DAZNCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DailymotionCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.EntrevistaCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.EntrevistaTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.FichaCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.FichaTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GlosarioCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GlosarioTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GraphWebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenPrincipalCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenPrincipalVerticalViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.InstagramCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.LadilloCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MediaProCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MultimediaVideoCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.OListCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.PianoCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.QualifioItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.RankingCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.RankingTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.RelatedNewsViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.SubTitulosViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.SumarioCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TiktokViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TritonCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TwitterTweetViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.UListCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.WebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAdsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UECardClickInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEOnViewVisibilityListener;
import com.ue.projects.framework.uecoreeditorial.interfaces.UERelatedNewsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;
import com.ue.projects.framework.uecoreeditorial.taboola.TaboolaUtils;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.views.ScrollViewObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * H is the type of the item given to startLoadHueco and loadHueco for each ad hueco; this class
 * only stores it with the hueco view and passes it on. The fragment implements the scroll, video,
 * card and related news listener interfaces so it can pass itself to the holders it binds as their
 * callback target.
 */
public class UENoticiaDetailFragment<H> extends UECMSItemDetailFragment<H> implements ScrollViewObservable.OnScrollViewObservableEventListener,
        GetViewsNewAsyncTask.OnGetNewsListener, UECMSItemDetailFragment.OnCMSHolderActionListener, UEVideoFullscreenListener, UECardClickInterface, RelatedNewsViewHolder.OnItemViewHolderListener, UERelatedNewsInterface, UEOnViewVisibilityListener {

    /**
     * Header views: the principal image container, which follows the parallax in onScrollChanged
     * and moveToTittle; the top scroll child, which gets extra top padding; and the caption
     * container. mTitleView is the item view of the first cell, and moveToTittle uses its bottom
     * to decide how far to scroll.
     */
    protected View noticiaImagenContainer, topScrollChild, mImagenTextContainer, mTitleView;
    protected View mNoticiaDetailRelativelayout;
    /**
     * mImageHorizontal shows the wide principal image or a video thumbnail. Its height is set from
     * the image's aspect ratio, and its click opens the full image or the video. mPlayIcon is made
     * visible only when the header stands for a video.
     */
    protected ImageView mImageHorizontal, mPlayIcon;
    protected TextView mImagenAutor;
    protected TextView mImagenTitle;
    /**
     * mNoticiaContentView receives the cell views. When the layout also has mDFPContainer, ad
     * cells go there instead, as a separate column, and hasAtomosAds then reports false.
     */
    protected LinearLayout mNoticiaContentView, mDFPContainer;
    /**
     * May be a ScrollViewObservable or a plain ScrollView; either way its scroll events end in
     * onScrollChanged. Its visible rectangle is what isViewVisible measures every cell and hueco
     * against.
     */
    protected ScrollView mScrollView;
    /**
     * Passed to onNoticiaVideoClick as the place for an embedded player, and hidden as soon as the
     * view is created.
     */
    protected FrameLayout mVideoEmbeddedLayout;
    /**
     * Header player for the web-embedded provider videos set up in loadVideoByProvider; it is
     * stopped, emptied and destroyed in onDestroy.
     */
    protected WebView mWebView;
    /**
     * When present, its top replaces the content layout's top in getContentTop, which moveToTittle
     * and the scroll listener use.
     */
    protected ViewGroup mContainerTwoColumns;

    /**
     * Only cancelled and cleared in this class: launchCreateViewsForContent and onDetach cancel
     * it, and addNativeCells sets it to null after its creation loop.
     */
    protected GetViewsNewAsyncTask mViewsTask;   // Tarea asincrona para obtener vistas y añadirlas a los contenidos
    /**
     * Holder of the last graph web view cell created, kept so that onDestroy can call its own
     * onDestroy.
     */
    protected GraphWebViewCellViewHolder mGraphViewHolder;
    /**
     * Holders built by the last addNativeCells run, in creation order. checkViewsPendingToLoad
     * binds a deferred cell by looking up its stored position here, and containsAmazonViews scans
     * it for bazar cells.
     */
    protected ArrayList<RecyclerView.ViewHolder> mHolders;

    /**
     * Set through setVideoFullscreen; while it is true, isScrollEnabled reports false.
     */
    protected boolean mIsVideoFullscreen;
    /**
     * Chrome client for mWebView, built in loadVideoByProvider with the host activity and this
     * fragment.
     */
    private UEWebChromeClient mWebChromeClient;

    /**
     * Number of cells getCellsList places before the body elements: title, entradilla, subtitles,
     * firmas and a principal image cell. getCellsList resets and rebuilds it on every call, and
     * getCountBeforeElements exposes it.
     */
    protected int count_before_elements = 0;
    /**
     * Snapshot of count_before_elements taken right after the firmas cell, so it never includes
     * the principal image cell that may be added later.
     */
    protected int count_before_title_line;

    /**
     * View type ids start at the count the parent class reports, so they never clash with its own
     * types. Calling super explicitly skips the override below, which would add NUM_TYPES on top.
     * Example: if the parent returns 10, claves is 10, claves title is 11 and triton is 46.
     */
    protected final int TYPE_ELEMENT_CLAVES = super.getViewTypeCountCustomization();
    protected final int TYPE_ELEMENT_CLAVES_TITLE = TYPE_ELEMENT_CLAVES + 1;
    protected final int TYPE_ELEMENT_ENTREVISTA = TYPE_ELEMENT_CLAVES + 2;
    protected final int TYPE_ELEMENT_ENTREVISTA_TITLE = TYPE_ELEMENT_CLAVES + 3;
    protected final int TYPE_ELEMENT_RANKING = TYPE_ELEMENT_CLAVES + 4;
    protected final int TYPE_ELEMENT_RANKING_TITLE = TYPE_ELEMENT_CLAVES + 5;
    protected final int TYPE_ELEMENT_GLOSARIO = TYPE_ELEMENT_CLAVES + 6;
    protected final int TYPE_ELEMENT_GLOSARIO_TITLE = TYPE_ELEMENT_CLAVES + 7;
    protected final int TYPE_ELEMENT_FICHA = TYPE_ELEMENT_CLAVES + 8;
    protected final int TYPE_ELEMENT_FICHA_TITLE = TYPE_ELEMENT_CLAVES + 9;
    protected final int TYPE_ELEMENT_YOUTUBE = TYPE_ELEMENT_CLAVES + 10;
    protected final int TYPE_ELEMENT_ULIST = TYPE_ELEMENT_CLAVES + 11;
    protected final int TYPE_ELEMENT_OLIST = TYPE_ELEMENT_CLAVES + 12;
    protected final int TYPE_ELEMENT_IMAGEN_PRINCIPAL = TYPE_ELEMENT_CLAVES + 13;
    protected final int TYPE_ELEMENT_IMAGEN_PRINCIPAL_VERTICAL = TYPE_ELEMENT_CLAVES + 14;
    protected final int TYPE_ELEMENT_TWITTER_TWEET = TYPE_ELEMENT_CLAVES + 15;
    protected final int TYPE_SUBTITULO = TYPE_ELEMENT_CLAVES + 16;
    protected final int TYPE_ELEMENT_LADILLO = TYPE_ELEMENT_CLAVES + 17;
    protected final int TYPE_ELEMENT_SUMARIO = TYPE_ELEMENT_CLAVES + 18;
    protected final int TYPE_ELEMENT_CITA = TYPE_ELEMENT_CLAVES + 19;
    protected final int TYPE_ELEMENT_DAILYMOTION = TYPE_ELEMENT_CLAVES + 20;
    protected final int TYPE_ELEMENT_INSTAGRAM = TYPE_ELEMENT_CLAVES + 21;
    protected final int TYPE_ELEMENT_APOYOS = TYPE_ELEMENT_CLAVES + 22;
    protected final int TYPE_ELEMENT_WEBVIEW = TYPE_ELEMENT_CLAVES + 23;
    protected final int TYPE_ELEMENT_WEBVIEW_GRAPH = TYPE_ELEMENT_CLAVES + 24;
    protected final int TYPE_ELEMENT_MEDIAPRO = TYPE_ELEMENT_CLAVES + 25;
    protected final int TYPE_ELEMENT_DAZN = TYPE_ELEMENT_CLAVES + 26;
    /**
     * Fallback type for a MultimediaVideo whose provider matches none of the names tested in
     * getItemViewTypeCustomization.
     */
    protected final int TYPE_ELEMENT_VIDEO = TYPE_ELEMENT_CLAVES + 27;
    protected final int TYPE_ELEMENT_QUALIFIO = TYPE_ELEMENT_CLAVES + 28;
    protected final int TYPE_ELEMENT_CARD_PLAYER = TYPE_ELEMENT_CLAVES + 29;
    /**
     * Small variants are chosen when a card's snippet type is "simple"; they share the create
     * method of the full card, which receives a small flag.
     */
    protected final int TYPE_ELEMENT_CARD_PLAYER_SMALL = TYPE_ELEMENT_CLAVES + 30;
    protected final int TYPE_ELEMENT_CARD_COMPETITOR = TYPE_ELEMENT_CLAVES + 31;
    protected final int TYPE_ELEMENT_CARD_COMPETITOR_SMALL = TYPE_ELEMENT_CLAVES + 32;
    protected final int TYPE_ELEMENT_BAZAR = TYPE_ELEMENT_CLAVES + 33;
    protected final int TYPE_ELEMENT_RELATED_NEWS = TYPE_ELEMENT_CLAVES + 34;
    protected final int TYPE_ELEMENT_TIKTOK = TYPE_ELEMENT_CLAVES + 35;
    protected final int TYPE_ELEMENT_TRITON = TYPE_ELEMENT_CLAVES + 36;
    /**
     * Count of the TYPE_ constants above, offsets 0 to 36. A new type needs this raised so
     * getViewTypeCountCustomization still covers every id.
     */
    public static final int NUM_TYPES = 37;
    /**
     * Set by initializeTaboola; getTaboolaMode reads it and reports "off" while it is null.
     */
    protected TaboolaCMSItem mTaboolaCMSItem;

    /**
     * The two readiness flags behind launchMoveToTittle: the image callbacks set
     * loadImageFinished, onPopulateCMSItemFinish sets loadViewsFinished. Nothing here clears them,
     * so every call after both are set posts moveToTittle again.
     */
    protected boolean loadImageFinished = false;
    protected boolean loadViewsFinished = false;

    /**
     * URL last requested for the header image. The click handler compares it with the full-size
     * URL and reloads only when they differ, so a second click does not fetch the same image
     * again.
     */
    protected String urlToLoad;

    /**
     * Running number for claves cells; reset when all cells are rebuilt by updateContentViews.
     */
    protected int num_position = 0;

    /**
     * Running number of the YouTube videos of the narration cells, stamped on each as it is bound.
     */
    protected int numYoutubeVideos = 0;

    /**
     * Ad huecos that were off screen when startLoadHueco ran, each paired with its item.
     * checkHuecosPendingToLoad loads and removes them once they are visible.
     */
    List<Pair<View, H>> huecosPendingToLoad;
    /**
     * Cells created but not yet bound, stored as item view and adapter position.
     * checkViewsPendingToLoad binds and removes them once their view is visible.
     */
    List<Pair<View, Integer>> viewsPendingToLoad;

    // Metodo estatico para crear un UENoticiaDetailFragment
    private static UENoticiaDetailFragment newInstance(NoticiaItem cmsItem, String seccion,
                                                       String orden, String origen,
                                                       boolean googlePlayServicesAvailable,
                                                       String externalSeccionTag, String cintillo) {
        // The arguments go in a Bundle through setArguments, so the platform can recreate the
        // fragment with the same values; getBundleArgs chooses the keys.
        UENoticiaDetailFragment fragment = new UENoticiaDetailFragment();
        Bundle args = getBundleArgs(cmsItem, seccion, orden, origen, googlePlayServicesAvailable, externalSeccionTag, cintillo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves the section null and passes the other values through unchanged.
     */
    public static UENoticiaDetailFragment newInstance(NoticiaItem cmsItem, String orden, String origen,
                                                      boolean googlePlayServicesAvailable,
                                                      String externalSeccionTag, String cintillo) {
        return newInstance(cmsItem, null, orden, origen, googlePlayServicesAvailable, externalSeccionTag, cintillo);
    }

    /**
     * Assumes play services are available and sets no cintillo.
     */
    public static UENoticiaDetailFragment newInstance(NoticiaItem cmsItem, String orden, String origen, String externalSeccionTag) {
        return newInstance(cmsItem, null, orden, origen, true, externalSeccionTag, null);
    }

    public static UENoticiaDetailFragment newInstance(NoticiaItem cmsItem, String externalSeccionTag) {
        return newInstance(cmsItem, null, null, null, true, externalSeccionTag, null);
    }

    /**
     * Uses the item's own section id as the external section tag, so cmsItem must not be null
     * here.
     */
    public static UENoticiaDetailFragment newInstance(NoticiaItem cmsItem) {
        return newInstance(cmsItem, null, null, null, true, cmsItem.getSectionId(), null);
    }

    /**
     * Builds a fragment that has a section but no item.
     */
    public static UENoticiaDetailFragment newInstance(String seccion) {
        return newInstance(null, seccion, null, null, true, null, null);
    }

    /**
     * The pending lists are created here, before any view exists, because startLoadHueco and
     * addNativeCells can queue into them as soon as population starts.
     */
    public UENoticiaDetailFragment() {
        super();

        huecosPendingToLoad = new ArrayList<>();
        viewsPendingToLoad = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout. Each lookup below may return null for a layout that
        // lacks the id, which is why later uses check for null.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if(view != null) {
            mNoticiaDetailRelativelayout = view.findViewById(R.id.noticia_detail_relativelayout);

            mScrollView = view.findViewById(R.id.ue_cms_item_detail_scroll);

            // Añado el onScrollListener a la vista de scroll
            if(mScrollView != null && mScrollView instanceof ScrollViewObservable) {
                ((ScrollViewObservable) mScrollView).setOnScrollViewObservableEventListener(this);
            }
            else if(mScrollView != null) {
                // A plain ScrollView reports through the View scroll-change listener instead
                // (available from API level 23), so both kinds reach onScrollChanged with the same
                // four values.
                mScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                });
            }

            topScrollChild = view.findViewById(R.id.ue_top_scroll_child);
            if (topScrollChild != null) {
                // The extra padding is added to the padding the layout already has rather than
                // replacing it. Example: 8 px existing and a 56 px dimension give a top padding of
                // 64 px.
                int paddingTop = (int) getResources().getDimension(getTopPaddingResource());
                topScrollChild.setPadding(topScrollChild.getPaddingLeft(), topScrollChild.getPaddingTop() + paddingTop,
                        topScrollChild.getPaddingRight(), topScrollChild.getPaddingBottom());
            }

            // Header player for web-embedded videos; the layout may lack it, so every use is
            // null-checked.
            mWebView = view.findViewById(R.id.mediapro_webview);

            noticiaImagenContainer = view.findViewById(R.id.ue_noticia_detail_image_principal_container);
            mImageHorizontal = view.findViewById(R.id.ue_noticia_detail_image_principal_horizontal);
            mPlayIcon = view.findViewById(R.id.ue_noticias_detail_play_principal_icon);
            mImagenTextContainer = view.findViewById(R.id.ue_noticias_detail_imagen_text_container);
            mImagenAutor = view.findViewById(R.id.ue_noticias_detail_imagen_autor);
            mImagenTitle = view.findViewById(R.id.ue_noticias_detail_imagen_title);
            mNoticiaContentView = view.findViewById(R.id.ue_cms_item_detail_container);
            mDFPContainer = view.findViewById(R.id.ue_cms_item_detail_dfp_container);
            mContainerTwoColumns = view.findViewById(R.id.ue_cms_item_detail_container_two_columns);

            // Vídeo incrustado
            mVideoEmbeddedLayout = view.findViewById(R.id.ue_noticias_detail_video_kaltura_embedded_container);
            // Kept hidden until a video is played; onNoticiaVideoClick receives it as the
            // container.
            if(mVideoEmbeddedLayout != null) {
                mVideoEmbeddedLayout.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();

        // Pending huecos and cells are checked whenever the fragment becomes visible to the user.
        if (mScrollView != null) {
            // Se llama al ciclo de visibilidad
            checkHuecosPendingToLoad();

            // Se llama al comprobador de pendientes al ser visible el fragment
            checkViewsPendingToLoad();
        }
    }

    @Override
    public View getContentView() {
        // Cells are added to this layout directly; no RecyclerView is attached, and the adapter is
        // only used to create and bind holders.
        return mNoticiaContentView;
    }

    @Override
    public void sendAnalytics() {
        super.sendAnalytics();

        Log.d("UECMSItemDetailFragment", "sendAnalytics: Ok");
    }

    @Override
    protected void startLoadHueco(View viewToLoadHueco, H cmsItem) {
        // A hueco loads at once when it is visible, when hasToPreload accepts its item, or when
        // its adapter position is below getLastPositionToPreload. Otherwise it waits in
        // huecosPendingToLoad. Example with the default limit 6: a hueco at position 3 loads now,
        // while one at position 9 that is off screen waits. A null view is ignored.
        if(viewToLoadHueco == null)
            return;

        boolean added = false;
        boolean isPreload = false;

        if( mAdapter != null ) {
            // The position may be null when the adapter does not know the view, and a negative
            // preload limit turns the position rule off.
            Integer positionInAdapter = mAdapter.getPositionInAdapter(viewToLoadHueco);
            int lastPositionToPreload = getLastPositionToPreload();
            if (positionInAdapter != null && lastPositionToPreload >= 0 && positionInAdapter < lastPositionToPreload) {
                isPreload = true;
            }
        }

        if ( !isViewVisible(viewToLoadHueco) && !hasToPreload(cmsItem) && !isPreload ) {
            // El hueco no es visible todavia. Añado a la lista
            // y espero a que haya que mostrarlo
            huecosPendingToLoad.add(new Pair<>(viewToLoadHueco, cmsItem));
            added = true;
        }

        if( !added ) {
            loadHueco(viewToLoadHueco, cmsItem);
        }
    }

    @Override
    public boolean isViewVisible(View view) {
        // Answers whether any part of the view lies in the scroll view's visible area. Null counts
        // as not visible, and mScrollView must already be set, which is why callers check it
        // first.
        if ( view == null )
            return false;

        // A view with no minimum height gets one pixel, so an empty placeholder still takes up
        // height and can be found on screen. This changes the view's layout in later passes.
        if (view.getMinimumHeight() == 0) {
            view.setMinimumHeight(1);
        }

        Rect scrollBounds = new Rect();
        mScrollView.getHitRect(scrollBounds);
        // Visibility for partial bounds
        boolean partialBounds = view.getLocalVisibleRect(scrollBounds);
        if (partialBounds) {
            return true;
        } else {
            // Determine if totally on screen
            Rect drawingRect = new Rect();
            // Fallback: true only when the view lies strictly inside the scroll view's drawing
            // rectangle. Example: a drawing rect from 200 to 1000 and a view from 300 to 500 give
            // true; a view from 900 to 1100 gives false.
            mScrollView.getDrawingRect(drawingRect);

            float top = view.getY();
            float bottom = top + view.getHeight();

            if (drawingRect.top < top && drawingRect.bottom > bottom) {

                return true;
            } else {
                return false;
            }
        }
    }

    // Publica los datos contenidos en el item en la vista
    @Override
    protected void populateCMSItem() {
        // Does nothing when the fragment is detached. Otherwise it builds a fresh adapter on each
        // call and gives it to fillListWith, which loads the header and then builds the cells.
        FragmentActivity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }

        // Se crea el adapter
        mAdapter = instanciateArrayAdapter();
        fillListWith(mAdapter);
    }

    /**
     * Increments the counter that getNumYoutubeVideos returns; this class never resets it.
     */
    public void increaseNumYoutubeVideos() {
        numYoutubeVideos++;
    }

    public int getNumYoutubeVideos() {
        return numYoutubeVideos;
    }

    /**
     * Returns null when the item is missing or is not a NoticiaItem, so callers check the result
     * before they read news-only data.
     */
    protected NoticiaItem getNoticiaItem() {
        if (cmsItem instanceof NoticiaItem) {
            return (NoticiaItem) cmsItem;
        }

        return null;
    }

    /**
     * Null when there is no news item; otherwise the item's own ad list, which may itself be null
     * or empty.
     */
    protected List<ElementAd> getAds( ) {
        if ( getNoticiaItem() == null ) {
            return null;
        }

        return getNoticiaItem().getAds();
    }

    /**
     * Hook that reports whether ads are off; false here. Its value sets
     * isMediaProNoticiaAndPremium and is passed to the web video holders when they are created.
     */
    protected boolean isAdvDisabled() {
        return false;
    }

    /**
     * Drawable for the play overlay; a subclass may return another one.
     */
    public int getPlayIconResource(){
        return R.drawable.ic_video;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {

        // Cancels any views task, then clears the header text and image and empties each
        // container, so the cell views are released before the parent detaches.
        if(mViewsTask != null) {
            mViewsTask.cancel(true);
            mViewsTask = null;
        }
        if(mImagenAutor != null ) {
            mImagenAutor.clearComposingText();
            mImagenAutor.setText(null);
        }
        if(mImagenTitle != null ) {
            mImagenTitle.clearComposingText();
            mImagenTitle.setText(null);
        }
        if(mImageHorizontal != null){
            mImageHorizontal.setImageDrawable(null);
        }
        if( mImagenTextContainer != null && mImagenTextContainer instanceof ViewGroup ) {
            ((ViewGroup) mImagenTextContainer).removeAllViews();
        }
        if ( noticiaImagenContainer != null && noticiaImagenContainer instanceof ViewGroup) {
            ((ViewGroup) noticiaImagenContainer).removeAllViews();
        }
        if( topScrollChild != null && topScrollChild instanceof ViewGroup ) {
            ((ViewGroup) topScrollChild).removeAllViews();
        }
        if( mNoticiaContentView != null ) {
            mNoticiaContentView.removeAllViews();
        }
        if( mScrollView != null ) {
            mScrollView.removeAllViews();
        }

        super.onDetach();
    }
    /**
     * Lets each UEViewHolder in mHolders release its resources. Other holders and null slots are
     * skipped, and nothing happens before addNativeCells has filled mHolders.
     */
    protected void recycleHolders() {
        if (null == mHolders) {
            return;
        }

        for (int i = 0; i < mHolders.size(); i++) {
            if (null != mHolders.get(i) && mHolders.get(i) instanceof UEViewHolder) {
                ((UEViewHolder) mHolders.get(i)).recycleHolder();
            }

        }
    }


    @Override
    public void onDestroy() {
        // Web views inside the cells and the header player are stopped and destroyed before the
        // parent runs. The scroll listener is removed so events stop reaching this fragment, and
        // the graph holder gets its own onDestroy.
        if(mNoticiaContentView != null){
            stopWebViewsInContent(mNoticiaContentView);
        }
        if(mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if(mImageHorizontal != null){
            mImageHorizontal.setImageDrawable(null);
        }
        if(mScrollView instanceof ScrollViewObservable) {
            ((ScrollViewObservable) mScrollView).setOnScrollViewObservableEventListener(null);
        }
        if(mGraphViewHolder != null){
            mGraphViewHolder.onDestroy();
        }


        super.onDestroy();
    }

    /**
     * Depth-first walk over the view tree: each WebView found is stopped, emptied and destroyed,
     * and every other ViewGroup is searched in turn. The children of a WebView are not searched,
     * since it is destroyed.
     */
    private void stopWebViewsInContent(ViewGroup viewGroup) {
        for(int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if(child instanceof WebView) {
                WebView web = (WebView) child;
                web.stopLoading();
                web.removeAllViews();
                web.destroy();
            } else if (child instanceof ViewGroup) {
                stopWebViewsInContent((ViewGroup) child);
            }
        }
    }

    /**
     * Scrolls just far enough for the bottom of the first cell to reach the bottom edge of the
     * scroll view, unless the user has already scrolled past that point. Example: content top 600,
     * title bottom 300 and scroll height 800 give 900 - 800 = 100, so from scrollY 0 it scrolls to
     * 100. In the other cases it only reapplies the header parallax for the current scroll.
     */
    public void moveToTittle() {
        if(getActivity() == null){
            return;
        }
        if(mTitleView != null){
            if (mTitleView != null) {
                int contentTop = getContentTop();
                // Title bottom in scroll content coordinates: its bottom inside the content layout
                // plus that layout's own top.
                int titleBottom = contentTop + mTitleView.getBottom();
                if (titleBottom > mScrollView.getHeight()) {
                    int scrollUntil = titleBottom - mScrollView.getHeight();
                    if (mScrollView.getScrollY() < scrollUntil) {
                        mScrollView.scrollTo(0, scrollUntil);
                    } else if (noticiaImagenContainer != null) {
                        setTranslationY(noticiaImagenContainer, mScrollView.getScrollY() * 0.8f);
                    }
                } else if (noticiaImagenContainer != null) {
                    setTranslationY(noticiaImagenContainer, mScrollView.getScrollY() * 0.8f);
                }
            }
        }
    }

    /**
     * Cancels any earlier views task and then builds the cells on the calling thread through
     * addNativeCells; nothing is built while the fragment is detached.
     */
    private void launchCreateViewsForContent( RecyclerView.Adapter cmsItems ) {
        if ( mViewsTask != null ) {
            mViewsTask.cancel(true);
        }

        if( getActivity() == null || !isAdded() ) {
            return;
        }

        addNativeCells(cmsItems);
    }

    //                                        *** FUNCIONES DEL FONT SIZE ***
    @Override
    public void changeFontSize(int percent) {
        // The text size factor is static on UEViewHolder, so it applies to every holder bound
        // afterwards. All cells are then rebuilt and rebound synchronously while the progress view
        // shows. Before the adapter exists, only the factor changes.
        UEViewHolder.setTextSizeMod(percent);
        if(mAdapter != null) {
            showProgressView();
            updateContentViews();
        }
    }

    /**
     * Rebuilds every cell from the adapter with new holders and binds each one at once, with no
     * visibility deferral. Resetting num_position restarts the claves numbering, and mTitleView
     * becomes the new first cell's view.
     */
    protected void updateContentViews() {
        mNoticiaContentView.removeAllViews();
        num_position = 0;

        if(mDFPContainer != null){
            mDFPContainer.removeAllViews();
        }

        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            int resCount = mAdapter.getItemViewType(i);
            View cellView;
            RecyclerView.ViewHolder holder =  mAdapter.onCreateViewHolder(mNoticiaContentView,resCount);
            mAdapter.onBindViewHolder(holder, i);
            if(i==0){
                mTitleView = holder.itemView;
            }

            cellView = holder.itemView;

            // Ad cells, told apart by isAdColumn or by being hueco holders, go to the ad column
            // when the layout has one; every other cell goes to the content layout.
            if (null != mDFPContainer &&
                    (
                            (holder instanceof UEViewHolder && ((UEViewHolder) holder).isAdColumn())
                                    || holder instanceof SectionablePublicidadRecyclerAdapter.HuecoViewHolder

                    )
            ) {
                mDFPContainer.addView(cellView);

            } else {
                mNoticiaContentView.addView(cellView);
            }

        }

        showContentView();
    }

    /**
     * Failures are only printed here; a subclass may override this to report them elsewhere.
     */
    protected void sendMessage (Exception e) {
        e.printStackTrace();
    }

    /**
     * Called for any exception while a cell is created or bound. The cell is skipped and building
     * continues with the next position.
     */
    protected void onCellAddException( int i, RecyclerView.ViewHolder holder, Exception e ) {
        sendMessage(e);
    }

    /**
     * Creates a holder for every adapter position and binds it at once when it is below the
     * preload limit, or the limit is negative, and isPreloadException allows it, or when
     * hasToPreloadViewHolder asks for it. Every other cell is queued as view and position. The
     * loop stops early if the fragment detaches.
     */
    protected void addNativeCells(RecyclerView.Adapter adapter) {
        int numCells = adapter.getItemCount();
        RecyclerView.ViewHolder holder = null;

        ArrayList<RecyclerView.ViewHolder> cellViewHolders = new ArrayList<>();
        for( int i = 0; i < numCells && isAdded(); i++ ) {
            try {
                int resourceId = adapter.getItemViewType(i);
                holder =  adapter.onCreateViewHolder(mNoticiaContentView,resourceId);
                holder.itemView.setTag(adapter.getItemViewType(i));

                cellViewHolders.add(holder);

                // Item for the preload checks: the adapter's item when the adapter is sectionable
                // and that item is a CMSCell, otherwise null.
                CMSCell pendingAdCMS =
                        (adapter instanceof SectionablePublicidadRecyclerAdapter &&
                                ((SectionablePublicidadRecyclerAdapter)adapter).getItem(i)
                                        instanceof CMSCell) ?
                        (CMSCell) ((SectionablePublicidadRecyclerAdapter)adapter).getItem(i) :
                        null;

                // Example with the default limit 6: positions 0 to 5 are bound now. Position 8 is
                // bound now only if its holder asks for preload; otherwise it waits in
                // viewsPendingToLoad until it is scrolled into view.
                if( (!isPreloadException(holder, pendingAdCMS, i)
                        && (i < getLastPositionToPreload() || getLastPositionToPreload() < 0))
                    || hasToPreloadViewHolder(holder, pendingAdCMS, i) )
                {
                    adapter.onBindViewHolder(holder, i);
                } else {
                    viewsPendingToLoad.add(new Pair<>(holder.itemView, i));
                }

            } catch( Exception e ) {
                onCellAddException(i,holder,e);
            }
        }


        // If the fragment detached during the loop, the holders created so far are dropped without
        // being attached.
        if (!isAdded()  || getActivity() == null) {
            return;
        }

        // Se deja la referencia a los holders y voy obteniendo las vistas
        mTitleView = null;
        mViewsTask = null;
        // Views are attached only after every holder exists. The first cell's view becomes
        // mTitleView for moveToTittle.
        mHolders = cellViewHolders;
        int size = mHolders.size();
        if(size > 0) {
            mTitleView = mHolders.get(0).itemView;

            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder2 = mHolders.get(i);
                // Same ad-column routing as updateContentViews.
                if ( null != mDFPContainer &&
                        (
                                (holder2 instanceof UEViewHolder && ((UEViewHolder) holder2).isAdColumn())
                                        || holder2 instanceof SectionablePublicidadRecyclerAdapter.HuecoViewHolder
                        ))
                {
                    mDFPContainer.addView(holder2.itemView);
                } else {
                    mNoticiaContentView.addView(holder2.itemView);
                }
            }
            // Notifies the parent and, through the override in this class, marks the views half of
            // the title-scroll readiness. With no cells the error view is shown instead.
            onPopulateCMSItemFinish();
        }
        else {
            showErrorView();
        }
        if ( fragmentActive ) {
            // The delay lets the views just added go through a layout pass before their visibility
            // is measured for deferred binding and hueco loading. It runs only while the fragment
            // is active; otherwise onResume or fragmentIsVisibleToUser do the check.
            contentView.postDelayed(() -> {
                checkHuecosPendingToLoad();
                checkViewsPendingToLoad();
            }, 800);
        }

    }

    /**
     * Kept empty and final, so a subclass cannot add background work to this step.
     */
    @Override
    public final void onGetNewsViewsDoInBackground(RecyclerView.Adapter... param) { /*** NO HACER NADA CUANDO SE HAGAN TAREAS EN SEGUNDO PLANO ***/ }

    /**
     * Builds cells from the first adapter passed; param must hold at least one adapter.
     */
    @Override
    public void onGetNewsViewsPostExecute(RecyclerView.Adapter... param) {
        // Cuando se terminen de generar las vistas, se muestran
        addNativeCells(param[0]);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Deferred cells are checked only once the item has loaded and the fragment is active;
        // pending huecos wait for scroll or visibility events.
        if (itemLoaded && fragmentActive) {
            // Se llama al comprobador de pendientes al ser visible el fragment
            checkViewsPendingToLoad();
        }
    }

    /**
     * A UEViewHolder can ask to be bound whatever its position or visibility; other holders never
     * ask here.
     */
    protected boolean hasToPreloadViewHolder(RecyclerView.ViewHolder holder, CMSCell cmsCell, int position) {
        return holder instanceof UEViewHolder && ((UEViewHolder)holder).hasToPreload();
    }

    /**
     * Records which half of the load finished, then, once both flags are true, posts moveToTittle
     * on the header image's queue so it runs after the pending layout. Synchronized so two
     * callbacks reporting at once cannot both miss each other's flag. mImageHorizontal must exist
     * by then.
     */
    synchronized void launchMoveToTittle(boolean loadViews, boolean loadImage) {
        if(loadViews) {
            loadViewsFinished = true;
        }
        if(loadImage) {
            loadImageFinished = true;
        }
        if(loadViewsFinished && loadImageFinished) {
            mImageHorizontal.post(new Runnable() {
                @Override
                public void run() {
                    moveToTittle();
                }
            });
        }
    }

    /**
     * True for a MultimediaImage at least as wide as it is tall, which is shown as the header
     * photo. Examples: 1200 by 800 gives true, 800 by 800 gives true, 800 by 1200 gives false.
     * Other media, or an exception while reading sizes, gives false.
     */
    protected boolean cargarImagenPrincipal(Multimedia media) {
        try {
            return media instanceof MultimediaImage
                    && ((MultimediaImage) media).getWidth() >= ((MultimediaImage) media).getHeight();
        }
        catch (Exception ex) {
            return false;
        }
    }

    @Override
    protected void fillListWith( RecyclerView.Adapter cmsItems ) {
        // Sets up the header from the first principal media, then builds the cells. A wide image
        // shows as a photo, or as a play thumbnail when the item also has a principal video. With
        // no principal image, a principal video is loaded by provider; otherwise the header is
        // hidden. A missing context returns early and skips cell building too.
        if ( !isAdded() || getNoticiaItem() == null )
            return;

        NoticiaItem noticiaItem = getNoticiaItem();

        // Obtengo la imagenPrincipal
        Multimedia principalMedia = noticiaItem.getFirstImagePrincipal();

        if(principalMedia instanceof MultimediaImage) {
            final MultimediaImage imageMultimedia = (MultimediaImage) principalMedia;

            if(cargarImagenPrincipal(principalMedia)) {
                // La imagen principal se visualiza como foto
                if(noticiaImagenContainer != null) {
                    noticiaImagenContainer.setVisibility(View.VISIBLE);
                }
                if (!noticiaItem.hasVideoPrincipal()) {
                    if(mImageHorizontal != null) {
                        if ( getContext() == null )
                            return;
                        // Indico la altura acorde a la imagen
                        mImageHorizontal.post(() -> {
                            // The height follows the image's aspect ratio once the view has been
                            // measured, which is why this runs in post. Example: a measured width
                            // of 1080 and a 1200 by 800 image give round(1080 * 800 / 1200) = 720.
                            int heightHorizontal = Math.round((float)mImageHorizontal.getMeasuredWidth() *
                                    (float)imageMultimedia.getHeight() / (float)imageMultimedia.getWidth() );
                            ViewGroup.LayoutParams imgParams = mImageHorizontal.getLayoutParams();
                            imgParams.height = heightHorizontal;
                            mImageHorizontal.setLayoutParams(imgParams);
                        });
                        // The reduced image loads first. The click listener, the caption and the
                        // image half of the title readiness are set up only when that load
                        // succeeds; on error only the readiness is marked.
                        if (!TextUtils.isEmpty(imageMultimedia.getUrl())) {
                            // se obtiene la version reducida
                            urlToLoad = Utils.getPhantomImage(getContext(), imageMultimedia, false);
                                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, mImageHorizontal, new AsyncLoadInterface() {
                                    @Override
                                    public void onSuccess() {
                                        // Al hacer click, se cargara la imagen completa
                                        mImageHorizontal.setOnClickListener(v -> {
                                            Utils.preventMultiClick(v);

                                            // Se fija una altura minima para evitar que se reduzca a 0 al pedir la imagen de nuevo
                                            mImageHorizontal.setMinimumHeight(mImageHorizontal.getHeight());
                                            // se obtiene la url normal
                                            String urlNormal = Utils.getPhantomImage(getContext(), imageMultimedia, true);

                                            // The full-size image replaces the reduced one only
                                            // when its URL differs. The image click hook runs
                                            // after that load ends, whether it succeeds or fails,
                                            // or at once when no reload is needed.
                                            if(getContext() != null && !TextUtils.equals(urlNormal, urlToLoad)) {
                                                urlToLoad = urlNormal;
                                                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, mImageHorizontal, new AsyncLoadInterface() {
                                                    @Override
                                                    public void onSuccess() {
                                                        onNoticiaImageClick(v, imageMultimedia);
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        // Muestro la foto
                                                        onNoticiaImageClick(v, imageMultimedia);
                                                    }
                                                });
                                            } else {
                                                onNoticiaImageClick(v, imageMultimedia);
                                            }


                                        });

                                        String autor = imageMultimedia.getAuthor();
                                        String title = imageMultimedia.getTitle();

                                        // The caption container hides when there is neither author
                                        // nor title. The author line is handled on its own below
                                        // and is hidden when empty; both texts are rendered as
                                        // HTML.
                                        if (TextUtils.isEmpty(autor) && TextUtils.isEmpty(title)) {
                                            if (mImagenTextContainer != null) {
                                                mImagenTextContainer.setVisibility(View.GONE);
                                            }
                                        } else {
                                            if (mImagenTextContainer != null) {
                                                mImagenTextContainer.setVisibility(View.VISIBLE);
                                            }

                                            // Show the title
                                            setTextToImageTitle(title, false);

                                        }

                                        if (mImagenAutor != null) {
                                            if (!TextUtils.isEmpty(autor)) {
                                                mImagenAutor.setText(Html.fromHtml(autor));
                                                mImagenAutor.setVisibility(View.VISIBLE);
                                            } else {
                                                mImagenAutor.setVisibility(View.GONE);
                                            }
                                        }

                                        launchMoveToTittle(false, true);
                                    }

                                    @Override
                                    public void onError() {
                                        launchMoveToTittle(false, true);
                                    }
                                });
                            }
                    }
                } else {
                    if(mImageHorizontal != null) {
                        if ( getContext() == null )
                            return;
                        // Same aspect-ratio height as the photo case, applied to the thumbnail
                        // shown for a principal video.
                        mImageHorizontal.post(() -> {
                            int heightHorizontal = Math.round((float)mImageHorizontal.getMeasuredWidth() *
                                    (float)imageMultimedia.getHeight() / (float)imageMultimedia.getWidth() );
                            ViewGroup.LayoutParams imgParams = mImageHorizontal.getLayoutParams();
                            imgParams.height = heightHorizontal;
                            mImageHorizontal.setLayoutParams(imgParams);
                        });
                        if (!TextUtils.isEmpty(imageMultimedia.getUrl())) {
                            urlToLoad = Utils.getPhantomImage(getContext(), imageMultimedia, false);
                            // For the video thumbnail the original image URL is loaded, while
                            // urlToLoad still records the reduced URL. The caption is shown as in
                            // the photo case, but an empty author is left as it was rather than
                            // hidden.
                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), imageMultimedia.getUrl(), mImageHorizontal, 800, new AsyncLoadInterface() {
                                @Override
                                public void onSuccess() {
                                    // Show the containers
                                    if (mImagenTextContainer != null) {
                                        mImagenTextContainer.setVisibility(View.VISIBLE);
                                    }
                                    // Get the author and title
                                    String autor = imageMultimedia.getAuthor();
                                    String title = imageMultimedia.getTitle();
                                    if (TextUtils.isEmpty(autor) && TextUtils.isEmpty(title)) {
                                        // No author or title - hide the container
                                        if (mImagenTextContainer != null) {
                                            mImagenTextContainer.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (mImagenTextContainer != null) {
                                            mImagenTextContainer.setVisibility(View.VISIBLE);
                                        }
                                        // Show the title
                                        setTextToImageTitle(title, false);
                                    }

                                    // Show the author
                                    if (!TextUtils.isEmpty(autor)) {
                                        if (mImagenAutor != null) {
                                            mImagenAutor.setText(Html.fromHtml(autor));
                                            mImagenAutor.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    launchMoveToTittle(false, true);
                                    loadImageFinished = true;

                                }

                                @Override
                                public void onError() {
                                    launchMoveToTittle(false, true);
                                }
                            });
                        }
                        // Se muestra el icono de play
                        if (mPlayIcon != null) {
                            mPlayIcon.setVisibility(View.VISIBLE);
                        }
                        // Clicking the thumbnail passes the item's first principal video and the
                        // embedded container to onNoticiaVideoClick.
                        mImageHorizontal.setOnClickListener(v -> {
                            Utils.preventMultiClick(v);
                            onNoticiaVideoClick(mSeccion, getNoticiaItem().getFirstVideoPrincipal(), mVideoEmbeddedLayout, mImageHorizontal);
                        });
                    }
                }
            }
        } else if(noticiaItem.hasVideoPrincipal()){
            // Se carga el video principal segun su proveedor
            if( getNoticiaItem() != null && getNoticiaItem().getFirstVideoPrincipal() != null){
                // Reached only when the first principal media is not a MultimediaImage.
                loadVideoByProvider(getNoticiaItem().getFirstVideoPrincipal());
            }
        } else{
            // En el caso de que no haya imagen principal en formato horizontal, se oculta la imagen principal
            if(noticiaImagenContainer != null) {
                noticiaImagenContainer.setVisibility(View.GONE);
            }
        }

        // Se crean las vistas del contenido
        launchCreateViewsForContent(cmsItems);
    }

    protected void loadVideoByProvider(MultimediaVideo multimediaVideo){

        // Chooses the header for a principal video by its provider string, compared ignoring case.
        // Two providers hide the header image and go to their own load hooks. Four web-embedded
        // providers with a getUrlMediaPro or getUrlDazn value play in mWebView. Anything else,
        // including a null provider, shows a thumbnail with a play icon.
        if(multimediaVideo.getVideoProvider() != null && multimediaVideo.getVideoProvider().equalsIgnoreCase("youtube")){
            if(noticiaImagenContainer != null) {
                noticiaImagenContainer.setVisibility(View.GONE);
            }
            loadYoutubeVideo(multimediaVideo);

        }else if(multimediaVideo.getVideoProvider() != null && multimediaVideo.getVideoProvider().equalsIgnoreCase("dailymotion")){
            if(noticiaImagenContainer != null) {
                noticiaImagenContainer.setVisibility(View.GONE);
            }
            loadDailymotionVideo(multimediaVideo);
        }else if(multimediaVideo.getVideoProvider() != null
                && (multimediaVideo.getVideoProvider().equalsIgnoreCase("graphic")
                || multimediaVideo.getVideoProvider().equalsIgnoreCase("mediapro")
                || multimediaVideo.getVideoProvider().equalsIgnoreCase("sportian")
                || multimediaVideo.getVideoProvider().equalsIgnoreCase("dazn"))
                && ( !TextUtils.isEmpty(multimediaVideo.getUrlMediaPro()) || !TextUtils.isEmpty(multimediaVideo.getUrlDazn()) )){
            // Mirrors isAdvDisabled into the inherited flag.
            if(isAdvDisabled()){
                isMediaProNoticiaAndPremium = true;
            }else{
                isMediaProNoticiaAndPremium = false;
            }

            if(mWebView != null){
                mWebView.setVisibility(View.VISIBLE);

                // Settings for every embedded provider. The two providers compared next with
                // equals, which is case-sensitive unlike the checks above, also get no-cache
                // loading, high render priority and normal text size.
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.getSettings().setBuiltInZoomControls(false);
                mWebView.getSettings().setSaveFormData(true);
                mWebView.setVerticalScrollBarEnabled(true);

                if(multimediaVideo.getVideoProvider().equals("mediapro") ||
                        multimediaVideo.getVideoProvider().equals("sportian") ){

                    WebSettings ws = mWebView.getSettings();
                    ws.setTextSize(WebSettings.TextSize.NORMAL);
                    mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    ws.setBlockNetworkImage(true);
                    ws.setLoadsImagesAutomatically(true);
                    ws.setGeolocationEnabled(false);
                    ws.setNeedInitialFocus(false);
                    ws.setSaveFormData(false);
                }


                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    mWebView.getSettings().setSafeBrowsingEnabled(true);
                }

                // Cookies are accepted process-wide through the shared CookieManager, including
                // file scheme cookies and third-party cookies for this web view, and mixed content
                // is allowed in compatibility mode.
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.setAcceptFileSchemeCookies(true);
                mWebView.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE );
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);

                mWebChromeClient = new UEWebChromeClient((Activity) getContext(), this);
                mWebView.setWebChromeClient(mWebChromeClient);

                // A getUrlMediaPro value wins when both URLs are set. The other URL is turned into
                // HTML content and loaded with a fixed base URL.
                if(!TextUtils.isEmpty(multimediaVideo.getUrlMediaPro())){
                    MediaProCellViewHolder.getInstance(getView()).loadMediaProUrl(getContext(), multimediaVideo.getUrlMediaPro(), mWebView, isAdvDisabled());
                }else if (!TextUtils.isEmpty(multimediaVideo.getUrlDazn())){
                    mWebView.loadDataWithBaseURL("https://player.daznservices.com", DAZNCellViewHolder.getDaznContentFromUrl(multimediaVideo.getUrlDazn()), "text/html", "utf-8", null);
                }


                if (getContext() != null) {
                    int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                    // Height is 9/16 of the screen width with integer division done first.
                    // Example: a width of 1080 gives (1080 / 16) * 9 = 67 * 9 = 603, not 607.
                    int reducedHeight = (screenWidth/16)*9;

                    mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, reducedHeight));
                }

                // Content capture is switched off for the player: the session is cleared from API
                // 29 and the view marked unimportant from API 30.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && mWebView != null) {
                    mWebView.setContentCaptureSession(null);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && mWebView != null) {
                    mWebView.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_NO);
                }
            }

        } else {
            // Fallback for any other or missing provider. The still image comes from the item's
            // first principal video, while the click passes the video given to this method.
            if(noticiaImagenContainer != null) {
                noticiaImagenContainer.setVisibility(View.VISIBLE);
            }
            if( getNoticiaItem() != null){
                loadImagenFromVideo(getNoticiaItem().getFirstVideoPrincipal());
            }

            if (mPlayIcon != null) {
                mPlayIcon.setVisibility(View.VISIBLE);
            }
            if(mImageHorizontal != null) {
                mImageHorizontal.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    onNoticiaVideoClick(mSeccion, multimediaVideo, mVideoEmbeddedLayout,
                            mImageHorizontal);
                });
            }
        }

    }

    @Override
    public void onMultimediaMPVideoClick(ElementMediaPro elementMediaPro) {
        // A null element is ignored; otherwise the onMediaProVideoClick hook handles the click.
        if (elementMediaPro != null) {
            onMediaProVideoClick(elementMediaPro);
        }
    }

    /**
     * Renders the title as HTML, showing null as empty text, and always makes the title view
     * visible; mImagenTitle must exist.
     */
    public void setTextToImageTitle(String text, boolean isVideo) {
        mImagenTitle.setText(Html.fromHtml(text != null ? text : ""));
        mImagenTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPopulateCMSItemFinish() {
        // After the cells are in place, bazar data is requested if any bazar cell was built, and
        // the views half of the title readiness is marked.
        super.onPopulateCMSItemFinish();

        if( containsAmazonViews() ) {
            updateAmazonData();
        }
        launchMoveToTittle(true, false);
    }

    /**
     * Scans the holders of the last build; addNativeCells sets mHolders before it calls
     * onPopulateCMSItemFinish, so the list exists here.
     */
    private boolean containsAmazonViews() {
        for( RecyclerView.ViewHolder holder : mHolders ) {
            if ( holder instanceof BazarItemViewHolder ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds one request URL from the bazar config's base URL, appending key=asin for each bazar
     * element that has a name, where the key is looked up in the config by that name. An element
     * whose lookup or append throws is printed and skipped. Nothing is sent without config,
     * elements or a non-empty URL.
     */
    private void updateAmazonData() {
        List<ElementBazar> elementBazar = getNoticiaItem() != null ?
                getNoticiaItem().getElementBazar() : null;
        UEConfig config = UEMaster.getMaster(getContext()).getmConfig();
        String url = null;

        if ( config != null ) {
            UEBazarConfig bazarConfig = config.getBazarConfig();
            if ( bazarConfig != null && elementBazar != null ) {
                url = bazarConfig.getUrl();

                for ( ElementBazar bazar : elementBazar ) {
                    try {
                        if (bazar.getName() != null) {
                            url = Utils.appendUri(url, String.format("%s=%s",
                                    bazarConfig.findKeyByName(bazar.getName()), bazar.getAsin()));
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if ( !TextUtils.isEmpty(url) ) {
                    final List<ElementBazar> bazarElementsFromNew = elementBazar;
                    // On success the response is parsed against the same element list and the
                    // matching cells are updated. Errors are ignored, which leaves the cells as
                    // they were first bound.
                    ConnectionsInterface requestCallback = new ConnectionsInterface() {
                        @Override
                        public void onSuccess(String response) {
                            List<ElementBazar> asins = JSONCMSParser
                                    .getInstance(UECMSParser.TypeService.JSON)
                                    .parseBazarElements(response, bazarElementsFromNew);
                            updateAmazonViews(asins);
                        }

                        @Override
                        public void onError(String response) { }
                    };

                    UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url,
                            true, requestCallback);
                }
            }
        }
    }

    private void updateAmazonViews(List<ElementBazar> queryResults) {

        // Each cell view is found by a tag equal to its asin, and only results flagged valid are
        // applied; a null list does nothing.
        if ( queryResults == null )
            return;
        for ( ElementBazar result : queryResults ) {
            if ( result.getValid() != null && result.getValid() ) {
                BazarItemViewHolder.Companion.updateProductInfo(
                        mNoticiaContentView.findViewWithTag(result.getAsin()), result);
            }
        }
    }

    @Override
    public void onMultimediaVideoClick(MultimediaVideo video, FrameLayout videoContainer, View view) {
        // Sends cell video clicks to the same hook as the header video, together with the
        // fragment's section.
        onNoticiaVideoClick(mSeccion, video, videoContainer, view);
    }

    @Override
    public Multimedia getImagePrincipalVertical() {
        // Returns the first principal media only when it is a MultimediaGraphic, otherwise null;
        // getCellsList uses it to put a graphic at the top of the cells.
        Multimedia principalMedia = getNoticiaItem() != null ? getNoticiaItem().getFirstImagePrincipal() : null;
        if (principalMedia instanceof MultimediaGraphic) {
            return principalMedia;
        }
        return null;
    }

    @Override
    protected void showContentView() {
        super.showContentView();
        Utils.changeVisibility(getContext(), mScrollView, errorView, progressView);
    }

    /*
        * Load an image from the kaltura video
        * */
    public void loadImagenFromVideo(final MultimediaVideo multimediaVideo){

        // Returns before any load when no videos interactor is set, so neither image callback
        // below runs.
        if (UEMaster.getUeVideosInteractor() == null) {
            Log.e("UECore", "ERROR UeVideos no implementado");
            return;
        }

        // The published timestamp is passed along when the item exists; the interactor builds the
        // still image URL from it and the video id.
        String urlImagen = cmsItem != null ?
                UEMaster.getUeVideosInteractor().generateImagenLandscapeURLKaltura(getActivity(), multimediaVideo.getId(),
                        String.valueOf(cmsItem.getPublishedAtTimestamp())) :
                UEMaster.getUeVideosInteractor().generateImagenLandscapeURLKaltura(getActivity(), multimediaVideo.getId());
        if(mImageHorizontal != null && !TextUtils.isEmpty(urlImagen) && getContext() != null) {
            // Load the image
            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlImagen, mImageHorizontal, 800, new AsyncLoadInterface() {
                @Override
                public void onSuccess() {

                        // Get the author and title
                        String autor = multimediaVideo.getAuthor();
                        String title = multimediaVideo.getTitle();
                        if (TextUtils.isEmpty(autor) && TextUtils.isEmpty(title)) {
                            // No author or title - hide the container
                            if(mImagenTextContainer != null) {
                                mImagenTextContainer.setVisibility(View.GONE);
                            }
                        } else {
                            if(mImagenTextContainer != null) {
                                mImagenTextContainer.setVisibility(View.VISIBLE);
                            }
                            // Show the title
                            setTextToImageTitle(title, true);
                        }

                        // Show the author
                        if (!TextUtils.isEmpty(autor)) {
                            if(mImagenAutor != null){
                                mImagenAutor.setText(Html.fromHtml(autor));
                                mImagenAutor.setVisibility(View.VISIBLE);
                            }
                        }

                    launchMoveToTittle(false, true);
                    loadImageFinished = true;
                }

                @Override
                public void onError() {

                    launchMoveToTittle(false, true);
                    loadImageFinished = true;
                }
            });
        }
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY){
        // Check for the ads time
        UEAdsInterface adsInterface = UECoreManager.Companion.getInstance().getAdsInterface();
        mAdapter.updateHuecosVisibility(mScrollView,
                adsInterface != null ? adsInterface.getAdsRefreshTime() : 5);

        checkHuecosPendingToLoad();
        checkViewsPendingToLoad();
        // Parallax: the header is pushed down by 80 percent of the scroll, so it seems to move up
        // at a fifth of the speed. Example: scrollY 100 gives a translation of 80, so the header
        // rises 20 pixels.
        if(noticiaImagenContainer != null && noticiaImagenContainer.getVisibility() == View.VISIBLE){
            setTranslationY(noticiaImagenContainer, scrollY * 0.8f);
        }
        if (mListener != null){
            mListener.onNoticiaScroll(scrollY, oldY, getContentTop(), cmsItem);
        }
    }

    /**
     * Binds each queued cell whose view is now visible, using the holder stored at its position in
     * mHolders. Entries are collected and removed after the loop, since removing during iteration
     * would throw ConcurrentModificationException. An entry is removed even when binding throws;
     * entries with a null view or a position beyond mHolders stay queued.
     */
    private void checkViewsPendingToLoad() {
        List<Pair<View, Integer>> pendingViews = viewsPendingToLoad;
        List<Pair<View, Integer>> pendingToErase = new ArrayList<>();
        for (Pair<View, Integer> imageView: pendingViews ) {

            if ( imageView.first == null ){
                continue;
            }

            if(mHolders != null && mHolders.size() > imageView.second && isViewVisible(imageView.first)) {
                pendingToErase.add(imageView);
                try {
                    if ( mAdapter != null )
                        mAdapter.onBindViewHolder(mHolders.get(imageView.second), imageView.second );
                }
                catch( Exception e ) {
                    onCellAddException(imageView.second, mHolders.get(imageView.second), e);
                }
            }

        }

        viewsPendingToLoad.removeAll(pendingToErase);
    }


    /**
     * Same pattern for ad huecos: visible ones load at once and are removed together in one
     * removeAll after the loop.
     */
    private void checkHuecosPendingToLoad() {
        List<Pair<View, H>> pendingToErase = new ArrayList<>();

        for ( Pair<View, H> pairToLoadHueco : huecosPendingToLoad ) {
            if ( pairToLoadHueco.first != null && isViewVisible(pairToLoadHueco.first) ) {
                // El hueco ha entrado en el area de visualizacion. Puede comenzar la carga
                pendingToErase.add(pairToLoadHueco);
                loadHueco(pairToLoadHueco.first, pairToLoadHueco.second);
            }
        }

        // Ya han sido cargados, elimino de la lista de huecos a cargar
        huecosPendingToLoad.removeAll(pendingToErase);
    }

    /**
     * Does nothing in this class; overriding it is how a subclass loads an ad into the hueco view.
     * The cmsItem parameter hides the field of the same name.
     */
    protected void loadHueco(View viewToLoadHueco, final H cmsItem) {

    }

    /**
     * Top of the body in scroll content coordinates: the two-column container's top when it
     * exists, otherwise the content layout's.
     */
    private int getContentTop() {
        int contentTop = mNoticiaContentView.getTop();
        if(mContainerTwoColumns != null){
            contentTop = mContainerTwoColumns.getTop();
        }
        return contentTop;
    }

    private void setTranslationY(View view, float distance) {
        view.setTranslationY(distance);
    }

    @Override
    public void onScrollEnd() {
        // Forwarded only when a listener is set.
        if(mListener != null){
            mListener.onScrollEnd();
        }
    }

    @Override
    public boolean isScrollEnabled() {
        // Scrolling is reported as disabled while a video is fullscreen.
        return !mIsVideoFullscreen;
    }

    @Override
    public int getCountBeforeElements() {
        return count_before_elements;
    }

    @Override
    protected void setCountBeforeElements(int newCount) {
        // Setters let the parent record the counts too; getCellsList overwrites both whenever it
        // runs.
        count_before_elements = newCount;
    }

    @Override
    public int getCountBeforeTitleLine() {
        return count_before_title_line;
    }

    @Override
    protected void setCountBeforeTitleLine(int newCount) {
        count_before_title_line = newCount;
    }


    public boolean hasAtomosAds() {
        // False whenever the layout has a separate ad column; otherwise true only when the news
        // item has a non-empty ad list.
        if ( mDFPContainer != null ) {
            return false;
        }
        return getNoticiaItem() != null && getNoticiaItem().getAds() != null &&
                !getNoticiaItem().getAds().isEmpty();
    }

    @Override
    protected String getRulesJson(boolean isV3) {
        // No rules JSON in this class, for either version; a subclass may supply one.
        return null;
    }


    @Override
    public List<CMSCell> getCellsList() {
        // Builds the cells in reading order: title, entradilla, the ademas hook, subtitles and
        // firmas, then an optional principal graphic or image, the body elements and the tags
        // hook. Example for a news item with title and entradilla but no subtitles: title,
        // entradilla, firmas, so both counts end at 3 when no principal image cell is added.
        count_before_elements = 0;

        List<CMSCell> cells = new ArrayList<>();

        if (cmsItem != null) {
            cells.add(new ElementTitulo(cmsItem.getTitulo(), cmsItem.getCintillo()));

            count_before_elements++;
        }

        if (cmsItem != null && !TextUtils.isEmpty(cmsItem.getEntradilla())) {
            // With the default position 1 and only the title in the list, 1 is not below the size
            // 1, so the entradilla is appended and still lands at index 1. An override returning 0
            // inserts it before the title, and -1 always appends.
            int position = getEntradillaPosition();
            if ( position != -1 && position < cells.size() ) {
                cells.add(position, new ElementEntradilla(cmsItem.getEntradilla()));
            }
            else {
                cells.add(new ElementEntradilla(cmsItem.getEntradilla()));
            }
            count_before_elements++;
        }

        NoticiaItem item = getNoticiaItem();
        if ( item != null ) {
            List<AdemasItem> ademas = item.getAdemas();
            if ( ademas != null && !ademas.isEmpty() ) {
                // Hook; it is empty in this class, so ademas items add no cells unless a subclass
                // adds them.
                addAdemasToCells(cells, ademas);
            }
            if (null != item.getSubtitulos() && !item.getSubtitulos().isEmpty()){
                cells.add(new ElementSubTitulos(item.getSubtitulos()));
                count_before_elements++;
            }
            cells.add(new ElementFirmas(item.getFirmas(), getPublishedDate()));
            count_before_elements++;
        }

        // Taken before the principal media is handled, so an image cell added below raises only
        // count_before_elements.
        count_before_title_line = count_before_elements;

        Multimedia imagePrincipalVertical = getImagePrincipalVertical();

        if(imagePrincipalVertical instanceof MultimediaGraphic){
            MultimediaGraphic graphic = (MultimediaGraphic) imagePrincipalVertical;

            // A graphic with markup becomes a web graph cell at index 0, ahead of the title, when
            // checkIfForceGraphContent forces it or its URL is not a png, jpg or jpeg image. A
            // matching image URL, apart from one excluded file name, becomes an image cell at
            // index 0 instead, and only that case raises count_before_elements. A graphic without
            // markup adds no cell.
            if(graphic.getGraphic() != null){
                ElementWebViewGraph elementUWeb = new ElementWebViewGraph( graphic.getUrl(),
                        stripHtml(graphic.getGraphic()), graphic.getGraphic(),
                        imagePrincipalVertical.getTitle(), imagePrincipalVertical.getAuthor());

                // Si se cumple alguna condicion, se fuerza a tratarlo como grafico
                if(GraphWebViewCellViewHolder.checkIfForceGraphContent(getContext(), elementUWeb)){
                    elementUWeb.setPosicionPrincipal(true);
                    cells.add(0, elementUWeb);
                }else if(graphic.getUrl() != null && (
                        com.ue.projects.framework.uecmsparser.utils.Utils.isExtension(graphic.getUrl(), "png")
                        || com.ue.projects.framework.uecmsparser.utils.Utils.isExtension(graphic.getUrl(), "jpg")
                        || com.ue.projects.framework.uecmsparser.utils.Utils.isExtension(graphic.getUrl(), "jpeg")
                ) && !graphic.getUrl().contains("logoelmundo_rrss.png")){

                    MultimediaImage image = new MultimediaImage();
                    image.setAuthor(graphic.getAuthor());
                    image.setTitle(graphic.getTitle());
                    image.setUrl(graphic.getUrl());
                    cells.add(0, image);
                    count_before_elements++;
                }else{
                    elementUWeb.setPosicionPrincipal(true);
                    cells.add(0, elementUWeb);
                }
            }

        }
        else if(imagePrincipalVertical instanceof MultimediaImage){
            cells.add(imagePrincipalVertical);
            count_before_elements++;
        }
        item = getNoticiaItem();
        if ( item != null ) {
            // Body elements follow in the item's own order, then the tags hook may add more.
            cells.addAll(item.getElementsArray());
            List<Tag> tags = item.getTags();
            if ( tags != null && !tags.isEmpty() ) {
                addTagsToCells(cells, tags);
            }
        }
        return cells;
    }

    /**
     * Does nothing in this class; an override may add ademas cells at any place in the list.
     */
    public void addAdemasToCells(List<CMSCell> cells, List<AdemasItem> ademasItems) {

    }

    /**
     * Does nothing in this class; an override may add tag cells to the list.
     */
    public void addTagsToCells(List<CMSCell> cells, List<Tag> tags) {

    }

    public String getPublishedDate() {
        // Formats the publish date as day/month/four-digit year; cmsItem must not be null.
        return cmsItem.getFormatPublishedAt("dd/MM/yyyy");
    }

    public void setApoyosToCellsList(ArrayList<CMSCell> cells) {
        // Appends one apoyos cell built from the news item, which must exist.
        cells.add(new ElementApoyos( getNoticiaItem().getApoyos() ));
    }

    protected int getLastPositionToPreload() {
        // Cells and huecos at positions below this limit are bound or loaded as soon as they are
        // created; a negative value makes addNativeCells bind every cell at once.
        return 6;
    }

    public int getEntradillaPosition() {
        // Index where getCellsList inserts the entradilla; -1, or any value not below the current
        // list size, appends it instead.
        return 1;
    }

    protected boolean isPreloadException(RecyclerView.ViewHolder holder, CMSCell cmsCell, int i) {
        // Lets a subclass keep an early cell unbound until it is visible; no cell is excepted in
        // this class.
        return false;
    }

    @Override
    protected int getViewTypeCountCustomization() {
        // Parent types plus the 37 defined here, so the adapter knows the total number of view
        // types.
        return super.getViewTypeCountCustomization() + NUM_TYPES;
    }

    @Override
    protected int getItemViewTypeCustomization(CMSCell cell, int position) {

        // Maps a cell to its view type by testing its class in a fixed order. The first match
        // wins, so a cell that passes more than one test takes the earlier type; cells that match
        // nothing fall back to the parent.
        if(cell instanceof ElementLadillo){
            return TYPE_ELEMENT_LADILLO;
        }
        else if (cell instanceof ElementImagenPrincipal ){
            return TYPE_ELEMENT_IMAGEN_PRINCIPAL;
        }
        else if( cell instanceof ElementClaves){
            return TYPE_ELEMENT_CLAVES;
        }
        else if( cell instanceof ElementClavesTitle ){
            return TYPE_ELEMENT_CLAVES_TITLE;
        }
        else if( cell instanceof ElementEntrevistaPreguntaRespuesta ){
            return TYPE_ELEMENT_ENTREVISTA;
        }
        else if( cell instanceof ElementEntrevistaTitle ){
            return TYPE_ELEMENT_ENTREVISTA_TITLE;
        }
        else if (cell instanceof Sumario) {
            return TYPE_ELEMENT_SUMARIO;
        }
        else if(cell instanceof ElementRanking){
            return TYPE_ELEMENT_RANKING;
        }
        else if(cell instanceof ElementRankingTitle){
            return TYPE_ELEMENT_RANKING_TITLE;
        }
        else if(cell instanceof ElementGlosario){
            return TYPE_ELEMENT_GLOSARIO;
        }
        else if(cell instanceof ElementGlosarioTitle){
            return TYPE_ELEMENT_GLOSARIO_TITLE;
        }
        else if(cell instanceof ElementFicha){
            return TYPE_ELEMENT_FICHA;
        }
        else if(cell instanceof ElementFichaTitle){
            return TYPE_ELEMENT_FICHA_TITLE;
        }else if (cell instanceof ElementQualifio){
            return TYPE_ELEMENT_QUALIFIO;
        }else if (cell instanceof ElementYoutube){
            return TYPE_ELEMENT_YOUTUBE;
        }else if(cell instanceof ElementMediaPro){
            return TYPE_ELEMENT_MEDIAPRO;
        }else if(cell instanceof ElementDazn){
            return TYPE_ELEMENT_DAZN;
        }else if(cell instanceof ElementDailymotion){
            return TYPE_ELEMENT_DAILYMOTION;
        }else if(cell instanceof ElementTriton){
            return TYPE_ELEMENT_TRITON;
        }else if (cell instanceof ElementWebViewGraph){
            return TYPE_ELEMENT_WEBVIEW_GRAPH;
        }else if (cell instanceof ElementWebView){
            return TYPE_ELEMENT_WEBVIEW;
        }else if( cell instanceof ElementUList ){
            return TYPE_ELEMENT_ULIST;
        }else if( cell instanceof ElementOList ){
            return TYPE_ELEMENT_OLIST;
        }else if( cell instanceof MultimediaImage ){
            return TYPE_ELEMENT_IMAGEN_PRINCIPAL_VERTICAL;
        }else if(cell instanceof ElementTwitterTweet){
            return TYPE_ELEMENT_TWITTER_TWEET;
        }else if(cell instanceof ElementSubTitulos){
            return TYPE_SUBTITULO;
        }else if(cell instanceof ElementCitas){
            return TYPE_ELEMENT_CITA;
        }
        else if(cell instanceof ElementInstagram){
            return TYPE_ELEMENT_INSTAGRAM;
        }
        else if(cell instanceof ElementApoyos){
            return TYPE_ELEMENT_APOYOS;
        }
        else if(cell instanceof MultimediaVideo && TextUtils.equals(((MultimediaVideo) cell).getVideoProvider(), "graphic")){
            return TYPE_ELEMENT_MEDIAPRO;
        }
        else if(cell instanceof MultimediaVideo && TextUtils.equals(((MultimediaVideo) cell).getVideoProvider(), "mediapro")){
            return TYPE_ELEMENT_MEDIAPRO;
        }
        else if(cell instanceof MultimediaVideo && TextUtils.equals(((MultimediaVideo) cell).getVideoProvider(), "sportian")){
            return TYPE_ELEMENT_MEDIAPRO;
        }
        else if(cell instanceof MultimediaVideo && TextUtils.equals(((MultimediaVideo) cell).getVideoProvider(), "dazn")){
            return TYPE_ELEMENT_MEDIAPRO;
        }
        else if(cell instanceof MultimediaVideo && TextUtils.equals(((MultimediaVideo) cell).getVideoProvider(), "dailymotion")){
            return TYPE_ELEMENT_DAILYMOTION;
        }
        else if( cell instanceof MultimediaVideo) {
            return TYPE_ELEMENT_VIDEO;
        }else if( cell instanceof ElementTiktok ){
            return TYPE_ELEMENT_TIKTOK;
        }else if(cell instanceof ElementCardPlayer){
            // A snippet type of exactly "simple" selects the compact card layout; anything else,
            // including null, selects the full one.
            if ( TextUtils.equals("simple", ((ElementCardPlayer) cell).getTypeCardSnippet()) ) {
                return TYPE_ELEMENT_CARD_PLAYER_SMALL;
            }
            return TYPE_ELEMENT_CARD_PLAYER;
        }else if(cell instanceof ElementCardCompetitor){
            if ( TextUtils.equals("simple", ((ElementCardCompetitor) cell).getTypeCardSnippet()) ) {
                return TYPE_ELEMENT_CARD_COMPETITOR_SMALL;
            }
            return TYPE_ELEMENT_CARD_COMPETITOR;
        }else if(cell instanceof ElementBazar){
            return TYPE_ELEMENT_BAZAR;
        }else if(cell instanceof ElementRelatedNews){
            return TYPE_ELEMENT_RELATED_NEWS;
        }else {
            return super.getItemViewTypeCustomization(cell, position);
        }
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell cmsItem) {
        // Dispatches on the holder's class rather than on the view type. Holders are tested in a
        // fixed order and the first match binds; unknown holders go to the parent. The graph web
        // view holder is tested before the plain one, and each goes to its own overload of
        // onBindViewHolderWebViewCell.
        if (holder instanceof LadilloCellViewHolder){
            onBindViewHolderLadilloCell(holder, position, cmsItem);
        }else if(holder instanceof  ImagenPrincipalVerticalViewHolder){
            onBindViewHolderImagenPrincipalVertical((ImagenPrincipalVerticalViewHolder) holder, cmsItem);
        }else if(holder instanceof MultimediaVideoCellViewHolder){
            onBindViewHolderVideoCell(holder,cmsItem);
        }else if(holder instanceof ImagenPrincipalCellViewHolder){
            onBindViewHolderImagenPrincipalCell((ImagenPrincipalCellViewHolder)holder, position,cmsItem);
        }else if (holder instanceof ClavesCellViewHolder){
            onBindViewHolderClavesCell((ClavesCellViewHolder)holder, position,cmsItem);
        }else if (holder instanceof ClavesTitleCellViewHolder){
            onBindViewHolderClavesTitleCell((ClavesTitleCellViewHolder)holder,cmsItem);
        }else if (holder instanceof EntrevistaCellViewHolder){
            onBindViewHolderEntrevistaCell((EntrevistaCellViewHolder)holder, position,cmsItem);
        }else if(holder instanceof EntrevistaTitleCellViewHolder){
            onBindViewHolderEntrevistaTitleCell((EntrevistaTitleCellViewHolder)holder,cmsItem);
        }else if(holder instanceof SumarioCellViewHolder){
            onBindViewHolderSumarioCell(holder,cmsItem);
        }else if(holder instanceof  RankingCellViewHolder){
            onBindViewHolderRankingCell((RankingCellViewHolder)holder,cmsItem);
        }else if(holder instanceof  RankingTitleCellViewHolder){
            onBindViewHolderRankingTitleCell((RankingTitleCellViewHolder)holder,cmsItem);
        }else if(holder instanceof GlosarioTitleCellViewHolder){
            onBindViewHolderGlosarioTitleCell((GlosarioTitleCellViewHolder)holder,cmsItem);
        }else if(holder instanceof  GlosarioCellViewHolder){
            onBindViewHolderGlosarioCell((GlosarioCellViewHolder)holder,position,cmsItem);
        }else if(holder instanceof FichaCellViewHolder){
            onBindViewHolderFichaCell((FichaCellViewHolder)holder,cmsItem);
        }else if(holder instanceof  FichaTitleCellViewHolder){
            onBindViewHolderFichaTitleCell((FichaTitleCellViewHolder)holder,cmsItem);
        }else if(holder instanceof  YoutubeCellViewHolder){
            onBindViewHolderYoutubeCell((YoutubeCellViewHolder)holder,cmsItem);
        }else if(holder instanceof  MediaProCellViewHolder){
            onBindViewHolderMediaProCell((MediaProCellViewHolder)holder,cmsItem);
        }else if (holder instanceof QualifioItemViewHolder){
            onBindViewHolderQualifioCell(holder,cmsItem);
        }else if(holder instanceof  DAZNCellViewHolder){
            onBindViewHolderDaznCell((DAZNCellViewHolder)holder,cmsItem);
        }else if(holder instanceof  DailymotionCellViewHolder){
            onBindViewHolderDailymotionCell((DailymotionCellViewHolder)holder,cmsItem);
        }else if (holder instanceof  GraphWebViewCellViewHolder){
            onBindViewHolderWebViewCell((GraphWebViewCellViewHolder)holder,cmsItem);
        }else if(holder instanceof  TwitterTweetViewHolder){
            onBindViewHolderTwitterTweetCell((TwitterTweetViewHolder)holder, position,cmsItem);
        }else if(holder instanceof  TritonCellViewHolder){
            onBindViewHolderTritonCell((TritonCellViewHolder)holder,cmsItem);
        }else if (holder instanceof  WebViewCellViewHolder){
            onBindViewHolderWebViewCell((WebViewCellViewHolder)holder, cmsItem);
        }else if(holder instanceof  UListCellViewHolder){
            onBindViewHolderUListCell((UListCellViewHolder) holder, position,cmsItem);
        }else if( holder instanceof OListCellViewHolder ){
            onBindViewHolderOListCell((OListCellViewHolder) holder, position, cmsItem);
        }else if( holder instanceof  SubTitulosViewHolder){
            onBindViewHolderSubTitle((SubTitulosViewHolder)holder, position, cmsItem);
        }else if(holder instanceof CitaCellViewHolder){
            onBindViewHolderCitaCell((CitaCellViewHolder)holder, position, cmsItem);

        }else if(holder instanceof InstagramCellViewHolder){
            onBindViewHolderInstagramCell(holder, cmsItem);
        }
        else if(holder instanceof ApoyosCellViewHolder){
            onBindViewHolderApoyosCell(holder, position, cmsItem);
        }
        else if ( holder instanceof CardPlayerItemViewHolder ||
                holder instanceof CardCompetitorItemViewHolder) {
            onBindViewHolderCardCell(holder, cmsItem);
        }
        else if( holder instanceof BazarItemViewHolder ){
            onBindViewHolderAmazonCell(holder, cmsItem);
        }
        else if ( holder instanceof RelatedNewsViewHolder ) {
            onBindViewHolderRelatedNewsCell((RelatedNewsViewHolder)holder, cmsItem);
        } else if ( holder instanceof TiktokViewHolder ) {
            onBindViewHolderTiktokCell((TiktokViewHolder)holder, position, cmsItem);
        } else {
            super.onBindViewHolderItem(holder, position, cmsItem);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        // Maps each view type back to its factory. The card types pass the type on so the factory
        // can tell the small variant, and types not listed here, such as the parent's, go to the
        // parent.
        if (viewType == TYPE_ELEMENT_LADILLO){
            return onCreateViewHolderLadilloCell(parent,viewType);
        }else if(viewType == TYPE_ELEMENT_IMAGEN_PRINCIPAL){
            return onCreateViewHolderImagenPrincipalCell(parent,viewType);
        }else if(viewType == TYPE_ELEMENT_VIDEO){
            return onCreateViewHolderVideoCell(parent,viewType);
        }else if(viewType == TYPE_SUBTITULO){
            return onCreateViewHolderSubtitle(parent,viewType);
        }
        else if(viewType == TYPE_ELEMENT_CLAVES){
            return onCreateViewHolderClavesCell(parent, viewType);
        }
        else if(viewType == TYPE_ELEMENT_CLAVES_TITLE){
            return onCreateViewHolderClavesTitleCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_ENTREVISTA){
            return onCreateViewHolderEntrevistaCell(parent, viewType);
        }
        else if(viewType == TYPE_ELEMENT_ENTREVISTA_TITLE){
            return onCreateViewHolderEntrevistaTitleCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_RANKING){
            return onCreateViewHolderRankingCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_RANKING_TITLE){
            return onCreateViewHolderRankingTitleCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_SUMARIO){
            return onCreateViewHolderSumarioCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_GLOSARIO){
            return onCreateViewHolderGlosarioCell(parent, viewType);
        }
        else if(viewType == TYPE_ELEMENT_GLOSARIO_TITLE){
            return onCreateViewHolderGlosarioTitleCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_FICHA){
            return onCreateViewHolderFichaCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_FICHA_TITLE){
            return onCreateViewHolderFichaTitleCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_QUALIFIO){
            return onCreateViewHolderQualifioCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_YOUTUBE){
            return onCreateViewHolderYoutubeCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_MEDIAPRO){
            return onCreateViewHolderMediaProCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_DAZN){
            return onCreateViewHolderDAZNCell(parent);
        }
        else if (viewType == TYPE_ELEMENT_DAILYMOTION){
            return onCreateViewHolderDailymotionCell(parent);
        }else if( viewType == TYPE_ELEMENT_WEBVIEW){
            return onCreateViewHolderWebViewCell(parent);
        }else if( viewType == TYPE_ELEMENT_WEBVIEW_GRAPH){
            return onCreateViewHolderWebViewGraphCell(parent);
        }else if( viewType == TYPE_ELEMENT_TRITON){
            return onCreateViewHolderTritonCell(parent);
        }
        else if(viewType == TYPE_ELEMENT_ULIST){
            return onCreateViewHolderUListCell(parent, viewType);
        }else if(viewType == TYPE_ELEMENT_OLIST){
            return onCreateViewHolderOListCell(parent, viewType);
        }else if(viewType == TYPE_ELEMENT_IMAGEN_PRINCIPAL_VERTICAL){
            return onCreateViewHolderImagenPrincipalVerticalCell(parent,viewType);
        }else if(viewType == TYPE_ELEMENT_TWITTER_TWEET){
            return onCreateViewHolderTwitterTweetCell(parent,viewType);
        }else if(viewType == TYPE_ELEMENT_CITA){
            return onCreateViewHolderCitaCell(parent, viewType);
        }
        else if(viewType == TYPE_ELEMENT_INSTAGRAM){
            return onCreateViewHolderInstagramCell(parent);
        }else if (viewType == TYPE_ELEMENT_APOYOS){
            return onCreateViewHolderApoyosCell(parent, viewType);
        }else if( viewType == TYPE_ELEMENT_CARD_PLAYER || viewType == TYPE_ELEMENT_CARD_PLAYER_SMALL ){
            return onCreateViewHolderCardPlayerCell(parent, viewType);
        }else if( viewType == TYPE_ELEMENT_CARD_COMPETITOR || viewType == TYPE_ELEMENT_CARD_COMPETITOR_SMALL){
            return onCreateViewHolderCardCompetitorCell(parent, viewType);
        }else if( viewType == TYPE_ELEMENT_BAZAR ){
            return onCreateViewHolderAmazonCell(parent);
        } else if ( viewType == TYPE_ELEMENT_RELATED_NEWS ) {
            return onCreateViewHolderRelatedNewsCell(parent);
        } else if ( viewType == TYPE_ELEMENT_TIKTOK ) {
            return onCreateViewHolderTiktokCell(parent, viewType);
        } else {
            return super.onCreateViewHolderItem(parent, viewType);
        }
    }

    //                                      *** SUBTITLE ***
    protected RecyclerView.ViewHolder onCreateViewHolderSubtitle(ViewGroup parent, int viewType) {
        return SubTitulosViewHolder.onCreateViewHolderSubTitle(parent,viewType);
    }
    protected void onBindViewHolderSubTitle(SubTitulosViewHolder holder,final int position,CMSCell cmsCell) {
        // Passes this fragment to the subtitle cell as its callback target.
        holder.onBindViewHolderSubTitle(position,cmsCell,this);
    }

    //                                      *** CLAVES ***
    protected RecyclerView.ViewHolder onCreateViewHolderClavesCell(ViewGroup parent, int viewType) {
        return ClavesCellViewHolder.onCreateViewHolderClavesCell(parent,viewType);
    }

    protected void onBindViewHolderClavesCell(ClavesCellViewHolder holder,final int position,CMSCell cmsCell) {
        // num_position numbers the claves in bind order, not adapter order. updateContentViews
        // resets it before rebinding, for example after a font size change, so the count restarts.
        holder.onBindViewHolderClavesCell(position,cmsCell,++num_position);
    }

    //                                      *** CLAVES TITLE ***
    protected RecyclerView.ViewHolder onCreateViewHolderClavesTitleCell(ViewGroup parent) {
        return ClavesTitleCellViewHolder.onCreateViewHolderClavesTitleCell(parent);
    }

    protected void onBindViewHolderClavesTitleCell(ClavesTitleCellViewHolder holder, CMSCell cmsCell) {
        holder.onBindViewHolder(cmsCell);
    }

    //                                      *** ENTREVISTA ***
    protected RecyclerView.ViewHolder onCreateViewHolderEntrevistaCell(ViewGroup parent, int viewType) {
        return EntrevistaCellViewHolder.onCreateViewHolderEntrevistaCell(parent, viewType);
    }

    protected void onBindViewHolderEntrevistaCell(EntrevistaCellViewHolder holder,final int position,CMSCell cmsCell) {
        holder.onBindViewHolderEntrevistaCell(position,cmsCell);
    }

    //                                      *** ENTREVISTA TITLE ***
    protected RecyclerView.ViewHolder onCreateViewHolderEntrevistaTitleCell(ViewGroup parent) {
        return EntrevistaTitleCellViewHolder.onCreateViewHolderEntrevistaTitleCell(parent);
    }

    protected void onBindViewHolderEntrevistaTitleCell(EntrevistaTitleCellViewHolder holder, CMSCell cmsCell) {
        holder.onBindViewHolderEntrevistaTitleCell(cmsCell);
    }

    //                                      *** RANKING ***
    protected RecyclerView.ViewHolder onCreateViewHolderRankingCell(ViewGroup parent) {
        return RankingCellViewHolder.onCreateViewHolderRankingCell(parent);
    }

    protected void onBindViewHolderRankingCell(RankingCellViewHolder holder, CMSCell cmsCell) {
        holder.onBindViewHolderRankingCell(cmsCell);
    }

    //                                      *** RANKING TITLE ***
    protected RecyclerView.ViewHolder onCreateViewHolderRankingTitleCell(ViewGroup parent) {
        return RankingTitleCellViewHolder.onCreateViewHolderRankingTitleCell(parent);
    }

    protected void onBindViewHolderRankingTitleCell(RankingTitleCellViewHolder holder, CMSCell cmsCell) {
        holder.onBindViewHolderRankingTitleCell(cmsCell);
    }
    //                                          *** GLOSARIO ***
    protected RecyclerView.ViewHolder onCreateViewHolderGlosarioCell(ViewGroup parent, int viewType) {
        return GlosarioCellViewHolder.onCreateViewHolderGlosarioCell(parent, viewType);
    }

    protected void onBindViewHolderGlosarioCell(GlosarioCellViewHolder holder,final int position,CMSCell cmsCell) {
        holder.onBindViewHolderGlosarioCell(position,cmsCell);
    }
    //                                          *** GLOSARIO TITLE ***
    protected RecyclerView.ViewHolder onCreateViewHolderGlosarioTitleCell(ViewGroup parent) {
        return GlosarioTitleCellViewHolder.onCreateViewHolderGlosarioTitleCell(parent);
    }

    protected void onBindViewHolderGlosarioTitleCell(GlosarioTitleCellViewHolder holder, CMSCell cmsCell) {
        holder.onBindViewHolderGlosarioTitleCell(cmsCell);
    }
    //                                      *** FICHA ***

    protected RecyclerView.ViewHolder onCreateViewHolderFichaCell(ViewGroup parent) {
        return FichaCellViewHolder.onCreateViewHolderFichaCell(parent);
    }

    protected void onBindViewHolderFichaCell(FichaCellViewHolder holder, CMSCell cmsCell) {
        holder.onBindViewHolderFichaCell(cmsCell);
    }
    //                                      *** FICHA TITLE ***
    protected RecyclerView.ViewHolder onCreateViewHolderFichaTitleCell(ViewGroup parent) {
        return FichaTitleCellViewHolder.onCreateViewHolderFichaTitleCell(parent);
    }

    protected void onBindViewHolderFichaTitleCell(FichaTitleCellViewHolder holder, CMSCell cmsCell) {
        holder.onBindViewHolderFichaTitleCell(cmsCell);
    }

    //                                      *** QUALIFIO ***
    protected RecyclerView.ViewHolder onCreateViewHolderQualifioCell(ViewGroup parent) {
        return QualifioItemViewHolder.onCreateViewHolderQualifioCell(parent);
    }

    protected void onBindViewHolderQualifioCell(RecyclerView.ViewHolder holder, CMSCell cmsCell) {
        // The cast runs before the holder check, so cmsCell must be an ElementQualifio.
        ElementQualifio cmsItem = (ElementQualifio) cmsCell;
        if(holder instanceof QualifioItemViewHolder)
            ((QualifioItemViewHolder) holder).onBindViewHolder(cmsItem);
    }

    //                                      *** YOUTUBE ***
    protected RecyclerView.ViewHolder onCreateViewHolderYoutubeCell(ViewGroup parent) {
        return YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(parent);
    }

    protected void onBindViewHolderYoutubeCell(YoutubeCellViewHolder holder, CMSCell cmsCell) {
        // Cells that are not ElementYoutube are left unbound.
        if(cmsCell instanceof ElementYoutube){
            holder.onBindViewHolderYoutubeCell((ElementYoutube) cmsCell, this);
        }
    }
    //                                      *** MEDIA PRO ***
    protected RecyclerView.ViewHolder onCreateViewHolderMediaProCell(ViewGroup parent) {
        // The ads-disabled flag is fixed when the holder is created and not changed at bind time.
        return MediaProCellViewHolder.onCreateViewHolderMediaProCell(parent, isAdvDisabled());
    }

    protected void onBindViewHolderMediaProCell(MediaProCellViewHolder holder, CMSCell cmsCell) {
        // A plain MultimediaVideo is wrapped in a new ElementMediaPro that carries its id and
        // footer, so both kinds bind the same way; other cell types stay unbound. cmsItem here is
        // the fragment's field and must not be null.
        if(cmsCell instanceof MultimediaVideo){
            ElementMediaPro elementMediaPro = new ElementMediaPro();
            elementMediaPro.setVideoId(((MultimediaVideo) cmsCell).getId());
            elementMediaPro.setFooter(((MultimediaVideo) cmsCell).getFooter());
            holder.onBindViewHolderMediaProCell(elementMediaPro, cmsItem.getSectionId(), this, true);
        }else if (cmsCell instanceof ElementMediaPro){
            holder.onBindViewHolderMediaProCell((ElementMediaPro) cmsCell, cmsItem.getSectionId(), this, true);
        }
    }

    /**
     * Empty in this class; a subclass handles media cell clicks here.
     */
    protected void onMediaProVideoClick(ElementMediaPro elementMediaPro) {

    }
    //                                      *** DAZN ***
    protected RecyclerView.ViewHolder onCreateViewHolderDAZNCell(ViewGroup parent) {
        return DAZNCellViewHolder.onCreateViewHolderDAZNCell(parent, isAdvDisabled());
    }

    protected void onBindViewHolderDaznCell(DAZNCellViewHolder holder, CMSCell cmsCell) {
        // Same wrapping as the media cells: a MultimediaVideo becomes an ElementDazn with its id
        // and its getUrlDazn value.
        if(cmsCell instanceof MultimediaVideo){
            ElementDazn elementDazn = new ElementDazn();
            elementDazn.setVideoId(((MultimediaVideo) cmsCell).getId());
            elementDazn.setUrl(((MultimediaVideo) cmsCell).getUrlDazn());
            holder.onBindViewHolderDAZNCell(elementDazn, this);
        }else if (cmsCell instanceof ElementDazn){
            holder.onBindViewHolderDAZNCell((ElementDazn) cmsCell, this);
        }
    }
    //                                      *** DAILYMOTION ***
    protected RecyclerView.ViewHolder onCreateViewHolderDailymotionCell(ViewGroup parent) {
        return DailymotionCellViewHolder.onCreateViewHolderDailymotionCell(parent);
    }

    protected void onBindViewHolderDailymotionCell(DailymotionCellViewHolder holder, CMSCell cmsCell) {
        // Call the dailymotionviewholder
        holder.onBindViewHolderDailymotionCell(cmsCell, this);
    }
    /**                                 WEB VIEW                                                **/
    protected RecyclerView.ViewHolder onCreateViewHolderWebViewCell(ViewGroup parent) {
        return WebViewCellViewHolder.onCreateViewHolderWebViewCell(parent);
    }
    protected RecyclerView.ViewHolder onCreateViewHolderWebViewGraphCell(ViewGroup parent) {
        // Only the most recently created graph holder is kept, so only that one receives
        // onDestroy.
        mGraphViewHolder = (GraphWebViewCellViewHolder) GraphWebViewCellViewHolder.onCreateViewHolderWebViewCell(parent);
        return mGraphViewHolder;
    }
    protected void onBindViewHolderWebViewCell(WebViewCellViewHolder holder, final CMSCell cmsCell) {
        // The section id is null when there is no news item.
        holder.onBindViewHolderWebViewCell(cmsCell, getNoticiaItem() != null ? getNoticiaItem().getSectionId() : null);
    }
    protected void onBindViewHolderWebViewCell( GraphWebViewCellViewHolder holder, final CMSCell cmsCell ) {
        // The graph cell receives the whole news item, which may be null.
        holder.onBindViewHolderWebViewCell(cmsCell, getNoticiaItem());
    }

    // PIANO
    protected RecyclerView.ViewHolder onCreateViewHolderPianoCell(ViewGroup parent) {
        return PianoCellViewHolder.Companion.onCreateViewHolderWebViewCell(parent);
    }
    // TRITON
    protected RecyclerView.ViewHolder onCreateViewHolderTritonCell(ViewGroup parent) {
        return TritonCellViewHolder.Companion.onCreateViewHolderWebViewCell(parent);
    }
    protected void onBindViewHolderTritonCell(TritonCellViewHolder holder, final CMSCell cmsCell) {
        // The section id is null when there is no news item.
        holder.onBindViewHolderWebViewCell(cmsCell, getNoticiaItem() != null ? getNoticiaItem().getSectionId() : null);
    }

    /**                          ULIST                                                      **/
    protected RecyclerView.ViewHolder onCreateViewHolderUListCell(ViewGroup parent, int viewType) {
        return UListCellViewHolder.onCreateViewHolderUListCell(parent);
    }

    protected void onBindViewHolderUListCell(UListCellViewHolder holder, final int position,CMSCell cmsCell) {
        holder.onBindViewHolderUListCell(position,cmsCell);
    }

    /**                          VIDEO                                                      **/
    protected RecyclerView.ViewHolder onCreateViewHolderVideoCell(ViewGroup parent, int viewType) {
        return MultimediaVideoCellViewHolder.onCreateViewHolderMultimediaVideoCell(parent,viewType);

    }


    protected void onBindViewHolderVideoCell(RecyclerView.ViewHolder holder, CMSCell cmsCell) {
        // The cast comes before the holder check, so the cell must be a MultimediaVideo.
        final MultimediaVideo video = (MultimediaVideo) cmsCell;
        if (holder instanceof MultimediaVideoCellViewHolder)
            ((MultimediaVideoCellViewHolder) holder).onBindViewHolderMultimediaVideoCell(getContext(), video, this);

    }


    /**                          OLIST                                                      **/
    protected RecyclerView.ViewHolder onCreateViewHolderOListCell(ViewGroup parent, int viewType) {
        return OListCellViewHolder.onCreateViewHolderOListCell(parent);
    }

    protected void onBindViewHolderOListCell(OListCellViewHolder holder, int position,CMSCell cmsCell) {
        holder.onBindViewHolderOListCell(position,cmsCell);
    }
    /**                          IMAGEN PRINCIPAL                                               **/
    protected RecyclerView.ViewHolder onCreateViewHolderImagenPrincipalCell(ViewGroup parent, int viewType) {
        return ImagenPrincipalCellViewHolder.onCreateViewHolderImagenPrincipalCell(parent,viewType);
    }

    protected void onBindViewHolderImagenPrincipalCell(ImagenPrincipalCellViewHolder holder, final int position,CMSCell cmsCell) {
        holder.onBindViewHolderImagenPrincipalCell(position,cmsCell);
    }

    /**                          IMAGEN PRINCIPAL VERTICAL                                      **/
    protected RecyclerView.ViewHolder onCreateViewHolderImagenPrincipalVerticalCell(ViewGroup parent, int viewType) {
        return ImagenPrincipalVerticalViewHolder.onCreateViewHolderImagenPrincipalVertical(parent,viewType);
    }

    protected void onBindViewHolderImagenPrincipalVertical(ImagenPrincipalVerticalViewHolder holder, CMSCell cmsCell) {
        holder.onBindViewHolderImagenPrincipalVertical(cmsCell, this);
    }

    /**                             TWITTER                                                     **/
    protected RecyclerView.ViewHolder onCreateViewHolderTwitterTweetCell(ViewGroup parent, int viewType) {
        return TwitterTweetViewHolder.Companion.onCreateViewHolderTwitterTweetCell(parent);
    }

    protected void onBindViewHolderTwitterTweetCell(TwitterTweetViewHolder holder, final int position,CMSCell cmsCell) {
        holder.onBindViewHolderTwitterTweetCell(position,cmsCell);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderTiktokCell(ViewGroup parent, int viewType) {
        return TiktokViewHolder.onCreateViewHolderTiktokCell(parent);
    }

    protected void onBindViewHolderTiktokCell(TiktokViewHolder holder, final int position, CMSCell cmsCell) {
        holder.onBindViewHolderTiktokCell(position, cmsCell);
    }


    /**                             LADILLO                                                     **/
    protected RecyclerView.ViewHolder onCreateViewHolderLadilloCell(ViewGroup parent, int viewType) {
        return LadilloCellViewHolder.onCreateViewHolderLadilloCell(parent,viewType);
    }

    protected void onBindViewHolderLadilloCell(RecyclerView.ViewHolder holder,final int position,CMSCell cmsCell) {
        if(holder instanceof LadilloCellViewHolder){
            ((LadilloCellViewHolder)holder).onBindViewHolderLadilloCell(position,cmsCell);
        }
    }

    /**                             IMAGEN                                                     **/
    protected RecyclerView.ViewHolder onCreateViewHolderImageCell(ViewGroup parent, int viewType) {
        return ImagenViewHolder.onCreateViewHolderImagenCell(parent,viewType);
    }

    protected void onBindViewHolderImageCell(RecyclerView.ViewHolder holder, CMSCell cmsCell) {
        if(holder instanceof ImagenViewHolder){
            ((ImagenViewHolder)holder).onBindViewHolderImagenCell(cmsCell, this);
        }
    }

    /**                             SUMARIO                                                     **/
    protected RecyclerView.ViewHolder onCreateViewHolderSumarioCell(ViewGroup parent) {
        return SumarioCellViewHolder.onCreateViewHolderSumarioCell(parent);
    }

    protected void onBindViewHolderSumarioCell(RecyclerView.ViewHolder holder, CMSCell cmsCell) {
        // Se obtiene el multimedia asociado al sumario
        Multimedia multimedia = null;
        // Looks up the sumario's multimedia in the item's multimedia map by its id; a missing id,
        // map or news item gives null. The holder cast is unchecked, and cmsItem must not be null.
        if (getNoticiaItem() != null && getNoticiaItem().getMultimedia() != null
                && cmsCell instanceof Sumario) {
            Sumario sumario = (Sumario) cmsCell;
            if(!TextUtils.isEmpty(sumario.getIdMultimedia()))
                multimedia = (Multimedia) getNoticiaItem().getMultimedia().get(sumario.getIdMultimedia());
        }

        ((SumarioCellViewHolder)holder).onBindViewHolderSumarioCell(cmsCell, multimedia, cmsItem.getSectionId(), this, this);
    }

    /**                             CITA                                                     **/
    protected RecyclerView.ViewHolder onCreateViewHolderCitaCell(ViewGroup parent, int viewType) {
        return CitaCellViewHolder.onCreateViewHolderCitaCell(parent,viewType);
    }

    protected void onBindViewHolderCitaCell(CitaCellViewHolder holder, final int position,CMSCell cmsCell) {
        holder.onBindCitasViewHolder(position,cmsCell);
    }
    /**                             INSTAGRAM                                                   **/
    protected RecyclerView.ViewHolder onCreateViewHolderInstagramCell(ViewGroup parent) {
        return InstagramCellViewHolder.onCreateViewHolderInstagramCell(parent);
    }

    protected void onBindViewHolderInstagramCell(RecyclerView.ViewHolder holder, CMSCell cmsCell) {
        if(holder instanceof InstagramCellViewHolder){
            ((InstagramCellViewHolder)holder).onBindViewHolderInstagramCell(cmsCell);
        }
    }

    /**                             CARD PLAYER                                                   **/
    protected RecyclerView.ViewHolder onCreateViewHolderCardPlayerCell(ViewGroup parent, int viewType) {
        // The small flag is true only for the small player type.
        return CardPlayerItemViewHolder.onCreateViewHolderCardPlayerCell(parent, viewType == TYPE_ELEMENT_CARD_PLAYER_SMALL);
    }

    /**                             CARD COMPETITOR                                                   **/
    protected RecyclerView.ViewHolder onCreateViewHolderCardCompetitorCell(ViewGroup parent, int viewType) {
        // The small flag is true only for the small competitor type.
        return CardCompetitorItemViewHolder.onCreateViewHolderCardCompetitorCell(parent, viewType == TYPE_ELEMENT_CARD_COMPETITOR_SMALL);
    }

    /**                             AMAZON                                                      **/
    protected RecyclerView.ViewHolder onCreateViewHolderAmazonCell(ViewGroup parent) {
        return BazarItemViewHolder.onCreateViewHolder(parent);
    }

    /**
     * The holder must be a BazarItemViewHolder and the cell an ElementBazar; both casts are
     * unchecked.
     */
    protected void onBindViewHolderAmazonCell(RecyclerView.ViewHolder holder, CMSCell cmsCell) {
        ((BazarItemViewHolder) holder).onBindViewHolder((ElementBazar) cmsCell);
    }

    /**                 RELATED NEWS                                                            **/
    protected RecyclerView.ViewHolder onCreateViewHolderRelatedNewsCell(ViewGroup parent) {
        return RelatedNewsViewHolder.onCreateViewHolder(parent);
    }

    protected void onBindViewHolderRelatedNewsCell(RelatedNewsViewHolder vh, CMSCell cmsCell) {
        // This fragment is passed twice, once for each related news interface it implements.
        vh.onBindViewHolder((ElementRelatedNews) cmsCell, this, this);
    }
    @Override
    public NoticiaViewHolder onCreateRelatedItemViewHolder(ViewGroup parent) {
        return NoticiaViewHolder.onCreate(parent);
    }

    @Override
    public void onBindRelatedItemViewHolder(NoticiaViewHolder holder, int position, CMSItem cmsItem, UECMSListInteractionListener listener) {
        holder.onBind(position, cmsItem, null, listener);
    }

    @Override
    public void onRelatedItemClick(String url) {
        // Related links open like subtitle links, through an ACTION_VIEW intent.
        onSubtituloClick(url);
    }
     /**
     *                      VIEWHOLDERS LISTENERS FUNCTIONS
     * */

    /**                             IMAGEN PRINCIPAL                                               **/
    @Override
    public void onNoticiaImageClick(View sharedElement, MultimediaImage multimediaImage) {
    }

    @Override
    public void onNewNoticiaDetailClick(int position) {
    }

    // CARDS
    protected void onBindViewHolderCardCell(RecyclerView.ViewHolder holder, CMSCell cmsCellRaw) {
        // Binds only when holder and cell types agree, so a mismatch leaves the card unbound. This
        // fragment receives the card link clicks.
        if ( holder instanceof CardPlayerItemViewHolder &&
                cmsCellRaw instanceof ElementCardPlayer ) {
            ((CardPlayerItemViewHolder) holder).onBindViewHolder((ElementCardPlayer) cmsCellRaw, this);
        }
        if ( holder instanceof  CardCompetitorItemViewHolder &&
                cmsCellRaw instanceof ElementCardCompetitor ) {
            ((CardCompetitorItemViewHolder) holder).onBindViewHolder((ElementCardCompetitor) cmsCellRaw, this);
        }
    }

    //                  APOYOS
    protected RecyclerView.ViewHolder onCreateViewHolderApoyosCell(ViewGroup parent, int viewType) {
        return ApoyosCellViewHolder.onCreateViewHolderApoyosCell(parent,viewType);
    }

    protected void onBindViewHolderApoyosCell(RecyclerView.ViewHolder holder, final int position,CMSCell cmsCell) {
        if(holder instanceof ApoyosCellViewHolder){
            ((ApoyosCellViewHolder)holder).onBindViewHolderApoyosCell(position,cmsCell);
        }
    }

    @Override
    public void onAlbumImageShareClick(View view, ImageView imageView, MultimediaImage multimediaImage) {

    }

    @Override
    public void onAlbumImageClick(View view, MultimediaImage multimediaImage) {

    }

    @Override
    public void onYoutubeVideoClick(String videoId) {
        // Open intent
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoId));
        // The value is parsed as a URI for ACTION_VIEW, so it must be an openable link and not a
        // bare id; startActivity throws ActivityNotFoundException when no app handles it.
        startActivity(intent);
    }

    @Override
    public void onDailymotionVideoClick(String videoId) {
        // Opens the video through the videos interactor; without one an error is logged and
        // nothing opens.
        if (UEMaster.getUeVideosInteractor() == null) {
            Log.e("UECore", "ERROR UeVideos no implementado");
            return;
        }
        UEMaster.getUeVideosInteractor().openExternalVideo(videoId, "dailymotion");
    }

    // SUBTITULO
    @Override
    public void onSubtituloClick(String url) {
        // Open intent
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // url must not be null, since Uri.parse throws on null.
        startActivity(intent);
    }
    @Override
    public void onSumarioTitleClick(String url){
        // Open intent
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onOoyalaVideoClick(String videoId) {
        UEMaster.getUeVideosInteractor().openExternalVideo(videoId, "ooyala");
    }

    /**
     * Empty in this class, like the two load hooks below; a subclass starts the header or cell
     * video here.
     */
    protected void onNoticiaVideoClick(String externalSeccionTag, MultimediaVideo video, FrameLayout videoContainer, View mImageHorizontal) {

    }

    protected void loadYoutubeVideo(MultimediaVideo multimediaVideo) {

    }

    protected void loadDailymotionVideo(MultimediaVideo multimediaVideo) {

    }

    @Override
    public void setVideoFullscreen(boolean fullscreen) {
        // Read through isScrollEnabled to stop scrolling while fullscreen.
        mIsVideoFullscreen = fullscreen;
    }

    @Override
    protected void openOnChromeCustomTab() {

    }


    // Métodos interfaz UECardClickInterface
    @Override
    public void onPlayerMainLinkClicked(String cardId, String clickSrc, String clickType, String url) {
        // The card id and click details are not used here; each card link opens its url through
        // Utils.openOnWeb.
        Utils.openOnWeb(getActivity(), url);
    }

    @Override
    public void onPlayerStatsLinkClicked(String cardId, String clickSrc, String clickType, String url) {
        Utils.openOnWeb(getActivity(), url);
    }

    @Override
    public void onCompetitorMainLinkClicked(String cardId, String clickSrc, String clickType, String url) {
        Utils.openOnWeb(getActivity(), url);
    }

    @Override
    public void onCompetitorStatsLinkLinkClicked(String cardId, String clickSrc, String url) {
        Utils.openOnWeb(getActivity(), url);
    }

    @Override
    public void onRefresh() {
        // Refresh is passed to the detail-updated listener when one is set.
        if ( mUecmsDetailUpdatedListener != null ) {
            mUecmsDetailUpdatedListener.onCMSDetailUpdated();
        }
    }

    protected void initializeTaboola(String seccion, boolean taboolaEnabled) {
        // Resolves the item's recommendation settings from the master config for this section;
        // getTaboolaMode reads the result.
        mTaboolaCMSItem = TaboolaUtils.INSTANCE.getTaboolaItemFromMaster(getContext(), cmsItem, seccion, taboolaEnabled);
    }

    protected String getTaboolaMode() {
        // Mode string: "off" with no item, "feed" when its feed flag is true, otherwise "classic",
        // which also covers a null feed flag.
        String mode = "off";

        if (mTaboolaCMSItem == null) {
            return mode;
        }

        if (mTaboolaCMSItem.getFeed() != null && mTaboolaCMSItem.getFeed()) {
            return "feed";
        } else {
            return "classic";
        }
    }

    private String stripHtml(String html) {
        // For markup that starts with an iframe, everything after the first closing iframe tag is
        // dropped; 9 is the length of "</iframe>". Example: "<iframe src=a></iframe><p>x</p>"
        // keeps "<iframe src=a></iframe>". html must not be null.
        if (html.startsWith("<iframe") && html.contains("</iframe>")) {
            html = html.substring(0, html.indexOf("</iframe>") + 9);
        }

        // Decodes a fixed set of entities and percent escapes, in this order. For example
        // "a%3Ab%2Fc" becomes "a:b/c" and "&lt;p&gt;" becomes "<p>". The patterns contain no regex
        // metacharacters, so replaceAll treats them literally.
        String sinHtml = html
                .replaceAll("&quot;", "\"")
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&#039;", "'")
                .replaceAll("&#47;", "/")
                .replaceAll("%3A", ":")
                .replaceAll("%2F", "/");

        return !TextUtils.isEmpty(sinHtml) ? sinHtml : html;
    }

    protected boolean hasToPreload(H cmsItem) {
        // Lets a subclass load a hueco's ad before it is visible; this class never does.
        return false;
    }
}
