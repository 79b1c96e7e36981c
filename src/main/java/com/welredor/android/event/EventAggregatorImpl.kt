/*
 * Forwards tracked event batches through a non-replaying subject, exposed both as an Observable
 * and as a Flow.
 */
package com.welredor.android.event

import com.welredor.android.event.db.model.EventEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow

/** Passes tracked events on to the engine, as they are tracked. */
@Singleton
internal class EventAggregatorImpl @Inject constructor() : EventAggregator {
    /**
     * Only subscribers present when a batch is pushed receive it.
     */
    private val subject = PublishSubject.create<List<EventEntity>>()

    override val events: Observable<List<EventEntity>> = subject

    /**
     * Batches wait in an unbounded buffer while the collector is slow.
     */
    override val eventsFlow: Flow<List<EventEntity>> = subject.toFlowable(BackpressureStrategy.BUFFER).asFlow()

    /**
     * A single event goes out as a one-item batch.
     */
    override fun trackEdgeOnlyEvent(eventEntity: EventEntity) = subject.onNext(listOf(eventEntity))

    override fun trackEdgeOnlyEvents(eventEntities: List<EventEntity>) = subject.onNext(eventEntities)
}
