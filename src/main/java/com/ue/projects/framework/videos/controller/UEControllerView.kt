/*
 * Builds the bottom bar in code and drives playback only through UEMediaPlayerControl. Clicks and
 * seek-bar drags call the player. A self-repeating runnable reads position and duration back into
 * the seek bar and labels while the bar is visible. The player side calls seekTo,
 * updatePlayPauseButton and onFullscreenChangedCompleted to keep the bar in step with changes it
 * did not start.
 */
package com.ue.projects.framework.videos.controller

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import java.util.Locale

/**
 * Bottom bar of the player: play/pause, elapsed time, seek bar, duration and, when enabled,
 * the fullscreen button.
 */
class UEControllerView(context: Context, private val player: UEMediaPlayerControl, fullscreenEnabled: Boolean) :
    UEControllerBase(context) {

    private val playPause = ImageView(context)
    private val elapsed = TextView(context).apply { setTextColor(Color.WHITE) }
    private val total = TextView(context).apply { setTextColor(Color.WHITE) }
    private val seekBar = SeekBar(context)
    private val fullscreen = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_crop) }
    /**
     * Posts itself again every 1000 ms only while visibleControl is true, so after the bar is
     * hidden it runs once more and then stops.
     */
    private val progress = object : Runnable {
        override fun run() {
            updateProgress()
            if (visibleControl) postDelayed(this, 1000)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0x80000000.toInt())
        playPause.setOnClickListener {
            if (player.isPlaying()) player.pause() else player.start()
            // The icon is set from isPlaying read after the call, so it shows the state the player
            // reports rather than the one requested.
            updatePlayPauseButton()
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, value: Int, fromUser: Boolean) {
                // Only user drags seek; progress set by updateProgress or seekTo arrives with
                // fromUser false and is not fed back into the player.
                if (fromUser) player.seekTo(value)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}

            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })
        fullscreen.setOnClickListener { player.toggleFullscreen() }
        fullscreen.visibility = if (fullscreenEnabled) VISIBLE else GONE
        addView(playPause)
        addView(elapsed)
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(total)
        addView(fullscreen)
        visibility = GONE
        // Sets the first icon from the player's state when the bar is built.
        updatePlayPauseButton()
    }

    override fun toggleControlVisibility() {
        super.toggleControlVisibility()
        // Any pending runnable is removed first, so repeated toggles never leave two update loops;
        // when the bar is shown, updates start at once.
        removeCallbacks(progress)
        if (visibleControl) post(progress)
    }

    override fun updatePlayPauseButton() {
        playPause.setImageResource(if (player.isPlaying()) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    override fun seekTo(pos: Int) {
        // Moves the bar directly, then updateProgress rereads the player's own position and
        // duration.
        seekBar.progress = pos
        updateProgress()
    }

    fun onFullscreenChangedCompleted(fullscreen: Boolean) {
        this.fullscreen.setImageResource(if (fullscreen) android.R.drawable.ic_menu_close_clear_cancel else android.R.drawable.ic_menu_crop)
    }

    private fun updateProgress() {
        // Negative values from the player are clamped to 0, so the seek bar maximum and the labels
        // never go below zero.
        val duration = player.getDuration().coerceAtLeast(0)
        val position = player.getCurrentPosition().coerceAtLeast(0)
        seekBar.max = duration
        seekBar.progress = position
        elapsed.text = format(position)
        total.text = format(duration)
    }

    /**
     * Minutes do not wrap into hours: 3725000 ms gives 3725000/60000 = 62 and 3725 % 60 = 5, shown
     * as 62:05. Locale.ROOT keeps the digits ASCII.
     */
    private fun format(ms: Int): String = String.format(Locale.ROOT, "%d:%02d", ms / 60000, ms / 1000 % 60)
}
