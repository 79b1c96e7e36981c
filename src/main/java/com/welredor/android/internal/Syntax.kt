package com.welredor.android.internal

import com.welredor.android.ContextualEventTracker
import com.welredor.android.metrics.ApiFunction
import com.welredor.android.metrics.MetricTracker

/** Runs SDK work in the order it was asked for. */
internal interface FunctionQueueSyntax {
    fun queueFunction(func: () -> Unit)
}

internal interface MetricTrackerSyntax {
    val metricTracker: MetricTracker

    fun <T> ApiFunction.trackApiCall(func: () -> T): T = metricTracker.trackApiCall(this, func)
}

internal interface ActivityTrackerSyntax {
    fun trackActivity()
}

/** Keeps the open trackers, to close them when the SDK closes. */
internal interface TrackerInstanceSyntax<T> {
    fun onTrackerOpened(tracker: T)

    fun onTrackerClosed(tracker: T)
}

internal interface EventTrackerSyntax {
    fun contextualEventTracker(): ContextualEventTracker
}
