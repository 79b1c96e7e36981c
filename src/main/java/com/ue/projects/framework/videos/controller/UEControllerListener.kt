package com.ue.projects.framework.videos.controller

/**
 * Told by the video view when its controls must change.
 */
interface UEControllerListener {
    fun toggleControlVisibility()
    fun hiddenControl()
    fun updatePlayPauseButton()
    fun seekTo(pos: Int)
    fun onFullscreenChangedCompleted(fullscreen: Boolean)
}
