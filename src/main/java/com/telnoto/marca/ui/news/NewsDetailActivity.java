/*
 * Shows one news item in a WebView, with recommendations, ads, video playback and sharing around
 * it. onCreate reads the Item and section data from the launching intent and sets up the toolbar
 * and WebView. It then calls cargaURLNoticia, which starts the recommendation fetch and a
 * background task that can replace the item's content with the parsed JSON article and its comment
 * count. onPostExecute either renders HTML built by Utils.getHTMLFromData and rewritten by
 * transformHtml and then loads ads, or shows a native fallback with a button to the web page.
 * Script in the page calls back through the "Android" bridge to play videos, reload the comment
 * count, share and track comment views. mItem is the shared state: the background task writes to
 * it and the UI-thread and bridge methods read it.
 */
package com.telnoto.marca.ui.news;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.telnoto.marca.R;
import com.telnoto.marca.adapter.outbrain.OutbrainCMSItem;
import com.telnoto.marca.adapter.outbrain.OutbrainCMSItemViewHolder;
import com.telnoto.marca.common.MarcaBaseActivity;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.model.MarcaBaseObject;
import com.telnoto.marca.model.news.Item;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.AdVideoPreRollActivity;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widget.WebViewZoomControlsFixed;
import com.telnoto.marca.widget.share.UEShareActionProvider;
import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.Entities.OBRecommendationsResponse;
import com.fentario.OBSDK.FetchRecommendations.OBRequest;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsListener;
import com.fentario.OBSDK.Outbrain;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.videos.utils.UtilsKaltura;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives two kinds of callback: clicks from the recommendation view holder, through
 * OnOutbrainItemClickListener, and fetch results from the recommendations SDK, through
 * RecommendationsListener.
 */
public class NewsDetailActivity extends MarcaBaseActivity implements OutbrainCMSItem.OnOutbrainItemClickListener, RecommendationsListener {

    private static final String TAG = "NewsDetailActivity";

    public static final String ARG_FROM = "arg_from";
    public static final String FROM_OUTBRAIN = "outbrain";
    public static final String FROM_OUTBRAIN_OUT = "outbrain_elmundo";

    /**
     * Loading spinner. It is shown in onPreExecute and hidden either by onPageFinished or by the
     * fallback view. onDestroy nulls it, so every use checks for null.
     */
    View mProgress;

    /**
     * Section key for ad lookups. It is also passed on to articles opened from recommendations.
     * When the intent has "key_ads_team_id", that value wins over "section_id".
     */
    private String mSectionId;

    /**
     * While this is true, onBackPressed finishes the activity instead of going back through the
     * WebView history.
     */
    private boolean mIsLocalWeb = true;

    /**
     * Header above the recommendation list. It is hidden when a download starts and shown again by
     * onPageFinished.
     */
    View cabeceraCapaOutbrain;

    /**
     * Container that the recommendation view holder binds into. It shares the hide and show timing
     * of the header.
     */
    LinearLayout capaListaOutbrain;

    /**
     * Set to true as soon as a recommendation request is issued.
     */
    public boolean outbreinReady = false;

    /**
     * Collects recommendations across responses. Results for the regular widget are inserted at
     * the front, and results for the sponsored widget are appended at the end.
     */
    private OutbrainCMSItem mOutbrainCMSItem = new OutbrainCMSItem();

    /**
     * Created lazily on the first successful response, then reused for every later rebind.
     */
    private OutbrainCMSItemViewHolder mOutbrainCMSItemViewHolder;

    /**
     * The article being shown. It comes from the "item" extra or from saved state, and the
     * background task fills in its text, media and comment count.
     */
    Item mItem;

    /**
     * Analytics path for StatsTracker. The same three values are reused by goToComment.
     */
    private String mSectionName;
    private String mSubsection;
    private String mSubsection2;

    /**
     * Ad views. They stay null until loadRoba finds them, which is why onResume and onPause check
     * them first.
     */
    private UEBannerView mDFPBanner;
    private UEBannerView mDFPRoba;

    /**
     * Facebook callback manager. onActivityResult forwards results to it so the share dialog can
     * report back.
     */
    CallbackManager callbackManager;

    WebViewZoomControlsFixed mWebView;
    private static final String KEY_ITEM = "saved_item";

    /**
     * Order matters: the layout, the toolbar, the intent extras and the recommendation containers
     * must all be ready before cargaURLNoticia runs, because its onPreExecute hides those
     * containers and its background step reads mItem.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_layout);

        // The SDK is initialised only once per process. shareFb needs it before it can use
        // ShareDialog.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }

        callbackManager = CallbackManager.Factory.create();

        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        // The layout may have no toolbar, in which case the action bar setup is skipped.
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            toolbar.setLogo(R.drawable.ic_logo);

            final ActionBar ab = getSupportActionBar();
            ab.setDisplayUseLogoEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);

        }

        mProgress = findViewById(R.id.item_progress);

        // Primero leemos el bundle que puede contener el item cargado.
        Bundle extras = getIntent().getExtras();
        // The Item must be present. Both cargaURLNoticia and fetchOutbrainInfo call mItem.getUrl()
        // without checking for null.
        mItem = (Item) extras.get("item");

        if (!extras.containsKey("key_ads_team_id")) {
            mSectionId = extras.getString("section_id");
        } else {
            mSectionId = extras.getString("key_ads_team_id");
        }

        mSectionName = null;
        mSubsection = null;
        mSubsection2 = null;

        if (extras != null) {

            mSectionName = extras.getString("section_name");
            mSubsection = extras.getString("subsection");
            mSubsection2 = extras.getString("subsection2");

            // Promotes subsection2 so the tracked path has no gap. For example, subsection=null
            // and subsection2="X" become subsection="X" and subsection2=null.
            if (mSubsection == null && mSubsection2 != null) {
                mSubsection = mSubsection2;
                mSubsection2 = null;
            }

        }


        mWebView = (WebViewZoomControlsFixed) findViewById(R.id.newsWebview);

        // Exposes JavaScriptInterface to page script as the global "Android". Its annotated
        // methods are called on a WebView thread, not on the main thread.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "Android");
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // The WebView consumes its own drag events, so it does not scroll by itself; scrolling is
        // left to the enclosing ScrollView. Taps and other events still reach the page.
        mWebView.setScrollContainer(false);
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        // setLayerType exists only from API 11, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // Form and password saving are turned off. JavaScript is needed for the bridge and for the
        // play buttons that transformHtml injects.
        android.webkit.WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Plugins are switched off only on API levels above 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webSettings.setPluginState(android.webkit.WebSettings.PluginState.OFF);
        }

        cabeceraCapaOutbrain = findViewById(R.id.noticia_detail_outbrain_header_container);

        capaListaOutbrain = (LinearLayout) findViewById(R.id.capaOutbrain);

        cargaURLNoticia();

        // Records the page view. The title is sent only when an item exists, otherwise null.
        StatsTracker.track(mSectionName, mSubsection, mSubsection2, null, null, null, mItem != null ? mItem.getTitulo() : null, false);

    }

    /**
     * Starts the recommendation request and the article download in parallel. Their results arrive
     * on independent callbacks.
     */
    private void cargaURLNoticia() {

        Log.d(TAG, "cargaURLNoticia: start");

        // The response handler compares widget ids against this same resource to decide where
        // results go.
        final String widgetId = getString(R.string.outbrain_id);

        fetchOutbrainInfo(widgetId);

        // The task returns true only when the JSON download produced a non-null parsed item. Every
        // other path returns false.
        AsyncTask<Void, Void, Boolean> tareaDescargarNoticia = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                Log.d(TAG, "onPreExecute: start");

                // Resets the scroll position to the top and hides the recommendations until the
                // new page has finished loading.
                if (mProgress != null) {
                    mProgress.setVisibility(View.VISIBLE);
                }

                ((ScrollView) findViewById(R.id.scrollViewContent)).scrollTo(0, 0);

                cabeceraCapaOutbrain.setVisibility(View.GONE);
                capaListaOutbrain.setVisibility(View.GONE);



            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Log.d(TAG, "doInBackground: start");

                boolean cargaURL = false;

                // Only URLs containing the site marker go through the JSON path. For any other URL
                // the task returns false, and onPostExecute then renders only if the item already
                // has a description.
                if (mItem.getUrl().contains("sportsdaily")) {

                    Log.v("MARCA_DEBUG", mItem.getUrl());

                    final String urlNoticia = mItem.getUrl().replace(".html", ".json").replace("//www", "//estaticos");

                    Log.v("MARCA_DEBUG", urlNoticia);

                    // Fetched with no cache. An empty or null answer drops to the else branch,
                    // which only refreshes the comment count.
                    String infoCMS = Connections.getJSONFromURLConnection(NewsDetailActivity.this, urlNoticia, CacheManager.CacheType.NONE, Connections.CachePolicy.STANDARD, true);

                    if (infoCMS != null && !"".equals(infoCMS)) {
                        final CMSItem itemNoticia = UECMSParser.getInstance(UECMSParser.TypeService.JSON).parseItem(infoCMS, true, false, false, null);

                        if (itemNoticia != null) {

                            // Only a NoticiaItem copies its fields into mItem. Any other non-null
                            // parsed type still sets cargaURL to true and leaves mItem as it was.
                            if (itemNoticia instanceof NoticiaItem) {

                                mItem.setNoticiaTitle(itemNoticia.getTitulo());

                                mItem.setNoticiaEntradilla(itemNoticia.getEntradilla());

                                mItem.setNoticiaCintillo(((NoticiaItem) itemNoticia).getAntetitulo());

                                // Formats the publish date with a day/month pattern and then
                                // removes every dot, so locale abbreviations lose their periods.
                                mItem.setDate(itemNoticia.getFormatPublishedAt("E, dd MMM yyyy HH:mm:ss").replaceAll("\\.",""));

                                // Joins the author names with " | ". For example, names A, B and C
                                // give "A | B | C"; no signatures gives an empty creator.
                                String creadores = "";
                                if (itemNoticia.getFirmas() != null && itemNoticia.getFirmas().size() > 0) {
                                    int countElement = itemNoticia.getFirmas().size();
                                    int j = 0;
                                    for (j = 0; j < countElement; j++) {
                                        FirmaItem firma = itemNoticia.getFirmas().get(j);
                                        creadores += firma.getName();
                                        if (j < (countElement - 1)) {
                                            creadores += " | ";
                                        }
                                    }
                                }
                                mItem.setCreator(creadores);

                                // The full article text becomes the description. onPostExecute
                                // checks the description when deciding whether to render.
                                String textoNoticia = ((NoticiaItem) itemNoticia).getTextoComplete();
                                mItem.setDescription(textoNoticia);


                                // An item with a guid uses the blogs comment page and appends
                                // "&id=" plus the guid. Otherwise the news comment page is used,
                                // with the URL path passed as the noticia parameter.
                                String urlComentarios;
                                if (TextUtils.isEmpty(mItem.getGuid())) {
                                    urlComentarios = "http://www.sportsdaily.example/movil/numero_comentarios.html?e=1&noticia=" + mItem.getUrl().replace("http://www.sportsdaily.example", "");
                                } else {
                                    urlComentarios = "http://www.sportsdaily.example/movil/numero_comentarios_blogs.html?e=1&noticia=" + mItem.getUrl().replace("http://www.sportsdaily.example", "");
                                    urlComentarios += "&id=" + mItem.getGuid();
                                }

                                // Strips the "?uedit=true" and "?redireccion=true" suffixes before
                                // the request. Articles opened from recommendations carry
                                // "?uedit=true". The count is fetched synchronously, since this
                                // runs in the background.
                                mItem.setNumComments(Utils.getStreamURL(urlComentarios.replace("?uedit=true","").replace("?redireccion=true","")));

                                // A main video supplies the media title, the stream URL and a
                                // landscape thumbnail built from the video id and the publish
                                // timestamp. Without one, mediaVideo is set to "", and
                                // playVideoHead and imageLoaded then do nothing.
                                if(((NoticiaItem) itemNoticia).getFirstVideoPrincipal() != null) {

                                    mItem.setMediaTitle(((NoticiaItem) itemNoticia).getFirstVideoPrincipal().getTitle());

                                    String urlVideo = UtilsKaltura.generateVideoURLKaltura("110", ((NoticiaItem) itemNoticia).getFirstVideoPrincipal().getId());
                                    mItem.setMediaVideo(urlVideo);

                                    String urlThumb = UtilsKaltura.generateImagenLanscapeURLKaltura(NewsDetailActivity.this,"110", ((NoticiaItem) itemNoticia).getFirstVideoPrincipal().getId(),
                                            Long.toString(itemNoticia.getPublishedAtTimestamp()));
                                    mItem.setMediaNoticiaContent(urlThumb);
                                }
                                else{
                                    mItem.setMediaVideo("");
                                }

                                // This runs after the video block, so when both a main video and a
                                // main image exist, the image's title and URL replace the video's.
                                // mediaVideo is kept either way.
                                if (((NoticiaItem) itemNoticia).getFirstImagePrincipal() != null) {
                                    mItem.setMediaTitle(((NoticiaItem) itemNoticia).getFirstImagePrincipal().getTitle());
                                    mItem.setMediaNoticiaContent(((NoticiaItem) itemNoticia).getFirstImagePrincipal().getUrl());
                                }

                                mItem.setItemType(MarcaBaseObject.ITEMTYPES.NEWCMSITEM);

                            }

                            cargaURL = true;
                        }

                    } else {
                        //Obtenemos el número de comentarios desde nuestro servicio

                        if (TextUtils.isEmpty(mItem.getTieneComentarios()) || (!TextUtils.isEmpty(mItem.getTieneComentarios()) && !"0".equals(mItem.getTieneComentarios()))) {

                            // The count is requested unless tieneComentarios is exactly "0"; null
                            // or empty still triggers a request. An empty answer is stored as "0".
                            // cargaURL stays false on this path.
                            try {

                                String urlComentarios;
                                if (TextUtils.isEmpty(mItem.getGuid())) {
                                    urlComentarios = "http://www.sportsdaily.example/movil/numero_comentarios.html?e=1&noticia=" + mItem.getUrl().replace("http://www.sportsdaily.example", "");
                                } else {
                                    urlComentarios = "http://www.sportsdaily.example/movil/numero_comentarios_blogs.html?e=1&noticia=" + mItem.getUrl().replace("http://www.sportsdaily.example", "");
                                    urlComentarios += "&id=" + mItem.getGuid();
                                }

                                String result = Utils.getStreamURL(urlComentarios);
                                if (TextUtils.isEmpty(result)) {
                                    result = "0";
                                }

                                if (mItem != null) {
                                    mItem.setNumComments(result);
                                }

                            } catch (Exception e) {
                                ;
                            }


                        }


                    }

                }

                return cargaURL;

            }

            // Runs on the UI thread once the download task has finished.
            protected void onPostExecute(Boolean resultado) {

                super.onPostExecute(resultado);

                Log.d(TAG, "onPostExecute: start");

                // The WebView is null if the activity was destroyed while the task was running.
                if(mWebView != null) {

                    // The client is attached before any HTML is loaded, so onPageFinished for this
                    // load shows the recommendations.
                    MyWebClient clienteWeb = new MyWebClient();

                    mWebView.setWebViewClient(clienteWeb);

                    // Renders when parsing succeeded or when the item already came with a
                    // description.
                    if(resultado || (mItem != null && !TextUtils.isEmpty(mItem.getDescription()))) {

                        loadItem();

                        onAdsDataLoaded();

                    }
                    else
                    {
                        // Fallback view: the spinner and WebView are hidden, and the title,
                        // cintillo and thumbnail are shown natively. No page loads, so
                        // onPageFinished never runs and the recommendations stay hidden.
                        if (mProgress != null) {
                            mProgress.setVisibility(View.GONE);
                        }

                        mWebView.setVisibility(View.GONE);

                        ((TextView) findViewById(R.id.page_item_title)).setText(mItem.getTitulo());

                        ((TextView) findViewById(R.id.page_item_description)).setText(mItem.getNoticiaCintillo());

                        final ImageView image = (ImageView) findViewById(R.id.page_item_image);

                        Connections.loadDrawableFromUrlConnection(mItem.getMediaThumbnail(), image, CacheManager.CacheType.VOLATILE, 800,
                                new Connections.AsyncLoadListener() {
                                    @Override
                                    public void onLoadFinished(String url, ImageView imageView, Connections.AsyncLoadListener.LoadResult loadResult) {
                                        // A failed thumbnail download hides the image view instead
                                        // of leaving it empty.
                                        if (loadResult == LoadResult.RESULT_FAIL) {
                                            image.setVisibility(View.GONE);
                                        }
                                    }
                                });

                        // Logs the "showOOW" event with the item's URL and title.
                        Answers.getInstance().logCustom(new CustomEvent("showOOW")
                        .putCustomAttribute("url", mItem.getUrl())
                        .putCustomAttribute("titulo", mItem.getTitulo()));

                        findViewById(R.id.capa_enlace_redireccion).setVisibility(View.VISIBLE);

                        findViewById(R.id.boton_enlace_redireccion).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Answers.getInstance().logCustom(new CustomEvent("clickOOW")
                                        .putCustomAttribute("url", mItem.getUrl())
                                        .putCustomAttribute("titulo", mItem.getTitulo()));

                                final String urlWebNoticia = mItem.getUrl().replace(".json", ".html").replace("//estaticos.","//www.");

                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlWebNoticia));
                                startActivity(browserIntent);

                            }
                        });
                    }



                }
                else
                {
                    Log.e("MARCA_DEBUG", "NO EXISTE EL WEBVIEW UNA VEZ TERMINADA LA CARGA DE LOS DATOS...");
                }
            }

        };

        tareaDescargarNoticia.execute();

    }

    /**
     * Requires a non-null mItem. The response arrives in onOutbrainRecommendationsSuccess or
     * onOutbrainRecommendationsFailure. Only the regular widget id is requested here.
     */
    private void fetchOutbrainInfo(String widgetId) {
        // Outbrain Library entry point
        this.outbreinReady = true;
        OBRequest request  = new OBRequest(mItem.getUrl(), widgetId);
        Outbrain.fetchRecommendations(request, this);
    }

    /**
     * Builds an aside block from an optional h3 title, an optional media figure and an optional
     * body paragraph. The figure is added only when the summary's multimedia id is a key in the
     * item's multimedia map and maps to a video or an image.
     */
    private String procesamientoSumario(Sumario sumario, NoticiaItem itemNoticia) {

        String sumarioHTML = "<aside class=\"summary-item\">";

        if (!TextUtils.isEmpty(sumario.getTitle())) {
            sumarioHTML += ("<h3 class=\"summary-title\">" + sumario.getTitle() + "</h3>");
        }

        if (!TextUtils.isEmpty(sumario.getIdMultimedia())) {
            if (itemNoticia.getMultimedia().containsKey(sumario.getIdMultimedia()) && itemNoticia.getMultimedia().get(sumario.getIdMultimedia()) instanceof MultimediaVideo) {

                final MultimediaVideo multimediaVideo = (MultimediaVideo) itemNoticia.getMultimedia().get(sumario.getIdMultimedia());

                final String fotograma = UtilsKaltura.generateImagenLanscapeURLKaltura(this,"110", multimediaVideo.getId(), Long.toString(itemNoticia.getPublishedAtTimestamp()));

                // Writes the id_portal, id_video and fotograma attributes that changeVideoPattern
                // later reads to turn this div into a play button.
                String videoSumarioHTML = "<figure class=\"multimedia-item video\">";
                videoSumarioHTML += "<div class=\"video resize\" id_portal=\"110\" id_video=\"" + multimediaVideo.getId() + "\" fotograma=\"" + fotograma + "\"></div>\n";
                // A caption is added only when there is a title, an author or both. The author,
                // when present, goes in nested spans after the title.
                if (!TextUtils.isEmpty(multimediaVideo.getAuthor()) || !TextUtils.isEmpty(multimediaVideo.getTitle())) {
                    videoSumarioHTML += "<figcaption class=\"caption\"><i class=\"icon-caption-video\"></i>";
                    if (!TextUtils.isEmpty(multimediaVideo.getTitle())) {
                        videoSumarioHTML += multimediaVideo.getTitle();
                    }
                    if (!TextUtils.isEmpty(multimediaVideo.getAuthor())) {
                        videoSumarioHTML += "<span>";
                        videoSumarioHTML += "<span> Autor </span>";
                        videoSumarioHTML += "<span> " + multimediaVideo.getAuthor()+ "</span>";
                        videoSumarioHTML += "</span>";
                    }
                    videoSumarioHTML += "</figcaption>";
                }
                videoSumarioHTML += "</figure>";

                sumarioHTML += videoSumarioHTML;
            }
            else if (itemNoticia.getMultimedia().containsKey(sumario.getIdMultimedia()) && itemNoticia.getMultimedia().get(sumario.getIdMultimedia()) instanceof MultimediaImagen) {

                final MultimediaImagen multimediaImagen = (MultimediaImagen) itemNoticia.getMultimedia().get(sumario.getIdMultimedia());

                // Image figures use the same caption rules as video figures, with a photo icon
                // instead of a video icon.
                String imagenSumarioHTML = "<figure class=\"multimedia-item image\"><img alt=\"Descripción\" class=\"full-image\" src=\"" + multimediaImagen.getUrl() + "\">";
                if (!TextUtils.isEmpty(multimediaImagen.getAutor()) || !TextUtils.isEmpty(multimediaImagen.getTitulo())) {
                    imagenSumarioHTML += "<figcaption class=\"caption\"><i class=\"icon-caption-photo\"></i>";
                    if (!TextUtils.isEmpty(multimediaImagen.getTitulo())) {
                        imagenSumarioHTML += multimediaImagen.getTitulo();
                    }
                    if (!TextUtils.isEmpty(multimediaImagen.getAutor())) {
                        imagenSumarioHTML += "<span>";
                        imagenSumarioHTML += "<span> Autor </span>" ;
                        imagenSumarioHTML += "<span> " + multimediaImagen.getAutor() + "</span>";
                        imagenSumarioHTML += "</span>";
                    }
                    imagenSumarioHTML += "</figcaption>";
                }
                imagenSumarioHTML += "</figure>";

                sumarioHTML += imagenSumarioHTML;
            }
        }
        // The body paragraph comes last, after the title and the media.
        if (!TextUtils.isEmpty(sumario.getBody())) {
            sumarioHTML += ("<p class=\"summary-content\"> " + sumario.getBody() + "</p>");
        }

        sumarioHTML += "</aside>";

        return sumarioHTML;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The saved item is used only when onCreate left mItem null, that is, when the intent carried
     * no item.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if(savedInstanceState != null) {
            if(mItem == null) {
                try {
                    mItem = (Item) savedInstanceState.getSerializable(KEY_ITEM);
                } catch (Exception e) {
                    Log.e("onRestoreInstanceState", "something bad happened", e);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the ad views only after loadRoba has assigned them.
        if(mDFPRoba != null) {
            mDFPRoba.resume();
        }

        if(mDFPBanner != null) {
            mDFPBanner.resume();
        }

        Log.d("onResume", "mItem: " + (mItem != null ? mItem.getUrl() : "null"));

    }

    @Override
    protected void onPause() {
        // Pauses the ads before calling super, mirroring the order in onResume.
        if(mDFPRoba != null) {
            mDFPRoba.pause();
        }

        if(mDFPBanner != null) {
            mDFPBanner.pause();
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack() && !mIsLocalWeb) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Stores mItem as a Serializable so onRestoreInstanceState can cast it back. The null guard
     * creates a fresh bundle if none is passed in.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if(outState == null) {
            outState = new Bundle();
        }

        outState.putSerializable(KEY_ITEM, mItem);

        super.onSaveInstanceState(outState);
    }

    /**
     * Centres the 'imgPlay' element over 'fotoprueba' and then makes it visible. For example, a
     * 300-wide photo with a 60-wide icon gives a left value of 150 - 30 = 120. Below KitKat a
     * "javascript:" loadUrl is used, because evaluateJavascript is only available from API 19.
     */
    final Runnable imageLoadedRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl("javascript: var imgPlay=document.getElementById('imgPlay'); imgPlay.style.left=(document.getElementById('fotoprueba').clientWidth/2)-(imgPlay.clientWidth/2);");
                    mWebView.loadUrl("javascript: var imgPlay=document.getElementById('imgPlay'); imgPlay.style.top=(document.getElementById('fotoprueba').clientHeight/2)-(imgPlay.clientHeight/2);");
                    mWebView.loadUrl("javascript: document.getElementById('imgPlay').style.visibility='visible'");
                } else {
                    mWebView.evaluateJavascript("javascript: var imgPlay=document.getElementById('imgPlay'); imgPlay.style.left=(document.getElementById('fotoprueba').clientWidth/2)-(imgPlay.clientWidth/2);", null);
                    mWebView.evaluateJavascript("javascript: var imgPlay=document.getElementById('imgPlay'); imgPlay.style.top=(document.getElementById('fotoprueba').clientHeight/2)-(imgPlay.clientHeight/2);", null);
                    mWebView.evaluateJavascript("javascript: document.getElementById('imgPlay').style.visibility='visible'", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public void loadItem() {
        try {
            if (mItem != null) {
                if (mWebView != null && mWebView.getContext() != null) {
                    mWebView.loadDataWithBaseURL("file:///android_asset", transformHtml(Utils.getHTMLFromData(this, mItem)), "text/html", "UTF-8", null);
                }
            }
        } catch (Resources.NotFoundException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the new screen up from the clicked view. A site URL opens a new instance of this
     * activity with a minimal Item (URL plus "?uedit=true", and the title) and the same section
     * id. Any other URL goes to an external viewer.
     */
    @Override
    public void onOutbrainItemClickListener(View view, String titulo, String url) {
        Bundle options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();

        if (url.contains("sportsdaily.example")) {
            Item item = new Item();
            item.setUrl(url + "?uedit=true");
            item.setTitle(titulo);
            Intent i = new Intent(this, NewsDetailActivity.class);
            i.putExtra("section_id", mSectionId);
            i.putExtra("item", item);

            ActivityCompat.startActivity(this, i, options);

        } else {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ActivityCompat.startActivity(this, i, options);
        }
    }

    /**
     * Titles always open externally, with the same scale-up animation.
     */
    @Override
    public void onOutbrainTitleClickListener(View view, String url) {
        Bundle options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
        ActivityCompat.startActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), options);
    }

    /**
     * Regular results go to position 0, so they come first. Sponsored results go at the current
     * size, so they are appended: with 4 items already held, they are inserted at index 4. Binding
     * is posted to the view so it runs on the UI thread, and it also runs when the response is
     * null, rebinding whatever has already been collected.
     */
    @Override
    public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse obRecommendationsResponse) {

        if (obRecommendationsResponse != null) {

            int position = 0;
            String requestWidgetId = obRecommendationsResponse.getRequest().getWidgetJsId();
            final String widgetId = getString(R.string.outbrain_id);
            final String sponsoredWidgetId = getString(R.string.outbrain_sponsored_id);
            if (requestWidgetId.equals(sponsoredWidgetId)) {
                position = mOutbrainCMSItem.getCmsItems().size();
            }
            ArrayList<OBRecommendation> all =  obRecommendationsResponse.getAll();
            mOutbrainCMSItem.addCmsItems(position, all);
        }

        if (capaListaOutbrain != null) {
            capaListaOutbrain.post(new Runnable() {
                @Override
                public void run() {

                    if (mOutbrainCMSItemViewHolder == null) {
                        mOutbrainCMSItemViewHolder = new OutbrainCMSItemViewHolder(findViewById(R.id.capaOutbrain));
                    }

                    onBindViewHolderOutbrainCMSItems(mOutbrainCMSItemViewHolder, mOutbrainCMSItem );

                }
            });
        }

    }

    /**
     * Failures are only logged, and the list keeps whatever earlier responses added.
     */
    @Override
    public void onOutbrainRecommendationsFailure(Exception e) {
        e.printStackTrace();
    }

    /**
     * A null holder is ignored.
     */
    protected void onBindViewHolderOutbrainCMSItems(OutbrainCMSItemViewHolder holder, CMSCell item) {
        if (holder != null) {
            holder.onBindViewHolderOutbrainCMSItems(item, this);
        }
    }

    /**
     * Without a target package the system chooser lists every mail app.
     */
    private void shareMail(Item item) {
        shareMail(item, null);
    }

    /**
     * The subject depends on whether mItem has a guid (blog or news), even though the body is
     * built from the item parameter. If nothing can handle the chooser, the store page for the
     * mail app opens instead.
     */
    private void shareMail(Item item, String appPackage) {

        final Intent i = new Intent(Intent.ACTION_SEND);

        i.setType("message/rfc822");

        String subject = "";

        if (TextUtils.isEmpty(mItem.getGuid())) {
            subject = getString(R.string.news_detail_share_email_title);
        } else {
            subject = getString(R.string.blogs_detail_share_email_title);
        }

        if (!TextUtils.isEmpty(appPackage)) {
            i.setPackage(appPackage);
        }

        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The HTML body is converted with Html.fromHtml, so mail clients get styled text and not
        // raw tags.
        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(createBodyContent(item)));

        try {
            startActivity(Intent.createChooser(i, getString(R.string.settings_suggestions_sendingmail)));
        } catch (ActivityNotFoundException e) {
            final Intent gmailMarketIntent = new Intent(Intent.ACTION_VIEW);
            gmailMarketIntent.setData(Uri.parse("market://details?id=com.google.android.gm"));
            startActivity(gmailMarketIntent);
        }

    }

    /**
     * Fills the placeholders in order: link, title, media title, image URL and description. A null
     * media title becomes "". Any other null is printed as "null" by String.format.
     */
    private String createBodyContent(Item item) {
        final String link = item.getUrl();
        final String titleDetailNews = item.getTitulo();

        final String html = "<html>"
                + "<h2><a href=\"%s\">%s</a></h2>"
                + "%s<br/>"
                + "<br/>"
                + "<img src=\"%s\" width=\"300\"/>"
                + "<br/> %s<br/> ¡Descárgate ya la app de <a href=\"http://www.sportsdaily.example\">SportsDaily.example</a> en tu Android a través de  <a href=\"https://play.google.com/store/apps/details?id=com.telnoto.marca\">Google Play</a>!"
                + "</html>";

        String mediaTitle = item.getMediaTitle();
        if (mediaTitle == null) mediaTitle = "";

        return String.format(html,
                link,
                titleDetailNews,
                mediaTitle,
                item.getMediaContent(),
                item.getDescription());

    }

    /**
     * When the messaging app resolves, the text "title url" is sent to it directly. Otherwise its
     * store page opens.
     */
    private void shareWhatsapp(Item item) {
        final String msg = item.getTitulo() + " " + item.getUrl();
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);

        if (isApkInstaled(sendIntent, "com.whatsapp")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.whatsapp"));
            startActivity(intent);
        }
    }

    /**
     * This helper function escapes a string to be URL-safe.
     */
    private static String urlEncode(String s) {
        // Spaces are encoded as "+". A null return would be printed as "null" by String.format in
        // shareTwitter.
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf(TAG, "UTF-8 should always be supported", e);
            return null;
        }
    }

    /**
     * Prefers the noticia title, which only the JSON path sets, and falls back to titulo. The
     * tweet-intent URL is opened with ACTION_VIEW.
     */
    private void shareTwitter(Item item) {

        String tweetUrl = String.format(
                "https://twitter.com/intent/tweet?text=%s&url=%s&via=sportsdaily",
                urlEncode(TextUtils.isEmpty(item.getNoticiaTitle())?item.getTitulo():item.getNoticiaTitle()),
                urlEncode(item.getUrl()));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        startActivity(intent);

    }

    /**
     * Queries activities for a text/plain copy of the intent, so the caller's intent is not
     * modified. Utils.isAppInstaled decides using the resolved list.
     */
    private boolean isApkInstaled(final Intent intent, final String apkPackage) {
        final PackageManager packManager = getPackageManager();
        final List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(new Intent(intent).setType("text/plain"), PackageManager.MATCH_DEFAULT_ONLY);

        return Utils.isAppInstaled(intent, resolvedInfoList, apkPackage);
    }

    private void shareFb(Item item) {

        if (item != null) {

            String name = item.getTitulo();

            String caption = item.getMediaTitle();

            // When the dialog cannot show, the user gets a Spanish toast instead and nothing is
            // shared.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(name)
                        .setContentDescription(caption)
                        .setContentUrl(Uri.parse(item.getUrl()))
                        .build();
                ShareDialog.show(NewsDetailActivity.this, linkContent);
            } else {
                Toast.makeText(NewsDetailActivity.this, "En estos momentos no es posible compartir por Facebook", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Asset URLs load inside the WebView. Every other link is sent to an external activity and
     * returns true, so the WebView history only ever holds the local page.
     */
    private class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("file:///android_asset")) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "No activity for url", e);
            }
            return true;
        }

        /**
         * Fired when the local HTML has finished loading. It ends the spinner and reveals the
         * recommendation block.
         */
        public void onPageFinished(WebView view, String url) {

            if (mProgress != null) {
                mProgress.setVisibility(View.GONE);
            }

            cabeceraCapaOutbrain.setVisibility(View.VISIBLE);
            capaListaOutbrain.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Releases the WebView after super, so the pending onPostExecute finds it null and skips
     * rendering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mProgress = null;
        mSectionId = null;

        releaseWebView();

    }

    /**
     * Detaches the client first, so no callback reaches the activity while the view is being torn
     * down. destroy comes last and the field is then nulled.
     */
    private void releaseWebView() {
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.clearCache(true);
            mWebView.clearView();
            mWebView.clearFormData();
            mWebView.freeMemory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Re-fetches the comment count at the page's request. The news page is queried with e=0 here,
     * where the download task uses e=1.
     */
    private class LoadNComentariosAsyncTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(final Object... params) {

            String result = null;

            if (TextUtils.isEmpty(mItem.getTieneComentarios()) || (!TextUtils.isEmpty(mItem.getTieneComentarios()) && !"0".equals(mItem.getTieneComentarios()))) {

                try {

                    String urlComentarios;
                    if (TextUtils.isEmpty(mItem.getGuid())) {
                        urlComentarios = "http://www.sportsdaily.example/movil/numero_comentarios.html?e=0&noticia=" + mItem.getUrl().replace("http://www.sportsdaily.example", "");
                    } else {
                        urlComentarios = "http://www.sportsdaily.example/movil/numero_comentarios_blogs.html?e=1&noticia=" + mItem.getUrl().replace("http://www.sportsdaily.example", "");
                        urlComentarios += "&id=" + mItem.getGuid();
                    }

                    result = Utils.getStreamURL(urlComentarios);

                } catch (Exception e) {
                    ;
                }


            }

            return result;

        }

        /**
         * An empty result is stored as "0". The whole page is then re-rendered through loadItem so
         * the new count shows.
         */
        @Override
        protected final void onPostExecute(String result) {
            if (TextUtils.isEmpty(result)) {
                result = "0";
            }
            if (mItem != null) {
                mItem.setNumComments(result);
            }

            loadItem();
        }
    }

    /**
     * Its methods run on a WebView thread. Anything that touches the WebView is therefore posted
     * to the UI thread, as imageLoaded does.
     */
    private class JavaScriptInterface {

        public JavaScriptInterface() {
        }

        /**
         * Opens the preroll player with the item's main video. The ad unit comes from the
         * section's "video" gap and stays null when there is no gap.
         */
        @JavascriptInterface
        public void playVideoHead() {

            if (mItem != null) {

                final String vid = mItem.getMediaVideo();

                if (!TextUtils.isEmpty(vid)) {

                    String videoAd = null;

                    if (Utils.getAdGap(mSectionId, "video") != null) {
                        videoAd = Utils.getAdGap(mSectionId, "video").getAdUnitId();
                    }

                    Intent intent = new Intent(NewsDetailActivity.this, AdVideoPreRollActivity.class);
                    intent.putExtra("VIDEO_URL_KEY", vid);
                    intent.putExtra("AD_VIDEO_URL_KEY", videoAd);
                    intent.putExtra("VIDEO_TITLE_KEY", mItem.getTitulo());
                    intent.putExtra("AD_DESCRIPTION_URL_KEY", mItem.getUrl());

                    startActivity(intent);

                }

            }
        }

        @JavascriptInterface
        public void playVideo(String videoUrl) {

            if (mItem != null && !TextUtils.isEmpty(videoUrl)) {

                if (videoUrl.indexOf("youtube") > 0) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                    NewsDetailActivity.this.startActivity(browserIntent);

                }
                else
                {

                    String videoAd = null;

                    if (Utils.getAdGap(mSectionId, "video") != null) {
                        videoAd = Utils.getAdGap(mSectionId, "video").getAdUnitId();
                    }

                    Intent intent = new Intent(NewsDetailActivity.this, AdVideoPreRollActivity.class);
                    intent.putExtra("VIDEO_URL_KEY", videoUrl);
                    intent.putExtra("AD_VIDEO_URL_KEY", videoAd);
                    intent.putExtra("VIDEO_TITLE_KEY", mItem.getTitulo());
                    intent.putExtra("AD_DESCRIPTION_URL_KEY", mItem.getUrl());

                    startActivity(intent);
                }

            }
        }

        /**
         * Runs the comment-count task. Its onPostExecute reloads the page.
         */
        @JavascriptInterface
        public void loadComments() {
            LoadNComentariosAsyncTask loadComentariosTask = new LoadNComentariosAsyncTask();
            loadComentariosTask.execute(0);
        }

        /**
         * Acts only when the item has a main video, and switches to the UI thread because WebView
         * calls must run there.
         */
        @JavascriptInterface
        public void imageLoaded() {

            if (mItem != null && !TextUtils.isEmpty(mItem.getMediaVideo())) {
                runOnUiThread(imageLoadedRunnable);
            }

        }

        /**
         * Codes 0 to 3 select Facebook, Twitter, the messaging app and mail. Any other value logs
         * "otro" and launches the default send intent.
         */
        @JavascriptInterface
        public void share(int type) {

            switch (type) {
                case 0:
                    StatsTracker.trackSocial("cont_redsocial", "facebook");
                    shareFb(mItem);
                    break;
                case 1:
                    StatsTracker.trackSocial("cont_redsocial", "twitter");
                    shareTwitter(mItem);
                    break;
                case 2:
                    StatsTracker.trackSocial("cont_redsocial", "whatsapp");
                    shareWhatsapp(mItem);
                    break;
                case 3:
                    StatsTracker.trackSocial("cont_redsocial", "email");
                    shareMail(mItem);
                    break;
                default: {
                    StatsTracker.trackSocial("cont_redsocial", "otro");
                    startActivity(getDefaultIntent());
                }
                break;
            }
        }


        /**
         * Puts "Comentarios" at the first free level of the path. With subsection2 null the call
         * sends (name, sub, "Comentarios", null); otherwise it sends (name, sub, sub2,
         * "Comentarios"). It only tracks and does not navigate.
         */
        @JavascriptInterface
        public void goToComment() {
            String subsection2 = mSubsection2;
            String subsection3 = null;

            if (subsection2 == null) {
                subsection2 = "Comentarios";
            } else {
                subsection3 = "Comentarios";
            }

            StatsTracker.track(mSectionName, mSubsection, subsection2, subsection3, null, null, mItem.getTitulo(), false);
        }
    }

    /**
     * Called after loadItem. The top banner uses the first "banner_detail" item. The roba and
     * autopromo slots load only when the section has a "roba_detail" gap.
     */
    public void onAdsDataLoaded() {

        List<UEAdItem> adsItemsList = AdHelper.getInstance().getAdsItemsList(mSectionId, "banner_detail");

        if (adsItemsList != null && adsItemsList.size() > 0) {
            onBannerLoad(adsItemsList.get(0));
        }

        if (Utils.getAdGap(mSectionId, "roba_detail") != null) {
            loadRoba(mSectionId);
        }

    }

    /**
     * Finds both ad views and shows the first roba item and the first autopromo item. Each view
     * becomes visible when its ad loads and is hidden when loading fails.
     */
    public void loadRoba(String sectionId) {
        mShowBanner = false;

        mDFPRoba = (UEBannerView) findViewById(R.id.news_detail_roba_view);
        mDFPBanner = (UEBannerView) findViewById(R.id.news_detail_banner_view);

        List<UEAdItem> adsItemsList = AdHelper.getInstance().getAdsItemsList(sectionId, "roba_detail");

        if (adsItemsList != null && adsItemsList.size() > 0) {

            AdHelper.getInstance().showAds(mDFPRoba, adsItemsList.get(0), false, new OnBannerViewListener() {
                @Override
                public void onBannerViewAdLoaded() {
                    mDFPRoba.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerViewAdFailedToLoad(int errorCode) {
                    mDFPRoba.setVisibility(View.GONE);
                }
            });

        }

        List<UEAdItem> adsItemsAutoPromoList = AdHelper.getInstance().getAdsItemsList(sectionId, "banner_autopromo_detail");

        if (adsItemsAutoPromoList != null && adsItemsAutoPromoList.size() > 0) {

            AdHelper.getInstance().showAds(mDFPBanner, adsItemsAutoPromoList.get(0), false, new OnBannerViewListener() {
                @Override
                public void onBannerViewAdLoaded() {
                    mDFPBanner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerViewAdFailedToLoad(int errorCode) {
                    mDFPBanner.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * The share provider starts with the default text intent. mOnShareListener then handles the
     * four known apps itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.share_action_menu, menu);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        UEShareActionProvider shareActionProvider = (UEShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        shareActionProvider.setShareIntent(getDefaultIntent());
        shareActionProvider.setmOnShareListener(mOnShareListener);

        shareActionProvider.setOnShareTargetSelectedListener(new UEShareActionProvider.OnShareTargetSelectedListener() {
            @Override
            public boolean onShareTargetSelected(UEShareActionProvider shareActionProvider, Intent intent) {
                return false;
            }
        });

        return true;
    }

    /**
     * Tracks the chosen app's label and matches its package prefix against the four share helpers.
     * It returns true only when one of those helpers ran.
     */
    private UEShareActionProvider.OnShareListener mOnShareListener =
            new UEShareActionProvider.OnShareListener() {
                /**
                 * Some share targets may require extra logic and thus will handle
                 * populating the intent with the desired extras in special ways.
                 *
                 * @param source The source of the event.
                 * @param intent The share intent to be launched.
                 */
                @Override
                public boolean willHandleShareTarget(UEShareActionProvider source, Intent intent) {
                    boolean consumed = false;

                    StatsTracker.trackSocial("nav_redsocial", getAppName(intent));

                    if (intent.getComponent().getPackageName().startsWith("com.facebook")) {
                        shareFb(mItem);
                        consumed = true;
                    } else if (intent.getComponent().getPackageName().startsWith("com.twitter.android")) {
                        shareTwitter(mItem);
                        consumed = true;
                    } else if (intent.getComponent().getPackageName().startsWith("com.whatsapp")) {
                        shareWhatsapp(mItem);
                        consumed = true;
                    } else if (intent.getComponent().getPackageName().startsWith("com.google.android.gm")) {
                        shareMail(mItem, intent.getComponent().getPackageName());
                        consumed = true;
                    }

                    return consumed;
                }
            };


    /**
     * Returns the label of the first activity that resolves the intent, or null when none does.
     */
    private String getAppName(Intent intent) {
        List<ResolveInfo> launchables = getPackageManager()
                .queryIntentActivities(intent, 0);
        if (launchables != null && launchables.size() > 0) {
            return launchables.get(0).loadLabel(getPackageManager()).toString();
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean eventConsumed = false;
        switch (item.getItemId()) {

            // The up button just finishes the activity and does not navigate to a parent.
            case android.R.id.home:
                finish();
                eventConsumed = true;
                break;
            default:
                eventConsumed =  super.onOptionsItemSelected(item);
                break;
        }

        return eventConsumed;
    }

    /**
     * The subject and the text prefer the media noticia title and fall back to titulo, giving text
     * in the form "title url". Without an item, the intent carries only the text/plain type.
     */
    private Intent getDefaultIntent() {
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

        if (mItem != null) {

            final String msg = (!TextUtils.isEmpty(mItem.getMediaNoticiaTitle()) ? mItem.getMediaNoticiaTitle() : mItem.getTitulo()) + " " + mItem.getUrl();

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, (!TextUtils.isEmpty(mItem.getMediaNoticiaTitle()) ? mItem.getMediaNoticiaTitle() : mItem.getTitulo()));
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg);

        }
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    /**
     * Rewrites the HTML in three passes: video divs, YouTube iframes and Instagram blockquotes.
     * Each matcher keeps scanning the string it was created on, so replacements made inside its
     * loop do not shift its positions. Null or empty input is returned as it is.
     */
    private String transformHtml(String orginalHtml) {

        if (orginalHtml != null && orginalHtml.length() > 0) {

            // The video pass runs only when "video resize" appears after position 0.
            if (orginalHtml.indexOf("video resize") > 0) {
                final String pattern = "<div[^>]+></div>";
                String videoString = changeVideoPattern(pattern, orginalHtml);
                orginalHtml = videoString;

            }

            // Java's '.' does not match line breaks by default, so only iframes written on a
            // single line are rewritten.
            Pattern pIFrame = Pattern.compile("<iframe(.*?)</iframe>");
            Matcher mIFrame = pIFrame.matcher(orginalHtml);

            while (mIFrame.find()) {

                final String htmlIframe = mIFrame.group(1);

                System.out.format("'%s'\n", htmlIframe);

                //Si se encuentra que es un video de youtube obtenemos la imagen y añadimos código de ejecución et video
                if (htmlIframe.indexOf("youtube") > 0) {
                    String urlVideo = "";
                    // group(0) still contains src=" and the quotes, which are stripped afterwards.
                    Pattern pattern = Pattern.compile("src=\"(.*?)\"");
                    Matcher matcher = pattern.matcher(htmlIframe);
                    if (matcher.find()) {
                        urlVideo = matcher.group(0).replace("src=", "").replace("\"", "");
                    }

                    String urlImagen = "";
                    // Takes the id after watch?v=, /videos/ or embed/, up to #, & or ?. For
                    // example, ".../embed/abc123?rel=0" gives "abc123", which becomes the
                    // hqdefault.jpg thumbnail for abc123.
                    pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
                    matcher = pattern.matcher(urlVideo);
                    if (matcher.find()) {
                        urlImagen = "http://img.youtube.com/vi/" + matcher.group().replace("embed", "").replace("/", "").replace("\"", "") + "/hqdefault.jpg";
                    }

                    // Replaces the iframe with a full-width thumbnail and a centred play icon.
                    // Clicking either one calls playVideo with the video URL.
                    String videoYouTube = "<div style=\"position: relative; text-align: center;\" onClick=\"playVideo('" + urlVideo + "');" + "\">"
                            + "<img src=\"" + urlImagen + "\"/ style=\"height: auto; width:100%; position:relative; z-index: -1\">"
                            + "<img align='middle' src='file:///android_asset/youtube_play.png' "
                            + "style=\"overflow: auto;\n"
                            + "   margin: auto;\n"
                            + "   position: absolute;\n"
                            + "    align-content: center;\n"
                            + "   top: 0; left: 0; bottom: 0; right: 0;\" />"
                            + "</div > ";


                    // String.replace swaps every identical copy of the iframe at once.
                    orginalHtml = orginalHtml.replace("<iframe" + htmlIframe + "</iframe>", videoYouTube);
                }

            }

            Pattern pBlockquote = Pattern.compile("<blockquote(.*?)</blockquote>");
            Matcher mBlockquote = pBlockquote.matcher(orginalHtml);

            while (mBlockquote.find()) {

                final String htmlBlockcuote = mBlockquote.group(1);

                System.out.format("'%s'\n", htmlBlockcuote);

                // Only blockquotes with "instagram-media" after position 0 are rebuilt.
                if (htmlBlockcuote.indexOf("instagram-media") > 0) {

                    //Obtenemos el parrafo del link a la instagram media
                    int startParaff = htmlBlockcuote.indexOf("<p");
                    // Cuts out the first paragraph, which holds the post link, and keeps it in the
                    // rebuilt block.
                    int endParaff = htmlBlockcuote.indexOf("</p>") + "</p>".length();

                    String parafInstagramHtml = htmlBlockcuote.substring(startParaff, endParaff);

                    //Extraemos la url al instragram para obtener el identificador de la foto a partir de esta url
                    String urlInstragram = "";
                    // group(0) includes href=" and the quotes, which are removed afterwards.
                    Pattern pattern = Pattern.compile("href=\"(.*?)\"");
                    Matcher matcher = pattern.matcher(parafInstagramHtml);
                    if (matcher.find()) {
                        urlInstragram = matcher.group(0).replace("href=", "").replace("\"", "");
                    }
                    // A post URL ending in /p/AbC12/ gives "AbC12". The new markup starts with
                    // attribute text because it replaces only what follows "<blockquote", so the
                    // result is "<blockquote style=... class="instagram-media">" with the post
                    // image as its background.
                    String codPostInstagram = urlInstragram.replace("https://www.instagram.com/p/", "").replaceAll("\\/","");
                    //Creamos la url a la versión de la imagen de la publicación de instagram
                    String urlImagen = "http://instagram.com/p/" + codPostInstagram + "/media/?size=l";

                    //Creamos la nueva etiqueta html para reemplazarla por la original para el apartado de instraggram
                    String newInstagramHtml = " style=\" background:#FFF; border:0; border-radius:3px; box-shadow:0 0 1px 0 rgba(0,0,0,0.5),0 1px 10px 0 rgba(0,0,0,0.15); margin: 1px; max-width:658px; padding:0; width:99.375%; width:-webkit-calc(100% - 2px); width:calc(100% - 2px);\" data-instgrm-version=\"6\" class=\"instagram-media\">\n" +
                            "  <div style=\"padding:8px;\">" +
                            "      <div style=\" background:url("+ urlImagen + "); background-size: cover; line-height:0; margin-top:40px; padding:50.0% 0; text-align:center; width:100%;\">" +
                            "          <div style=\" background:url(data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACwAAAAsCAMAAAApWqozAAAAGFBMVEUiIiI9PT0eHh4gIB4hIBkcHBwcHBwcHBydr+JQAAAACHRSTlMABA4YHyQsM5jtaMwAAADfSURBVDjL7ZVBEgMhCAQBAf//42xcNbpAqakcM0ftUmFAAIBE81IqBJdS3lS6zs3bIpB9WED3YYXFPmHRfT8sgyrCP1x8uEUxLMzNWElFOYCV6mHWWwMzdPEKHlhLw7NWJqkHc4uIZphavDzA2JPzUDsBZziNae2S6owH8xPmX8G7zzgKEOPUoYHvGz1TBCxMkd3kwNVbU0gKHkx+iZILf77IofhrY1nYFnB/lQPb79drWOyJVa/DAvg9B/rLB4cC+Nqgdz/TvBbBnr6GBReqn/nRmDgaQEej7WhonozjF+Y2I/fZou/qAAAAAElFTkSuQmCC); display:block; height:44px; margin:0 auto -44px; position:relative; top:-22px; width:44px;\">" +
                            "          </div>" +
                            "      </div>\n\n" + parafInstagramHtml + "  \n\n" +
                            "  </div>\n\n";

                    //Reemplaemos en el html original la etiqueta blockquote por la nueva que tendrá toda la información y la enriquecerá
                    orginalHtml = orginalHtml.replace(htmlBlockcuote, newInstagramHtml);
                }
            }
        }

        return orginalHtml;

    }

    /**
     * Replaces each empty div carrying class "video resize" with a play button sized to the
     * screen. The width is the pixel width divided by the scaled density (as returned by
     * Utils.precision(2, …)), minus 80 on tablets or 40 on phones. For example, 1080 pixels at 3.0
     * give 360, and a phone then gets 320.
     */
    private String changeVideoPattern(String sPattern, String text) {
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        boolean device_is_tablet = getResources().getBoolean(R.bool.device_is_tablet);

        final int w = (int) (dm.widthPixels / Utils.precision(2, dm.scaledDensity));

        final int width = w - (device_is_tablet ? 80 : 40);

        // "<div[^>]+></div>" matches only divs with attributes and no content, which is the shape
        // procesamientoSumario writes.
        Pattern pattern = Pattern.compile(sPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        String videoText = text;

        while (matcher.find()) {

            final String divVideo = text.substring(matcher.start(), matcher.end());

            if (divVideo.indexOf("class=\"video resize\"") > 0) {
                // A missing or empty id_portal falls back to "110".
                String idPortal = content("id_portal=\"([^\"]*)\"", divVideo);
                if (idPortal == null || idPortal.length() == 0) {
                    idPortal = "110";
                }
                String idVideo = content("id_video=\"([^\"]*)\"", divVideo);
                if (idVideo == null) {
                    idVideo = "";
                }

                String image = content("fotograma=\"([^\"]*)\"", divVideo);
                if (image == null) {
                    image = "";
                }
                // Builds the stream manifest address from the portal id and the video id.
                final String urlVideo = String.format("http://cdn.sportsdaily.example/p/%s/sp/0/playManifest/entryId/%s/format/applehttp/", idPortal, idVideo);

                final String video = String
                        .format("<div style=\"position: relative; text-align: center;\" onClick=\"playVideo('%s');\"><img src=\"%s\"/ style=\"height: auto; width:%dpx; position:relative; z-index: -1\"><img align='middle' src='file:///android_asset/img_play.png' style=\"overflow: auto;\n   margin: auto;\n   position: absolute;\n    align-content: center;\n   top: 0; left: 0; bottom: 0; right: 0;\" /></div >",
                                urlVideo, image, width);

                // Divs without a video id are left as they are in the output.
                if (!TextUtils.isEmpty(idVideo) && idVideo.length() > 0) {
                    videoText = videoText.replace(divVideo, video);
                }

            }
        }

        return videoText;

    }

    /**
     * Finds the first match of the pattern, then returns the first quoted substring inside it with
     * the quotes removed. For example, on id_video="abc" it returns abc, and on id_video="" it
     * returns "". When no quote is found it returns the whole match, and it returns null when
     * nothing matches.
     */
    private String content(String sPattern, String text) {
        Pattern pattern = Pattern.compile(sPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        String s = null;
        if (matcher.find()) {
            pattern = Pattern.compile("([\"'])(?:(?=(\\\\?))\\2.)*?\\1",
                    Pattern.CASE_INSENSITIVE);
            Matcher nMatcher = pattern.matcher(text.substring(matcher.start(),
                    matcher.end()));
            s = nMatcher.find() ? (text.substring(matcher.start(),
                    matcher.end()).substring(nMatcher.start(), nMatcher.end()))
                    .replace("\"", "") : text.substring(matcher.start(),
                    matcher.end());
        }
        return s;
    }

}
