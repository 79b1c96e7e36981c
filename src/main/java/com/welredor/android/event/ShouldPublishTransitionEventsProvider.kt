package com.welredor.android.event

import kotlinx.coroutines.flow.Flow

/**
 * Provides a flow which emits whether transition events should be sent to the edge
 */
internal interface ShouldPublishTransitionEventsProvider {
    fun getShouldPublishTransitionEvents(): Flow<TransitionEventPublishingState>
    fun addActiveTracker(tracker: TrackerType)
    fun removeActiveTracker(tracker: TrackerType)
}
