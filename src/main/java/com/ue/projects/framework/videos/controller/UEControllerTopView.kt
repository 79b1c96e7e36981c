/*
 * Builds the top control bar in code, with no layout file. Showing, auto-hiding and disabling come
 * from UEControllerBase. The three child views are public nullable vars so the player can bind
 * actions and text to them.
 */
package com.ue.projects.framework.videos.controller

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

/**
 * Top bar of the player: back button, title and share button (hidden until the player sets it
 * up).
 */
class UEControllerTopView(context: Context) : UEControllerBase(context) {

    var mBack: ImageView? = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_revert) }
    var mTitle: TextView? = TextView(context).apply { setTextColor(Color.WHITE); maxLines = 1 }
    var mShare: ImageView? = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_share); visibility = GONE }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // ARGB with alpha 0x80 gives half-transparent black, so the video stays visible under the
        // bar.
        setBackgroundColor(0x80000000.toInt())
        addView(mBack)
        // Zero width with weight 1 gives the title all the space left between the two icons.
        addView(mTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(mShare)
        // Starts hidden, matching visibleControl being false in the base class.
        visibility = GONE
    }
}
