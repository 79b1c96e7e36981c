/*
 * Shows a web page in the framework's web view activity, loading the URL from the ARG_URL extra
 * into the activity_webview layout. Phones are locked to portrait, and Safe Browsing is turned off
 * from API 26.
 */
package com.telnoto.marca.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecoreeditorial.activities.UEWebViewActivity;

public class WebViewActivity extends UEWebViewActivity
{
    public static final String ARG_URL = "arg_url";

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistableBundle)
    {
        super.onCreate(savedInstanceState, persistableBundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!getResources().getBoolean(R.bool.device_is_tablet))
        {
            // Phones are locked to portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // WebSettings.setSafeBrowsingEnabled exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }
    }

    @Override
    protected String getLoadUrl()
    {
        // Returns "" when there is no Intent or extras, and null when the extras lack ARG_URL.
        String loadUrl = "";
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            loadUrl = getIntent().getExtras().getString(ARG_URL);
        }
        return loadUrl;
    }

    @Override
    protected int getMainLayout()
    {
        return R.layout.activity_webview;
    }
}
