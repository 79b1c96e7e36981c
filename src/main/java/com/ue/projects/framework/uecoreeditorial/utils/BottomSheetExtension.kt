/*
 * Switches a bottom sheet between an expanded full-screen mode and a collapsed content-height
 * mode. Both functions do nothing on a null view, and BottomSheetBehavior.from requires the view
 * to carry that behavior.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior

fun View?.fullScreen() {
    this?.run {
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(this)
        // Turning off fit-to-contents and setting a zero offset let the expanded sheet reach the
        // top of its parent.
        behavior.isFitToContents = false
        behavior.expandedOffset = 0
        behavior.skipCollapsed = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

fun View?.wrapContent() {
    this?.run {
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val behavior = BottomSheetBehavior.from(this)
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        behavior.skipCollapsed = true
    }
}
