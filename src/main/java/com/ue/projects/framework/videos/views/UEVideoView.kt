/*
 * Owns a SurfaceView and an ExoPlayer built only when asked for, and implements
 * UEMediaPlayerControl so the controller bars can drive it. The setters store configuration that
 * createPreparePlayer reads once, so only mute changes a running player. Player callbacks become
 * VideoViewListener calls and UEControllerListener updates. A tracker reports quarter milestones
 * while playing. destroy clears the player and its flags so a new one can be built.
 */
package com.ue.projects.framework.videos.views

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.MimeTypes
import com.ue.projects.framework.videos.controller.UEControllerListener
import com.ue.projects.framework.videos.controller.UEMediaPlayerControl

/**
 * Video surface played by ExoPlayer. The player is built by [createPreparePlayer] once the
 * surface exists (the listener is told through onSurfaceCreated). A tap toggles the controls.
 */
class UEVideoView(context: Context) : FrameLayout(context), UEMediaPlayerControl {

    interface VideoViewListener {
        fun onPrepared()
        fun onStart(duration: Int)
        fun onStart(exoPlayer: ExoPlayer)
        fun onLoading()
        fun onPause(position: Int)
        fun onError(codeError: Int, extra: Int)
        fun onVideoClick()
        fun onComplete(isErrorFinish: Boolean)
        fun onComplete(isErrorFinish: Boolean, duration: String)
        fun setFullscreen(fullscreen: Boolean)
        fun onMilestone(segment_name: String, seconds: String)
        fun onSurfaceCreated()
    }

    var ueControllerListener: UEControllerListener? = null
    private var listener: VideoViewListener? = null
    private var player: ExoPlayer? = null
    private var videoUrl: String? = null
    private var muted = false
    private var autoplay = true
    private var floating = false
    private var forceMediaPlayer = false
    /**
     * -1 means no explicit content type, so the player works out the format.
     */
    private var contentType = -1
    private var fullscreen = false
    /**
     * Makes onPrepared fire only on the first STATE_READY, since the player becomes ready again
     * after seeks and rebuffering.
     */
    private var prepared = false
    /**
     * Tells the first start apart from later resumes, which call a different onStart overload.
     */
    private var started = false
    /**
     * Quarter milestones already reported, from 0 up to 3.
     */
    private var milestone = 0
    private val surfaceView = SurfaceView(context)
    private val tracker = object : Runnable {
        override fun run() {
            checkMilestone()
            // Stops posting itself as soon as playback stops; onIsPlayingChanged posts it again
            // when playback resumes.
            if (player?.isPlaying == true) postDelayed(this, 1000)
        }
    }

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // An existing player is attached to the new surface; otherwise createPreparePlayer
                // attaches the holder when it builds the player.
                player?.setVideoSurfaceHolder(holder)
                listener?.onSurfaceCreated()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {}
        })
        // A tap tells the listener first, then toggles the controller bars.
        setOnClickListener {
            listener?.onVideoClick()
            ueControllerListener?.toggleControlVisibility()
        }
    }

    fun setVideoViewListener(listener: VideoViewListener?) {
        this.listener = listener
    }

    fun setUEControllerListener(listener: UEControllerListener?) {
        ueControllerListener = listener
    }

    fun setVideoUrl(url: String?) {
        videoUrl = url
    }

    fun setMute(mute: Boolean) {
        muted = mute
        // Applies at once to a running player; for a new player, createPreparePlayer reads muted.
        player?.volume = if (mute) 0f else 1f
    }

    fun setAutoplay(autoplay: Boolean) {
        this.autoplay = autoplay
    }

    /** Whether the view is embedded in a list with a floating copy. */
    fun setFloating(floating: Boolean) {
        this.floating = floating
    }

    fun setForceMediaPlayer(force: Boolean) {
        forceMediaPlayer = force
    }

    /** 2 marks an HLS stream; any other value lets the player tell the type from the URL. */
    fun setContentType(type: Int) {
        contentType = type
    }

    /** The player's own controls are offered unless a plain media player was asked for. */
    fun canUseExoPlayer() = !forceMediaPlayer

    fun getExoPlayer(): ExoPlayer? = player

    /**
     * Builds the player for the video URL and prepares it; it starts on its own when autoplay is
     * set.
     */
    fun createPreparePlayer() {
        // Does nothing without a URL or when a player already exists, so repeated calls build only
        // one player.
        val url = videoUrl ?: return
        if (player != null) return
        listener?.onLoading()
        // Content type 2 forces the HLS MIME type; otherwise ExoPlayer infers the format from the
        // URL.
        val item = MediaItem.Builder().setUri(url).apply { if (contentType == 2) setMimeType(MimeTypes.APPLICATION_M3U8) }.build()
        player = ExoPlayer.Builder(context).build().apply {
            setVideoSurfaceHolder(surfaceView.holder)
            volume = if (muted) 0f else 1f
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    if (state == Player.STATE_READY && !prepared) {
                        prepared = true
                        listener?.onPrepared()
                    } else if (state == Player.STATE_ENDED) {
                        // Completion always reports isErrorFinish as false; errors arrive through
                        // onPlayerError instead.
                        listener?.onComplete(false)
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) {
                        // The first start passes the ExoPlayer itself. Later starts pass the
                        // duration in ms, which is 0 while still unknown.
                        if (started) listener?.onStart(this@UEVideoView.getDuration()) else listener?.onStart(this@apply)
                        started = true
                        post(tracker)
                    }
                    // Runs on both play and pause, so the bar's icon follows every change.
                    ueControllerListener?.updatePlayPauseButton()
                }

                override fun onPlayerError(error: PlaybackException) {
                    // The ExoPlayer error code becomes codeError, and extra is always 0.
                    listener?.onError(error.errorCode, 0)
                }
            })
            setMediaItem(item)
            // Without autoplay the player prepares but waits for start or resumePlayer.
            playWhenReady = autoplay
            prepare()
        }
    }

    /**
     * Takes the quarter of the video reached. At 50000 ms of 120000, 50000*4/120000 = 1, so
     * milestone 25 fires once. After a seek to 95000 the result is 3, and the loop fires 50 then
     * 75 in one pass. It stops at 3, so the end of the video is reported only through onComplete.
     */
    private fun checkMilestone() {
        val duration = getDuration()
        // An unknown duration of 0 skips the check and avoids dividing by zero.
        if (duration <= 0) return
        val reached = getCurrentPosition() * 4 / duration
        while (milestone < reached && milestone < 3) {
            milestone++
            listener?.onMilestone((milestone * 25).toString(), (getCurrentPosition() / 1000).toString())
        }
    }

    override fun start() {
        // Builds the player on the first start; play also sets playWhenReady, so playback begins
        // once prepared even with autoplay off.
        if (player == null) createPreparePlayer()
        player?.play()
    }

    override fun pause() {
        player?.pause()
        // Reports the position to the listener, unlike pausePlayer, which pauses without telling
        // anyone.
        listener?.onPause(getCurrentPosition())
    }

    fun pausePlayer() {
        player?.pause()
    }

    fun resumePlayer() {
        player?.play()
    }

    /** Stops playback; the listener gets position -1. */
    fun stopPlayer() {
        player?.stop()
        listener?.onPause(-1)
    }

    fun destroy() {
        // The tracker is removed before release so it cannot run against a released player.
        // Resetting the flags lets the next player fire onPrepared, the first-start onStart and
        // the milestones again.
        removeCallbacks(tracker)
        player?.release()
        player = null
        prepared = false
        started = false
        milestone = 0
    }

    override fun isPlaying() = player?.isPlaying == true

    /**
     * ExoPlayer reports a negative unset value while the duration is unknown; anything not
     * positive becomes 0.
     */
    override fun getDuration(): Int = player?.duration?.takeIf { it > 0 }?.toInt() ?: 0

    override fun getCurrentPosition(): Int = player?.currentPosition?.toInt() ?: 0

    override fun seekTo(pos: Int) {
        player?.seekTo(pos.toLong())
        // Also moves the controller's seek bar so it matches before the next progress update.
        ueControllerListener?.seekTo(pos)
    }

    override fun isFullscreen() = fullscreen

    override fun toggleFullscreen() {
        // Only flips the flag and notifies: the host's setFullscreen makes the actual change, then
        // the controller swaps its icon.
        fullscreen = !fullscreen
        listener?.setFullscreen(fullscreen)
        ueControllerListener?.onFullscreenChangedCompleted(fullscreen)
    }
}
