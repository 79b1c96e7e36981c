package com.ue.projects.framework.videos.controller

/**
 * Player operations the controller views use. Times are in milliseconds.
 */
interface UEMediaPlayerControl {
    fun start()
    fun pause()
    fun isPlaying(): Boolean
    fun getDuration(): Int
    fun getCurrentPosition(): Int
    fun seekTo(pos: Int)
    fun isFullscreen(): Boolean
    fun toggleFullscreen()
}
