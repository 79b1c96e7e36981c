package com.ue.projects.framework.videos.controller

import android.content.Context
import android.widget.LinearLayout

/**
 * Shared behaviour of the player's control bars: shown and hidden together, hidden again a few
 * seconds after being shown, and ignored while disabled (during ads).
 */
abstract class UEControllerBase(context: Context) : LinearLayout(context) {

    /** Whether the bar is meant to be shown. */
    var visibleControl = false
    private var enabledController = true
    private val autoHide = Runnable { hiddenControl() }

    fun isVisible() = visibleControl

    open fun toggleControlVisibility() {
        if (!enabledController) return
        visibleControl = !visibleControl
        visibility = if (visibleControl) VISIBLE else GONE
    }

    /** Hides the bar after [HIDE_DELAY] ms. */
    fun hide() {
        removeCallbacks(autoHide)
        postDelayed(autoHide, HIDE_DELAY)
    }

    fun hiddenControl() {
        visibleControl = false
        visibility = GONE
    }

    fun setEnabledController(enabled: Boolean) {
        enabledController = enabled
        if (!enabled) hiddenControl()
    }

    open fun updatePlayPauseButton() {}

    open fun seekTo(pos: Int) {}

    companion object {
        const val HIDE_DELAY = 3000L
    }
}
