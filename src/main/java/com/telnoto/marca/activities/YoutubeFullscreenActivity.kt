package com.telnoto.marca.activities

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
import com.telnoto.marca.holders.noticias.MCYoutubeCellViewHolder
import com.telnoto.marca.interfaces.VideoFullscreenListener
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils

/**
 * Full-screen activity that shows and hides the system UI (i.e.
 * status bar and navigation/system bar) with user interaction.
 */
class YoutubeFullscreenActivity: BaseActivity(),
VideoFullscreenListener {
    private var isFullscreen: Boolean = false

    private lateinit var fullscreenContentEmbedded: FrameLayout
    private lateinit var fullscreenContentFullscreen: FrameLayout


    /**
     * Activities are created on the main thread, so this handler and every runnable below run
     * there. The !! throws if the activity is built on a thread without a looper.
     */
    private val hideHandler = Handler(Looper.myLooper()!!)
    @Suppress("InlinedApi")
    private val hidePart2Runnable = Runnable {
        // Delayed removal of status and navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+ uses WindowInsetsController. Older versions fall back to systemUiVisibility
            // flags, where IMMERSIVE_STICKY lets a swipe reveal the bars only briefly.
            fullscreenContentFullscreen.windowInsetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            fullscreenContentFullscreen.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }
    private val showPart2Runnable = Runnable {
        // Delayed display of UI elements
        supportActionBar?.show()
    }
    private val hideRunnable = Runnable { hide() }

    /**
     * Touch listener to use for in-layout UI controls to delay hiding the
     * system UI.
     */
    private val delayHideTouchListener = View.OnTouchListener { view, motionEvent ->
        if (AUTO_HIDE) {
            // ACTION_DOWN pushes the auto-hide back by 3000 ms, and each touch replaces the
            // previous schedule.
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> delayedHide(AUTO_HIDE_DELAY_MILLIS)
                MotionEvent.ACTION_UP -> view.performClick()
                else -> {}
            }
        }
        // The event is not consumed, so the view still handles the touch normally.
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // This starts as fullscreen, so the first tap on the container calls show().
        isFullscreen = true
        fullscreenContentEmbedded = findViewById(R.id.dailymotion_container_embedded)
        fullscreenContentFullscreen = findViewById(R.id.dailymotion_main_container)
        fullscreenContentFullscreen.setOnClickListener { toggle() }
        //Leemos el modelo de vídeo

        val b = intent
        if (intent!=null) {
            val videoID = b.getStringExtra(ARG_VIDEO_ID)
            // Missing extras stay null, except the title, which becomes "", and the live flag,
            // which becomes false.
            val analyticTitle = b.getStringExtra(ARG_ANALYTIC_TITLE) ?: ""
            val videoTags = b.getStringExtra(ARG_VIDEO_TAGS)
            val videoCat = b.getStringExtra(ARG_VIDEO_CATEGORIES)
            val videoUrl = b.getStringExtra(ARG_NEWS_URL)
            val section = b.getStringExtra(ARG_SECTION_ID)
            val isInLive = b.getBooleanExtra(ARG_IS_LIVESTREAM, false)

                val elementYoutube = ElementYoutube()
                elementYoutube.videoId = videoID
                val video = MultimediaVideo()
                video.categoria = videoCat
                video.videoTags = videoTags
                video.externalUrl = videoUrl
                video.title = analyticTitle
                video.provider = "youtube"
                video.isLiveStream = isInLive


                // The !! throws if the factory returns no holder. The holder's view is attached to
                // the embedded container before it is bound.
                val viewHolderYoutubeCell = MCYoutubeCellViewHolder.onCreateViewHolderYoutubeCellFullscreen(this, true)
                fullscreenContentEmbedded.addView(viewHolderYoutubeCell!!.itemView)
                (viewHolderYoutubeCell as MCYoutubeCellViewHolder).onBindViewHolderYoutubeNativeCell(
                    elementYoutube,
                    video.categoria,
                    video.provider,
                    video.title,
                    null,
                    null,
                    null,
                    section,
                    "",
                    videoUrl,
                    videoTags,
                    true,
                    null,
                    0,
                    video.isLiveStream
                )


        }


    }

    /**
     * Each tap flips between show() and hide(), and the next state comes from isFullscreen.
     */
    private fun toggle() {
        if (isFullscreen) {
            show()
        } else {
            hide()
        }
    }

    /**
     * After onCreate has bound the views, the first hide is scheduled 100 ms later.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Trigger the initial hide() shortly after the activity has been
        // created.
        delayedHide(100)
    }

    /**
     * The action bar hides at once, and the system bars hide UI_ANIMATION_DELAY (300 ms) later.
     * Removing callbacks first means repeated calls leave only one pending removal.
     */
    private fun hide() {
        // Hide UI first
        val actionBar = supportActionBar
        actionBar?.hide()
        isFullscreen = true

        // Schedule a runnable to remove the status and navigation bar after a delay
        hideHandler.removeCallbacks(showPart2Runnable)
        hideHandler.removeCallbacks(hidePart2Runnable)
        hideHandler.postDelayed(hidePart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    /**
     * The bars are shown and isFullscreen becomes false. Any pending removal is cancelled, and the
     * action bar is shown UI_ANIMATION_DELAY later.
     */
    @Suppress("InlinedApi")
    private fun show() {
        // Show the system bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fullscreenContentFullscreen.windowInsetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            fullscreenContentFullscreen.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        isFullscreen = false

        // Schedule a runnable to display UI elements after a delay
        hideHandler.removeCallbacks(hidePart2Runnable)
        hideHandler.postDelayed(showPart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    /**
     * Schedules a call to hide() in [delayMillis], canceling any
     * previously scheduled calls.
     */
    private fun delayedHide(delayMillis: Int) {
        // Removing before posting means only the latest delay counts. For example, calling this at
        // 0 ms and again at 2000 ms with 3000 ms makes hide() run at 5000 ms.
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.postDelayed(hideRunnable, delayMillis.toLong())
    }

    /**
     * Method to allow to refresh data
     */
    override fun refreshData() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The player is searched for inside the embedded container. If binding created no player,
        // nothing is resized.
        val playerView = fullscreenContentEmbedded.findViewById<PlayerView>(R.id.dm_player_web_view)
        playerView?.let {
            VideoUtils.resizeViewOrientation(this, it, newConfig.orientation)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is looked up again here, so destroy is skipped when no player exists.
        val playerView = fullscreenContentEmbedded.findViewById<PlayerView>(R.id.dm_player_web_view)
        playerView?.destroy()
    }

    companion object {

        //variables que recibe la actividad
        const val ARG_VIDEO_ID = "videoID"
        /**
         * These are the intent extra keys read in onCreate, and launchers must use these exact
         * strings.
         */
        const val ARG_ANALYTIC_TITLE = "analytic_title"
        const val ARG_VIDEO_TAGS = "video_tags"
        const val ARG_VIDEO_CATEGORIES = "video_cat"
        const val ARG_NEWS_URL = "url_news"
        const val ARG_SECTION_ID= "section_id"
        const val ARG_IS_LIVESTREAM = "is_livestream"

        /**
         * Whether or not the system UI should be auto-hidden after
         * [AUTO_HIDE_DELAY_MILLIS] milliseconds.
         */
        private const val AUTO_HIDE = true

        /**
         * If [AUTO_HIDE] is set, the number of milliseconds to wait after
         * user interaction before hiding the system UI.
         */
        private const val AUTO_HIDE_DELAY_MILLIS = 3000

        /**
         * Delay before removing the status and navigation bar.
         */
        private const val UI_ANIMATION_DELAY = 300
    }

    /**
     * This always returns null, so no fullscreen container is offered through this interface.
     */
    override fun getFullscreenContainer(): ViewGroup? {
        return null
    }

    override fun getMainLayout(): Int {
        return R.layout.activity_dailymotion_fullscreen
    }
}
