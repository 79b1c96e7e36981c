/*
 * Banner container that shows a web page in a WebView of 320x50 dp, centered horizontally, and
 * reports main-frame load errors and page completion through the shared banner listener.
 * createNewWebAdView replaces any previous WebView, adds the new one and edits its layout params.
 * Its WebViewClient drives isLoaded and the listener calls.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public class StaticAdsView extends RelativeLayout implements BannerView {

    /**
     * Code passed to onBannerViewAdFailedToLoad when the WebView reports a main-frame error.
     */
    public static final int ERROR_WEB_VIEW = -1;
    private WebView mWebView;
    private OnBannerViewListener mListener;
    private boolean isLoaded = false;
    private String urlDestino;

    public StaticAdsView(Context context) {
        super(context);

    }

    public StaticAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void destroy() {
        // Only the WebView is destroyed, and isLoaded is reset only when one existed.
        if (mWebView != null) {
            mWebView.destroy();
            isLoaded = false;
        }
    }


    /**
     * Scales by densityDpi over the 160 dpi baseline and rounds; for example, 320 dp at 480 dpi is
     * 320 x 3 = 960 px, and 50 dp is 150 px.
     */
    public static int convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    private void createNewWebAdView() {
        if (getContext() != null) {
            if (mWebView != null) {
                mWebView.destroy();
            }

            // Removing all children first keeps only one WebView in the layout.
            removeAllViews();

            //Create AdView and add to layout
            WebView mWeb = new WebView(getContext());
            // A wide viewport lets the page's viewport meta size the content, and zoom controls
            // are off for a fixed banner.
            mWeb.getSettings().setUseWideViewPort(true);
            mWeb.getSettings().setBuiltInZoomControls(false);
            // Content capture is opted out: the session is cleared on API 29 and up, and the view
            // is marked not important for capture on API 30 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mWeb.setContentCaptureSession(null);
            }
            if (Build.VERSION.SDK_INT >= 30) {
                mWeb.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_NO);
            }
            mWeb.getSettings().setGeolocationEnabled(false);
            // Compatibility mode lets an HTTPS page load some HTTP subresources.
            mWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            this.mWebView = mWeb;
            this.isLoaded = false;
            addView(mWeb);
            // Runs after addView, since the layout params it edits are assigned there.
            setViewParams();

            //Set adListener
            mWeb.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // This callback also fires for failed subresources. Only a main frame failure
                    // is reported as a failure for the banner.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    isLoaded = false;
                    if (mListener != null) {
                        //Call adFailedToLoad
                        mListener.onBannerViewAdFailedToLoad(ERROR_WEB_VIEW);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Each page finish sets loaded and notifies the listener.
                    isLoaded = true;
                    if (mListener != null) {
                        mListener.onBannerViewAdLoaded();
                    }
                }
            });
        }
    }

    /**
     * Add params to webview
     */
    private void setViewParams() {
        ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
        // A fixed 320x50 dp size is converted to pixels for the current density and centered
        // horizontally.
        if (layoutParams != null && layoutParams instanceof LayoutParams) {
            ((LayoutParams) layoutParams).width = convertDpToPixel(320,getContext());
            ((LayoutParams) layoutParams).height = convertDpToPixel(50,getContext());
            ((LayoutParams) layoutParams).addRule(CENTER_HORIZONTAL);
            ((LayoutParams) layoutParams).alignWithParent = true;
        }
    }


    @Override
    public void loadAd(final UEAdItem mAdItem, boolean prebid, boolean amazon) throws IllegalStateException {

    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * True after onPageFinished; false again after a main-frame error, a new WebView or destroy.
     */
    @Override
    public boolean isLoaded() {
        return this.isLoaded;
    }

    @Override
    public void setOnBannerViewListener(OnBannerViewListener listener) {
        this.mListener = listener;
    }

    private boolean handleTouch(View v, MotionEvent event) {
        return false;
    }
}
