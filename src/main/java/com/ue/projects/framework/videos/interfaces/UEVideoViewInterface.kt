package com.ue.projects.framework.videos.interfaces

import com.ue.projects.framework.videos.views.UEVideoView

/**
 * Gives access to the video view of a player container.
 */
interface UEVideoViewInterface {
    fun getUEVideoView(): UEVideoView?
}
