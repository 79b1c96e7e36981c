/*
 * Shows a web-hosted YouTube player page inside a WebView and links it with native code in both
 * directions. initialize sets up the WebView, registers the bridge object under the JavaScript
 * name "UEVideoInterface", and loads a URL built by filling the player URL template with the video
 * id and the current params. The page reports events through the bridge's @JavascriptInterface
 * methods, which parse their string arguments and forward them to the YouTubeListener. Native
 * controls such as play, pause and seek call page functions by loading javascript: URLs.
 * setPlayerUrl and the params must be set before initialize, because they are read only when the
 * URL is built.
 */
package com.ue.projects.framework.videos.youtube

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

import ue.project.framework.video.R

/**
 * Needs an Activity as its context: the constructor, playFullscreen and setAutoPlayerHeight() cast
 * context to Activity and throw ClassCastException for any other context.
 */
class YoutubePlayerView : WebView {
    companion object {
        const val TAG = "YoutubePlayerView"
    }

    /**
     * Except for onReady, exceptions thrown by these callbacks are not caught here. They run on
     * the WebView's JavaScript bridge thread, apart from onCurrentSecond when the handler is
     * enabled.
     */
    interface YouTubeListener {
        fun onReady()
        fun onDuration(duration: Double)
        fun onStateChange(state: STATE?)
        fun onPlaybackQualityChange(arg: String?)
        fun onPlaybackRateChange(arg: String?)
        fun onApiChange(arg: String?)
        fun onCurrentSecond(second: Double)
        fun onError(arg: String?)
        fun logs(log: String?)
    }

    enum class STATE {
        UNSTARTED,
        ENDED,
        PLAYING,
        PAUSED,
        BUFFERING,
        CUED,
        NONE
    }

    /**
     * Holds the video id and the listener that page events are forwarded to; until setVideo
     * supplies a listener, every event is only logged.
     */
    class UEVideoBridge {
        var videoId: String? = null
        var youTubeListener: YouTubeListener? = null
        var isHandlerEnable = true
        /**
         * A Handler built with no Looper binds to the thread that constructs the bridge, which is
         * the thread that creates the view. It moves current-second callbacks off the JavaScript
         * thread.
         */
        private val handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // Only currentSeconds posts here, always with a boxed Double, so the cast holds
                // for those messages.
                val second = msg.obj as Double
                youTubeListener?.onCurrentSecond(second)
            }
        }

        /**
         * initialize passes only the id and the listener, so the handler path stays enabled there.
         */
        fun setVideo(videoId: String, youTubeListener: YouTubeListener? = null, isHandlerEnable: Boolean = true) {
            this.videoId = videoId
            this.youTubeListener = youTubeListener
            this.isHandlerEnable = isHandlerEnable
        }


        @JavascriptInterface
        fun onReady(arg: String) {
            Log.d(TAG, "onReady($arg) - videoId: $videoId")
            // Exceptions thrown by the listener's onReady are swallowed so they do not reach the
            // page's JavaScript call.
            try {
                youTubeListener?.onReady()
            } catch (ex: Exception) {
            }
        }

        @JavascriptInterface
        fun onStateChange(arg: String) {
            Log.d(TAG, "onStateChange($arg)")
            youTubeListener?.run {
                // The match ignores case, so "playing" gives PLAYING. Any other string, such as a
                // numeric state, produces no callback, and NONE is never sent from here.
                when {
                    "UNSTARTED".equals(arg, true) -> onStateChange(STATE.UNSTARTED)
                    "ENDED".equals(arg, true) -> onStateChange(STATE.ENDED)
                    "PLAYING".equals(arg, true) -> onStateChange(STATE.PLAYING)
                    "PAUSED".equals(arg, true) -> onStateChange(STATE.PAUSED)
                    "BUFFERING".equals(arg, true) -> onStateChange(STATE.BUFFERING)
                    "CUED".equals(arg, true) -> onStateChange(STATE.CUED)
                }
            }
        }

        @JavascriptInterface
        fun onPlaybackQualityChange(arg: String) {
            Log.d(TAG, "onPlaybackQualityChange($arg)")
            youTubeListener?.onPlaybackQualityChange(arg)
        }

        @JavascriptInterface
        fun onPlaybackRateChange(arg: String) {
            Log.d(TAG, "onPlaybackRateChange($arg)")
            youTubeListener?.onPlaybackRateChange(arg)
        }

        @JavascriptInterface
        fun onError(arg: String) {
            Log.d(TAG, "onError($arg)")
            youTubeListener?.onError(arg)
        }

        @JavascriptInterface
        fun onApiChange(arg: String) {
            Log.d(TAG, "onApiChange($arg)")
            youTubeListener?.onApiChange(arg)
        }

        @JavascriptInterface
        fun currentSeconds(seconds: String) {
            youTubeListener?.run {
                // Parsing happens only when a listener exists. "12.5" gives 12.5, while a
                // non-numeric string throws NumberFormatException.
                val sec = seconds.toDouble()
                Log.d(TAG, "currentSeconds: $seconds")
                // When the handler is enabled, the second reaches the listener later on the
                // handler's thread; otherwise it is delivered at once on the JavaScript thread.
                if (isHandlerEnable) {
                    val msg = Message().apply { obj = sec }
                    handler.sendMessage(msg)
                } else {
                    onCurrentSecond(sec)
                }
            }

        }

        @JavascriptInterface
        fun duration(seconds: String) {
            Log.d(TAG, "duration -> $seconds")
            // Uses the same parsing rule as currentSeconds, so a non-numeric duration throws
            // before the listener is called.
            youTubeListener?.onDuration(seconds.toDouble())
        }

        @JavascriptInterface
        fun logs(arg: String) {
            Log.d(TAG, "logs($arg)")
            youTubeListener?.logs(arg)
        }
    }

    /**
     * Used only to fill [BG_COLOR] in the HTML template.
     */
    private val backgroundColor: String = "#000000"
    /**
     * %s receives the video id through String.format, and getUrl replaces each bracketed token. A
     * custom template containing any other % sequence makes format throw, and getUrl then returns
     * "".
     */
    private var playerUrl: String =
            "https://www.sportsnews.example/deporte/polideportivo/externo/app/youtube-player/player.html?videoId=%s&autoplay=[AUTO_PLAY]&mute=[MUTE]&volume=[AUDIO_VOLUME]&fs=[ENABLE_FULLSCREEN]&autohide=[AUTO_HIDE]&rel=[REL]&showinfo=[SHOW_INFO]&enablejsapi=[ENABLE_JS_API]&disablekb=[DISABLE_KB]&cc_lang_pref=[CC_LANG_PREF]&controls=[CONTROLS]&playback_quality=[PLAYBACK_QUALITY]&gdpr-consent=_true"

    private val bridge = UEVideoBridge()
    /**
     * Keeps its defaults until an initialize overload is given non-null params; passing null keeps
     * the previous params.
     */
    private var params = UEYTParams()

    // Opens every navigated link outside the player
    private class MyWebViewClient internal constructor(activity: Activity) : WebViewClient() {
        // The weak reference lets the activity be collected while this client still exists; once
        // it is gone, links are simply dropped.
        protected var activityRef: WeakReference<Activity> = WeakReference(activity)

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // If starting the activity fails, for example when no app handles the URL
            // (ActivityNotFoundException), the failure is ignored.
            try {
                val activity = activityRef.get()
                activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (ex: RuntimeException) {
            }
            // Returning true stops the WebView from loading the URL itself, whether or not an
            // activity was started.
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Log.d(TAG, "onPageFinished()")
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        webViewClient = MyWebViewClient(context as Activity)
        setBackgroundResource(android.R.color.black)
    }

    /**
     * Settings, the bridge and the clients are all in place before loadUrl, so the page's first
     * callbacks find them ready.
     */
    @SuppressLint("JavascriptInterface")
    fun initialize(videoId: String, webChromeClient: WebChromeClient?, listener: YouTubeListener) {
        settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            // Each load is fetched from the network rather than the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            pluginState = WebSettings.PluginState.ON
            pluginState = WebSettings.PluginState.ON_DEMAND
            allowContentAccess = true
            allowFileAccess = true
            // Keep the player out of content capture
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this@YoutubePlayerView.setContentCaptureSession(null)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this@YoutubePlayerView.importantForContentCapture = View.IMPORTANT_FOR_CONTENT_CAPTURE_NO
            }
            setGeolocationEnabled(false)
            // Compatibility mode lets the page load some insecure subresources while it is served
            // over HTTPS.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // The listener is stored before the page loads, so onReady and later events can reach it.
        bridge.setVideo(videoId, listener)
        setLayerType(View.LAYER_TYPE_NONE, null)
        measure(0, 0)

        // Page script sees the bridge as window.UEVideoInterface, and only the methods annotated
        // @JavascriptInterface can be called.
        addJavascriptInterface(bridge, "UEVideoInterface")

        isLongClickable = true
        setWebChromeClient(webChromeClient ?: WebChromeClient())
        // From here on, page navigation is handled by UEYTWebViewClient instead of the client set
        // in the constructor.
        webViewClient = UEYTWebViewClient()
        // Consuming every long press stops the WebView's default long-press handling, such as text
        // selection.
        setOnLongClickListener { true }

        loadUrl(getUrl(videoId))
    }

    fun initialize(videoId: String, params: UEYTParams?, webChromeClient: WebChromeClient?, youTubeListener: YouTubeListener) {
        params?.run {
            this@YoutubePlayerView.params = this
        }
        initialize(videoId, webChromeClient, youTubeListener)
    }

    fun initializeWithUrl(videoUrl: String, params: UEYTParams?, webChromeClient: WebChromeClient?, youTubeListener: YouTubeListener) {
        params?.run {
            this@YoutubePlayerView.params = this
        }
        // The video id is the link's "v" parameter, else its last path segment (a youtu.be or
        // embed link, or a bare id); a link of neither form is taken whole
        val uri: Uri = Uri.parse(videoUrl)
        val videoId: String = uri.takeIf { it.isHierarchical }?.run { getQueryParameter("v") ?: lastPathSegment } ?: videoUrl
        initialize(videoId, webChromeClient, youTubeListener)
    }

    fun seekToMillis(mil: Double) {
        Log.d(TAG, "seekToMillis : ")
        // The Double is written in Kotlin's text form, so 1500 arrives in the page as 1500.0.
        loadUrl("javascript:onSeekTo($mil)")
    }

    fun pause() {
        Log.d(TAG, "pause")
        loadUrl("javascript:onVideoPause()")
    }

    fun play() {
        Log.d(TAG, "play")
        loadUrl("javascript:onVideoPlay()")
    }

    fun onLoadVideo(videoId: String, mil: Float) {
        Log.d(TAG, "onLoadVideo : $videoId, $mil")
        // The id is quoted through jsString so that no character in it can end the JavaScript
        // string literal.
        loadUrl("javascript:loadVideo(${jsString(videoId)}, $mil)")
    }

    fun onCueVideo(videoId: String) {
        Log.d(TAG, "onCueVideo : $videoId")
        loadUrl("javascript:cueVideo(${jsString(videoId)})")
    }

    private fun jsString(value: String): String {
        val sb = StringBuilder("'")
        for (c in value) {
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == '-' || c == '_') {
                sb.append(c)
            } else {
                sb.append("\\u%04x".format(c.toInt()))
            }
        }
        return sb.append('\'').toString()
    }

    fun setFullscreen(fullscreen: Boolean) {
        Log.d(TAG, "setFullscreen : $fullscreen")
        loadUrl("javascript:setFullscreen($fullscreen)")
    }

    fun playFullscreen() {
        val dm = DisplayMetrics()
        ((context) as Activity).windowManager.defaultDisplay.getMetrics(dm)
        // 0.5625 is 9/16, which sizes the view to 16:9 at full screen width: a width of 1080 gives
        // 607.5, truncated to 607. layoutParams must already be set, which happens once the view
        // has a parent.
        layoutParams.height = (dm.widthPixels * 0.5625).toInt()
        Log.d(TAG, "playFullscreen")
        // The page receives the raw display size in pixels, not the view's own size.
        loadUrl("javascript:playFullscreen(${dm.widthPixels}, ${dm.heightPixels})")
    }

    fun setAutoPlayerHeight(context: Context) {
        val dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        layoutParams.height = (dm.widthPixels * 0.5625).toInt()
    }

    fun setAutoPlayerHeight() {
        setAutoPlayerHeight(context)
    }

    /**
     * Reads the raw HTML template, fills the same tokens as getUrl plus [VIDEO_ID] and [BG_COLOR],
     * and returns "" if reading fails.
     */
    private fun getVideoHTML(videoId: String): String {
        try {
            val inputStream = resources.openRawResource(R.raw.players)
            var iso: String?
            var result = ""
            // Lines are joined with no separator, so the template's line breaks are lost.
            inputStream.bufferedReader().forEachLine { object {}.run { iso = it; result = "$result$iso" } }
            inputStream.close()

            result = result.replace("[VIDEO_ID]", videoId)
                    .replace("[BG_COLOR]", backgroundColor)

            // With autoplay set to 1, mute is always sent as "1" whatever params.mute holds;
            // otherwise params.mute is used as it is.
            val mute = if (params.autoplay == 1) "1" else "${params.mute}"
            // A null playbackQuality is sent as "default"; any other value is sent as its enum
            // name.
            result = result.replace("[AUTO_PLAY]", "${params.autoplay}")
                    .replace("[MUTE]", mute)
                    .replace("[ENABLE_FULLSCREEN]", "${params.enableFullscreen}")
                    .replace("[AUTO_HIDE]", "${params.autohide}")
                    .replace("[REL]", "${params.rel}")
                    .replace("[SHOW_INFO]", "${params.showinfo}")
                    .replace("[ENABLE_JS_API]", "${params.enablejsapi}")
                    .replace("[DISABLE_KB]", "${params.disablekb}")
                    .replace("[CC_LANG_PREF]", "${params.ccLangPref}")
                    .replace("[CONTROLS]", "${params.controls}")
                    .replace("[AUDIO_VOLUME]", "${params.volume}")
                    .replace("[PLAYBACK_QUALITY]", params.playbackQuality?.name ?: "default")

            return result
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        }
    }

    private fun getUrl(videoId: String): String {
        try {
            // The id is inserted unescaped, so characters such as '&' in it become part of the
            // query string.
            var url = playerUrl.format(videoId)

            val mute = if (params.autoplay == 1) "1" else "${params.mute}"
            url = url.replace("[AUTO_PLAY]", "${params.autoplay}")
                    .replace("[MUTE]", mute)
                    .replace("[ENABLE_FULLSCREEN]", "${params.enableFullscreen}")
                    .replace("[AUTO_HIDE]", "${params.autohide}")
                    .replace("[REL]", "${params.rel}")
                    .replace("[SHOW_INFO]", "${params.showinfo}")
                    .replace("[ENABLE_JS_API]", "${params.enablejsapi}")
                    .replace("[DISABLE_KB]", "${params.disablekb}")
                    .replace("[CC_LANG_PREF]", "${params.ccLangPref}")
                    .replace("[CONTROLS]", "${params.controls}")
                    .replace("[AUDIO_VOLUME]", "${params.volume}")
                    .replace("[PLAYBACK_QUALITY]", params.playbackQuality?.name ?: "default")
            Log.d(TAG, "getUrl: $url")
            return url
        } catch (ex: Exception) {
            ex.printStackTrace()
            // On failure the empty string is returned and passed to loadUrl.
            return ""
        }
    }

    /**
     * Null or empty input leaves the current template in place. A new URL takes effect only at the
     * next initialize call.
     */
    fun setPlayerUrl(url: String?) {
        url?.run {
            if (isNotEmpty()) {
                playerUrl = this
            }
        }
    }
}
