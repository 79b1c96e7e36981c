/*
 * Turns a web-view cell into a paywall template whose link taps are caught and reported rather
 * than followed. onBindViewHolderWebViewCell runs the parent bind, then installs a WebViewClient.
 * For each tapped URL, PianoManager.getUrlParams yields a key and a button name, and the key is
 * matched against the caller's purchase ids. A match, or the login key, is passed to the
 * ItemSelected listener. Showing or hiding the container is a separate step (displayPiano,
 * hideView), and removeMargins adjusts the web view's and the cell's layout params.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.utils.inflate
import com.ue.projects.framework.uecoreeditorial.utils.piano.PianoManager

class PianoCellViewHolder(itemView: View) : WebViewCellViewHolder(itemView) {

    /**
     * Nullable lookup, and every use is a safe call, so a layout without this id turns the show
     * and hide calls into no-ops.
     */
    private val container: RelativeLayout? = itemView.findViewById<RelativeLayout>(R.id.container)

    var isPianoVisible = false
        private set
    var isViewHolderInit = false
        private set

    fun onBindViewHolderWebViewCell(item: CMSCell, purchaseIds: List<String>?, templateId: String?, itemSelected: ItemSelected?) {
        super.onBindViewHolderWebViewCell(item)
        // Becomes true on the first bind, and nothing in this class sets it back to false.
        isViewHolderInit = true
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The listener is told first, then the web view is made visible.
                itemSelected?.onPageFinished()
                webView?.visibility = View.VISIBLE
            }

            // Left empty and without a super call, so resource loads are not reported anywhere.
            override fun onLoadResource(view: WebView?, url: String?) {
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                Log.d(TAG, "URL piano a cargar - $url")
                val (key, buttonName) = PianoManager.getUrlParams(url)
                // Example: purchaseIds ["a","b"] with key "b" gives (true, "b"); a null list, a
                // null key or no match gives (false, "").
                val (valid, purchaseId) = validatePurchaseItem(purchaseIds, key)

                if (valid) {
                    val templateData =
                        TemplateData(purchaseId, PianoManager.getTemplateTitle(context, templateId), buttonName)
                    itemSelected?.onPurchaseSelected(templateData)
                }

                // Checked apart from the purchase match, so a key that is both a purchase id and
                // LOGIN_ACTION_KEY fires both callbacks.
                if (key == LOGIN_ACTION_KEY)
                    itemSelected?.onLoginSelected()

                // Las URLs del piano nunca se cargan en el WebView
                return true
            }
        }
    }

    /**
     * Returns the first entry equal to urlId, paired with true; a null list or no match yields
     * false paired with an empty string.
     */
    private fun validatePurchaseItem(purchaseIds: List<String>?, urlId: String?): Pair<Boolean, String> {
        purchaseIds?.forEach { purchaseId ->
            if (purchaseId == urlId) return true to purchaseId
        }
        return false to ""
    }

    fun displayPiano() {
        container?.visibility = View.VISIBLE
        // Only this method sets the flag; hideView does not clear it.
        isPianoVisible = true
    }

    fun hideLoading() {
        mProgressView?.visibility = View.GONE
    }

    fun hideView() {
        container?.visibility = View.GONE
        hideLoading()
    }

    /**
     * The web view's side margins are zeroed whenever its params are MarginLayoutParams; the
     * cell's own margins change only when removeTemplateMargins is true.
     */
    fun removeMargins(removeTemplateMargins: Boolean) {
        val webViewParams = webView?.layoutParams as? ViewGroup.MarginLayoutParams
        webViewParams?.let {
            it.marginEnd = 0
            it.marginStart = 0
            webView?.layoutParams = it
        }

        if (removeTemplateMargins) {
            val itemViewParams = itemView.layoutParams as? ViewGroup.MarginLayoutParams
            itemViewParams?.let {
                // Both the relative (start/end) and absolute (left/right) fields get the same
                // value, so it applies whichever pair the parent resolves; margin params are in
                // pixels.
                it.marginStart = -16
                it.marginEnd = -16
                it.leftMargin = -16
                it.rightMargin = -16
                itemView.layoutParams = it
            }
        }
    }

    interface ItemSelected {
        fun onLoginSelected()
        fun onPurchaseSelected(templateData: TemplateData)
        /**
         * Default empty body, so implementers need only handle login and purchase.
         */
        fun onPageFinished(){}
    }

    /**
     * Built only when a tapped URL's key matches a purchase id, and purchaseId is then that
     * matched id.
     */
    data class TemplateData(
        val purchaseId: String?,
        val templateTitle: String?,
        val buttonName: String?
    )

    companion object {
        fun onCreateViewHolderWebViewCell(viewGroup: ViewGroup): PianoCellViewHolder {
            return PianoCellViewHolder(viewGroup.inflate(R.layout.ue_cell_webview_piano))
        }

        const val TAG = "PianoCellViewHolder"
        const val LOGIN_ACTION_KEY = "inicio_sesion"
    }
}
