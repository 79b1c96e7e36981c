/*
 * Hosts one web page for the menu item passed in the intent, with JavaScript and DOM storage
 * enabled and the progress view hidden once a page finishes loading. When the URL holds the token
 * placeholder, loading waits for the registration manager to produce the token asynchronously;
 * otherwise the page loads at once.
 */
package com.telnoto.marca.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.telnoto.marca.R
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.listener.UESimpleDataInterface

/**
 * Literal placeholder searched for in the item URL; String.replace swaps every occurrence, not
 * just the first.
 */
private const val JWT_PARAM_KEY = "{jwt}"

/**
 * Full-screen web page of a menu item (El Club for a logged user). A "{jwt}" in its URL is
 * replaced by the user's token before loading.
 */
class MarcaWebViewActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marca_webview)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val item: MenuItem? = intent.getParcelableExtra(MainContainerActivity.ARG_CURRENT_SELECTED_ITEM)
        supportActionBar?.title = item?.titleNav
        // Without the web view, or further down without a URL, setup stops early and no page is
        // ever loaded.
        val webView = findViewById<WebView>(R.id.ue_webview_content) ?: return
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                findViewById<View>(R.id.ue_webview_progress)?.visibility = View.GONE
            }
        }

        val url = item?.urlJSON ?: return
        if (url.contains(JWT_PARAM_KEY)) {
            // The web view is captured by the callback, so loading happens whenever the token
            // arrives, possibly after onCreate has returned.
            UERegistroManager.getInstance().generateTokeJwtRsa(this, object : UESimpleDataInterface {
                override fun onResult(result: String) {
                    webView.loadUrl(if (result != null) url.replace(JWT_PARAM_KEY, result) else url)
                }
            })
        } else {
            webView.loadUrl(url)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
