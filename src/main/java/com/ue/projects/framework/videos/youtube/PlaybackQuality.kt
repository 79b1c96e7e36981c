package com.ue.projects.framework.videos.youtube

/**
 * Playback quality names of the YouTube IFrame player API; the name is sent as it is.
 */
@Suppress("EnumEntryName")
enum class PlaybackQuality {
    small, medium, large, hd720, hd1080, highres, default
}
