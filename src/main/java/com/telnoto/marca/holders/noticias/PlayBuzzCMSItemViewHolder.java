/*
 * Renders a PlayBuzz embed in a WebView created in code rather than inflated. The factory makes it
 * full width with wrapped height, and the constructor turns on JavaScript and DOM storage. The
 * bind fills the element's HTML template and loads it under the PlayBuzz base URL.
 */
package com.telnoto.marca.holders.noticias;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPlayBuzz;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

/**
 * PlayBuzz embed of a news detail or a live narration, shown in a web view.
 */
public class PlayBuzzCMSItemViewHolder extends UEViewHolder {

    private final WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    private PlayBuzzCMSItemViewHolder(WebView webView) {
        super(webView);
        mWebView = webView;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderPlayBuzzCell(ViewGroup parent) {
        WebView webView = new WebView(parent.getContext());
        webView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PlayBuzzCMSItemViewHolder(webView);
    }

    public void onBindViewHolderPlayBuzzCell(ElementPlayBuzz element) {
        // String.format fills the template's placeholders in order with the embed id and the two
        // show flags; a template with a fourth placeholder would throw
        // MissingFormatArgumentException.
        String html = String.format(element.getHtmlStatic(), element.getPlayBuzzId(), element.isShowShare(), element.isShowInfo());
        mWebView.loadDataWithBaseURL("https://www.playbuzz.com", html, "text/html", "utf-8", null);
    }

    @Override
    public void recycleHolder() {
        // Loading a blank page stops the previous embed before the holder is reused.
        mWebView.loadUrl("about:blank");
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
