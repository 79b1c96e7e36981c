/*
 * Tab whose content is a WebView, created on the first onSelect, added to the tab's content view
 * and pointed at url; later selections reuse it.
 */
package com.telnoto.marca;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoza.tabwidget.Tab;

/**
 * Tab that shows the page at url in a web view, loaded on the first selection.
 */
public class WebTab extends Tab {

	public String url;
	public String statsUri;

	private WebView webView;

	public WebTab(Activity context, String tabTag) {
		super(context, tabTag);
	}

	@Override
	public boolean onSelect() {
		// Only the first selection builds the view, loads the page and reports statsUri. tabView
		// already exists here because TabHost.selectTab creates it before calling onSelect.
		if (webView == null) {
			webView = new WebView(context);
			webView.setWebViewClient(new WebViewClient());
			((ViewGroup) tabView).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			webView.loadUrl(url);
			if (statsUri != null) Tracker.instance(context.getApplication()).track(statsUri, null, null);
		}
		return true;
	}
}
