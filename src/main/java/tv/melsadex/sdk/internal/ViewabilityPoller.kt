/*
 * Runs a viewability check on the view on the main thread, once right away and then every
 * intervalMs, and passes each non-null result to onVisibilityChanged. start replaces any running
 * task, and stop cancels it. Both work through pollTask, which holds the one current task.
 */
package tv.melsadex.sdk.internal

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

class ViewabilityPoller(
    private val view: View,
    private val onVisibilityChanged: (ViewabilityResult) -> Unit,
    private val intervalMs: Long,
    private val pollingEnabled: Boolean,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var pollTask: Runnable? = null

    fun start() {
        stop()

        val task = object : Runnable {
            override fun run() {
                try {
                    val result = ViewabilityChecker.check(view, pollingEnabled)
                    if (result != null) {
                        onVisibilityChanged(result)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error in viewability polling", e)
                }

                // This identity check keeps a task that was stopped or replaced while it ran from
                // rescheduling itself.
                if (pollTask === this) {
                    handler.postDelayed(this, intervalMs)
                }
            }
        }
        pollTask = task
        handler.post(task)
    }

    fun stop() {
        pollTask?.let { handler.removeCallbacks(it) }
        pollTask = null
    }

    companion object {
        private const val TAG = "ViewabilityPolling"
    }
}
