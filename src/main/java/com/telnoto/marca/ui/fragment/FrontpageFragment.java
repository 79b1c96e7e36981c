/*
 * Shows one image at full width inside a WebView by wrapping its address in a small HTML page.
 * onViewCreated reads the content URL from the arguments and loads it at once when it ends in
 * "jpg"; otherwise FrontpageJsonAsync fetches that URL in the background, Gson reads the image
 * address from the JSON, and that image is loaded. The WebViewClient shows the progress view when
 * a page starts and hides it when it finishes. The section name survives recreation through the
 * saved state and goes to stats tracking, and the WebView is destroyed when the view goes away or
 * the pager data changes.
 */
package com.telnoto.marca.ui.fragment;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.model.Tables;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.AsyncTask;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class FrontpageFragment extends PageFragment {


    /**
     * Computed once when the class loads; any Throwable during the lookup leaves it false. When
     * true, pinch zoom is available, so the on-screen zoom buttons are hidden.
     */
    private final static boolean MULTITOUCH_SUPPORT;

    static {
        boolean mtsp = false;
        try {
            mtsp = MarcaApplication.getApplication().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        } catch (Throwable e) {
        }
        MULTITOUCH_SUPPORT = mtsp;
    }

    private WebView mWebView;

    View mProgressBar;

    private String mCurrentSectionName;

    /**
     * The single %s takes the image URL, and %% is an escaped percent sign. For example,
     * format(HTML, "a.jpg") gives an img tag with src "a.jpg" and style "width: 100%".
     */
    private final static String HTML =
            "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"/>"
            + "<html><body><img src=\"%s\" style=\"display: block; width: 100%%; \"/></body></html>";

    private class FrontpageJsonAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {


            String result = null;
            try {
                // An IOException is only logged, so the result stays null and onPostExecute takes
                // its failure branch.
                result = Utils.get(args[0], null);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A missing or empty body loads no page, so onPageFinished never runs and the progress
            // view must be hidden here instead.
            if (result != null && !TextUtils.isEmpty(result) ) {
                final Gson gson = new GsonBuilder().create();

                FrontpageJsonResponse req = null;

                try {
                    req = gson.fromJson(result, FrontpageJsonResponse.class);
                }
                catch(JsonSyntaxException ex) {



                }

                // If the JSON does not parse, req is null and the page is built with an empty src.
                // A page is still loaded, so the client hides the progress view.
                String html = String.format(HTML, (req != null ? req.getUrl() : ""));
                // Skips loading when the fragment is no longer attached by the time the background
                // fetch ends.
                if (getActivity() != null) {
                    mWebView.loadDataWithBaseURL("fake://", html, "text/html", "UTF-8", "about:blank");
                }

            } else {

                if(mProgressBar!=null)
                    mProgressBar.setVisibility(View.GONE);
            }




        }
    }
    private final static String STATE_SECTION_NAME = "frontpage_section_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets the name directly on the field, so after the framework recreates the
        // fragment the field is null and must be read back from the bundle.
        if (savedInstanceState != null && mCurrentSectionName == null) {
            mCurrentSectionName = savedInstanceState.getString(STATE_SECTION_NAME);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_SECTION_NAME, mCurrentSectionName);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPagerDatasetChanged() {
        destroyThings();
    }

    @Override
    public void onStatsLoaded() {
        String section = mCurrentSectionName;
        String subSection = getArguments().getString(Tables.Favorite.NAME.fieldName);
        // The subsection is the favorite name stored in the arguments. The remaining tracking
        // values are null and the flag is false.
        StatsTracker.track(section, subSection, null, null, null, null, null, false);
    }

    @Override
    public void onAdsDataLoaded() {
        loadInterstitial(sectionId);
        if (getAdUnit(sectionId, "banner_list") != null) {
            loadBanner(sectionId, "banner_list", 0);
        }
    }

    /**
     * setDisplayZoomControls exists only from Honeycomb on; the version check protects older
     * devices and the annotation silences the lint warning.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void disableZoomButtons(WebView wb) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wb.getSettings().setDisplayZoomControls(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frontpage_layout, container, false);
        mProgressBar = view.findViewById(R.id.frontpage_progress);
        mWebView = (WebView) view.findViewById(R.id.frontpage_image);
        mWebView.setWebViewClient(mWebViewClient);
        // One-shot static flag: the first frontpage view created after it is set clears the
        // WebView cache, including disk files, and resets the flag so later instances keep their
        // cache.
        if (MarcaApplication.CLEAR_FRONTPAGE_CACHE) {
            MarcaApplication.CLEAR_FRONTPAGE_CACHE = false;
            mWebView.clearCache(true);
        }
        // Scale 1 together with a wide viewport makes the page open fully zoomed out, so the
        // 100%-width image fits the screen.
        mWebView.setInitialScale(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // Devices without multitouch keep the built-in zoom buttons, since they cannot pinch.
        if (MULTITOUCH_SUPPORT) {
            disableZoomButtons(mWebView);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getArguments().getString(Tables.Favorite.CONTENT.fieldName);
        Log.v("Frontpage", "has url "+url);

        // The content argument must be present, or endsWith throws. The match is case-sensitive:
        // "x.jpg" loads directly, while "x.JPG" or "front.json" goes through the JSON fetch.
        if (!url.endsWith("jpg")) {
            new FrontpageJsonAsync()
                .execute(url);

        } else {
            String html = String.format(HTML, url);
            mWebView.loadDataWithBaseURL("fake://", html, "text/html", "UTF-8", "about:blank");
        }
    }

    private void destroyThings() {
        mWebView.destroy();
    }

    @Override
    public void onDestroyView() {
        destroyThings();

        super.onDestroyView();
    }

    private final WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(mProgressBar!=null)
                mProgressBar.setVisibility(View.GONE);



        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mProgressBar!=null)
                mProgressBar.setVisibility(View.VISIBLE);

        }


    };

    /**
     * Only the section name is set here; the content and name arguments read later in the
     * lifecycle have to be supplied separately.
     */
    public static FrontpageFragment newInstance(String sectionName) {
        FrontpageFragment frontpageFragment = new FrontpageFragment();
        frontpageFragment.mCurrentSectionName=sectionName;
        return frontpageFragment;
    }

    /**
     * Gson fills url from a JSON member named "url"; any other members are ignored.
     */
    public class FrontpageJsonResponse {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
