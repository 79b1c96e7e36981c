package com.welredor.android.event

import com.welredor.android.event.db.model.EventEntity
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

/**
 * Encapsulates the ability to aggregate events and track events internally for later consumption.
 */
internal interface EventAggregator {
    val events: Observable<List<EventEntity>>

    /**
     * Each emission is a whole list. EntryExitAggregatorImpl folds every event in it, in order.
     */
    val eventsFlow: Flow<List<EventEntity>>

    /**
     * Tracks an event that will not be sent to the server, but can be aggregated over.
     */
    fun trackEdgeOnlyEvent(eventEntity: EventEntity)

    /**
     * Tracks events that will not be sent to the server, but can be aggregated over.
     */
    fun trackEdgeOnlyEvents(eventEntities: List<EventEntity>)
}
