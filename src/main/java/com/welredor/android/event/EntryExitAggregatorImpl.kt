/*
 * Folds each batch of events from the aggregator into one running EntryExitAggregations and emits
 * its properties after every batch. Only SegmentEntry and SegmentExit events with an Int
 * segment_number change the state, and all other events pass through unchanged.
 */
package com.welredor.android.event

import com.welredor.android.EventProperties
import com.welredor.android.event.db.model.EventEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold

internal object EntryExitAggregatorImpl : EntryExitAggregator {

    /**
     * runningFold emits the empty starting state first, then one result per batch, so state
     * carries across batches instead of resetting.
     */
    override fun entryExitAggregationsPropertyFlow(eventAggregator: EventAggregator): Flow<EventProperties> =
        eventAggregator
            .eventsFlow
            .runningFold(EntryExitAggregations()) { aggregations, events ->
                events.fold(aggregations) { acc, event -> addEventToAggregations(event, acc) }
            }
            .map { it.toEventProperties() }

    private fun addEventToAggregations(event: EventEntity, currentAggregations: EntryExitAggregations): EntryExitAggregations {
        when (event.name) {
            "SegmentEntry" -> {
                // A segment_number that is not an Int leaves the state unchanged. An Int is turned
                // into a string so it updates both set kinds: 7 enters SegmentEntry as 7 and
                // CohortEntry as "7".
                val segment = event.properties["segment_number"] as? Int
                if (segment != null) {
                    return (currentAggregations.addCohortEntry(segment.toString()) ?: currentAggregations)
                }
            }

            "SegmentExit" -> {
                val segment = event.properties["segment_number"] as? Int
                if (segment != null) {
                    return (currentAggregations.addCohortExit(segment.toString()) ?: currentAggregations)
                }
            }
        }

        return currentAggregations
    }
}
