package com.ue.projects.framework.videos.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Central play/pause button. State [STATE_PLAY] (the video plays; the button offers pause) or
 * [STATE_PAUSE] (the video is paused; the button offers play).
 */
class PlayPauseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var state = STATE_PAUSE

    init {
        setState(STATE_PAUSE)
    }

    fun setState(state: Int) {
        this.state = state
        setImageResource(if (state == STATE_PLAY) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    fun isPlay() = state == STATE_PLAY

    fun isPause() = state == STATE_PAUSE

    companion object {
        const val STATE_PLAY = 1
        const val STATE_PAUSE = 2
    }
}
