/*
 * Grows a view's layout height linearly from zero toward targetHeight, then switches to
 * WRAP_CONTENT on the final frame.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandAnimation(private val v: View, private val targetHeight: Int) : Animation() {
    override fun applyTransformation(
        interpolatedTime: Float,
        t: Transformation
    ) {
        // Switching to WRAP_CONTENT at the end lets the view resize later if its content changes,
        // instead of staying fixed at the measured height.
        v.layoutParams.height = if (interpolatedTime == 1f)
            ViewGroup.LayoutParams.WRAP_CONTENT
        else
            (targetHeight * interpolatedTime).toInt()
        v.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
