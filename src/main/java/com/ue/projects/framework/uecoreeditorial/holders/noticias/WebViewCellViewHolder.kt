/*
 * Shows a CMS web element in a RecyclerView cell, loading either its URL or its inline HTML into a
 * WebView, and can size the WebView to the page's content height. Binding configures the WebView,
 * adds a touch listener that passes vertical drags to the parent, and sets a client that reacts
 * when the page finishes or fails; then it loads the content. When height monitoring is on, a
 * finished page starts a polling loop that reads the document height through JavaScript every 180
 * ms. The loop applies a pixel height once readings stay stable, or forces one after the attempt
 * limit. lastLoadedUrl and lastLoadedHtml let repeated binds skip reloading the same content, and
 * the retry button and load errors clear them.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener
import com.ue.projects.framework.uecoreeditorial.utils.inflate

import kotlin.math.abs

open class WebViewCellViewHolder(itemView: View) : UEViewHolder(itemView) {

    // Control de altura dinámica
    private var lastMeasuredHeight: Int = -1
    /**
     * Stores the applied height in screen pixels plus the padding. It is compared with the next
     * computed height so that the same height is not set twice.
     */
    private var lastAppliedHeight: Int = -1
    /**
     * Counts consecutive readings within the padding tolerance of lastMeasuredHeight. It is reset
     * to 1 on a larger change.
     */
    private var stableCount = 0
    private val STABLE_THRESHOLD = 4 // número de mediciones iguales para considerar estable
    private var attemptCount = 0
    /**
     * With the 180 ms delay between readings, polling lasts for at most 10 readings, or about 1.6
     * s of delays, before a forced apply.
     */
    private val MAX_ATTEMPTS = 10 // máximo número de intentos de ajuste

    var webView: WebView? = itemView.findViewById(R.id.ue_cms_item_detail_webview)
    protected var errorView: ViewGroup? = itemView.findViewById(R.id.webview_error)
    protected var mProgressView: View? = itemView.findViewById(R.id.progress_loader)
    protected var listener: WebViewStatusListener? = null
    private var lastLoadedUrl: String? = null
    private var lastLoadedHtml: String? = null
    /**
     * Checked on entry by both measuring methods, so setting it false stops any pending polling at
     * its next step.
     */
    var isHeightMonitoring = false
    /**
     * Set true once polling stops, whether the readings became stable, the attempts ran out or a
     * height was forced. A later large height change sets it back to false.
     */
    var isHeightResolved = false
    protected var jsInterfaceAdded = false

    private var mOrigen: String? = null


    interface WebViewStatusListener {
        fun onWebViewLoaded()
    }

    override fun hasToPreload(): Boolean {
        return false
    }



    /**
     * Stops height polling for the recycled holder and removes any child views attached inside the
     * WebView.
     */
    override fun recycleHolder() {
        isHeightMonitoring = false
        if (webView?.parent is ViewGroup) {
            webView?.removeAllViews()
        }
    }

    open fun onBindViewHolderWebViewCell(item: CMSCell?) {
        onBindViewHolderWebViewCell(item, null, null)
    }

    open fun onBindViewHolderWebViewCell(item: CMSCell?, provider: String?) {
        onBindViewHolderWebViewCell(item, provider, null)
    }

    /**
     * Passes calculateHeight = false, so this overload and the two shorter ones above, which
     * delegate to it, bind without height monitoring.
     */
    fun onBindViewHolderWebViewCell(item: CMSCell?, provider: String?, interactionListener: UECMSListInteractionListener?) {
        onBindViewHolderWebViewCell(item, provider, interactionListener, false)
    }

    fun onBindViewHolderWebViewCell(item: CMSCell?, provider: String?, interactionListener: UECMSListInteractionListener?, calculateHeight: Boolean = true) {
        // +++ activar o no la monitorizacion para calcular la altura completa del html en el webview
        isHeightMonitoring = calculateHeight

        // --- Configuración inicial del WebView ---
        webView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Resets any pixel height applied for an earlier item, so a reused holder starts from its
        // wrapped size.
        webView?.requestLayout()
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        webView?.settings?.setAllowFileAccess(true)
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.loadsImagesAutomatically = true
        webView?.settings?.defaultTextEncodingName = "UTF-8"
        webView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webView?.settings?.useWideViewPort = false
        webView?.isHorizontalScrollBarEnabled = true
        webView?.isVerticalScrollBarEnabled = false
        webView?.setScrollContainer(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView?.setContentCaptureSession(null)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            webView?.importantForContentCapture = View.IMPORTANT_FOR_CONTENT_CAPTURE_NO
        }

        webView?.settings?.setGeolocationEnabled(false)
        webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView?.settings?.safeBrowsingEnabled = false
        }

        webView?.settings?.domStorageEnabled = true

        // Clearing lastLoadedUrl stops loadWebview's duplicate check from skipping a retry of the
        // same URL. lastLoadedHtml is already cleared by the error handler.
        errorView?.findViewById<View>(R.id.webview_error_retry_btn)?.setOnClickListener {
            lastLoadedUrl = null
            loadContent(item, provider)
        }

        allowOnlyHorizontalScroll()

        // The cast requires the holder's context to be an Activity and throws otherwise.
        val webChromeClient = UEWebChromeClient(context as Activity, null)
        webView?.setWebChromeClient(webChromeClient)

        // --- WebViewClient para controlar la carga y la altura ---
        webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Uses the calculateHeight captured at bind time. Without monitoring, the view is
                // shown at once and keeps its wrapped height.
                if (calculateHeight) {
                    startHeightAdjustment()
                } else {
                    showWebViewWhenReady()
                }
                listener?.onWebViewLoaded()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only a failure of the page itself switches to the error view. Failed
                // sub-resources such as images are ignored. Clearing both last-loaded values makes
                // the next bind load again.
                if (request?.isForMainFrame == true) {
                    lastLoadedUrl = null
                    lastLoadedHtml = null
                    mProgressView?.visibility = View.GONE
                    webView?.visibility = View.GONE
                    errorView?.visibility = View.VISIBLE
                }
            }
        })

        loadContent(item, provider)
    }

    private fun loadContent(item: CMSCell?, provider: String? = null) {
        (item as? ElementWebView)?.let {
            // A null or empty provider takes the duplicate-checking load with no base URL.
            // Otherwise the provider becomes the HTML base URL.
            if(provider.isNullOrEmpty())
                loadWebview(it)
            else
                loadWebview(it, provider)
        }
    }

    // El padre solo intercepta el gesto cuando el desplazamiento es vertical
    private fun allowOnlyHorizontalScroll() {
        var startX = 0f
        var startY = 0f
        // Measured in raw touch pixels from the first contact point, not scaled by density.
        val touchSlop = 8
        webView?.setOnTouchListener { view, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                    // The parent may not intercept until the gesture's direction is known. A
                    // clearly vertical move hands it back so the list can scroll.
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = abs(event.x - startX)
                    val dy = abs(event.y - startY)
                    if (dy > dx && dy > touchSlop) {
                        view.parent?.requestDisallowInterceptTouchEvent(false)
                    } else if (dx > dy && dx > touchSlop) {
                        view.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            // Returning false leaves the event to the WebView's own handling.
            false
        }
    }

    //MEDICION DE ALTURAS DEL CONTENIDO--------------------------------------------------------------------------------

    protected fun startHeightAdjustment() {
        Log.d(TAG, "startHeightAdjustment() ejecutado $lastLoadedUrl")
        // The -1 sentinels make the first reading always count as a change. For example, 800 gives
        // a diff of 801.
        lastMeasuredHeight = -1
        lastAppliedHeight = -1
        stableCount = 0
        attemptCount = 0
        measureAndApplyHeight(false) // Primer intento de medición
    }

    protected fun measureAndApplyHeight(forceApply: Boolean) {
        // Also ends a running loop, because each delayed retry comes back through here.
        if(!isHeightMonitoring) return
        
        Log.d(TAG, "measureAndApplyHeight(forceApply=$forceApply) ejecutado")
        webView?.evaluateJavascript(
            "(function() { return Math.max(document.body.scrollHeight, document.documentElement.scrollHeight); })();"
        ) { heightStr ->
            Log.d(TAG, "evaluateJavascript (medir altura) devuelve: $heightStr")
            try {
                // The result arrives as a JSON value. Quotes are stripped before parsing. A
                // non-numeric result such as null throws, and the catch then ends polling because
                // the retry step is skipped.
                val cleanStr = heightStr?.replace("\"", "") ?: "0"
                val contentHeight = cleanStr.toInt()
                Log.d(TAG, "contentHeight convertido: $contentHeight")
                // A zero height applies nothing but still counts as an attempt, so the loop runs
                // out to MAX_ATTEMPTS and a forced pass.
                if (contentHeight > 0) {
                    // Detectar cambio significativo (más de 6dp)
                    val diff = abs(contentHeight - lastMeasuredHeight)
                    val density = webView?.resources?.displayMetrics?.density ?: 0f
                    val padDp = 6
                    val padPx = (padDp * density).toInt()
                    // A forced pass skips the stability bookkeeping and always applies the current
                    // reading.
                    if (!forceApply) {
                        if (diff <= padPx) {
                            stableCount++
                        } else {
                            stableCount = 1
                            isHeightResolved = false
                            // Example at density 2: padPx is 12. A first reading of 800 sets
                            // stableCount to 1 and stores 812. Later readings of 800 give a diff
                            // of 12, which is within tolerance, so stableCount rises by one each
                            // time.
                            lastMeasuredHeight = contentHeight + padPx
                            Log.d(TAG, "Cambio de altura detectado: $contentHeight - lastMeasuredHeight: ${lastMeasuredHeight} - diff: $diff - extraPadding: $padPx - stableCount reiniciado")
                        }
                    }
                    // Solo aplicar si estable (varias mediciones iguales) o forzando
                    val realHeight = (contentHeight * density).toInt()
                    Log.d(TAG, "realHeight calculado: $realHeight, lastAppliedHeight: $lastAppliedHeight")
                    // Continuing the example, the fourth 800 reading gives stableCount 4 and a
                    // realHeight of 1600. With lastAppliedHeight at -1, the height 1612 is set and
                    // polling stops.
                    if ((stableCount >= STABLE_THRESHOLD && realHeight != lastAppliedHeight && abs(realHeight - lastAppliedHeight) > 4) || forceApply) {
                        lastAppliedHeight = realHeight + padPx
                        webView?.layoutParams = webView?.layoutParams?.apply {
                            height = lastAppliedHeight
                        }
                        Log.d(TAG, "Altura aplicada: $lastAppliedHeight")
                        showWebViewWhenReady()
                    }
                }
                // Reintentar hasta que la altura sea estable o se agoten los intentos
                attemptCount++
                if (forceApply || stableCount >= STABLE_THRESHOLD || attemptCount >= MAX_ATTEMPTS) {
                    // Ya resuelto o bloqueado
                    isHeightResolved = true
                    // If the attempts run out before the readings stabilise, one forced
                    // measurement applies whatever height is current. Its forceApply flag stops
                    // any further recursion.
                    if (!forceApply && stableCount < STABLE_THRESHOLD) measureAndApplyHeight(true)
                } else {
                    // Posted on the WebView, so the retry runs on its UI thread after the page has
                    // had time to lay out further.
                    webView?.postDelayed({ measureAndApplyHeight(false) }, 180)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error al medir altura", e)
            }
        }
    }

    protected fun showWebViewWhenReady() {
        mProgressView?.visibility = View.GONE
        // The WebView stays hidden while the error view is shown or invisible, so a late finish
        // does not cover the error message.
        if(errorView == null || errorView?.visibility == View.GONE)
            webView?.visibility = View.VISIBLE
    }

    //FUNCIONES AUXILIARES DEL WEBVIEW--------------------------------------------------------------------------------------

    // Carga el contenido del ElementWebView sin recargar la misma URL o el mismo HTML
    protected fun loadWebview(elementWv: ElementWebView) {
        errorView?.visibility = View.GONE
        if (TextUtils.isEmpty(elementWv.contentUrl)) {
            // Si no hay URL, cargar el HTML directamente
            if (elementWv.contentHtml!= lastLoadedHtml) {
                elementWv.contentHtml?.let {
                    webView?.loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
                    mProgressView?.visibility = View.GONE
                    webView?.visibility = View.VISIBLE
                }
                lastLoadedHtml = elementWv.contentHtml
                lastLoadedUrl = null
            }
        } else {
            // Si hay URL, cargar la URL directamente
            if (elementWv.contentUrl != lastLoadedUrl) {
                elementWv.contentUrl?.let {
                    // Mostrar el progressBar hasta que termine la carga
                    mProgressView?.visibility = View.VISIBLE
                    webView?.loadUrl(it)
                }
                lastLoadedUrl = elementWv.contentUrl
                lastLoadedHtml = null
            }
        }
    }

    // Carga el contenido del ElementWebView usando provider como URL base del HTML
    protected fun loadWebview(elementWv: ElementWebView, provider: String?) {
        // Unlike the one-argument version, this always reloads and leaves the last-loaded values
        // untouched. For a URL, the progress view stays visible until the page finishes or fails.
        errorView?.visibility = View.GONE
        mProgressView?.visibility = View.VISIBLE
        if (TextUtils.isEmpty(elementWv.contentUrl)) {
            elementWv.contentHtml?.let { html ->
                val encoding = "utf-8"
                val mime = "text/html"
                webView?.loadDataWithBaseURL(provider, html, mime, encoding, null)
                mProgressView?.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            }
        } else {
            elementWv.contentUrl?.let { url ->
                webView?.loadUrl(url)
            }
        }
    }

    /**
     * Resets the height to wrap content and runs a script that makes the page's body and root grow
     * to their content and reflow, then reads the height again. Unlike startHeightAdjustment, this
     * keeps the earlier counters, so it continues from the previous stableCount and attemptCount.
     */
    protected fun measureAndApplyHeightWithRedimension() {
        if(!isHeightMonitoring) return
        Log.d(TAG, "measureAndApplyHeightWithRedimension() ejecutado $lastLoadedUrl")
        webView?.layoutParams = webView?.layoutParams?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Ejecutar JS para expandir el contenido y solicitar layout
        webView?.evaluateJavascript(
            "(function() {if (!document.body || !document.documentElement) return 0;document.body.style.height = 'auto';document.documentElement.style.height = 'auto';void document.body.offsetHeight;void document.documentElement.offsetHeight;return 1;})();",
            null
        )
        measureAndApplyHeight(false) // Mide con tolerancia dinámica
    }

    companion object {
        const val TAG = "WebViewCellViewHolder"

        @JvmStatic fun onCreateViewHolderWebViewCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return onCreateViewHolderWebViewCell(viewGroup, null)
        }

        /**
         * Inflates the cell layout and stores origen on the new holder. The one-argument factory
         * passes null.
         */
        @JvmStatic fun onCreateViewHolderWebViewCell(viewGroup: ViewGroup, origen: String? = null): RecyclerView.ViewHolder {
            val holder = WebViewCellViewHolder(viewGroup.inflate(R.layout.ue_cell_webview))
            holder.mOrigen = origen
            return holder
        }
    }
}
