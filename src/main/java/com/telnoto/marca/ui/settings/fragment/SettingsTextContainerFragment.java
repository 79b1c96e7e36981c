/*
 * Shows an HTML text passed in arguments inside a WebView and reports whether the license or the
 * changelog page was opened. The text is read from the arguments in onActivityCreated, after the
 * WebView exists. It is loaded in onResume, so it is reloaded each time the fragment resumes.
 */
package com.telnoto.marca.ui.settings.fragment;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telnoto.marca.R;
import com.telnoto.marca.stats.StatsTracker;

public class SettingsTextContainerFragment extends Fragment {

    public static final String EXTRA_TEXT = "textToDisplay";

	private String mText;
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must be set before onCreate; a missing flag reads as false and is tracked as
		// the changelog.
		if (getArguments().getBoolean("key_settings_license")) {
            StatsTracker.track("Ajustes", "Licencias", null, null, null, null, null, false);
		} else {
            StatsTracker.track("Ajustes", "Changelog", null, null, null, null, null, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.settings_text_fragment, container, false);

		mWebView = (WebView) view.findViewById(R.id.licenseWebView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists only from Honeycomb on; LAYER_TYPE_NONE renders the web view
            // without an offscreen layer.
            mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Read only once, so a text the instance already holds is kept.
		if (mText == null && getArguments() != null) {
			mText = getArguments().getString(EXTRA_TEXT);
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// With a null base URL the page has no location to resolve relative links against;
		// about:blank is used as the history URL.
		if (mText != null)
			mWebView.loadDataWithBaseURL(null, mText, "text/html", "UTF-8", "about:blank");
	}
}
