package com.welredor.android.metrics

import javax.inject.Inject

/**
 * Simple metric updater which applies the update function to the initial metrics and discards the result
 */
internal class DefaultMetricUpdater @Inject constructor() : MetricUpdater {
    /**
     * The returned metrics are discarded, so no update is ever kept.
     */
    override fun updateMetrics(func: (SdkMetrics) -> SdkMetrics) {
        func(SdkMetrics.initial())
    }
}
