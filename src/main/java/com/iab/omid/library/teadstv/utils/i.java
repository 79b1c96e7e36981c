/*
 * Thin wrapper over WebViewCompat that registers a named web message listener for the given origin
 * rules on a WebView, or removes it by name.
 */
package com.iab.omid.library.teadstv.utils;

import android.webkit.WebView;

import androidx.webkit.WebViewCompat;

import java.util.Set;

public class i {

    public void a(WebView webView, String name) {
        WebViewCompat.removeWebMessageListener(webView, name);
    }

    public void a(WebView webView, String name, Set<String> allowedOriginRules, WebViewCompat.WebMessageListener listener) {
        WebViewCompat.addWebMessageListener(webView, name, allowedOriginRules, listener);
    }
}
