/*
 * Shows a Qualifio element in a WebView and decides for each link whether it stays in the view or
 * goes to an external app. onBindViewHolder enables JavaScript and wide-viewport settings,
 * installs a client, turns on cookies for this view (third-party ones included), shows the
 * progress loader and loads the element's URL. Both shouldOverrideUrlLoading overloads route into
 * shouldOverrideUrl. onPageFinished swaps the loader for the page. The init block runs once, when
 * the holder is built, while the bind runs each time the cell is reused.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementQualifio
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import kotlin.jvm.JvmStatic

class QualifioItemViewHolder(itemView: View?) : UEViewHolder(itemView) {

    private var mWebView: WebView? = itemView?.findViewById(R.id.ue_cms_item_detail_webview)
    private var mProgressView: View? = itemView?.findViewById(R.id.progress_loader)
    override fun recycleHolder() {
        // NOTHING HERE
    }

    override fun hasToPreload(): Boolean = false

    fun onBindViewHolder(item: ElementQualifio) {
        val url: String? = item.urlQualifio
        Log.d(TAG, "onBindViewHolderQualifioCell: url = " + url)
        val webSettings = mWebView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.useWideViewPort = true
        mWebView?.webViewClient = object : WebViewClient() {
            // The platform calls the request-based overload from API 24 on and the string overload
            // on older versions; both share one rule.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                return shouldOverrideUrl(url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                return shouldOverrideUrl(url)
            }

            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
            }

            // The loader is hidden and the WebView shown only here, so a page that never finishes
            // leaves the loader visible.
            override fun onPageFinished(
                view: WebView,
                url: String
            ) {
                mProgressView?.visibility = View.GONE
                mWebView?.visibility = View.VISIBLE
            }
        }
        // Cookie settings are applied before loadUrl, so the first request already uses them.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        CookieManager.setAcceptFileSchemeCookies(true)
        webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Third-party cookie acceptance is set per WebView, hence the let on the nullable view.
        mWebView?.let { CookieManager.getInstance().setAcceptThirdPartyCookies(it, true) }
        mProgressView?.visibility = View.VISIBLE
        // A null urlQualifio is passed as an empty string rather than skipping the load.
        mWebView?.loadUrl(url.orEmpty())
    }

    private fun shouldOverrideUrl(url: String): Boolean {
        Log.d(TAG, "shouldOverrideUrlLoading:$url")
        val uri = Uri.parse(url)

        //Esta URL no se debe abrir con navegador
        if (uri.host == HOST_ENCUESTAS_MARCA_COM) {
            return false
        }
        // Any other non-empty URL goes to an external activity. True is returned in every such
        // case, even when no activity opens, so the WebView never navigates away.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing the component and selector leaves resolution to ACTION_VIEW filters with
            // the browsable category.
            intent.component = null
            intent.selector = null
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // If nothing handles the URI, the tap is only logged.
                Log.d(TAG, "No activity to open:$url")
            }
        }
        return true
    }

    companion object {
        const val TAG = "QualifioCMSItemVH"
        const val HOST_ENCUESTAS_MARCA_COM = "polls.example"

        @JvmStatic
        fun onCreateViewHolderQualifioCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            val layoutInflater: LayoutInflater = LayoutInflater.from(viewGroup.context)
            val view =
                layoutInflater.inflate(R.layout.ue_cell_webview, viewGroup, false)
            return QualifioItemViewHolder(view)
        }
    }

    /**
     * Runs after the property initializers above, so mWebView is already looked up.
     * safeBrowsingEnabled exists only from API 26 (O), hence the version check.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mWebView?.settings?.safeBrowsingEnabled = false
    }
}
