/*
 * Shows a TikTok embed inside a list cell. Binding formats an embed request URL from the element
 * id and the device screen width, adding a dark theme flag when needed, and fetches it through the
 * core manager's connection interface. On success the JSON's "html" is loaded into the WebView
 * with "provider_url" as base. A custom WebViewClient then watches every outgoing request: it
 * remembers the last m3u8 video URL and turns "component":"video" actions into logged play, resume
 * or pause events. mBoundCell ties each async response to the binding that started it, so late
 * replies for a recycled holder are dropped.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTiktok;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class TiktokViewHolder extends UEViewHolder {

    protected WebView mWebView;
    protected View mProgressView;
    protected View mContainer;

    /**
     * Written only by the UEWebChromeClient fullscreen listener and read only in the event log.
     */
    protected boolean mFullscreen;
    /**
     * Set when an intent_to_play action is seen and cleared by the next play action, so that play
     * can be told apart from resume.
     */
    protected boolean mIntentToPlay;
    protected String tiktokVideoUrl;

    /**
     * Cell of the latest bind, compared by identity in the request callbacks to drop responses
     * meant for an earlier cell.
     */
    private CMSCell mBoundCell;

    public TiktokViewHolder(@NonNull View itemView) {
        super(itemView);
        mWebView = itemView.findViewById(R.id.ue_cms_item_detail_webview);
        mProgressView = itemView.findViewById(R.id.progress_loader);
        mContainer = itemView.findViewById(R.id.container);

    }

    @Override
    public void recycleHolder() {
        // Removes every child of the WebView's parent, the WebView included; mWebView still
        // references the detached view afterwards.
        if (mWebView != null && mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeAllViews();
        }
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }

    public static RecyclerView.ViewHolder onCreateViewHolderTiktokCell(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_web_tiktok, parent, false);
        return new TiktokViewHolder(v);
    }

    /**
     * moreViewType is ignored and binding is the same as for a plain web view cell.
     */
    public void onBindViewHolderTiktokCell(int moreViewType, CMSCell cell) {
        onBindViewHolderWebViewCell(cell);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetJavaScriptEnabled"})
    public void onBindViewHolderWebViewCell(CMSCell cell) {

        // Any cell that is not an ElementTiktok throws ClassCastException here.
        ElementTiktok elementTiktok = (ElementTiktok) cell;
        // The width is the whole device screen in pixels from the system resources, not the cell's
        // width.
        String url = getContext().getString(R.string.url_embed_tiktok, elementTiktok.getId(),
                Resources.getSystem().getDisplayMetrics().widthPixels);

        if (Utils.isDarkTheme(getContext())) {
            itemView.setBackgroundResource(R.color.ue_primary_dark);
            // Dark theme both tints the cell background and asks the embed service for a dark
            // embed.
            url += "&theme=dark";
        }

        // If the request fails, the progress view is hidden. Responses for a cell that is no
        // longer bound to this holder are ignored.
        mBoundCell = cell;
        UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url,
                false, new ConnectionsInterface() {
                    @Override
                    public void onSuccess(String result) {
                        // A newer bind has replaced mBoundCell, so this reply belongs to a cell no
                        // longer shown here.
                        if (mBoundCell != cell)
                            return;
                        try {
                            JSONObject jObj = new JSONObject(result);
                            jObj.optString("url");

                            ElementWebView elementWebview = new ElementWebView(null, jObj.optString("html"));
                            mWebView.setWebChromeClient(new WebChromeClient());
                            mWebView.getSettings().setJavaScriptEnabled(true);
                            mWebView.getSettings().setDomStorageEnabled(true);
                            mWebView.getSettings().setLoadsImagesAutomatically(true);
                            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                            mWebView.getSettings().setUseWideViewPort(false);
                            mWebView.setHorizontalScrollBarEnabled(false);
                            mWebView.setVerticalScrollBarEnabled(false);
                            mWebView.setScrollContainer(false);
                            // Content capture is turned off where the platform supports it: the
                            // session is cleared from Q and the view marked unimportant from R.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                mWebView.setContentCaptureSession(null);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                mWebView.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_NO);
                            }
                            mWebView.getSettings().setGeolocationEnabled(false);
                            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            // Consume move events so the embed does not scroll
                            mWebView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);

                            // getContext() must be an Activity here or the cast throws, which the
                            // catch below does not handle.
                            UEWebChromeClient client = new UEWebChromeClient((Activity) getContext(), new UEVideoFullscreenListener() {
                                @Override
                                public void setVideoFullscreen(boolean fullscreen) {
                                    mFullscreen = fullscreen;
                                }
                            });
                            mWebView.setWebChromeClient(client);
                            mWebView.setWebViewClient(new WebViewClient() {

                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    super.onPageStarted(view, url, favicon);
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view,
                                                                        WebResourceRequest request) {
                                    // Every navigation inside the embed is cancelled by returning
                                    // true; a non-empty URL is handed to an external opener only
                                    // when the context is an Activity.
                                    String url = request.getUrl().toString();
                                    if(!TextUtils.isEmpty(url) && getContext() instanceof Activity)
                                        Utils.openExternally((Activity) getContext(), url);

                                    return true;
                                }

                                @Override
                                public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                                  WebResourceRequest request) {
                                    // Decoding first lets the quoted "param":"value" search match
                                    // query text that arrives percent-encoded.
                                    String normalUrl = decode(request.getUrl().toString());
                                    Log.d("TiktokViewHolder", "shouldInterceptRequest: " + normalUrl);
                                    if (normalUrl.startsWith("https://video.") && Utils.isExtension(normalUrl, "m3u8"))
                                        tiktokVideoUrl = normalUrl;

                                    // Example: a request carrying "component":"video" and
                                    // "action":"intent_to_play" sets mIntentToPlay, the next
                                    // "play" reports "play" and clears it, and a later "play" with
                                    // no intent first reports "resume"; "pause" is reported as is
                                    // and other actions are only logged.
                                    String action = getParamFromTwitterUrl(normalUrl, "action");
                                    if (TextUtils.equals(getParamFromTwitterUrl(normalUrl, "component"), "video") &&
                                            !TextUtils.isEmpty(action)) {
                                        if (action.equals("intent_to_play"))
                                            mIntentToPlay = true;
                                        if (isValidAction(action)) {
                                            if (action.equals("play")) {
                                                onVideoTiktokEvent(!mIntentToPlay ? "resume" : "play");
                                                mIntentToPlay = false;
                                            } else
                                                onVideoTiktokEvent(action);
                                        } else
                                            Log.d("TiktokViewHolder", "shouldInterceptRequest - action: " + action);
                                    }

                                    // Requests are only observed; the default handling still loads
                                    // them.
                                    return super.shouldInterceptRequest(view, request);
                                }

                                @Override
                                public void onLoadResource(WebView view, String url) {
                                    super.onLoadResource(view, url);
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    Log.d("TiktokVH", "onPageFinished: " + url);

                                    // The loader is hidden and the WebView shown only once the
                                    // page finishes, and in dark theme the page body is painted
                                    // black.
                                    if (mProgressView != null)
                                        mProgressView.setVisibility(View.GONE);

                                    mWebView.setVisibility(View.VISIBLE);
                                    if (Utils.isDarkTheme(getContext()))
                                        view.evaluateJavascript("document.body.style.backgroundColor = '#000000';", null);
                                }
                            });

                            loadWebview(elementWebview, jObj.optString("provider_url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mProgressView != null)
                                mProgressView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (mBoundCell == cell && mProgressView != null)
                            mProgressView.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Only these two actions reach onVideoTiktokEvent; intent_to_play is handled separately as a
     * flag.
     */
    protected boolean isValidAction(String action) {
        return (action.equals("play") || action.equals("pause"));
    }

    /**
     * Only logs the event together with the fullscreen state and the last captured video URL.
     */
    private void onVideoTiktokEvent(String event) {
        Log.d("TiktokViewHolder", "onVideoTiktokEvent - event: " + event + " - fullscreen: " +
                mFullscreen + " - videoUrl: " + tiktokVideoUrl);
    }

    /**
     * Malformed escapes raise IllegalArgumentException, in which case the raw URL is returned
     * undecoded.
     */
    private String decode(String url) {
        try {
            return URLDecoder.decode(url, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return url;
        }
    }

    // Extracts the value of a "param":"value" pair embedded in the url
    private String getParamFromTwitterUrl(String url, String param) {
        int index = -1;
        String value = "";

        // Example: for param "action" and a URL containing {"action":"play","x":1} the search text
        // is "action":" and the value read up to the next quote is play.
        String findParam = "\"" + param + "\":\"";

        index = url.indexOf(findParam);
        // A match must start after position 0; when there is no match an empty string is returned,
        // which callers treat as absent.
        if (index > 0) {
            index += findParam.length();
            value = url.substring(index).split("\"")[0];
        }

        return value;
    }

    protected void loadWebview(ElementWebView elementWebView, String provider_url) {
        // A content URL takes precedence; otherwise the html is loaded with the provider URL as
        // base so relative references and origin come from the provider.
        if (!TextUtils.isEmpty(elementWebView.getContentUrl()))
            mWebView.loadUrl(elementWebView.getContentUrl());
        else
            mWebView.loadDataWithBaseURL(provider_url, elementWebView.getContentHtml(), "text/html", "utf-8", null);
    }
}
