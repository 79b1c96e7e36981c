/*
 * Shows live content in a WebView inside a pull-to-refresh container, where the content is either
 * a URL or an HTML string. newInstance stores the content, an alignment flag and a section id in
 * the arguments; onViewCreated reads them, sets up the spinner and an optional wide viewport, then
 * calls prepareWebView and loadContent in that order. The WebViewClient installed by
 * prepareWebView shows the spinner while a page loads and hides it when loading ends. Pages can
 * call playVideo through a JavaScript object named "Android", which starts AdVideoPreRollActivity
 * with the video URL and an ad unit id looked up for the section. Pull-to-refresh is forwarded to
 * the parent fragment, which must implement OnRefreshListener.
 */
package com.telnoto.marca.ui.lives.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnoto.marca.R;
import com.telnoto.marca.ui.AdVideoPreRollActivity;
import com.telnoto.marca.utils.Utils;

public class LiveWebTabFragment extends Fragment {

	private SwipeRefreshLayout.OnRefreshListener mOnWebViewRefreshListener;
	private WebView mWebView;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Holds either a URL or HTML markup; loadContent decides which by its prefix.
	 */
	private String mContent;
	/**
	 * When true, a wide viewport is enabled on some Android versions in onViewCreated.
	 */
	private boolean mIsAlignment;
	/**
	 * Passed to Utils.getAdGap when a page asks to play a video.
	 */
	private String mSectionId;

	/**
	 * Mandatory constructor for instantiating the Fragment.
	 */
	public LiveWebTabFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("mContent", mContent);
		outState.putBoolean("mIsAlignment", mIsAlignment);
	}

	public static LiveWebTabFragment newInstance(String content,
			boolean isAlignment, String sectionID) {

		LiveWebTabFragment fragment = new LiveWebTabFragment();

		Bundle args = new Bundle();
		args.putString("mContent", content);
		args.putBoolean("mIsAlignment", isAlignment);
		args.putString("mSectionId", sectionID);
		fragment.setArguments(args);

		return fragment;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.swipe_refresh_layout_container_webview,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View content = view;

		// Setup the SwipeRefreshLayout and WebView.
		if (getArguments() != null) {
			mContent = getArguments().getString("mContent");
			mIsAlignment = getArguments().getBoolean("mIsAlignment");
			mSectionId = getArguments().getString("mSectionId");
		}

		mSwipeRefreshLayout = (SwipeRefreshLayout) content
				.findViewById(R.id.swipe_web_container);

		mWebView = (WebView) content.findViewById(R.id.webview_content);

		if (mSwipeRefreshLayout != null) {
			// The spinner is shown from the start and is hidden by onPageFinished.
			mSwipeRefreshLayout.setRefreshing(true);

			// Applies only below KitKat or on exactly M (API 23) and only for alignment content;
			// with a wide viewport, setInitialScale(1) makes the page open zoomed out as far as
			// allowed.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
					&& mIsAlignment) {
				// Activate Wide ViewPort for alignement webpage.
				mWebView.getSettings().setUseWideViewPort(true);
				mWebView.setInitialScale(1);
			}

			// Four colours alternating red and white cycle in the spinner.
			mSwipeRefreshLayout.setColorSchemeColors(
					getResources().getColor(R.color.red),
					getResources().getColor(R.color.white),
					getResources().getColor(R.color.red),
					getResources().getColor(R.color.white));
		}

		// Runs before loadContent so the client, settings and JavaScript object are in place for
		// the first page; it also requires the layout to contain swipe_web_container, since it
		// calls the refresh layout without a null check.
		prepareWebView(mWebView, mSwipeRefreshLayout);

		loadContent(mContent);
	}

	/**
	 * Load content into the WebView.
	 */
	public void loadContent(String content) {
		if (content != null && mWebView != null) {

			// Any string beginning with "http", including "https", is loaded as a URL; other text
			// such as "<p>score</p>" is rendered as HTML with a null base URL and about:blank as
			// the history URL.
			if (content.startsWith("http")) {
				mWebView.loadUrl(content);
			} else {
				mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8",
						"about:blank");
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void prepareWebView(WebView webView,
			final SwipeRefreshLayout swipeRefreshLayout) {
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The spinner is stopped here; the parent listener does the reload.
						swipeRefreshLayout.setRefreshing(false);

						mOnWebViewRefreshListener.onRefresh();
					}
				});

		// Both version guards only enable calls the running platform supports.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			webView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		// Registered on mWebView, which is the same view passed in from onViewCreated; page
		// scripts reach it as Android.playVideo(url).
		JavaScriptInterface jsInterface = new JavaScriptInterface();
		mWebView.addJavascriptInterface(jsInterface,
				"Android");

		WebSettings webSettings = webView.getSettings();
		// No passwords or form data are stored, JavaScript is on, zoom is off and plugins load on
		// demand.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (swipeRefreshLayout != null) {
					// Fires for every navigation, including redirects and registration pages, so
					// the spinner reappears on each new page.
					swipeRefreshLayout.setRefreshing(true);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link to the registration page is replaced by its secure address, loaded in the
				// same view; returning true tells the WebView the navigation is handled.
				if (url
						.contains("http://app.sportsdaily.example/registro/registro.html")) {
					view.loadUrl("https://seguro.sportsdaily.example/registro/registro.html?csp=7442");
					return true;
				}
				// Any other URL gets the default behaviour.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}

		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Like the list tab, a parent that does not implement the interface makes this cast throw
		// ClassCastException.
		mOnWebViewRefreshListener = (SwipeRefreshLayout.OnRefreshListener) getParentFragment();
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		// This only stores the value; call loadContent to show new content.
		this.mContent = mContent;
	}

	public boolean ismIsAlignment() {
		return mIsAlignment;
	}

	public void setmIsAlignment(boolean mIsAlignment) {
		this.mIsAlignment = mIsAlignment;
	}

	public SwipeRefreshLayout.OnRefreshListener getmOnWebViewRefreshListener() {
		return mOnWebViewRefreshListener;
	}

	public void setmOnWebViewRefreshListener(
			SwipeRefreshLayout.OnRefreshListener mOnWebViewRefreshListener) {
		this.mOnWebViewRefreshListener = mOnWebViewRefreshListener;
	}

	@Override
	public void onPause() {
		// Stops the spinner and clears its cache and animation before the fragment is paused.
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.destroyDrawingCache();
			mSwipeRefreshLayout.clearAnimation();
		}
		super.onPause();
	}

	/**
	 * An inner class, so it reads mSectionId and uses getActivity and startActivity from the
	 * enclosing fragment.
	 */
	private class JavaScriptInterface {

		@JavascriptInterface
		public void playVideo(String videoUrl) {

			if (!TextUtils.isEmpty(videoUrl)) {

				// Init VideoAd Advertising Data
				String videoAd = null;
				// Without a video ad gap for the section, videoAd stays null and the activity gets
				// a null ad extra.
				if (Utils.getAdGap(mSectionId, "video") != null) {
					videoAd = Utils.getAdGap(mSectionId, "video").getAdUnitId();
				}

				// Both values go to AdVideoPreRollActivity under the keys it reads, VIDEO_URL_KEY
				// and AD_VIDEO_URL_KEY.
				Intent intent = new Intent(getActivity(),
						AdVideoPreRollActivity.class);
				intent.putExtra("VIDEO_URL_KEY", videoUrl);
				intent.putExtra("AD_VIDEO_URL_KEY", videoAd);

				startActivity(intent);
			}
		}
	}
}
