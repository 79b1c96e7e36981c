package com.ue.projects.framework.videos.listener

/**
 * Implemented by the activity that shares a video from the player's share button.
 */
interface UEShareVideoListener {
    fun onShareVideo(title: String, url: String)
}
