package com.ue.projects.framework.videos.listener

import android.content.Context

/**
 * Playback events of a video, with the data analytics need. Every method does nothing unless
 * overridden.
 */
interface UEVideoListener {
    fun onPrepared(
        context: Context?, channel: String?, section: String?, videoId: String?, hostname: String?, keywords: String?,
        player_name: String?, publication_date: String?, autoplay: String?, application_name: String?, site: String?,
        player_type: String?, page_url: String?, video_source: String?
    ) {
    }

    fun onStart(context: Context?) {}

    fun onComplete(context: Context?, duration: String?) {}

    fun onMilestone(context: Context?, milestone: String?, seconds: String?) {}
}
