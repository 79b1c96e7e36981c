/*
 * Embeds a DAZN video player in a WebView inside a list cell. Binding configures the WebView's
 * settings and cookies and attaches a UEWebChromeClient built with the fullscreen listener. It
 * then loads either the item's URL or an HTML page, built by getDaznContentFromUrl, that pulls in
 * the player script. The notification layout is shown only when the holder was created with
 * isNotAds set.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDazn;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;

public class DAZNCellViewHolder extends UEViewHolder {

    protected ImageView play;
    protected ImageView image;
    protected WebView mWebview;
    private LinearLayout notificacion_marcapro;
    private LinearLayout customViewContainer;

    /**
     * Set once at construction; it decides on every bind whether the notification layout is shown.
     */
    private boolean mIsNotAds;

    private UEWebChromeClient mWebChromeClient;
    private UEVideoFullscreenListener mOnVideoFullscreenListener;

    public DAZNCellViewHolder(View view, boolean isNotAds) {
        super(view);
        mIsNotAds = isNotAds;
        mWebview = view.findViewById(R.id.ue_cms_item_mediapro_webview);
        customViewContainer = view.findViewById(R.id.custom_view_container);
        notificacion_marcapro = view.findViewById(R.id.mediapro_notif_layout);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderDAZNCell(@NonNull ViewGroup parent, boolean isNotAds) {
        return new DAZNCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_mediapro, parent, false), isNotAds);
    }

    /**
     * The layout must contain the notification view, since it is used without a null check. When
     * the video id is empty nothing is loaded, though the WebView is still made visible and
     * configured.
     */
    public void onBindViewHolderDAZNCell(ElementDazn item, UEVideoFullscreenListener l) {
        String Url = item.getUrl();
        // The notification is hidden first so that it stays hidden when the WebView is missing.
        notificacion_marcapro.setVisibility(View.GONE);
        if (mWebview != null) {
            mWebview.setVisibility(View.VISIBLE);
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.getSettings().setDomStorageEnabled(true);
            mWebview.getSettings().setBuiltInZoomControls(false);
            mWebview.getSettings().setSaveFormData(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWebview.getSettings().setSafeBrowsingEnabled(false);
            }
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebview, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mWebview.setContentCaptureSession(null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                mWebview.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_NO);
            mWebview.getSettings().setGeolocationEnabled(false);
            // This replaces the always-allow mode set a few lines above, because the later call is
            // the one that takes effect.
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // getContext() must return an Activity or this cast throws. A new chrome client is
            // created on every bind.
            mWebChromeClient = new UEWebChromeClient((Activity) getContext(), l);
            mWebview.setWebChromeClient(mWebChromeClient);
            notificacion_marcapro.setVisibility(mIsNotAds ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(item.getVideoId())) {
                // An id starting with "http" is treated as a full link. In that case the item's
                // URL, not the id, is what gets loaded.
                if (item.getVideoId().startsWith("http")) {
                    mWebview.loadUrl(Url);
                } else {
                    // For example, id "abc" with player id "p1" gives
                    // "//player.daznservices.com/player.js#abc.p1". Without a player id, the
                    // suffix is left off.
                    String urlWithIds = "//player.daznservices.com/player.js#" + item.getVideoId();
                    if (!TextUtils.isEmpty(item.getPlayerId()))
                        urlWithIds += "." + item.getPlayerId();
                    String content = getDaznContentFromUrl(urlWithIds);
                    // The script address has no scheme, so it resolves against this base URL and
                    // loads over http.
                    mWebview.loadDataWithBaseURL("http://player.daznservices.com", content, "text/html", "utf-8", null);
                }
            }
        }
    }

    /**
     * Wraps the given script address in a minimal page containing one async script tag, inserting
     * the address as is.
     */
    public static String getDaznContentFromUrl(String videoUrl) {
        return "<html><body><script src=\"" + videoUrl + "\" async></script></body></html>";
    }

    @Override
    public void recycleHolder() {

    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
