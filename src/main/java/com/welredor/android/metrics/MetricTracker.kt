package com.welredor.android.metrics

/**
 * Divisor for turning milliseconds into seconds as a Double, e.g. 2500 ms gives 2.5.
 */
private const val MILLISECONDS_PER_SECOND = 1000.0

/** Records SDK metrics: API calls and their duration, and network requests. */
interface MetricTracker {
    /** Runs [func], recording a call of [apiFunction] and how long it took. */
    fun <T> trackApiCall(apiFunction: ApiFunction, func: () -> T): T

    fun trackMetric(metric: Metric)
}

/** A named metric value with its labels. */
data class Metric(val name: String, val value: Double, val labels: Map<String, Any?> = emptyMap()) {
    companion object {
        fun apiCall(apiFunction: ApiFunction, durationMs: Long): Metric =
            Metric("sdk_api_call_duration_seconds", durationMs / MILLISECONDS_PER_SECOND, mapOf("function_name" to apiFunction.functionName))

        fun networkRequest(path: String, durationMs: Long, code: Int): Metric =
            Metric("sdk_network_request_duration_seconds", durationMs / MILLISECONDS_PER_SECOND, mapOf("path" to path, "response_code" to code))
    }
}

/** The SDK functions whose calls are recorded. */
enum class ApiFunction(val functionName: String) {
    ADD_CONTEXTUAL_COHORTS("addContextualCohorts"),
    ADD_REACTION_SEGMENTS("addReactionSegments"),
    CLICKED_AD_TRACKER("clickedAdTracker"),
    COMPLETION_AD_TRACKER("completionAdTracker"),
    PAUSE_AD_TRACKER("pauseAdTracker"),
    PLAY_AD_TRACKER("playAdTracker"),
    TRACK_AD_VIEW_MEDIA_TRACKER("trackAdViewMediaTracker"),
    TRACK_EVENT_AD_PROPERTIES_AD_TRACKER("trackEventAdPropertiesAdTracker"),
    TRACK_EVENT_AD_TRACKER("trackEventAdTracker"),
    TRACK_PAGE("trackPage"),
    TRACK_EVENT_PAGE_TRACKER("trackEventPageTracker"),
    PAUSE_PAGE_TRACKER("pausePageTracker"),
    RESUME_PAGE_TRACKER("resumePageTracker"),
    UPDATE_PERCENTAGE_VIEWED_PAGE_TRACKER("updatePercentageViewedPageTracker"),
    CLOSE_PAGE_TRACKER("closePageTracker"),
    SET_IDENTITY("setIdentity"),
    CLEAR_PERSISTENT_DATA("clearPersistentData")
}

interface MetricUpdater {
    fun updateMetrics(func: (SdkMetrics) -> SdkMetrics)
}

/** Counts kept about the SDK's state. */
data class SdkMetrics(val eventsCount: Int, val stateSize: Int) {
    companion object {
        fun initial(): SdkMetrics = SdkMetrics(0, 0)
    }
}
