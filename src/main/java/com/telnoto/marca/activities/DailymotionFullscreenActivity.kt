package com.telnoto.marca.activities

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout

import com.dailymotion.player.android.sdk.PlayerView
import com.telnoto.marca.R
import com.telnoto.marca.interfaces.VideoFullscreenListener
import com.telnoto.marca.video.DailymotionViewHolder
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils

/**
 * Muestra un video en fullscreen
 */
class DailymotionFullscreenActivity : BaseActivity(), VideoFullscreenListener {
    /**
     * Some older devices needs a small delay between UI widget updates
     * and a change of the status and navigation bar.
     */
    private val hideHandler = Handler(Looper.myLooper()!!)

    @SuppressLint("InlinedApi")
    private val hidePart2Runnable = Runnable {
        // Delayed removal of status and navigation bar

        // Note that some of these constants are new as of API 16 (Jelly Bean)
        // and API 19 (KitKat). It is safe to use them, as they are inlined
        // at compile-time and do nothing on earlier devices.
        if (Build.VERSION.SDK_INT >= 30) {
            // The safe call skips hiding when no insets controller is returned. On API 30 and up
            // this call is used instead of the deprecated systemUiVisibility flags.
            fullscreenContentFullscreen.windowInsetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            // IMMERSIVE_STICKY lets a swipe show the bars for a moment. The system then hides them
            // again on its own, without calling back into this class.
            fullscreenContentFullscreen.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }

    }
    private val showPart2Runnable = Runnable {
        // Delayed display of UI elements
        supportActionBar?.show()
    }
    /**
     * True while the action bar is hidden or a hide is pending. toggle() reads it to choose
     * between show() and hide().
     */
    private var isFullscreen: Boolean = false

    private val hideRunnable = Runnable { hide() }

    /**
     * Touch listener to use for in-layout UI controls to delay hiding the
     * system UI. This is to prevent the jarring behavior of controls going away
     * while interacting with activity UI.
     */
    private val delayHideTouchListener = View.OnTouchListener { view, motionEvent ->
        when (motionEvent.action) {
            // Each touch down restarts the 3000 ms countdown, so the UI hides only after the user
            // stops touching.
            MotionEvent.ACTION_DOWN -> if (AUTO_HIDE) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS)
            }
            // The listener handles the touch itself, so it calls performClick to keep the click
            // visible to accessibility.
            MotionEvent.ACTION_UP -> view.performClick()
            else -> {
            }
        }

        // Returning false lets the view go on with its own touch handling.
        false
    }
    private lateinit var fullscreenContentEmbedded: FrameLayout
    private lateinit var fullscreenContentFullscreen: FrameLayout

    private var viewHolder : DailymotionViewHolder?=null

    override fun getMainLayout(): Int {
        return R.layout.activity_dailymotion_fullscreen
    }

    override fun refreshData() {
    }

    override fun getFullscreenContainer(): ViewGroup? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Set before any hide runs, so the first tap on the container calls show().
        isFullscreen = true

        // Set up the user interaction to manually show or hide the system UI.
        fullscreenContentEmbedded = findViewById(R.id.dailymotion_container_embedded)
        fullscreenContentFullscreen = findViewById(R.id.dailymotion_main_container)

        fullscreenContentFullscreen.setOnClickListener { toggle() }

        if (intent!=null){
            val videoId = intent.getStringExtra(ARG_VIDEO_ID)
            var videoTitle = intent.getStringExtra(ARG_VIDEO_TITLE)
            // The title falls back to empty so the video never gets a null title. The other extras
            // may still be null.
            videoTitle= videoTitle?:""
            val tags = intent.getStringExtra(ARG_VIDEO_TAGS)
            val category = intent.getStringExtra(ARG_VIDEO_CATEGORIES)
            val videoUrl = intent.getStringExtra(ARG_NEWS_URL)
            val sectionId = intent.getStringExtra(ARG_SECTION_ID)

            val videoElement = ElementDailymotion()
            videoElement.videoId = videoId
            val multimediaVideo = MultimediaVideo()
            multimediaVideo.id = videoId
            multimediaVideo.categoria = category
            multimediaVideo.videoTags=tags
            multimediaVideo.externalUrl=videoUrl
            multimediaVideo.title=videoTitle
            multimediaVideo.provider="dailymotion"
            // The holder is built for the embedded container, bound, and only then added to it as
            // a child.
            viewHolder= DailymotionViewHolder.onCreateViewHolder(fullscreenContentEmbedded, true, true)
            viewHolder?.onBindViewHolder(this, videoElement, multimediaVideo, sectionId, this, this)
            fullscreenContentEmbedded.addView(viewHolder?.itemView)
        }


    }

    fun toggle() {
        if (isFullscreen) {
            show()
        } else {
            hide()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Trigger the initial hide() shortly after the activity has been
        // created, to briefly hint to the user that UI controls
        // are available.
        delayedHide(2000)
    }

    private fun hide() {
        // Hide UI first
        supportActionBar?.hide()
        isFullscreen = true

        // Schedule a runnable to remove the status and navigation bar after a delay
        hideHandler.removeCallbacks(showPart2Runnable)
        hideHandler.removeCallbacks(hidePart2Runnable)
        // The 300 ms gap lets the action bar hide before the system bars change.
        hideHandler.postDelayed(hidePart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    private fun show() {
        // Show the status and navigation bar
        if (Build.VERSION.SDK_INT >= 30) {
            fullscreenContentFullscreen.windowInsetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            // Show the status and navigation bar
            fullscreenContentFullscreen.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        isFullscreen = false

        // Schedule a runnable to display UI elements after a delay
        hideHandler.removeCallbacks(hidePart2Runnable)
        hideHandler.postDelayed(showPart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    /**
     * Schedules a call to hide() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private fun delayedHide(delayMillis: Int) {
        // Removing first keeps at most one hide pending. A later call replaces the earlier
        // deadline, e.g. a call at 2000 ms then one at 3000 ms leaves only the 3000 ms hide.
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.postDelayed(hideRunnable, delayMillis.toLong())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The player view is looked up by id on every change. If it is absent, no resize is done.
        val webView : PlayerView? = this.fullscreenContentEmbedded.findViewById(R.id.dm_player_web_view)
        webView?.let {
            VideoUtils.resizeViewOrientation(this, it, newConfig.orientation)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder is torn down first. Then the player view in the embedded container, if
        // present, is destroyed.
        viewHolder?.onDestroy()
        val webView : PlayerView? = this.fullscreenContentEmbedded.findViewById(R.id.dm_player_web_view)
        webView?.destroy()
    }


    companion object {
        /**
         * Whether or not the system UI should be auto-hidden after
         * [AUTO_HIDE_DELAY_MILLIS] milliseconds.
         */
        private const val AUTO_HIDE = true
        /**
         * Intent extra keys read in onCreate. Callers must use these exact names.
         */
        const val ARG_VIDEO_ID = "videoID"
        const val ARG_VIDEO_TITLE = "title_video"
        const val ARG_VIDEO_TAGS = "video_tags"
        const val ARG_VIDEO_CATEGORIES = "video_cat"
        const val ARG_NEWS_URL = "url_news"
        const val ARG_SECTION_ID = "section_id"


        /**
         * If [AUTO_HIDE] is set, the number of milliseconds to wait after
         * user interaction before hiding the system UI.
         */
        private const val AUTO_HIDE_DELAY_MILLIS = 3000

        /**
         * Some older devices needs a small delay between UI widget updates
         * and a change of the status and navigation bar.
         */
        private const val UI_ANIMATION_DELAY = 300
    }
}
