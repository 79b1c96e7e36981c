package tv.melsadex.sdk.internal

import android.graphics.Rect
import android.view.View

/** The part of a view that is on screen, in the view's own coordinates. */
data class ViewabilityResult(val x: Int, val y: Int, val width: Int, val height: Int)

object ViewabilityChecker {
    /**
     * Null when polling is off or the view is not shown; an empty rect (all 0) when it is shown but off screen.
     */
    fun check(view: View, pollingEnabled: Boolean): ViewabilityResult? {
        if (!pollingEnabled || !view.isShown) return null
        val rect = Rect()
        if (!view.getLocalVisibleRect(rect)) return ViewabilityResult(0, 0, 0, 0)
        return ViewabilityResult(rect.left, rect.top, rect.width(), rect.height())
    }
}
