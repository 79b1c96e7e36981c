/*
 * Default methods let a tracker add its TrackerType to the shared provider when it is created and
 * remove it when it closes. Implementers supply the provider and the type and should call both
 * methods as a pair.
 */
package com.welredor.android.internal

import com.welredor.android.event.ShouldPublishTransitionEventsProvider
import com.welredor.android.event.TrackerType

internal interface TransitionEventPublishingSyntax {

    fun getShouldPublishTransitionEventsProvider(): ShouldPublishTransitionEventsProvider

    fun getTrackerType(): TrackerType

    fun onTrackerCreate() {
        getShouldPublishTransitionEventsProvider().addActiveTracker(getTrackerType())
    }

    fun onTrackerClose() {
        getShouldPublishTransitionEventsProvider().removeActiveTracker(getTrackerType())
    }
}
