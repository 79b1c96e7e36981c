/*
 * Null-tolerant Kotlin extensions for list-item visibility, text underlining and dp-to-pixel
 * conversion.
 */
@file:JvmName("ExtensionKt")

package com.ue.projects.framework.ueeventosdeportivos.utils

import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

fun View?.setVisibilityItemRecyclerView(state: Int) {
    this?.visibility = state
    // Fresh params replace the existing ones: GONE gets 0x0 so the row takes no space, and any
    // other state gets full width and wrapped height.
    this?.layoutParams = run {
        if (state == View.GONE) {
            RecyclerView.LayoutParams(0, 0)
        } else {
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}

fun TextView?.setUnderlineText(active: Boolean) {
    this?.run {
        // OR adds the underline bit, and AND with its inverse clears just that bit.
        if (active) paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        else paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
    }
}

fun Context?.dpToPx(dp: Int): Int {
    // toInt truncates, so 3 dp at density 2.625 gives 7.875, returned as 7.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(), this?.resources?.displayMetrics).toInt()
}
