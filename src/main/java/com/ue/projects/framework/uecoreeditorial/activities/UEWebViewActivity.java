/*
 * Loads the URL supplied by the subclass into the layout's web view, with JavaScript enabled and a
 * plain WebViewClient so that links open inside the view. refreshData reloads whatever getLoadUrl
 * returns at the moment it is called.
 */
package com.ue.projects.framework.uecoreeditorial.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UEBaseActivity;

/**
 * Screen with a web view (id webview in the main layout) that loads getLoadUrl().
 */
public abstract class UEWebViewActivity extends UEBaseActivity {

    protected WebView webView;

    protected abstract String getLoadUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        refreshData();
    }

    @Override
    public void refreshData() {
        String url = getLoadUrl();
        // A null or empty URL leaves the current page as it is.
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }
}
