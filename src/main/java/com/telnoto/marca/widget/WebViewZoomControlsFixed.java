package com.telnoto.marca.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view of a news item. Zoom is by gestures only: the on-screen zoom buttons are never shown.
 */
public class WebViewZoomControlsFixed extends WebView {

    public WebViewZoomControlsFixed(Context context) {
        super(context);
        getSettings().setDisplayZoomControls(false);
    }

    public WebViewZoomControlsFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setDisplayZoomControls(false);
    }
}
