/*
 * Gives WebView a replacement context on API levels 21 and 22, and the given context unchanged on
 * every other level, in all three constructors.
 */
package com.telnoto.marca.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that works around the Android 5.x crash when it is inflated with an AppCompat context.
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            // On these levels the WebView is built on a new context from
            // createConfigurationContext with a blank Configuration, not on the given one.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
