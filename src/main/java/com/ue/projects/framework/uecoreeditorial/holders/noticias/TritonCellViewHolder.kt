/*
 * Rewrites the content URL of a web-view cell in place, then hands the element to the inherited
 * bind and sizes the WebView once it reports loaded. The URL steps run in a fixed order: force
 * https, add "/embed", then add consent query parameters taken from the CMP interface. They must
 * run before the super call so that the inherited bind sees the final URL. After loading, a
 * listener sets the WebView height from the iframe's height attribute, falling back to the
 * container height or a minimum dimension.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import com.ue.projects.framework.uecoreeditorial.utils.getDimenInPx
import com.ue.projects.framework.uecoreeditorial.utils.inflate

/**
 * This class will adapt each cell (ElementWebView) of the triton podcast into the recyclerview.
 */
class TritonCellViewHolder(itemView: View) : WebViewCellViewHolder(itemView) {


    /**
     * Holds the fallback height source for getHeight when the iframe declares no height.
     */
    private val container = itemView.findViewById<FrameLayout>(R.id.container)


    override fun onBindViewHolderWebViewCell(item: CMSCell?, provider: String?) {
        val elementWeb = item as? ElementWebView
        elementWeb?.let { ew ->
            ew.contentUrl?.let { url ->
                when {
                    url.startsWith("omny") -> {
                        ew.contentUrl = "https://$url"
                    }
                    url.startsWith("http:") -> {
                        ew.contentUrl = url.replace("http:", "https:")
                    }
                }
            }
            // This is computed once, before any appending. The element is changed in place, so a
            // rebind sees an earlier rewrite; a URL that already carries gdpr_consent= gets
            // neither "/embed" nor the consent added again.
            val consentAdded = ew.contentUrl?.contains("gdpr_consent=") == true
            ew.contentUrl?.let { url ->
                if (!consentAdded && url.endsWith("embed").not()) {
                    ew.contentUrl += "/embed"
                }
            }

            UECoreManager.instance.cmpInterface?.getConsentString()?.let { ct ->
                if (ct.isNotEmpty() && !consentAdded) {
                    if (ew.contentUrl?.contains("?") == true) {
                        ew.contentUrl += "&gdpr=1&gdpr_consent=$ct"
                    } else {
                        ew.contentUrl += "?gdpr=1&gdpr_consent=$ct"
                    }
                }
            }
        }
        super.onBindViewHolderWebViewCell(item, provider)
        // The listener is replaced on every bind and captures this bind's item, so a resize always
        // uses the current element.
        listener = object : WebViewCellViewHolder.WebViewStatusListener {
            override fun onWebViewLoaded() {
                if (item is ElementWebView && isPodcastAvailableToSetHeight(item)) {
                    webView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getHeight(item))
                }
            }
        }

    }

    /**
     * Utils.findParamInIframe returning -1 means no height was found. The fallback is then the
     * container's current height, then the min-height dimension, and finally 0 if both are null.
     */
    private fun getHeight(item: ElementWebView): Int {
        val height = Utils.findParamInIframe(item.contentHtml, HEIGHT_PARAM)
        return if (height == -1) {
            container?.height ?: context?.getDimenInPx(R.dimen.triton_container_min_height)
        } else {
            height
        } ?: 0
    }

    /**
     * Condition that needs to be satisfied to correctly see the podcast.
     *
     * @return - A boolean according with the accomplishment or rejection of the condition that you may want to satisfy to render properly your podcast.
     */
    private fun isPodcastAvailableToSetHeight(item: ElementWebView) =
            context != null && webView != null && (webView?.getHeight()?:0) < (webView?.getWidth()?:0)  && !item.contentUrl.isNullOrEmpty() && webView?.parent is FrameLayout

    companion object {
        const val HEIGHT_PARAM = "height"

        fun onCreateViewHolderWebViewCell(viewGroup: ViewGroup) : RecyclerView.ViewHolder =
                TritonCellViewHolder(viewGroup.inflate(R.layout.ue_cell_webview_triton))

    }

}
