/*
 * Binds a CMS cell that holds an embedded graph, page or media player into a WebView row, and
 * turns the WebView's callbacks into playback events. A bind call turns on JavaScript and cookies
 * and sets the player type with checkMediaPlayerType. It then installs a WebViewClient and loads
 * one of three things: the content URL, a raw Twitch player page, or a cleaned copy of the
 * embedded HTML. Subtitle and author are filled last. In the client, onPageStarted injects a
 * viewport tag, onPageFinished hides the progress view and fixes the height, and
 * shouldInterceptRequest reads request URLs as play, pause, resume and seek events. The event and
 * analytics hooks are empty here, so subclasses supply the reporting, and the m-prefixed playback
 * fields are shared between those callbacks and onDestroy.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import com.ue.projects.framework.uecoreeditorial.utils.inflate
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils

import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Calendar

/**
 * One holder per WebView row. Bind does not reset the playback fields, the started flag or the
 * player type, so a recycled holder carries them over until new events overwrite them.
 */
open class GraphWebViewCellViewHolder(itemView: View) : WebViewCellViewHolder(itemView) {
    /**
     * Written only by the UEWebChromeClient callback installed in prepareWebViewForPlayer.
     */
    protected var mFullscreen: Boolean = false
    /**
     * Media identifier passed to every event hook. It is set from the content URL, a built Twitch
     * or STN URL, or the intercepted Omny mp3 URL.
     */
    protected var mMediaId: String? = null
    /**
     * Last positive duration taken from the ns_st_cl request parameter; a zero or non-numeric
     * value leaves it unchanged.
     */
    protected var mDuration: Long = 0
    /**
     * Position read from a Twitch chunk URL. For example, ".../chunked/123.ts" gives "123" plus
     * "0000", which is 1230000.
     */
    protected var mPosition: Long = 0
    /**
     * Estimated position just before a detected seek, reported with the pause event that a seek
     * produces.
     */
    protected var mLastPosition: Long = 0
    protected var mSection: String? = null
    /**
     * Wall-clock time when the last chunk was seen. It is set to 0 after a pause to show that no
     * interval is running.
     */
    protected var startTimeInMillis: Long = 0
    /**
     * Read by every WebViewClient callback to pick the per-service handling. checkMediaPlayerType
     * never sets it back to NONE.
     */
    protected var mediaPlayerType: MediaPlayer = MediaPlayer.NONE
    /**
     * Kept in sync by the Twitch bridge listener, which also reads it back through getStatus.
     */
    var twitchStatus: VideoUtils.TwitchStatus = VideoUtils.TwitchStatus.NONE

    /**
     * Variable que obliga a cargar el html embebido en lugar de la url del contenido
     */
    private var forceIframe: Boolean = false
    /**
     * Together with loadedItem, forms the rebind guard at the top of the bind method.
     */
    private var isContentLoaded: Boolean = false
    private var loadedItem: CMSCell? = null

    /**
     * The first play event sets this flag; every later play is reported as resume.
     */
    private var mVideoStarted: Boolean = false

    /**
     * Nullable because some layouts lack this view; when it is absent, onBindSubtitleAndAuthor
     * skips the author view as well.
     */
    private val mSubtitleTextView: TextView?
    private val mAuthorTextView: TextView
    protected val cintilloTextView: TextView?
    protected val titleTextView: TextView?
    private val mRefreshView: View?

    init {
        this.mSubtitleTextView = itemView.findViewById<TextView?>(R.id.ue_cms_item_detail_webview_subtitle)
        this.mAuthorTextView = itemView.findViewById(R.id.ue_cms_item_detail_webview_author)
        this.cintilloTextView = itemView.findViewById<TextView?>(R.id.uc_cms_item_detail_webview_cintillo)
        this.titleTextView = itemView.findViewById<TextView?>(R.id.uc_cms_item_detail_webview_title)

        this.mRefreshView = itemView.findViewById(R.id.progressBar)
        if (null != mSubtitleTextView) {
            mSubtitleTextView.setMovementMethod(LinkMovementMethod.getInstance())
            // initialTextFontSize lives in the companion object, so all holders share it, and the
            // last holder created with a subtitle view sets the base size.
            initialTextFontSize = mSubtitleTextView.getTextSize()
        }
    }

    /**
     * Clears every child of the WebView's parent, which detaches the WebView itself along with any
     * views next to it.
     */
    override fun recycleHolder() {
        val webView = this.webView
        val parent = if (null != webView) webView.getParent() else null
        (parent as? ViewGroup)?.removeAllViews()
    }

    /**
     * Empty here; it is passed to the Twitch init script in onPageFinished, and subclasses can
     * override it.
     */
    protected open val domainApp: String?
        get() = ""

    /**
     * Empty here; it is used as the base URL when the raw Twitch player page is loaded.
     */
    protected open val webRoot: String?
        get() = ""

    /**
     * Call this before binding. The bind step ORs this flag with the config check, so once true it
     * stays true for this holder.
     */
    fun setForceIframe(forceIframe: Boolean) {
        this.forceIframe = forceIframe
    }

    /**
     * Only Twitch playback sends a stop event, carrying the last known position and duration.
     */
    open fun onDestroy() {
        if (mediaPlayerType == MediaPlayer.TWITCH) {
            onTwitchEvent(mMediaId, MEDIA_STOP, "", mSection, mPosition, mDuration)
        }
    }

    override fun hasToPreload(): Boolean {
        return false
    }

    /**
     * Binds with no click listener and list position 0.
     */
    open fun onBindViewHolderWebViewCell(item: CMSCell?, cmsItem: CMSItem?) {
        onBindViewHolderWebViewCell(item, cmsItem, null, 0)
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun onBindViewHolderWebViewCell(item: CMSCell?, cmsItem: CMSItem?, listener: UECMSListInteractionListener?, listPosition: Int) {
        // This guard is set in onPageFinished, so rebinding the same item after a page has loaded does nothing.
        if (this.isContentLoaded && item === loadedItem) return
        // The guard is cleared before loading, so it only becomes true again when onPageFinished
        // fires for this item.
        isContentLoaded = false
        loadedItem = item

        if (cmsItem != null) {
            // The section can still be filled later from the ns_st_ge parameter, but only if it is
            // empty at that time.
            mSection = cmsItem.sectionId
        }

        // Only ElementWebViewGraph cells are valid; any other cell type, or null, makes this cast
        // throw.
        val elementWv = item as ElementWebViewGraph
        // checkIfForceGraphContent may clear contentUrl and replace contentHtml, so it must run
        // before the load branch below reads those fields.
        forceIframe = forceIframe || checkIfForceGraphContent(this.getContext(), elementWv)

        // The title and cintillo come from cmsItem, while the element only decides whether to show
        // them.
        if ((cmsItem != null) and elementWv.hasTitleOrCintillo()) {
            onBindTitleCintillo(listener, cmsItem!!, cmsItem.titulo, cmsItem.cintillo, listPosition)
        }

        val webView = this.webView
        if (null != webView) {
            val webSettings = webView.getSettings()
            if (null != webSettings) {
                webSettings.setJavaScriptEnabled(true)
            }
        }
        // The CookieManager is process-wide, so these two settings affect every WebView in the
        // app.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        CookieManager.setAcceptFileSchemeCookies(true)

        if (null != webView) {
            val settings = webView.getSettings()
            if (null != settings) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            }
        }
        // Third-party cookies are set per WebView, which is why this one needs the instance.
        this.webView?.let { CookieManager.getInstance().setAcceptThirdPartyCookies(it, true) }

        // Shown until one second after onPageFinished.
        if (null != mRefreshView) {
            mRefreshView.setVisibility(View.VISIBLE)
        }

        // The callbacks installed below read mediaPlayerType, and the load branch checks it too,
        // so the type must be set first.
        checkMediaPlayerType(elementWv)

        if (null != webView) {
            webView.setWebViewClient(object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                    // set your custom viewport in order to adapt the webview with the webview width
                    val webView = this@GraphWebViewCellViewHolder.webView
                    if (null != webView) {
                        // Runs on every page start so each page loaded in this WebView gets a
                        // device-width viewport with zoom turned off.
                        webView.loadUrl("javascript:var meta = document.createElement('meta'); meta.setAttribute('name', 'viewport'); meta.setAttribute('content', 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no');  if (document.getElementsByTagName('head') != null) { document.getElementsByTagName('head')[0].appendChild(meta); }")
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                    val uri = request.getUrl()
                    val url = uri.toString()
                    // Desktop-redirect links and Twitch site pages open outside the app, but only
                    // when the context is an Activity. The WebView never follows them either way.
                    if (url.contains("desktop-redirect=true") || url.contains("https://www.twitch.tv/")) {
                        if (getContext() is Activity) {
                            Utils.openOnWeb(getContext() as Activity?, url)
                        }
                        return true
                    } else {
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    // Waits one second on the main looper so the layout has a size before it is
                    // measured.
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        if (null != getContext() && null != mRefreshView) {
                            mRefreshView.setVisibility(View.GONE)
                        }

                        // Ajusta la altura del contenido cuando el WebView queda más ancho que alto
                        if (null != getContext() && null != webView) {
                            // Resizes only a URL-backed WebView that is wider than tall and sits
                            // in a FrameLayout. With width 1080, a main-position element gets
                            // 1080*9/16=607. Otherwise the iframe's height is used: 400 gives
                            // 1080, 1200 gives 1200, and a missing value (-1) gives 1080.
                            if (webView!!.getHeight() < webView!!.getWidth() && !TextUtils.isEmpty(elementWv.contentUrl) && webView!!.getParent() is FrameLayout) {
                                var height: Int
                                if (elementWv.isPosicionPrincipal == true) {
                                    height = webView!!.getWidth() * 9 / 16
                                } else {
                                    height = Utils.findParamInIframe(elementWv.contentHtml, "height")
                                    height = if ((height != -1) && (height >= webView!!.getWidth())) height else webView!!.getWidth()
                                }
                                webView!!.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height))
                            }
                        }
                    }, 1000)
                    // This is set as soon as the first page finishes, so any later bind of this
                    // holder with the same item returns early and keeps the loaded content.
                    isContentLoaded = true

                    // The Twitch init script is injected only after the raw player page has
                    // finished loading.
                    if (mediaPlayerType == MediaPlayer.TWITCH) {
                        val webView = this@GraphWebViewCellViewHolder.webView
                        if (null != webView) {
                            webView.loadUrl(VideoUtils.getJavascriptInitTwitch(elementWv, domainApp))
                        }
                    }

                    // jsInterfaceAdded comes from the parent holder, so the bridge object is
                    // registered once per holder rather than on every page.
                    if (!jsInterfaceAdded) {
                        val webView = this@GraphWebViewCellViewHolder.webView
                        if (null != webView) {
                            webView.addJavascriptInterface(AndroidInterface(this@GraphWebViewCellViewHolder), "AndroidInterface")
                        }
                        jsInterfaceAdded = true
                    }
                    startHeightAdjustment()
                    // Counts the page images and calls onAllImagesLoaded once they are all
                    // complete or have failed, or at once if there are none. The call is made only
                    // if the bridge exposes that method.
                    val jsCode = """(function() {  function notifyStable() {    if (window.AndroidInterface && window.AndroidInterface.onAllImagesLoaded) {      window.AndroidInterface.onAllImagesLoaded();    }  }  var imgs = document.images;  var loaded = 0;  if (imgs.length === 0) notifyStable();  for (var i = 0; i < imgs.length; i++) {    if (imgs[i].complete) { loaded++; }    else {      imgs[i].onload = imgs[i].onerror = function() {        loaded++;        if (loaded === imgs.length) notifyStable();      };    }  }  if (loaded === imgs.length) notifyStable();})();"""
                    webView!!.evaluateJavascript(jsCode, null)
                    // A second height pass two seconds after load, to catch content that settles
                    // late.
                    webView!!.postDelayed(Runnable { measureAndApplyHeight(true) }, 2000)
                }

                // WebView calls this on a worker thread, so the playback fields are written from
                // that thread. Returning super's result means requests are only watched here,
                // never replaced.
                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
                    var url = request.getUrl().toString()
                    Log.d(TAG, "shouldInterceptRequest: " + url)

                    if (mediaPlayerType == MediaPlayer.TWITCH) {
                        // The URL is decoded first so the parameter values can be found as plain
                        // text.
                        url = decode(url)
                        // ns_st_ev holds the event name, ns_st_cl the duration, ns_st_ge the
                        // section and ns_st_ep the title passed to onTwitchEvent.
                        var devId = getParamFromUrl(url, "ns_st_ev")
                        val category = getParamFromUrl(url, "ns_st_cl")
                        val assetId = getParamFromUrl(url, "ns_st_ge")
                        val program = getParamFromUrl(url, "ns_st_ep")

                        if (url.contains("/chunked/")) {
                            // Takes the text after "chunked/" up to the first dot and appends
                            // "0000" to get the position.
                            val split = url.split("chunked/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val positionString =
                                split[1].split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0] + "0000"
                            var newPosition: Long = 0
                            if (!TextUtils.isEmpty(positionString) && TextUtils.isDigitsOnly(
                                    positionString
                                )
                            ) newPosition =
                                positionString.toLong()
                            // && binds before ||, so a seek is either a forward jump of more than
                            // 11000 after start, or any backward chunk. From 1230000, a chunk at
                            // 1250000 is more than 1241000, so it counts as a seek.
                            if (mVideoStarted && newPosition > mPosition + 11000 || newPosition < mPosition) {
                                mLastPosition =
                                    mPosition + (Calendar.getInstance().getTimeInMillis() - startTimeInMillis)
                                devId = "seek"
                            }
                            // A non-numeric chunk name sets the position to 0.
                            mPosition =
                                if (TextUtils.isEmpty(positionString) || !TextUtils.isDigitsOnly(
                                        positionString
                                    )
                                ) 0 else positionString.toLong()

                            startTimeInMillis = Calendar.getInstance().getTimeInMillis()
                        }
                        // Events are reported only when an event name was found or a seek was
                        // detected.
                        if (!TextUtils.isEmpty(devId)) {
                            var duration: Long = 0
                            if (!TextUtils.isEmpty(category) && TextUtils.isDigitsOnly(category)) duration =
                                category.toLong()

                            if (devId == MEDIA_PLAY) {
                                if (mVideoStarted) devId = MEDIA_RESUME
                                else mVideoStarted = true
                            } else if (devId == MEDIA_PAUSE && mVideoStarted && startTimeInMillis != 0L && mPosition > 0L) {
                                mPosition =
                                    mPosition + (Calendar.getInstance().getTimeInMillis() - startTimeInMillis)
                                startTimeInMillis = 0
                            }

                            if (duration > 0) mDuration = duration
                            // Falls back to the asset parameter only when no section came from the
                            // CMS item.
                            if (TextUtils.isEmpty(mSection)) mSection = assetId
                            logTwitchEvent(
                                mMediaId,
                                devId,
                                mPosition,
                                mDuration
                            )

                            // A seek is reported as a pause at the old position followed by a
                            // resume at the new one.
                            if (devId == "seek") {
                                onTwitchEvent(mMediaId, MEDIA_PAUSE, program, mSection, mLastPosition, mDuration)
                                onTwitchEvent(mMediaId, MEDIA_RESUME, program, mSection, mPosition, mDuration)
                            } else onTwitchEvent(mMediaId, devId, program, mSection, mPosition, mDuration)
                        }
                    } else if (mediaPlayerType == MediaPlayer.OMNY) {
                        url = decode(url)
                        // Each request for an mp3 on traffic.omny.fm fires a play event and
                        // replaces mMediaId.
                        if (url.contains("traffic.omny.fm") && Utils.isExtension(url, "mp3")) {
                            mMediaId = url
                            onOmnyEvent(mMediaId, MEDIA_PLAY)
                        } else {
                            Log.d("GraphWebViewVH:Omny", "shouldInterceptRequest: " + url)
                        }
                    } else if (mediaPlayerType == MediaPlayer.VIMEO) {
                        // Vimeo playback is detected only from the request URL suffix, which
                        // triggers the start or completion analytics.
                        if (url.endsWith(VIMEO_VIDEO_VIEW)) sendInitVideoAnalytics(
                            elementWv,
                            cmsItem
                        )
                        else if (url.endsWith(VIMEO_VIDEO_COMPLETED)) sendCompleteVideoAnalytics(
                            elementWv,
                            cmsItem
                        )
                    } else {
                        Log.d("GraphWebViewVH:Other", "shouldInterceptRequest: " + url)
                    }

                    return super.shouldInterceptRequest(view, request)
                }
            })
        }

        if (mediaPlayerType == MediaPlayer.STN && elementWv.contentHtml != null) {
            // Takes the player id after the first "id_player=" up to the next "&". For example,
            // "id_player=abc&x=1" gives "abc".
            val parsedUrl = elementWv.contentHtml!!.split("id_player=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parsedUrl.size > 1) {
                val mediaCodeConfig = parsedUrl[1].split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                if (elementWv.contentHtml!!.contains("/externo/stn/player.html")) {
                    mMediaId = "https://www.news-site.example/deporte/polideportivo/externo/stn/player.html?id_player=$mediaCodeConfig"
                    prepareWebViewForPlayer()
                }
            }
        }

        // The URL path is used when there is a URL and either no forced iframe or no HTML. A
        // forced iframe with empty HTML still loads the URL.
        if (!TextUtils.isEmpty(elementWv.contentUrl)
            && (!forceIframe || TextUtils.isEmpty(elementWv.contentHtml))
        ) {
            // Turns HTML-escaped ampersands back into plain ones so the query string works.
            var src = elementWv.contentUrl!!.replace("&amp;".toRegex(), "&")

            if (src.contains("player.vimeo.com") || src.contains("/externo/stn/player.html")) {
                mMediaId = src
                prepareWebViewForPlayer()
            } else if (src.contains("player.twitch.tv")) {
                mMediaId = src
                // Only a player.twitch.tv URL installs the Twitch status bridge. Other Twitch-type
                // URLs still take the raw page path below.
                prepareTwitchWebView(elementWv, cmsItem)
            }

            if (mediaPlayerType != MediaPlayer.TWITCH) {
                val webView = this.webView
                if (null != webView) {
                    webView.loadUrl(src)
                }
            } else {
                // For Twitch, src itself is not loaded. The bundled player page is loaded with
                // webRoot as its base, and the init script added on page finish drives it.
                val inputStream = getContext().getResources().openRawResource(R.raw.twitch_player)
                val data = VideoUtils.getVideoHTML(inputStream)
                val webView = this.webView
                if (null != webView) {
                    webView.loadDataWithBaseURL(webRoot, data, "text/html", "utf-8", null)
                }
            }
            val webView = this.webView
            if (null != webView) {
                webView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent))
            }
        } else if (!TextUtils.isEmpty(elementWv.contentHtml)) {
            val content = elementWv.contentHtml!!
            // Builds a Twitch player URL from the video or channel value in the embed script. For
            // example, video: "123" becomes "video=123"; the offsets 8 and 10 are the lengths of
            // those markers.
            if (content.indexOf("twitchPlayer_") > -1) {
                prepareWebViewForPlayer()
                try {
                    var params =
                        if (content.contains("video: \"")) "video=" + content.substring(
                            content.indexOf("video: \"") + 8
                        ).substringBefore("\"") else "channel=" + content.substring(
                            content.indexOf("channel: \"") + 10
                        ).substringBefore("\"")
                    val mediaUrl = "https://player.twitch.tv/?parent=www.news-site.example&" + params
                    mMediaId = mediaUrl
                    val webView = this.webView
                    if (null != webView) {
                        webView.loadUrl(mediaUrl)
                    }
                } catch (e: Exception) {
                    val webView = this.webView
                    if (null != webView) {
                        webView.visibility = View.GONE
                    }
                    Log.d(TAG, "Error UECore Url video Twitch not available $content")
                }
            } else {
                // Fixed sizes are made flexible: "width: 600px;" and max-width values become
                // "width: 100%;", and min-height becomes "height: auto;".
                var htmlContent = content.replace("width:\\s?[0-9]+(px|'%');".toRegex(), "width: 100%;")
                htmlContent = htmlContent.replace("max-width:\\s?[0-9]+(px|'%');".toRegex(), "width: 100%;")
                htmlContent = htmlContent.replace("min-height:\\s?[0-9]+(px|'%');".toRegex(), "height: auto;")
                // Unescapes the entities and the encoded ':' and '/' so the markup and URLs are
                // valid again.
                htmlContent = htmlContent.replace("&quot;".toRegex(), "\"")
                htmlContent = htmlContent.replace("&lt;".toRegex(), "<")
                htmlContent = htmlContent.replace("&gt;".toRegex(), ">")
                htmlContent = htmlContent.replace("&#039;".toRegex(), "'")
                htmlContent = htmlContent.replace("&#47;".toRegex(), "/")
                htmlContent = htmlContent.replace("%3A".toRegex(), ":")
                htmlContent = htmlContent.replace("%2F".toRegex(), "/")

                // The cleaned HTML is written back to the element, so a later bind starts from the
                // already-cleaned text.
                elementWv.contentHtml = htmlContent
                if (forceIframe && htmlContent.contains(IFRAME_TAG_END)) {
                    val htmlParts =
                        htmlContent.split(IFRAME_TAG_END.toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // "<iframe src=x></iframe>" splits into one piece and is rebuilt with
                    // frameborder="0" before the closing tag. HTML with text after the iframe
                    // splits into more pieces and is left as it is.
                    if (htmlParts.size == 1) {
                        htmlContent =
                            htmlParts[0] + " " + REMOVE_IFRAME_BORDER + IFRAME_TAG_END
                    }
                    val webView = this.webView
                    if (null != webView) {
                        webView.setBackgroundColor(
                            ContextCompat.getColor(
                                getContext(), R.color.transparent
                            )
                        )
                    }
                }

                var baseUrl: String? = ""
                val startScriptIdx = htmlContent.indexOf("<script")
                if (startScriptIdx > 0) {
                    val scriptContent = htmlContent.substring(startScriptIdx)
                    val startUrlIdx = scriptContent.indexOf("https://")
                    if (startUrlIdx > 0) {
                        baseUrl = Uri.parse(scriptContent.substring(startUrlIdx)).getHost()?.let { "https://$it" }
                    }
                }

                // A base URL lets the script's relative resources resolve; without one, the page
                // loads with a null base.
                if (!TextUtils.isEmpty(baseUrl)) {
                    val webView = this.webView
                    if (null != webView) {
                        webView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "utf-8", null)
                    }
                } else {
                    val webView = this.webView
                    if (null != webView) {
                        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)
                    }
                }
            }
        }

        // Runs on every path, including a failed Twitch parse.
        onBindSubtitleAndAuthor(elementWv)
    }

    fun checkMediaPlayerType(elementWv: ElementWebViewGraph) {
        /**
         * Control del tipo de embebido, para tratar de forma diferente cada servicio
         * > TWITCH
         * > OMNY
         * > VIMEO
         * > STN
         */
        val url = elementWv.contentUrl
        val html = elementWv.contentHtml

        // Checks run in order on plain substrings, so anything containing "twitch" wins over the
        // other services. No match leaves the previous type in place.
        if (url != null && url.contains("twitch") || html != null && html.contains("twitch")) {
            mediaPlayerType = MediaPlayer.TWITCH
        } else if (url != null && url.contains("omny.fm") || html != null && html.contains("omny.fm")) {
            mediaPlayerType = MediaPlayer.OMNY
        } else if (url != null && url.contains("player.vimeo.com") || html != null && html.contains(
                "player.vimeo.com"
            )
        ) {
            mediaPlayerType = MediaPlayer.VIMEO
        } else if (url != null && url.contains("/externo/stn/player.html") || html != null && html.contains(
                "/externo/stn/player.html"
            )
        ) {
            mediaPlayerType = MediaPlayer.STN
        }
    }

    /**
     * Empty hook for subclasses, called on a Vimeo play request and on a Twitch start.
     */
    protected open fun sendInitVideoAnalytics(elementWv: ElementWebViewGraph?, cmsItem: CMSItem?) {}

    /**
     * Empty hook for subclasses, called on a Vimeo finish request and on a Twitch complete.
     */
    protected open fun sendCompleteVideoAnalytics(elementWv: ElementWebViewGraph?, cmsItem: CMSItem?) {}

    /**
     * Both views are hidden first and shown together only when the subtitle is non-empty, even if
     * the author text is empty.
     */
    protected fun onBindSubtitleAndAuthor(elementWv: ElementWebViewGraph) {
        if (null != mSubtitleTextView) {
            mSubtitleTextView.setVisibility(View.GONE)
            mAuthorTextView.setVisibility(View.GONE)

            if (!TextUtils.isEmpty(elementWv.subtitle)) {
                mSubtitleTextView.setVisibility(View.VISIBLE)
                mAuthorTextView.setVisibility(View.VISIBLE)

                mSubtitleTextView.setText(Html.fromHtml(elementWv.subtitle, Html.FROM_HTML_MODE_LEGACY))
                mAuthorTextView.setText(Html.fromHtml(elementWv.autor, Html.FROM_HTML_MODE_LEGACY))
                if (hasToResizeTextSize()) {
                    // Both sizes use the subtitle's base size plus the global size modifier
                    // converted from sp to px.
                    mSubtitleTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        initialTextFontSize + Utils.spToPx(
                            mSubtitleTextView.getContext(), UEViewHolder.getTextSizeMod()
                        )
                    )
                    mAuthorTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        initialTextFontSize + Utils.spToPx(
                            mSubtitleTextView.getContext(), UEViewHolder.getTextSizeMod()
                        )
                    )
                }
            }
        }
    }

    /**
     * manageTextviewVisibility is inherited. The title click passes the list position and item to
     * the listener after the multi-click guard.
     */
    protected fun onBindTitleCintillo(
        listener: UECMSListInteractionListener?,
        item: CMSItem?,
        title: String?,
        cintillo: String?,
        listPosition: Int
    ) {
        manageTextviewVisibility(cintilloTextView, cintillo)
        manageTextviewVisibility(this.titleTextView, title)
        if (titleTextView != null) {
            titleTextView.setOnClickListener { v: View? ->
                Utils.preventMultiClick(v)
                if (listener != null) listener.onNewsClick(listPosition, item, v)
            }
        }
    }

    protected fun onOmnyEvent(mediaId: String?, event: String?) {
    }

    private fun logTwitchEvent(mediaUrl: String?, event: String?, position: Long, duration: Long) {
        Log.d(
            "GraphWebViewVH:Twitch", "onEvent: " + event + " (pos: " + position + " | duration: " + duration + ") - " + mediaUrl
        )
    }

    /**
     * Empty hook for subclasses; it receives every Twitch event, including the synthetic seek pair
     * and the stop sent on destroy.
     */
    protected open fun onTwitchEvent(
        mediaUrl: String?, event: String?, title: String?, section: String?, position: Long, duration: Long
    ) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun prepareWebViewForPlayer() {
        if (null != webView) {
            webView!!.setVisibility(View.VISIBLE)
        }

        if (null != webView) {
            val webSettings = webView!!.getSettings()
            if (null != webSettings) {
                webSettings.setJavaScriptEnabled(true)
            }
        }
        if (null != webView) {
            val webSettings = webView!!.getSettings()
            if (null != webSettings) {
                webSettings.setDomStorageEnabled(true)
            }
        }
        if (null != webView) {
            val webSettings = webView!!.getSettings()
            if (null != webSettings) {
                webSettings.setBuiltInZoomControls(false)
            }
        }
        if (null != webView) {
            val webSettings = webView!!.getSettings()
            if (null != webSettings) {
                webSettings.setSaveFormData(true)
            }
        }

        val uecWebChromeClient = UEWebChromeClient(getContext() as Activity) { fullscreen ->
            mFullscreen = fullscreen
        }

        if (null != webView) {
            webView!!.setWebChromeClient(uecWebChromeClient)
        }
    }

    /**
     * The bridge is added only when the element was already typed as TWITCH. Its listener mirrors
     * each status change and sends analytics on start and complete.
     */
    private fun prepareTwitchWebView(elementWv: ElementWebViewGraph, cmsItem: CMSItem?) {
        prepareWebViewForPlayer()

        if (mediaPlayerType == MediaPlayer.TWITCH) {
            val webView = this.webView
            if (null != webView) {
                VideoUtils.addTwitchBridge(
                    webView,
                    object : VideoUtils.StatusListener {
                        override fun start(status: VideoUtils.TwitchStatus) {
                            twitchStatus = status
                            sendInitVideoAnalytics(elementWv, cmsItem)
                        }

                        override fun pause(status: VideoUtils.TwitchStatus) {
                            twitchStatus = status
                        }

                        override fun complete(status: VideoUtils.TwitchStatus) {
                            twitchStatus = status
                            sendCompleteVideoAnalytics(elementWv, cmsItem)
                        }

                        override fun ready(status: VideoUtils.TwitchStatus) {
                            twitchStatus = status
                        }

                        override fun resume(status: VideoUtils.TwitchStatus) {
                            twitchStatus = status
                        }

                        override fun getStatus(): VideoUtils.TwitchStatus {
                            return twitchStatus
                        }
                    }
                )
            }
        }
    }

    /**
     * Returns the input unchanged when decoding fails, for example on a malformed "%zz" sequence.
     * Note that '+' decodes to a space.
     */
    private fun decode(url: String): String {
        try {
            return URLDecoder.decode(url, StandardCharsets.UTF_8.name())
        } catch (eM: Exception) {
            eM.printStackTrace()
        }
        return url
    }

    /**
     * Returns the value up to the next '&'; "x?ns_st_ev=play&a=1" gives "play". A name found at
     * index 0 counts as absent, and a missing name gives "".
     */
    private fun getParamFromUrl(url: String, paramName: String): String {
        val paramNameSplit = "$paramName="
        val posStart = url.indexOf(paramNameSplit)
        if (posStart > 0) {
            var posEnd = url.substring(posStart + paramNameSplit.length).split("&".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            return posEnd[0]
        }
        return ""
    }

    /**
     * Each constant pairs a label with whether it is a video service; OMNY and NONE are not.
     */
    enum class MediaPlayer(val player: String, val isVideo: Boolean) {
        TWITCH("twitch", true),
        OMNY("omny", false),
        VIMEO("vimeo", true),
        STN("stn", true),
        NONE("none", false)
    }

    companion object {
        @JvmField
        val LAYOUT_ID: Int = R.layout.ue_cell_webview_graph
        protected const val TAG: String = "GWVViewHolder"
        private const val IFRAME_TAG_END = "></iframe>"
        private const val REMOVE_IFRAME_BORDER = "frameborder=\"0\""
        /**
         * These event names are compared with the incoming ns_st_ev value and passed on to
         * onTwitchEvent.
         */
        protected const val MEDIA_PLAY: String = "play"
        protected const val MEDIA_PAUSE: String = "pause"
        protected const val MEDIA_RESUME: String = "resume"
        protected const val MEDIA_STOP: String = "stop"
        /**
         * Request URL suffixes that mark the start and end of Vimeo playback.
         */
        private const val VIMEO_VIDEO_VIEW = "vimeo.play_video"
        private const val VIMEO_VIDEO_COMPLETED = "vimeo.finish_video"

        protected var initialTextFontSize: Float = 0.0f


        /**
         * Returns true on the first configured source found in originalContentHtml. As a side
         * effect it clears contentUrl and restores contentHtml from the original, which forces the
         * HTML path. It returns false if the master is not initialized, there is no HTML, or there
         * is no config.
         */
        @JvmStatic
        fun checkIfForceGraphContent(c: Context?, elementWv: ElementWebViewGraph): Boolean {
            if (UEMaster.isInitialized() && elementWv.contentHtml != null) {
                val config = UEMaster.getMaster(c).getmConfig()
                if (config != null && config.ueOpenInWebConfig != null) {
                    if (config.ueOpenInWebConfig?.openMainDetailSrc != null) {
                        for (osrc in config.ueOpenInWebConfig!!.openMainDetailSrc!!) {
                            val originalContentHtml = elementWv.originalContentHtml
                            if (originalContentHtml != null && originalContentHtml.contains(osrc)) {
                                elementWv.contentUrl = null
                                if (!TextUtils.isEmpty(elementWv.originalContentHtml)) elementWv.contentHtml = elementWv.originalContentHtml
                                return true
                            }
                        }
                    }
                }
            }

            return false
        }

        /**
         * Inflates the graph WebView layout into a new holder.
         */
        @JvmStatic
        fun onCreateViewHolderWebViewCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return GraphWebViewCellViewHolder(viewGroup.inflate(GraphWebViewCellViewHolder.LAYOUT_ID))
        }
    }
}
