/*
 * Lets a host put a DailymotionViewHolder into fullscreen and later be told to leave fullscreen.
 */
package com.telnoto.marca.interfaces

import com.telnoto.marca.video.DailymotionViewHolder

interface DailymotionVideoListener {
    fun setCurrentFullscreenDailymotion(viewHolder: DailymotionViewHolder)
    fun exitFullscreenVideoDailymotion()
}
