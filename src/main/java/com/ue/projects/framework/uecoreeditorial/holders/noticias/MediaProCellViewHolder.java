/*
 * Shows a video player page inside a WebView cell sized 16:9, optionally blocks requests to ad
 * hosts, and turns player event requests into analytics calls. onBindViewHolderMediaProCell
 * configures the WebView, installs a chrome client that records fullscreen changes, then calls
 * loadMediaProUrl. That method installs one of two WebViewClients, chosen by the
 * "disableMediaProEvents" config flag, and loads the URL. In events mode, the URL gets an eventscb
 * parameter. Intercepted requests whose last path segment is an event name go to onMediaProEvent,
 * which fills video metadata once and reports play, pause, resume and stop measurements. The ad
 * host set, the per-host ad cache and the accumulated play position are static, so all instances
 * share them.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;
import com.ue.projects.framework.uecoreeditorial.utils.UEAnalyticMeasurementAction;
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MediaProCellViewHolder extends UEViewHolder {

    /**
     * Reported as the domain in the "Video:View" and "Video:Complete" actions.
     */
    private final static String LALIGA_DOMAIN = "playerclips.laliga.com";
    protected WebView mWebview;
    protected ImageView image;
    protected ImageView play;
    /**
     * Wall-clock start of the current playback stretch. A value of 0 means no stretch is running,
     * so getVideoPosition adds nothing.
     */
    protected long startTimeInMillis;
    /**
     * Static, so accumulated play time in milliseconds is shared by every instance of this holder.
     * It is reset to 0 on each "start" event.
     */
    protected static long mPosition = 0;
    private LinearLayout footerContainer;
    private TextView footerText;
    /**
     * Raw mediaDuration query value, kept as text and converted with durationMillis wherever a
     * number is needed.
     */
    private String mMediaDuration;
    /**
     * This field and the three after it are filled from the first event request that carries them,
     * then kept for later events. Binding does not reset them.
     */
    private String mIdVideo;
    private String mTitle;
    private String mPlayer;
    private String mTransactionCode;
    private String mSection;
    /**
     * Last fullscreen state reported by the chrome client, sent with every measurement.
     */
    private boolean mFullscreen;
    /**
     * When true, requests to ad hosts are answered with an empty resource and the notification
     * frame is shown.
     */
    private final boolean mIsNotAds;
    private final LinearLayout notificacion_marcapro;
    /**
     * Video id of the bound element, or "" when it has none. It is preferred over the request's
     * contentId parameter.
     */
    private String mVideoIdFromItem;

    //UEWEBCLIENT
    private static final Map<String, Boolean> loadedUrls = Collections.synchronizedMap(new HashMap<>());


    /**
     * Ad host names from R.array.ads_hosts. The field stays null until a call finds a non-empty
     * array. While it is null, isAdHost flags no host.
     */
    private static Set<String> mAdsHosts = null;

    public MediaProCellViewHolder(@NonNull View itemView, boolean isNotAds) {
        super(itemView);
        mIsNotAds = isNotAds;
        mWebview = itemView.findViewById(R.id.ue_cms_item_mediapro_webview);
        notificacion_marcapro = itemView.findViewById(R.id.mediapro_notif_layout);
        footerContainer = itemView.findViewById(R.id.ue_cell_video_footer);
        footerText = itemView.findViewById(R.id.ue_noticias_detail_video_title);
    }

    /**
     * Creates a holder that does not block ads and keeps the notification frame hidden.
     */
    public static MediaProCellViewHolder getInstance(@NonNull View itemView) {
        return new MediaProCellViewHolder(itemView, false);
    }

    @Override
    public void recycleHolder() {
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the item view itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderMediaProCell(@NonNull ViewGroup parent, boolean isNotAds) {
        return new MediaProCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_mediapro, parent, false), isNotAds);
    }


    /**
     * Each bind reapplies the WebView settings, replaces both clients and reloads the URL, so the
     * player page restarts. The footer is bound even when the WebView is missing.
     */
    public void onBindViewHolderMediaProCell(@NonNull final ElementMediaPro item, final String section, final UEVideoFullscreenListener videoFullscreenListener, boolean footer) {
        // A null id becomes "" so that getMediaProURL and onMediaProEvent always receive a
        // non-null value.
        mVideoIdFromItem = item.getVideoId() != null ? item.getVideoId() : "";
        final String mediaProUrl = VideoUtils.Companion.getMediaProURL(getContext(), mVideoIdFromItem);
        mSection = section;

        // Hidden first, so a layout without the WebView leaves the frame hidden.
        notificacion_marcapro.setVisibility(View.GONE);

        if ( mWebview != null ) {
            mWebview.setVisibility(View.VISIBLE);

            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.getSettings().setDomStorageEnabled(true);
            mWebview.getSettings().setBuiltInZoomControls(false);

            mWebview.getSettings().setSaveFormData(true);
            WebSettings settings = mWebview.getSettings();
            settings.setTextSize(WebSettings.TextSize.NORMAL);

            mWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
            mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Guarded by API level because setContentCaptureSession exists only from API 29 and
            // setImportantForContentCapture only from API 30.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mWebview.setContentCaptureSession(null);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mWebview.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_NO);
            }

            mWebview.getSettings().setGeolocationEnabled(false);

            // Compatibility level
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            settings.setBlockNetworkImage(false);
            settings.setLoadsImagesAutomatically(true);
            settings.setGeolocationEnabled(false);
            settings.setNeedInitialFocus(false);
            // The last setSaveFormData call wins, so form data ends up not saved even though it
            // was enabled above.
            settings.setSaveFormData(false);

            // The cast requires the item view to have been inflated with an Activity context.
            // Otherwise it throws ClassCastException. Each fullscreen change goes to the listener,
            // if any, and into mFullscreen for later measurements.
            UEWebChromeClient mWebViewClient = new UEWebChromeClient((Activity) getContext(), isFullscreen -> {
                if (videoFullscreenListener !=null){
                    videoFullscreenListener.setVideoFullscreen(isFullscreen);
                }
                mFullscreen = isFullscreen;
            });

            mWebview.setWebChromeClient(mWebViewClient);

            loadMediaProUrl(getContext(), mediaProUrl, mWebview, mIsNotAds);

            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // Integer division runs before the multiply. For example, width 1080 gives 1080 / 16 =
            // 67, then 67 * 9 = 603 pixels rather than 607.5.
            int height = (width / 16 ) * 9;

            ViewParent viewParent = mWebview.getParent();

            // LinearLayout.LayoutParams are set only under a LinearLayout parent. The parent
            // itself is resized only when its own parent is also a LinearLayout.
            if (viewParent instanceof LinearLayout) {
                mWebview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                if (viewParent.getParent() instanceof LinearLayout) {
                    ((LinearLayout) viewParent).setLayoutParams(
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                    );
                }
            }

            //El marco de las notificaciones
            if(mIsNotAds) {
                notificacion_marcapro.setVisibility(View.VISIBLE);
            } else{
                notificacion_marcapro.setVisibility(View.GONE);
            }

        }
        // Runs outside the WebView check, so the footer is updated even without a player.
        loadFooter(footer, item);
    }


    /**
     * The config flag picks the client. With events disabled, the URL loads unchanged and no
     * analytics are sent. Otherwise, the eventscb parameter is appended and event requests are
     * tracked. disabeAds controls ad blocking in both modes.
     */
    public void loadMediaProUrl(Context context, String url, WebView webview, boolean disabeAds) {
        String urlFinal = "";
        final boolean disableMediaProEvents = UEMaster.isConfigEnabled(context, "disableMediaProEvents");

        // Loaded once and shared. An empty array leaves the field null, so the resource is read
        // again on the next call.
        if (mAdsHosts == null) {
            String[] ads_hosts = context.getResources().getStringArray(R.array.ads_hosts);

            if (ads_hosts != null && ads_hosts.length > 0) {
                mAdsHosts = new HashSet<>();
                Collections.addAll(mAdsHosts, ads_hosts);
            }
        }

        if (disableMediaProEvents) {
            urlFinal = url;
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    webview.setVisibility(View.VISIBLE);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    final String literalUrl = request.getUrl().toString();
                    // blockAds runs first, so the host's decision is cached even when ads are not
                    // disabled.
                    if (blockAds(literalUrl) && disabeAds) {
                        return createEmptyResource();
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String literalUrl = request.getUrl().toString();
                    if (!TextUtils.isEmpty(literalUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(literalUrl));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    }
                    return true;
                }
            });

        } else {   //!disableMediaProEvents
            // Appending with "&" assumes the URL already has a query string. For example,
            // "...?id=5" becomes "...?id=5&eventscb=eventsplayer".
            urlFinal = url + "&eventscb=eventsplayer";  //eventscb

            // Effectively final copy so the anonymous client can capture it.
            final String finalUrlFinal = urlFinal;
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String literalUrl = request.getUrl().toString();
                    if (!TextUtils.isEmpty(literalUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(literalUrl));
                        context.startActivity(intent);
                    }

                    Log.d("SportianEvents", "shouldOverrideUrlLoading: - url: " + request.getUrl().toString());
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    webview.setVisibility(View.VISIBLE);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    final String literalUrl = request.getUrl().toString();
                    // The ad check runs before event parsing, so a blocked request is never read
                    // as an event.
                    if (blockAds(literalUrl) && disabeAds) {
                        return createEmptyResource();
                    }

                    try {
                        Uri uri = request.getUrl();
                        // The last path segment is taken as the event name. For example,
                        // ".../start?live=false" gives "start".
                        String path = uri.getLastPathSegment();
                        Log.d("SportianEvents", "shouldInterceptRequest: " + path + " - url: " + request.getUrl().toString());
                        if (isValidEventName(path)) {
                            Log.d("SportianEvents", " - validEvent: " + path + " - url: " + request.getUrl().toString());

                            // Events are forwarded only when the edition's MediaPro URL, or this
                            // player URL when that is empty, contains the laliga player address.
                            String urlMediaPro = UEMaster.getMaster(context).getEdition().getUrlMediaPro();
                            if(TextUtils.isEmpty(urlMediaPro)) {
                                urlMediaPro = finalUrlFinal;
                            }

                            if (urlMediaPro != null && urlMediaPro.contains("https://playerclips.laliga.com")) {
                                onMediaProEvent(request, path, context, finalUrlFinal);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the lookup, the number parsing or the tracking is
                        // logged, and the request still continues below.
                        e.printStackTrace();
                    }
                    // The default response is null, so the WebView loads the request itself.
                    return super.shouldInterceptRequest(view, request);
                }
            });
        }

        webview.loadUrl(urlFinal);
    }


    /**
     * The footer shows only when requested and the item has non-empty footer text. Otherwise the
     * container is hidden and the old text stays in the hidden view.
     */
    private void loadFooter(boolean mFooter, @Nullable ElementMediaPro item) {
        if (mFooter && item !=null && item.getFooter() != null && !item.getFooter().isEmpty()){
            if (footerContainer !=null){
                footerContainer.setVisibility(View.VISIBLE);
            }
            if (footerText !=null){
                footerText.setText(item.getFooter());
            }
        }else{
            if (footerContainer !=null){
                footerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only start, pause, seek, resume and stop are tracked. The other accepted names, such as
     * adStart or joinTime, pass through with no effect beyond filling metadata.
     */
    private void onMediaProEvent(WebResourceRequest request, String event, Context context, final String finalUrlFinal) {
        if (TextUtils.isEmpty(mIdVideo)) {
            // The bound item's id wins, and the request's contentId is used only when that id is
            // empty.
            mIdVideo = !TextUtils.isEmpty(mVideoIdFromItem) ? mVideoIdFromItem : request.getUrl().getQueryParameter("contentId");
        }

        if (TextUtils.isEmpty(mTitle)) {
            mTitle = request.getUrl().getQueryParameter("title2");
        }

        if (TextUtils.isEmpty(mPlayer)) {
            mPlayer = request.getUrl().getQueryParameter("player");
        }

        if (TextUtils.isEmpty(mTransactionCode)) {
            mTransactionCode = request.getUrl().getQueryParameter("transactionCode");
        }


        String isLive = request.getUrl().getQueryParameter("live");
        // Only the exact string "true" counts as live, so a missing parameter means not live.
        boolean live = TextUtils.equals(isLive, "true");

        if (TextUtils.equals(event, "start")) {
            // A new start clears the shared position and starts timing from now.
            mPosition = 0;

            Calendar cal = Calendar.getInstance();
            startTimeInMillis = cal.getTimeInMillis();

            // Replaced on every start, even when a value was already stored.
            mMediaDuration = request.getUrl().getQueryParameter("mediaDuration");
            UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();

            if (analyticInterface != null) {
                analyticInterface.trackVideoAction(context, "Video:View", mIdVideo, mTitle, LALIGA_DOMAIN, null, null, "sportian",
                        false, null, finalUrlFinal, mTransactionCode, null, mPlayer);
            }

            if (analyticInterface != null) {
                long videoDuration;
                if (live) {
                    videoDuration = -1;
                } else {
                    // mediaDuration is seconds sent as milliseconds, e.g. "90" gives 90000.
                    // A missing or unreadable value gives 0.
                    videoDuration = durationMillis(mMediaDuration);
                }
                analyticInterface.trackVideoMeasurement(context, UEAnalyticMeasurementAction.MEASURE_PLAY.getAction(), mIdVideo, mTitle, mSection, videoDuration, getVideoPosition(),
                        mFullscreen, mPlayer, live);
            }

        } else if (TextUtils.equals(event, "pause")) {
            UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
            if (analyticInterface != null) {
                analyticInterface.trackVideoMeasurement(context, UEAnalyticMeasurementAction.MEASURE_PAUSE.getAction(), mIdVideo, mTitle, mSection, durationMillis(mMediaDuration),
                        getVideoPosition(), mFullscreen, mPlayer, live);
            }
            startTimeInMillis = 0;
        } else if (TextUtils.equals(event, "seek")) {
            //Si siguen viendo un video, el seek debe terminar el tracking de tiempo de visionado actual e importarlo
            UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
            if (analyticInterface != null) {
                analyticInterface.trackVideoMeasurement(context, UEAnalyticMeasurementAction.MEASURE_PAUSE.getAction(), mIdVideo, mTitle, mSection, durationMillis(mMediaDuration),
                        getVideoPosition(), mFullscreen, mPlayer, live);
            }
            // With the timer cleared, time after a seek is counted again only after a "resume"
            // event.
            startTimeInMillis = 0;
        } else if (TextUtils.equals(event, "resume")) {
            // The timer is set just before measuring, so the reported position is the accumulated
            // time plus a stretch of about 0 ms.
            Calendar cal = Calendar.getInstance();
            startTimeInMillis = cal.getTimeInMillis();
            UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
            if (analyticInterface != null) {
                analyticInterface.trackVideoMeasurement(context, UEAnalyticMeasurementAction.MEASURE_RESUME.getAction(), mIdVideo, mTitle, mSection, durationMillis(mMediaDuration),
                        getVideoPosition(), mFullscreen, mPlayer, live);
            }
        } else if (TextUtils.equals(event, "stop")) {
            // The completion is reported only when the playhead reaches the duration. For example,
            // playhead "90.0" with duration "90" counts, while "45" sends nothing. Unreadable
            // numbers throw NumberFormatException, which the caller's catch logs.
            String currentTime = request.getUrl().getQueryParameter("playhead");
            // Falls back to the stop request's own duration when no start set one.
            if (TextUtils.isEmpty(mMediaDuration)) {
                mMediaDuration = request.getUrl().getQueryParameter("mediaDuration");
            }

            if (!TextUtils.isEmpty(currentTime)) {
                if (!TextUtils.isEmpty(mMediaDuration)) {
                    if (Float.parseFloat(currentTime) >= Float.parseFloat(mMediaDuration)) {

                        UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
                        if (analyticInterface != null) {
                            analyticInterface.trackVideoAction(context, "Video:Complete", mIdVideo, mTitle, LALIGA_DOMAIN, null, null, "sportian",
                                    false, null, finalUrlFinal, mTransactionCode, null, mPlayer);
                            analyticInterface.trackVideoMeasurement(context, UEAnalyticMeasurementAction.MEASURE_STOP.getAction(), mIdVideo, mTitle, mSection, durationMillis(mMediaDuration),
                                    getVideoPosition(), mFullscreen, mPlayer, live);
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches exact names only, so null or any other segment gives false.
     */
    protected static boolean isValidEventName(String event) {
        return TextUtils.equals(event, "start") || TextUtils.equals(event, "adStart") || TextUtils.equals(event, "adQuartile")
                || TextUtils.equals(event, "adStop") || TextUtils.equals(event, "joinTime") || TextUtils.equals(event, "pause")
                || TextUtils.equals(event, "resume") || TextUtils.equals(event, "seek") || TextUtils.equals(event, "stop");
    }


    /**
     * Adds the time since the current stretch began to the shared total and stores it back. For
     * example, total 5000 with a stretch started 2000 ms ago returns 7000.
     */
    private long getVideoPosition() {
        if (startTimeInMillis != 0) {
            Calendar cal = Calendar.getInstance();
            long endTime = cal.getTimeInMillis();

            mPosition += endTime - startTimeInMillis;
        }
        return mPosition;
    }

    /**
     * Converts seconds to milliseconds. For example, "12.5" gives 12500. Empty or unreadable text
     * gives 0.
     */
    private static long durationMillis(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        try {
            return (long) (Double.parseDouble(duration) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //UEWebClient

    public static WebResourceResponse createEmptyResource() {
        // A blocked request receives an empty text body instead of its content.
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }

    /**
     * A URL that java.net.URL cannot parse is never treated as an ad. The decision is cached per
     * host, so the cache does not grow with every URL.
     */
    private static boolean blockAds(String url) {
        String host;
        try {
            host = getHost(url);
        } catch (MalformedURLException e) {
            return false;
        }
        // The identity check with Boolean.TRUE works because autoboxing in put uses
        // Boolean.valueOf, which stores the shared TRUE or FALSE instance.
        if (loadedUrls.containsKey(host)) {
            return loadedUrls.get(host) == Boolean.TRUE;
        } else {
            boolean ad = isAdHost(host);
            loadedUrls.put(host, ad);
            return ad;
        }
    }

    /**
     * Throws MalformedURLException for strings with no protocol that java.net.URL knows, which
     * blockAds treats as not an ad.
     */
    public static String getHost(String url) throws MalformedURLException {
        URL urlJava = new URL(url);
        return urlJava.getHost();
    }

    // Matches the host or any of its parent domains against the ad host list
    private static boolean isAdHost(String host) {
        if (TextUtils.isEmpty(host) || mAdsHosts == null) {
            return false;
        } else {
            int index = host.indexOf(".");
            // Strips one label per call. For example, "a.ads.example.com" checks itself, then
            // "ads.example.com", then "example.com", then "com", which has no dot and returns
            // false. So a listed name without a dot never matches.
            return index >= 0 && (mAdsHosts.contains(host) || index + 1 < host.length() && isAdHost(host.substring(index + 1)));
        }
    }

    /**
     * This cell is never preloaded.
     */
    @Override
    public boolean hasToPreload() {
        return false;
    }


}
