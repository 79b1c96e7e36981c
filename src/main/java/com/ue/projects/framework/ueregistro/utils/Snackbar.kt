/*
 * Styles Material Snackbars with library colors and moves them to match the parent layout.
 * addStyle returns the same Snackbar so calls can be chained. customMCStyle sets the base colors,
 * then sets side margins from text_margin and picks a bottom margin from the sticky and extra
 * flags, but only for FrameLayout or CoordinatorLayout params. dpToPx converts the dp values used
 * for those margins.
 */
package com.ue.projects.framework.ueregistro.utils

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.ue.projects.framework.library.R

fun Snackbar.addStyle(
    @ColorRes textColor: Int = R.color.snackbar_text_color,
    @ColorRes backgroundColor: Int = R.color.snackbar_background_color
): Snackbar =
    this.apply {
        setTextColor(ContextCompat.getColor(context, textColor))
        setBackgroundTint(ContextCompat.getColor(context, backgroundColor))
    }

fun Snackbar.customMCStyle(withSticky: Boolean = false, extraMarginBottom: Boolean = false) {
    // Colors
    setBackgroundTint(ContextCompat.getColor(context, R.color.snackbar_base_bg))
    setTextColor(ContextCompat.getColor(context, R.color.snackbar_base_text))
    setActionTextColor(ContextCompat.getColor(context, R.color.snackbar_base_text))

    val snackbarContainer = view as ViewGroup

    if (view.layoutParams is FrameLayout.LayoutParams) {
        // Margins
        (snackbarContainer.layoutParams as FrameLayout.LayoutParams?)?.apply {
            val margin = context.resources.getDimension(R.dimen.text_margin).toInt()

            // Example: with both flags set the bottom margin is 190 dp, with only
            // extraMarginBottom it is 62 dp, with only withSticky it is 135 dp, and with neither
            // it matches the side margin.
            setMargins(margin, topMargin, margin, when {
                withSticky && extraMarginBottom -> snackbarContainer.context.dpToPx(140 + 50)
                extraMarginBottom -> snackbarContainer.context.dpToPx(62)
                withSticky -> snackbarContainer.context.dpToPx(140 - 5)
                else -> margin
            })
        }

        // Assigning the same params object back makes the view request a new layout, so the
        // changed margins take effect.
        snackbarContainer.layoutParams = snackbarContainer.layoutParams

    } else if (view.layoutParams is CoordinatorLayout.LayoutParams) {
        // Margins
        (snackbarContainer.layoutParams as CoordinatorLayout.LayoutParams?)?.apply {
            val margin = context.resources.getDimension(R.dimen.text_margin).toInt()

            // Under a CoordinatorLayout extraMarginBottom has no effect, and only withSticky
            // changes the bottom margin.
            setMargins(margin, topMargin, margin, when {
                withSticky -> snackbarContainer.context.dpToPx(140 - 5)
                else -> margin
            })
        }

        snackbarContainer.layoutParams = snackbarContainer.layoutParams
    }
}

/**
 * The pixel result is truncated toward zero by toInt, so fractional pixels are dropped.
 */
fun Context?.dpToPx(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        this?.resources?.displayMetrics)
        .toInt()
}
