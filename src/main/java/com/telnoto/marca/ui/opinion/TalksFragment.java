/*
 * Shows an opinion talks page in a JavaScript-enabled WebView loaded from the url argument, and
 * keeps links inside that WebView. While the fragment is visible it registers a key listener with
 * the hosting MarcaActivity, so Back first steps through web history. It unregisters the listener
 * when hidden or destroyed. Stats are tracked from onStatsLoaded and after each page finish except
 * the first. Ads load an interstitial and, when an ad unit exists, a list banner.
 */
package com.telnoto.marca.ui.opinion;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnoto.marca.R;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.ue.projects.framework.dfplibrary.dfp.BannerDFPFragment;

public class TalksFragment extends PageFragment {

	private static final int TALKS_DATA_LOADER = 667450;

	private String mUrl;
	public static final MarcaActivity.MainTab TAB = MarcaActivity.MainTab.OPINION;
	private MarcaActivity activity;

	/**
	 * Store the current section name
	 */
	private String mCurrentSectionName;

	/**
	 * The name is stored directly in the field; onCreate reads the "section_name" argument only
	 * when it is still null.
	 */
	public static TalksFragment newInstance(String sectionName) {
		TalksFragment talksFragment = new TalksFragment();
		talksFragment.mCurrentSectionName = sectionName;
		return talksFragment;
	}

	@Override
	public void onDestroy() {
		destroyThings();
		super.onDestroy();
	}

	/**
	 * Clears the activity's key interceptor so Back no longer reaches this WebView; getActivity
	 * must be a non-null MarcaActivity here or this throws.
	 */
	private void destroyThings() {
		((MarcaActivity) getActivity()).setInterceptorOnKeyListener(null);
		getLoaderManager().destroyLoader(TALKS_DATA_LOADER);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is cached here, and setUserVisibleHint registers nothing while this is
		// still null.
		activity = (MarcaActivity) getActivity();
		mUrl = getArguments().getString(Tables.Opinion.URL.fieldName);
		if (mCurrentSectionName == null)
			mCurrentSectionName = getArguments().getString("section_name");
	}

	View mProgressBar;
	WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webview_layout, container, false);
		mWebView = (WebView) view.findViewById(R.id.details_webview);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		// JavaScript is turned on, while password and form-data saving are turned off.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setSaveFormData(false);
		mWebView.loadUrl(mUrl);
		mProgressBar = view.findViewById(R.id.details_webview_progressBar);

		mWebView.setWebViewClient(new WebViewClient() {
			// Skips stats for the first finished page: the initial load is not tracked here, and
			// each later finished page, such as one reached through a link, is tracked.
			private boolean isFirstTime = true;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link loads in this same WebView and shows the progress bar; returning true
				// tells the WebView the url has been handled.
				view.loadUrl(url);

				mProgressBar.setVisibility(View.VISIBLE);

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.GONE);

				if (!isFirstTime) {
					String section = mCurrentSectionName;
					String subSection = getArguments().getString("name");
					StatsTracker.track(section, subSection, null, null, null, null, null,false);
				}
				isFirstTime = false;
			}

		});
		return view;
	}

	private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean defaultBackPressed = false;
			// Returns true only when Back was used to go back in web history; on the first page
			// canGoBack is false, so false is returned and the activity handles Back as usual.
			if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
				mWebView.goBack();
				defaultBackPressed = true;
			}
			return defaultBackPressed;
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (activity != null) {
			// Only the visible page holds the interceptor, and hiding it passes null so Back
			// returns to normal handling.
			if (isVisibleToUser) {
				activity.setInterceptorOnKeyListener(mOnKeyListener);
			} else {
				activity.setInterceptorOnKeyListener(null);
			}
		}
	}

	@Override
	public void onPagerDatasetChanged() {
		destroyThings();
	}

	BannerDFPFragment mBanner;

	@Override
	public void onStatsLoaded() {
		String section = mCurrentSectionName;
		String subSection = getArguments().getString("name");
		StatsTracker.track(section, subSection, null, null,null, null, null,false);
	}

	@Override
	public void onAdsDataLoaded() {
		loadInterstitial(sectionId);

		// The banner loads only when an ad unit named "banner_list" exists for sectionId.
		if(getAdUnit(sectionId, "banner_list")!=null)
			loadBanner(sectionId, "banner_list", 0);
	}
}
