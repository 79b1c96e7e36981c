/*
 * Tracks one view's lifecycle on top of ContextualEventTracker. ScopedTrackerImpl sends the load
 * event when it is constructed and forwards events with the view's properties merged in. It
 * measures engaged time between resume and pause with the injected clock. close sends the
 * engagement and completion events once, each carrying engaged seconds; the completion event also
 * carries the highest percentage seen. Every public method is synchronized on the instance.
 */
package com.welredor.android

import com.welredor.android.event.api.model.ClientInfo
import io.reactivex.Single

/**
 * Tracks the events of one view: the load event when created, events tracked meanwhile, and on
 * close the completion event with the engaged time and how much of the content was viewed.
 */
internal interface ScopedTracker {
    fun track(eventName: String, properties: EventProperties?)

    fun pause()

    fun resume()

    fun updateContentPercentageViewed(percentage: Float)

    fun close()
}

/**
 * A constructor reference typed as a factory; Welredor builds its page trackers through it.
 */
internal val scopedTrackerDefaultCreator: (
    hasPlayedObservable: Single<Boolean>,
    videoPositionObservable: Single<Long>,
    isEntryExitAggregationEnabledSingle: Single<Boolean>,
    eventLoad: String,
    eventEngagement: String,
    eventCompletion: String,
    clientInfo: ClientInfo,
    eventTracker: ContextualEventTracker,
    viewId: ViewId,
    eventProperties: EventProperties?,
    currentTimeFunction: () -> Long
) -> ScopedTracker = ::ScopedTrackerImpl

internal class ScopedTrackerImpl(
    private val hasPlayedObservable: Single<Boolean>,
    private val videoPositionObservable: Single<Long>,
    private val isEntryExitAggregationEnabledSingle: Single<Boolean>,
    eventLoad: String,
    private val eventEngagement: String,
    private val eventCompletion: String,
    private val clientInfo: ClientInfo,
    private val eventTracker: ContextualEventTracker,
    private val viewId: ViewId,
    private val eventProperties: EventProperties?,
    private val currentTimeFunction: () -> Long
) : ScopedTracker {
    /**
     * Milliseconds summed over finished resume-to-pause spans.
     */
    private var engagedTimeMs = 0L
    /**
     * The start of the running span, or null while paused; timing starts at construction.
     */
    private var resumedAt: Long? = currentTimeFunction()
    private var percentageViewed = 0f
    private var closed = false

    init {
        eventTracker.track(eventLoad, eventProperties, clientInfo, viewId)
    }

    @Synchronized
    override fun track(eventName: String, properties: EventProperties?) {
        // After close, events are dropped. Call properties win over the view's properties on equal
        // keys.
        if (!closed) eventTracker.track(eventName, EventProperties.merge(eventProperties, properties), clientInfo, viewId)
    }

    @Synchronized
    override fun pause() {
        // Adds the running span: resumed at 1000 ms and paused at 4500 ms adds 3500 ms. A second
        // pause adds nothing, because resumedAt is then null.
        resumedAt?.let { engagedTimeMs += currentTimeFunction() - it }
        resumedAt = null
    }

    @Synchronized
    override fun resume() {
        // Resuming while already running keeps the earlier start, so repeated resumes don't reset
        // the span.
        if (resumedAt == null) resumedAt = currentTimeFunction()
    }

    @Synchronized
    override fun updateContentPercentageViewed(percentage: Float) {
        // Clamped and never decreasing: 0.6 then 0.4 stays 0.6, and 1.3 counts as 1.
        percentageViewed = maxOf(percentageViewed, percentage.coerceIn(0f, 1f))
    }

    @Synchronized
    override fun close() {
        // A repeated close returns here, so the two final events go out at most once.
        if (closed) return
        // Ends the running span so that engaged time includes it.
        pause()
        closed = true
        // For example, 12500 ms becomes 12.5 seconds.
        val engagedSeconds = engagedTimeMs / 1000.0
        // merge keeps the later value, so this "aggregations" entry replaces any "aggregations"
        // key in the view's properties.
        eventTracker.track(eventEngagement, EventProperties.merge(eventProperties, EventProperties.from("aggregations" to EventProperties.from("engaged_time" to engagedSeconds))), clientInfo, viewId)
        eventTracker.track(
            eventCompletion,
            EventProperties.merge(eventProperties, EventProperties.from("aggregations" to EventProperties.from("engaged_time" to engagedSeconds, "completion" to percentageViewed.toDouble()))),
            clientInfo,
            viewId
        )
    }
}
