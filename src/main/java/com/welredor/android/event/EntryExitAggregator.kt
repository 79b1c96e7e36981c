/*
 * Declares how an event aggregator's stream becomes a stream of entry/exit properties, with the
 * four property key names as private constants.
 */
package com.welredor.android.event

import com.welredor.android.EventProperties
import kotlinx.coroutines.flow.Flow

private const val COHORT_ENTRY_PROPERTY_NAME = "CohortEntry"
private const val COHORT_EXIT_PROPERTY_NAME = "CohortExit"
private const val SEGMENT_ENTRY_PROPERTY_NAME = "SegmentEntry"
private const val SEGMENT_EXIT_PROPERTY_NAME = "SegmentExit"

internal interface EntryExitAggregator {
    fun entryExitAggregationsPropertyFlow(eventAggregator: EventAggregator): Flow<EventProperties>
}
