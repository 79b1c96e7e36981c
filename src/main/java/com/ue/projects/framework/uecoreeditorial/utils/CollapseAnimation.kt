/*
 * Shrinks a view's layout height linearly from its starting height to zero as the animation runs,
 * then hides the view with GONE on the final frame.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CollapseAnimation(private val v: View, private val initialHeight: Int) : Animation() {
    override fun applyTransformation(
        interpolatedTime: Float,
        t: Transformation
    ) {
        if (interpolatedTime == 1f) {
            v.visibility = View.GONE
        } else {
            // Worked example: with initialHeight 400 at interpolatedTime 0.25, the height becomes
            // 400 - 100 = 300 px.
            v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
            v.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
