/*
 * Keeps one overlay view that is added over an activity's content, counted each time it is shown,
 * and rebuilt on a timer after removal. configure stores the inputs and builds the view if none is
 * pending; show attaches it and counts an impression; dismiss or an organic click removes it,
 * records the time and schedules a rebuild while the count stays below settings.b(). Because the
 * instance observes the process lifecycle, moving to the background clears the count and cancels
 * any pending rebuild.
 */
package com.fentario.OBSDK.SFWebView.ExploreMore

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.lang.ref.WeakReference
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.melsadex.sdk.internal.j0
import tv.melsadex.sdk.internal.o
import tv.melsadex.sdk.internal.p
import tv.melsadex.sdk.internal.t0

class ExploreMoreContainer(private val activityRef: WeakReference<Context>) : DefaultLifecycleObserver {
    
    private val tag = ExploreMoreContainer::class.java.simpleName

    private var widget: o? = null
    private var config: t0? = null
    private var settings: p? = null
    private var delegateRef: WeakReference<j0?>? = null
    private var impressionCount = 0
    private var onDismissed: Runnable? = null
    private var visible = false
    /**
     * Null until the view is first removed, and cleared again by reset, so the cooldown check in
     * show only applies after a removal.
     */
    private var hiddenAt: Date? = null
    private var createdAt: Date? = null
    private var hideJob: Job? = null

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // ProcessLifecycleOwner sends ON_STOP when the whole app goes to the background, so the
        // impression limit starts over on each return.
        reset()
    }

    fun dismiss() {
        // Guards against running the dismissal callback for a view that is not on screen.
        if (!visible) return

        removeWidget()
        onDismissed?.run()

        Log.d(tag, "Explore More dismissed")
    }

    fun isShowing(): Boolean {
        return this.visible
    }

    fun reset() {
        impressionCount = 0
        hiddenAt = null

        // A visible widget is kept so removeWidget can still detach it later.
        if (!visible) {
           widget = null
        }

        hideJob?.cancel()
        hideJob = null
    }

    fun configure(settings: p, config: t0, delegate: j0?) {
        this.settings = settings
        this.config = config
        this.delegateRef = WeakReference(delegate)

        Log.d(tag, "Explore More settings set")

        // Builds only when no view exists or is showing and no rebuild is pending, so repeated
        // configure calls never create a second widget.
        if (
            !visible &&
            widget == null &&
            hideJob == null &&
            impressionCount < settings.b()
        ) {
            createWidget()
        }
    }

    fun show(activity: Activity, onExploreMoreDismissed: Runnable?) {
        Log.d(tag, "Trying to show Explore More")
        onDismissed = onExploreMoreDismissed

        hiddenAt?.let {
            // Whole seconds, truncated: a hide 45,500 ms ago gives 45, which passes if
            // settings.c() returns 30 and impressionCount is still below settings.b(); with
            // settings unset both default to 0, so no reshow happens.
            val timeSinceHiddenInSeconds = (Date().time - it.time) / 1000
            val canShowAgain =
                timeSinceHiddenInSeconds > (settings?.c() ?: 0) && impressionCount < (settings?.b() ?: 0)
            if (!canShowAgain) {
                Log.d(tag, "Explore More not shown - limits reached")
                onDismissed?.run()
                return
            }
        }

        val unwrappedWidget = widget
        if (unwrappedWidget != null) {
            // Count and flag are set at once, before the attach runs on the main dispatcher.
            impressionCount += 1
            visible = true

            CoroutineScope(Dispatchers.Main).launch {
                attachView(activity, unwrappedWidget)
                Log.d(tag, "Explore More shown")
            }
        } else {
            Log.d(tag, "Explore More not shown - widget not created")
            onDismissed?.run()
        }
    }

    private fun getContentOffset(activity: Activity): Int {
        val visibleRect = Rect()
        val window = activity.window
        window.decorView.getWindowVisibleDisplayFrame(visibleRect)
        val visibleOriginY: Int = visibleRect.top
        val contentViewOriginY = window.findViewById<View>(android.R.id.content)!!.top

        // Visible frame top is in screen coordinates and the content view's top is relative to its
        // parent; with a 63 px status bar and top 0 this gives -63, which attachView turns into 63
        // px of padding.
        return contentViewOriginY - visibleOriginY
    }

    private fun attachView(activity: Activity, view: View) {
        view.setPadding(0, abs(getContentOffset(activity)), 0, 0)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )

        activity.window.addContentView(view, params)
    }

    private fun createWidget() {
        val unwrappedConfig = config ?: run {
            Log.d(tag, "Explore More widget not created - config not set")
            return
        }

        val strongDelegate = delegateRef?.get()
        val strongActivity = activityRef.get()

        // The delegate is captured strongly by the click lambda below, so it must still be alive
        // here.
        if (strongDelegate == null || strongActivity == null) {
            Log.d(tag, "Explore More widget not created - config not set")
            return
        }

        widget = o(strongActivity, null, 0, unwrappedConfig) { urlString: String ->
            handleOrganicClick(strongDelegate, urlString)
        }
        createdAt = Date()
        Log.d(tag, "Explore More widget created")
    }

    private fun handleOrganicClick(delegate: j0, urlString: String) {
        delegate.onOrganicClick(urlString)
        // Removal after an organic click does not run onDismissed, but it still schedules a
        // rebuild.
        removeWidget()
    }

    private fun removeWidget() {
        widget?.let {
            // Only the detach is posted; the fields below change at once, so a show right after
            // sees no widget.
            CoroutineScope(Dispatchers.Main).launch {
                (it.parent as? ViewGroup)?.removeView(it)
            }

            widget = null
            hiddenAt = Date()
            scheduleHide()

            visible = false
            Log.d(tag, "Explore More removed from screen")
        }
    }

    // Recreates the widget after the configured delay while impressions remain
    private fun scheduleHide() {
        if (
            settings == null ||
            impressionCount >= settings!!.b()
        ) return

        hideJob = CoroutineScope(Dispatchers.Main).launch {
            // For example, 30 from settings.c() waits 30,000 ms before createWidget runs.
            val timeToHideInMilliseconds = settings!!.c() * 1000L
            delay(timeToHideInMilliseconds)
            createWidget()
            hideJob?.cancel()
            hideJob = null
        }
    }

}
