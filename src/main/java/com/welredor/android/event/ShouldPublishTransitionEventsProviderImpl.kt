/*
 * Publishes, as a shared flow, whether transition events should be sent, based on the
 * configuration's aggregation flag and the current list of active trackers. Tracker changes are
 * launched in the injected scope and written into a state flow, and `combine` recomputes the state
 * whenever either input emits. `shareIn` with `Lazily` starts upstream collection at the first
 * subscriber and replays the latest state to later ones.
 */
package com.welredor.android.event

import com.welredor.android.config.ConfigProvider
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

internal class ShouldPublishTransitionEventsProviderImpl @Inject constructor(
    configProvider: ConfigProvider,
    @Named("sdkScope")
    private val coroutineScope: CoroutineScope
) : ShouldPublishTransitionEventsProvider {

    /**
     * As a list, a tracker added twice appears twice and `minus` removes one entry, so PAGE stays
     * active until every add is matched by a remove.
     */
    private val activeTrackers = MutableStateFlow<List<TrackerType>>(emptyList())

    // Disabled only when entry/exit aggregation is on and a page tracker is active
    private val shouldPublishTransitionEvents = configProvider.getConfigurationFlow()
        .map { it.isEntryExitAggregationEnabled }
        .combine(activeTrackers) { enabled, trackers ->
            if (enabled) {
                if (!trackers.contains(TrackerType.PAGE)) {
                    TransitionEventPublishingState.ENABLED
                } else {
                    TransitionEventPublishingState.DISABLED
                }
            } else {
                TransitionEventPublishingState.ENABLED
            }
        }
        .shareIn(coroutineScope, SharingStarted.Lazily, replay = 1)

    /**
     * Every caller gets the same shared instance, not a fresh upstream collection.
     */
    override fun getShouldPublishTransitionEvents(): Flow<TransitionEventPublishingState> {
        return shouldPublishTransitionEvents
    }

    override fun addActiveTracker(tracker: TrackerType) {
        // The update runs asynchronously, so the new state may not be visible as soon as this
        // returns.
        coroutineScope.launch {
            activeTrackers.emit(activeTrackers.value + tracker)
        }
    }

    override fun removeActiveTracker(tracker: TrackerType) {
        coroutineScope.launch {
            // Removing an absent tracker yields an equal list, which the state flow does not
            // re-emit.
            activeTrackers.emit(activeTrackers.value - tracker)
        }
    }
}
