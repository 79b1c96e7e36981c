/*
 * Turns a tracked event into a stored event row. The contextual interface takes an event name,
 * properties, client info and view id. EventTrackerImpl.track adds the user, session and segments,
 * marks session activity, and enriches the properties. It then flattens them together with a
 * "client" map, inserts the row through the DAO and passes the stored row, with its new id, to the
 * aggregator. The returned Completable runs on the io scheduler and completes even when a step
 * fails, after the error is reported.
 */
package com.welredor.android

import com.welredor.android.config.ConfigProvider
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.event.EventAggregator
import com.welredor.android.event.EventEnricher
import com.welredor.android.event.SessionActivityTracker
import com.welredor.android.event.api.model.ClientInfo
import com.welredor.android.event.db.EventDao
import com.welredor.android.event.db.model.EventEntity
import com.welredor.android.logging.Logger
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/** Tracks events in a page or ad context (client info and view id). */
internal interface ContextualEventTracker {
    fun track(eventName: String, properties: EventProperties?, clientInfo: ClientInfo, viewId: ViewId?)
}

/**
 * Stores tracked events: the properties are enriched (geo, Watson, contextual), the event is kept
 * in the event table for publishing and handed to the aggregator for the engine.
 */
internal class EventTrackerImpl @Inject constructor(
    private val activityTracker: SessionActivityTracker,
    private val eventEnricher: EventEnricher,
    private val eventDao: EventDao,
    private val eventAggregator: EventAggregator,
    private val configProvider: ConfigProvider,
    private val errorReporter: ErrorReporter,
    private val logger: Logger
) {
    fun track(
        userId: String,
        sessionId: String?,
        segments: List<Int>,
        eventName: String,
        properties: EventProperties?,
        clientInfo: ClientInfo,
        viewId: ViewId?,
        time: Date = Date()
    ): Completable {
        // Activity is marked when track is called, not when the Completable is subscribed. Any
        // enrichment error, not only the timeout, falls back to the given properties, or to empty
        // ones when they are null.
        activityTracker.trackActivity()
        // Enrichment waits for the configuration; without an answer in time the event is kept as tracked.
        return eventEnricher.enrich(properties, clientInfo)
            .timeout(ENRICHMENT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .onErrorReturnItem(properties ?: EventProperties.from())
            .map { enriched ->
                val event = EventEntity(
                    userId = userId,
                    name = eventName,
                    time = time,
                    sessionId = sessionId,
                    visitId = viewId?.s,
                    segments = segments,
                    properties = enriched.toFlattenedMap() + ("client" to clientInfo.toMap())
                )
                // The first value returned by insertEvents becomes the event's id. If nothing
                // comes back, first() throws, and the handlers below report the error and
                // complete.
                val id = eventDao.insertEvents(event).first()
                // The copy carries the stored id, so the aggregator and the log see the persisted
                // event.
                event.copy(id = id)
            }
            .doOnSuccess { event ->
                eventAggregator.trackEdgeOnlyEvent(event)
                // visitId holds the view id string, or null when the event was tracked without a
                // view.
                logger.i { "Event tracked: ${event.name} (view: ${event.visitId})" }
            }
            .doOnError { errorReporter.report("Error tracking event $eventName", it) }
            .ignoreElement()
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Bounds the wait for enrichment, in seconds.
     */
    private companion object {
        const val ENRICHMENT_TIMEOUT_SECONDS = 5L
    }

    /**
     * Only non-null fields enter the map, so the "client" entry never holds nulls; userAgent is
     * written under "user_agent".
     */
    private fun ClientInfo.toMap(): Map<String, Any> = listOfNotNull(
        domain?.let { "domain" to it },
        referrer?.let { "referrer" to it },
        title?.let { "title" to it },
        type?.let { "type" to it },
        url?.let { "url" to it },
        userAgent?.let { "user_agent" to it }
    ).toMap()
}
