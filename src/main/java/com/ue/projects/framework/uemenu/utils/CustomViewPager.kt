package com.ue.projects.framework.uemenu.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    /**
     * Swiping starts blocked. Paging works only after setPagingDisabled(false) is called.
     */
    private var isSwipeDisabled = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            val height = resources.displayMetrics.heightPixels
            // The pager only sees touches once paging is enabled and the gesture starts outside the
            // top third of the display height. With 1920 px, any gesture starting at y under 640 is dropped.
            if (!isSwipeDisabled &&
                (event.actionMasked != MotionEvent.ACTION_DOWN || !(event.y < height / 3))
            ) {
                return super.onTouchEvent(event)
            }
        } catch (_: IllegalArgumentException) {
        }
        // Blocked touches and any IllegalArgumentException from ViewPager end here and report the
        // event as unhandled.
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val height = resources.displayMetrics.heightPixels
        try {
            if (!isSwipeDisabled && !(event.y < height / 3)) {
                return super.onInterceptTouchEvent(event)
            }
        } catch (_: IllegalArgumentException) {
        }
        return false
    }

    fun setPagingDisabled(isSwipeDisabled: Boolean) {
        this.isSwipeDisabled = isSwipeDisabled
    }
}
