package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.webkit.JavascriptInterface

/**
 * Interfaz JavaScript expuesta al WebView con el nombre "AndroidInterface".
 */
class AndroidInterface internal constructor(
    private val holder: GraphWebViewCellViewHolder
) {
    @JavascriptInterface
    fun onContentStable() {
        // JavaScript calls arrive on a bridge thread; this block runs on the UI thread.
        holder.webView?.post {
        }
    }
}
