/*
 * Shows one url in a WebView configured by the arguments set in newInstance. Those arguments
 * decide whether links stay in the view or open in a Chrome custom tab, whether pull-to-refresh
 * reloads, and whether the page waits until its tab is shown. onViewCreated wires the progress,
 * error and swipe views, then loads at once unless the fragment is a tab that is not yet visible,
 * in which case fragmentIsVisibleToUser triggers the load. mLoaded makes load fetch the page only
 * once per view.
 */
package com.telnoto.marca.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnoto.marca.R;

/**
 * A web page inside a detail pager or a live event's tabs. As a tab it loads when first shown.
 */
public class WebFragment extends BaseFragment {

    private static final String ARG_URL = "arg_url";
    private static final String ARG_LINKS_INSIDE = "arg_links_inside";
    private static final String ARG_REFRESH = "arg_refresh";
    private static final String ARG_IN_TAB = "arg_in_tab";
    private static final String ARG_TITLE = "arg_title";

    private WebView mWebView;
    private View mProgress;
    private View mErrorView;
    /**
     * Reset in onViewCreated so a recreated view loads its page again.
     */
    private boolean mLoaded;

    /**
     * @param linksInside links of the page open in this same view, else in the browser
     * @param refresh     pull to reload the page
     */
    public static WebFragment newInstance(String url, boolean linksInside, boolean refresh) {
        // Not in a tab and without a title, so the page loads as soon as the view is created.
        return newInstance(url, linksInside, refresh, false, null);
    }

    /**
     * @param inTab the page loads when its tab is first shown
     * @param title the tab's title
     */
    public static WebFragment newInstance(String url, boolean linksInside, boolean refresh, boolean inTab, String title) {
        WebFragment fragment = new WebFragment();
        // Values go into the arguments bundle so they are still there when the framework recreates
        // the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_LINKS_INSIDE, linksInside);
        args.putBoolean(ARG_REFRESH, refresh);
        args.putBoolean(ARG_IN_TAB, inTab);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_marca_web, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        mProgress = view.findViewById(R.id.ue_web_progress);
        mErrorView = view.findViewById(R.id.marca_webview_error);
        mErrorView.setVisibility(View.GONE);
        SwipeRefreshLayout swipe = view.findViewById(R.id.marca_swipe_container);
        // A disabled layout ignores the pull gesture, so the listener below never fires.
        swipe.setEnabled(args.getBoolean(ARG_REFRESH));
        swipe.setOnRefreshListener(() -> {
            // The swipe spinner stops at once; onPageStarted shows mProgress for the reload
            // instead.
            swipe.setRefreshing(false);
            mWebView.reload();
        });
        // Assigned after the refresh listener is set, which reads it only when a pull happens.
        mWebView = view.findViewById(R.id.ue_web_content);
        mLoaded = false;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        boolean linksInside = args.getBoolean(ARG_LINKS_INSIDE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Returning false lets the WebView follow the link itself; returning true stops it
                // after the link has been handed to the custom tab.
                if (linksInside) {
                    return false;
                }
                com.telnoto.marca.utils.Utils.openOnChromeCustomTab(getActivity(), request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                mProgress.setVisibility(View.VISIBLE);
                // A new load hides any error view left from the previous one.
                mErrorView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                // Only a failing main page shows the error view; failed subresources such as
                // images leave the page on screen.
                if (request.isForMainFrame()) {
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
        // With inTab false the page loads now; with inTab true it loads now only if already
        // visible, otherwise on fragmentIsVisibleToUser.
        if (!args.getBoolean(ARG_IN_TAB) || getUserVisibleHint()) {
            load();
        }
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        // Before onViewCreated mWebView is null and load does nothing; after the first load,
        // mLoaded makes later calls do nothing.
        load();
    }

    private void load() {
        if (!mLoaded && mWebView != null) {
            // Set before loadUrl so that a visibility callback during loading cannot start a
            // second load.
            mLoaded = true;
            mWebView.loadUrl(requireArguments().getString(ARG_URL, ""));
        }
    }

    @Override
    public void analiticaStart() {
    }
}
