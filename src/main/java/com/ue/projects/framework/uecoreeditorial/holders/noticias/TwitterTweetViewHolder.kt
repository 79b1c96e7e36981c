/*
 * Shows one tweet by fetching its embed JSON through the connections interface and loading the
 * returned HTML into a WebView, using provider_url as the base URL. The request URL is built from
 * the tweet id and the system screen width, and gets a dark-theme flag when needed. boundUrl
 * records the latest request, so replies that arrive after the holder has been rebound to another
 * tweet are dropped. Once loaded, the WebViewClient opens every link externally and inspects each
 * resource request to track the video playlist URL and play/pause events.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener
import com.ue.projects.framework.uecoreeditorial.utils.Utils

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import org.json.JSONException
import org.json.JSONObject

/**
 * Shows an embedded tweet inside a WebView.
 */
open class TwitterTweetViewHolder(itemView: View) : UEViewHolder(itemView) {
    protected var mWebView: WebView? = itemView.findViewById(R.id.ue_cms_item_detail_webview)
    protected var mProgressView: View? = itemView.findViewById(R.id.progress_loader)
    protected var mContainer: ViewGroup? = itemView.findViewById(R.id.container)

    /**
     * Updated by UEWebChromeClient when a video enters or leaves fullscreen; here it is only
     * logged.
     */
    protected var mFullscreen: Boolean = false
    /**
     * Set by an "intent_to_play" event so that the next "play" is reported as a play rather than a
     * resume.
     */
    protected var mIntentToPlay = false

    /**
     * The last HLS playlist URL seen among the intercepted requests.
     */
    protected var tweetVideoUrl: String? = null

    /**
     * The URL of the latest request; it is compared in both callbacks to discard stale replies.
     */
    private var boundUrl: String? = null

    /**
     * Returns false, so this holder never asks to be preloaded.
     */
    override fun hasToPreload(): Boolean {
        return false
    }

    /**
     * Removes every child of the WebView's parent, the WebView included, which detaches it from
     * the item layout.
     */
    override fun recycleHolder() {
        mWebView?.let {
            val parentWebView = it.parent
            parentWebView?.let { vg ->
                (vg as? ViewGroup)?.removeAllViews()
            }
        }
    }

    /**
     * The position argument is ignored.
     */
    fun onBindViewHolderTwitterTweetCell(position: Int, item: CMSCell) {
        onBindViewHolderWebViewCell(item)
    }


    /**
     * The cast throws ClassCastException if the cell is not an ElementTwitterTweet.
     */
    open fun onBindViewHolderWebViewCell(item: CMSCell) {
        (item as ElementTwitterTweet).apply {
            val theme: Boolean = Utils.isDarkTheme(context)
            // The width comes from the system display metrics, not from this view, so it is the
            // full screen width in pixels.
            var url =
                    context.getString(R.string.url_embed_tweet, this.id, Resources.getSystem().displayMetrics.widthPixels)
            if (theme) {
                itemView.setBackgroundResource(R.color.ue_primary_dark)
                // The dark flag is joined with "&", and the row background switches to the dark
                // primary colour.
                url = "$url&theme=dark"
            }
            // This is assigned before the request starts, so only the callback whose captured url
            // equals the latest boundUrl acts.
            boundUrl = url
            UECoreManager.instance.connectionsDataInterface.getStringRequest(
                    url = url,
                    utf8 = false,
                    connectionsInterface = object : ConnectionsInterface {
                        override fun onSuccess(result: String) {
                            // If the holder was rebound to a different tweet in the meantime,
                            // boundUrl has changed and this result is ignored.
                            if (url != boundUrl) return
                            try {
                                val json = JSONObject(result)
                                json.optString("url")

                                // Wraps the returned embed HTML so that loadWebview can load it
                                // with provider_url as the base.
                                val elementWV = ElementWebView(0, null, json.optString("html"))

                                mWebView?.let {
                                    it.webChromeClient = WebChromeClient()
                                    with(it.settings) {
                                        javaScriptEnabled = true
                                        domStorageEnabled = true
                                        loadsImagesAutomatically = true
                                        defaultTextEncodingName = "UTF-8"
                                        layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                                        useWideViewPort = false
                                    }
                                    it.isHorizontalScrollBarEnabled = false
                                    it.isVerticalScrollBarEnabled = false
                                    it.isScrollContainer = false

                                    // Returning true for ACTION_MOVE consumes drags so the embed
                                    // does not scroll; taps and other events return false and
                                    // reach the WebView.
                                    it.setOnTouchListener { _, event ->
                                        event.action == MotionEvent.ACTION_MOVE
                                    }

                                    // The cast throws if the view's context is not an Activity.
                                    val activity = it.context as Activity
                                    it.webChromeClient = UEWebChromeClient(activity, object : UEVideoFullscreenListener {
                                        override fun setVideoFullscreen(fullscreen: Boolean) {
                                            mFullscreen = fullscreen
                                        }
                                    })

                                    it.webViewClient = object : WebViewClient() {
                                        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                                            super.onPageStarted(view, url, favicon)
                                        }


                                        // Every navigation is sent to an ACTION_VIEW intent, and
                                        // returning true keeps the WebView on the tweet.
                                        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                                            val url = request?.url.toString()
                                            if (!TextUtils.isEmpty(url)) {
                                                val webPage = Uri.parse(url)
                                                val browser = Intent(Intent.ACTION_VIEW, webPage)
                                                it.context.startActivity(browser)
                                            }
                                            return true
                                        }

                                        // Only observes requests: it always returns the default
                                        // response, so loading is unchanged.
                                        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                                            // Decoding turns percent-encoded quotes into plain
                                            // ones, so getParamFromTwitterUrl can find
                                            // "key":"value" pairs.
                                            val url = decode(request?.url.toString())
                                            Log.d("TweetViewHolder", "shouldInterceptRequest: $url")
                                            if (url.startsWith("https://video.") && Utils.isExtension(url, "m3u8")) {
                                                tweetVideoUrl = url
                                            }
                                            val action = getParamFromTwitterUrl(url, "action")
                                            if (TextUtils.equals(getParamFromTwitterUrl(url, "component"), "video") &&
                                                    !TextUtils.isEmpty(action)) {
                                                // Only "play" and "pause" are reported. A "play"
                                                // that follows "intent_to_play" is passed on as
                                                // "play", and one without it as "resume"; the flag
                                                // is cleared after either case.
                                                if (action == "intent_to_play") {
                                                    mIntentToPlay = true
                                                }
                                                if (isValidAction(action)) {
                                                    if (action == "play") {
                                                        onVideoTwitterEvent(if (!mIntentToPlay) "resume" else action)
                                                        mIntentToPlay = false
                                                    } else {
                                                        onVideoTwitterEvent(action)
                                                    }
                                                } else {
                                                    Log.d("TweetViewHolder", "shouldInterceptRequest - action: $action")
                                                }
                                            }
                                            return super.shouldInterceptRequest(view, request)
                                        }

                                        override fun onLoadResource(view: WebView?, url: String?) {
                                            super.onLoadResource(view, url)
                                        }

                                        // Runs on every finished page load: it hides the loader,
                                        // shows the WebView and, in dark theme, paints the page
                                        // body black through JavaScript.
                                        override fun onPageFinished(view: WebView?, url: String?) {
                                            Log.d("TwitterTweetVH", "onPageFinished: $url")
                                            mProgressView?.visibility = View.GONE
                                            mWebView?.visibility = View.VISIBLE

                                            if (Utils.isDarkTheme(it.context)) {
                                                view?.evaluateJavascript("document.body.style.backgroundColor = '#000000';", null)
                                            }
                                        }
                                    }
                                }
                                loadWebview(elementWV, json.optString("provider_url"))

                            } catch (e: JSONException) {
                                e.printStackTrace()
                                mProgressView?.visibility = View.GONE
                            }
                        }

                        // A failed request for the current URL also just hides the loader.
                        override fun onError(message: String) {
                            if (url != boundUrl) return
                            mProgressView?.visibility = View.GONE
                        }

                    }
            )
        }
    }

    internal fun onVideoTwitterEvent(event: String) {
        Log.d("TweetViewHolder", "onVideoTwitterEvent - event: $event - fullscreen: $mFullscreen - videoUrl: $tweetVideoUrl")
    }

    protected fun isValidAction(action: String) = action == "play" || action == "pause"

    /**
     * Returns the input unchanged if decoding fails, for example on a malformed escape such as
     * "%zz".
     */
    internal fun decode(url: String): String {
        var decode = url
        try {
            decode = URLDecoder.decode(url, StandardCharsets.UTF_8.name())
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        return decode
    }

    /**
     * Example: for paramName "action" and url `x{"action":"play"}`, the key `"action":"` is found
     * at index 2, and the text up to the next quote, "play", is returned. A match at index 0 or no
     * match returns "".
     */
    internal fun getParamFromTwitterUrl(url: String, paramName: String): String {
        val key = "\"${paramName}\":\""
        val keyIndex = url.indexOf(key)
        if (keyIndex > 0) {
            val paramAround = url.substring(keyIndex + key.length)
            val paramArray = paramAround.split("\"")
            return paramArray[0]
        }
        return ""
    }


    /**
     * Loads the element's url in the WebView, or its html content when there is no url.
     *
     * @param elementWv
     */
    protected fun loadWebview(elementWv: ElementWebView, provider: String) {
        // A non-empty contentUrl wins; otherwise the HTML is loaded with provider as the base URL,
        // and if both are empty nothing is loaded.
        if (!TextUtils.isEmpty(elementWv.contentUrl)) {
            mWebView?.loadUrl(elementWv.contentUrl!!)
        } else if (!elementWv.contentHtml.isNullOrEmpty()) {
            mWebView?.loadDataWithBaseURL(provider, elementWv.contentHtml!!, "text/html", "utf-8", null)
        }
    }


    companion object {
        /**
         * Inflates ue_cell_web_tweet without attaching it, leaving the RecyclerView to add the
         * row.
         */
        @JvmStatic
        fun onCreateViewHolderTwitterTweetCell(viewGroup: ViewGroup): RecyclerView.ViewHolder =
                TwitterTweetViewHolder(LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.ue_cell_web_tweet, viewGroup, false))
    }
}
