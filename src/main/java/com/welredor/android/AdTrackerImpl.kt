/*
 * Runs one ad playback session. The constructor builds one scoped tracker with the merged ad and
 * event properties. play, pause and completion each move a MediaState value while holding a lock
 * on viewId, and also drive the scoped tracker. MediaState calls back with a position, which
 * updatePercentageViewed turns into a viewed fraction for the scoped tracker. All other events
 * reach the scoped tracker through track.
 */
package com.welredor.android

import com.welredor.android.config.ConfigProvider
import com.welredor.android.context.ClientContextProvider
import com.welredor.android.event.api.model.ClientInfo
import com.welredor.android.internal.mediatracker.toEventProperties

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * A tracker that immediately begins tracking a piece of video/audio content.
 * While tracking is active, playback positions can be reported.
 *
 * Tracking is completed when [completion] is called.
 */
internal class AdTrackerImpl(
    durationMs: Long,
    viewId: ViewId,
    clientContextProvider: ClientContextProvider,
    private val adProperties: AdTracker.AdProperties?,
    eventTracker: ContextualEventTracker,
    eventProperties: EventProperties?,
    viewEventName: String,
    private val clickedEventName: String,
    private val engagementEventName: String,
    completionEventName: String,
    configProvider: ConfigProvider,
    configTimeoutMs: Long,
    private val currentTimeFunction: () -> Long,
    scopedTrackerCreator: (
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
    ) -> ScopedTracker = scopedTrackerDefaultCreator
) : AdTracker {

    /**
     * Negative durations become 0, which disables percentage reporting. For example, -5000 is
     * stored as 0.
     */
    private val durationMs: Long = durationMs.coerceAtLeast(0L)
    /**
     * Serves as the lock for every state change and every scoped tracker call, so concurrent calls
     * are serialized.
     */
    private val viewId: ViewId = viewId

    /**
     * The played flag is fixed at true and the position at 0. The aggregation flag comes from the
     * first configuration emission, and falls back to false on timeout, error or an empty stream.
     */
    private val scopedTracker: ScopedTracker = scopedTrackerCreator(
        Single.just(true),
        Single.just(0L),
        configProvider
            .configuration
            .map { it.isEntryExitAggregationEnabled }
            .timeout(configTimeoutMs, TimeUnit.MILLISECONDS, Schedulers.computation())
            .onErrorReturnItem(false)
            .first(false),
        viewEventName,
        engagementEventName,
        completionEventName,
        clientContextProvider.clientInfo(),
        eventTracker,
        viewId,
        EventProperties.merge(adProperties?.toEventProperties(), eventProperties),
        currentTimeFunction
    )

    /**
     * Each session starts paused at position 0, so the first play call resumes from this state.
     */
    private var state: MediaState = MediaState.Running.Paused(0, 0)
    private val eventProperties = EventProperties.merge(adProperties?.toEventProperties(), eventProperties)

    /**
     * The passed position goes to MediaState with the current time. Any reported maximum position
     * updates the viewed fraction.
     */
    override fun play(positionMs: Long?) {
        synchronized(viewId) {
            scopedTracker.resume()
            state = state.resume(positionMs, currentTimeFunction()) { updatePercentageViewed(it) }
        }
    }

    override fun pause() {
        synchronized(viewId) {
            scopedTracker.pause()
            state = state.pause(currentTimeFunction()) { updatePercentageViewed(it) }
        }
    }

    /**
     * The state is stopped before the scoped tracker is closed, so a final percentage update from
     * stop reaches the tracker while it is still open.
     */
    override fun completion() {
        synchronized(viewId) {
            state = state.stop(currentTimeFunction()) { updatePercentageViewed(it) }
            scopedTracker.close()
        }
    }

    /**
     * Clicks carry the same merged properties the scoped tracker was built with.
     */
    override fun clicked() {
        track(clickedEventName, eventProperties)
    }

    override fun trackWithAdProperties(eventName: String) {
        track(eventName, adProperties?.toEventProperties())
    }

    /**
     * Custom properties are passed to merge first and ad properties second. The constructor uses
     * the opposite order.
     */
    override fun trackWithAdProperties(eventName: String, customProperties: EventProperties) {
        track(eventName, EventProperties.merge(customProperties, adProperties?.toEventProperties()))
    }

    override fun track(eventName: String) {
        track(eventName, null)
    }

    override fun track(eventName: String, properties: EventProperties?) {
        synchronized(viewId) {
            scopedTracker.track(eventName, properties)
        }
    }

    /**
     * With a duration of 20000 and a maxPosition of 5000, the fraction sent is 0.25. A position of
     * 30000 is clamped to 20000, which gives 1.0.
     */
    private fun updatePercentageViewed(maxPosition: Long) {
        if (durationMs == 0L) {
            // Avoid div/0 errors.
            return
        }

        // Clamp value in case callers report bad positions
        val percentage = maxPosition.coerceIn(0..durationMs).toFloat() / durationMs.toFloat()

        // This indicates a possible bug where a caller has not reported the correct duration for the media, we just
        // stop counting
        if (percentage > 1f || percentage < 0f) {
            return
        }

        scopedTracker.updateContentPercentageViewed(percentage)
    }
}
