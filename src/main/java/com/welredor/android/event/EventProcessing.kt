/*
 * Turns event and query-state streams into work. EventProcessor records each incoming batch in the
 * debug actions once and shares the stream. SegmentEventProcessorImpl compares successive segment
 * sets of a user, stores the resulting entry and exit events, and pushes them to the aggregator.
 */
package com.welredor.android.event

import com.welredor.android.debug.DebugActionRecorder
import com.welredor.android.debug.EventTracked
import com.welredor.android.event.db.EventDao
import com.welredor.android.event.db.model.EventEntity
import com.welredor.android.identify.UserIdProvider
import com.welredor.queryengine.queries.QueryStates
import com.welredor.android.engine.model.cohorts
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/** The aggregated events, once handled, on their way to the engine. */
@Singleton
internal class EventProcessor @Inject constructor(
    @Named("eventSource") eventSource: Observable<List<EventEntity>>,
    private val processedEventHandler: ProcessedEventHandler
) {
    /**
     * share() makes the handler run once per batch however many subscribers there are. The source
     * is subscribed with the first subscriber and dropped after the last.
     */
    val processedEvents: Observable<List<EventEntity>> = eventSource
        .doOnNext { processedEventHandler.handle(it) }
        .share()
}

interface ProcessedEventHandler {
    fun handle(events: List<EventEntity>)
}

/** Shows each processed event in the debug actions. */
internal class ProcessedEventHandlerImpl @Inject constructor(
    private val debugActionRecorder: DebugActionRecorder
) : ProcessedEventHandler {
    override fun handle(events: List<EventEntity>) = events.forEach { event ->
        debugActionRecorder.recordAction { EventTracked.from(event) }
    }
}

interface SegmentEventProcessor {
    /** Tracks a SegmentEntry or SegmentExit event each time the user enters or leaves a segment. */
    fun processSegmentEvents(): Completable
}

internal class SegmentEventProcessorImpl @Inject constructor(
    private val queryStatesSubject: BehaviorSubject<Pair<String, QueryStates>>,
    private val eventDao: EventDao,
    private val eventAggregator: EventAggregator,
    private val sessionIdProvider: SessionIdProvider,
    private val currentDateFunc: () -> Date
) : SegmentEventProcessor {
    /**
     * Cohort ids that are not integers are dropped, and distinctUntilChanged skips a state with
     * the same user and segment set.
     */
    override fun processSegmentEvents(): Completable = queryStatesSubject
        .map { (userId, states) -> userId to states.cohorts().mapNotNull { it.toIntOrNull() }.toSet() }
        .distinctUntilChanged()
        .scan(Triple("", emptySet<Int>(), emptyList<EventEntity>())) { (lastUser, lastSegments, _), (userId, segments) ->
            val previous = if (lastUser == userId) lastSegments else segments
            // Set differences give the events: segments {1, 2} then {2, 3} for the same user give
            // SegmentEntry 3 and SegmentExit 1. The first state, and a change of user, become the
            // baseline (previous equals current), so they give no events. The empty list from the
            // scan seed is filtered out below.
            val events = (segments - previous).map { segmentEvent(userId, "SegmentEntry", it, segments) } +
                (previous - segments).map { segmentEvent(userId, "SegmentExit", it, segments) }
            Triple(userId, segments, events)
        }
        .map { it.third }
        .filter { it.isNotEmpty() }
        .doOnNext { events ->
            val ids = eventDao.insertEvents(*events.toTypedArray())
            // Ids come back in insert order, so zip gives each event its stored row id before the
            // aggregator sees it.
            eventAggregator.trackEdgeOnlyEvents(events.zip(ids) { event, id -> event.copy(id = id) })
        }
        .ignoreElements()

    /**
     * Each event carries the full new segment set, the current time and session, no visit, and its
     * segment number as the only property.
     */
    private fun segmentEvent(userId: String, name: String, segment: Int, segments: Set<Int>) = EventEntity(
        userId = userId,
        name = name,
        time = currentDateFunc(),
        sessionId = sessionIdProvider.sessionId(),
        visitId = null,
        segments = segments.toList(),
        properties = mapOf("segment_number" to segment)
    )
}
