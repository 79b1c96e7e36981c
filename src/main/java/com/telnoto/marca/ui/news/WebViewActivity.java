/*
 * Opens a web page whose URL is stored in the local database. The section id, the page position
 * and a contest flag come from intent extras. The flag picks which query runs, and the position
 * picks the row whose RSS_URL column supplies the address. The page loads in a WebView with
 * JavaScript on, keeps link navigation inside the view and shows a progress bar while pages load.
 * A relaunch from recent tasks while the app isn't in the foreground is sent through
 * SplashActivity instead.
 */
package com.telnoto.marca.ui.news;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.comscore.instrumentation.InstrumentedActivity;
import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.SplashActivity;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.model.Stats;
import com.telnoto.marca.model.Tables;

public class WebViewActivity extends InstrumentedActivity {
    public static final String SECTION_ID_KEY = "WebViewActivity_SECTION_ID_KEY";
    public static final String SECTION_PAGE_KEY = "WebViewActivity_SECTION_PAGE_KEY";
    public static final String SECTION_PAGE_CONTEST = "WebViewActivity_SECTION_PAGE_CONTEST";
    private WebView mWebView;
    View mProgressBar;
    Stats stats;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both conditions must hold: the flag marks a launch from the recent-tasks list, and
        // MarcaApplication.mIsInForegroundMode must be false. The splash screen then starts with
        // CLEAR_TOP, and this activity finishes.
        if(((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) !=0 ) &&    !MarcaApplication.mIsInForegroundMode){
            startActivity(new Intent(WebViewActivity.this,SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            setContentView(R.layout.webview_layout);
            String idWebViewPage = null;
            // Stays at -1 only when there are no extras at all. getInt returns 0 for a missing
            // key, so a bundle without the page key selects row 0.
            int positionPage = -1;
            Bundle bundle = getIntent().getExtras();
            boolean isContest = false;
            if (bundle != null) {
                idWebViewPage = bundle.getString(SECTION_ID_KEY);
                positionPage = bundle.getInt(SECTION_PAGE_KEY);
                isContest = bundle.getBoolean(SECTION_PAGE_CONTEST);

            }
            // With a null or empty id, nothing is queried or loaded and the activity stays open on
            // the bare layout.
            if (!TextUtils.isEmpty(idWebViewPage)) {
                Cursor webPagesCursor = null;
                if (!isContest) {
                    webPagesCursor = DBManager.getInstance(this).getWebViewsPages(idWebViewPage);
                } else {
                    webPagesCursor = DBManager.getInstance(this).getContestPages(idWebViewPage);

                }

                if (webPagesCursor != null && webPagesCursor.getCount() > 0) {
                    // An out-of-range position falls back to the first row. For example, with 3
                    // rows, position 5 or -1 opens row 0.
                    if (positionPage >= 0 && webPagesCursor.getCount() > positionPage) {
                        webPagesCursor.moveToPosition(positionPage);
                    } else {
                        webPagesCursor.moveToFirst();
                    }

                    String url = DBManager.getStringWithNull(webPagesCursor, Tables.NewsSection.RSS_URL.fieldName);
                    // The cursor is closed as soon as the URL is read. An empty URL finishes the
                    // activity.
                    webPagesCursor.close();
                    if (!TextUtils.isEmpty(url)) {
                        mWebView = (WebView) findViewById(R.id.details_webview);

                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.getSettings().setSavePassword(false);
                        mWebView.getSettings().setSaveFormData(false);
                        if(Build.VERSION.SDK_INT >= 11) {
                            mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                        mWebView.loadUrl(url);
                        mProgressBar = findViewById(R.id.details_webview_progressBar);
                        mWebView.setWebViewClient(new WebViewClient() {
                            private boolean isFirstTime = true;

                            // Loading every link in this same view and returning true keeps
                            // navigation in this WebView, so back-navigation below can step
                            // through it.
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);

                                return true;
                            }


                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                                mProgressBar.setVisibility(View.VISIBLE);
                            }

                            public void onPageFinished(WebView view, String url) {
                                mProgressBar.setVisibility(View.GONE);
                                isFirstTime = false;
                            }

                        });

                    } else {
                        finish();
                    }
                } else {
                    if (webPagesCursor != null) {
                        webPagesCursor.close();
                    }
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's page history before falling back to the normal back
        // behaviour. mWebView is null when no page was loaded.
        if(mWebView != null && mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
