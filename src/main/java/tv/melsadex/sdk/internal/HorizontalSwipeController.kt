/*
 * Keeps a view's horizontal drags from being taken over by its parent, once settings switch that
 * behavior on. applySettings turns it on. handleTouchEvent then tracks each gesture from its down
 * point and marks it as a horizontal swipe when a move goes further in x than in y. It then asks
 * the parent not to intercept, while every event still reaches the default handler through
 * callSuper. Until it is enabled, handleTouchEvent returns null so the caller can use its own
 * handling. handleTouchEventWithSuper adapts a SuperTouchHandler to that lambda.
 */
package tv.melsadex.sdk.internal

import android.view.MotionEvent
import android.view.ViewParent
import kotlin.math.abs
import org.json.JSONObject

class HorizontalSwipeController {

    /**
     * True once any move in the current gesture was mostly horizontal, and reset on each
     * ACTION_DOWN.
     */
    private var swipingX = false
    private var startX = 0f
    private var startY = 0f
    private var enabled = false

    fun applySettings(settings: JSONObject) {
        val value = settings.optString(SETTING_KEY, "")
        if (value.isNotEmpty()) {
            val override = SwipeOverride.parse(value)
            // Only the ALL and ANDROID overrides enable the controller; other values leave it as
            // it was, and nothing here sets enabled back to false.
            if (override == SwipeOverride.ALL || override == SwipeOverride.ANDROID) {
                enabled = true
            }
        }
    }

    fun handleTouchEvent(
        event: MotionEvent,
        parent: ViewParent?,
        callSuper: () -> Boolean,
    ): Boolean? {
        if (!enabled) return null
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                swipingX = false
                val parentHandled = callSuper()
                swipingX || parentHandled
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, a move of 30 px right and 40 px up compares 30 with 40, so it does
                // not count as horizontal.
                val deltaX = event.x - startX
                val deltaY = event.y - startY
                // A mostly horizontal move keeps the parent from taking over the gesture
                if (abs(deltaX) > abs(deltaY)) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    swipingX = true
                }
                val parentHandled = callSuper()
                swipingX || parentHandled
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (swipingX) {
                    callSuper()
                    // The default handler still sees the end of a swipe, but its result is ignored
                    // and false is returned.
                    false
                } else {
                    // A gesture that never went horizontal lets the parent intercept again before
                    // the default handling runs.
                    parent?.requestDisallowInterceptTouchEvent(false)
                    callSuper()
                }
            }
            else -> {
                val parentHandled = callSuper()
                swipingX || parentHandled
            }
        }
    }

    interface SuperTouchHandler {
        fun onTouch(event: MotionEvent): Boolean
    }

    fun handleTouchEventWithSuper(
        event: MotionEvent,
        parent: ViewParent?,
        superHandler: SuperTouchHandler,
    ): Boolean? {
        return handleTouchEvent(event, parent) {
            invokeSuperTouch(superHandler, event)
        }
    }

    private fun invokeSuperTouch(handler: SuperTouchHandler, event: MotionEvent): Boolean {
        return handler.onTouch(event)
    }

    companion object {
        private const val SETTING_KEY = "SDKHorizontalSwipeControlOverride"
    }
}
