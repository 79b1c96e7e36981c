/*
 * Builds the state for a debug panel by combining a list of filter toggles with the provider's
 * stream of debug actions, and keeps only the actions that a selected filter accepts. Filter
 * clicks replace filterStates, and combine then emits a new state. The state is shared eagerly on
 * a main-thread scope and starts from getInitialState(), so uiState.value can be read before the
 * provider emits. Flings, gestures and the close button set isVisible first and then call the show
 * or hide callback that the caller assigned.
 */
package com.welredor.android.debug

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class DebugViewModel(debugActionProvider: DebugActionProvider) {

    /**
     * Main.immediate runs work right away when the caller is already on the main thread.
     */
    private val debugViewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Each entry pairs a filter with its selected flag, in the fixed order ALL, EVENTS, IDENTITY,
     * TARGETING, COHORTS.
     */
    private val filterStates: MutableStateFlow<List<Pair<Filter, Boolean>>> =
        MutableStateFlow(getInitialState().filters)

    /**
     * Emits again whenever either the filters or the action list changes; until the provider
     * emits, data stays empty.
     */
    val uiState: StateFlow<DebugUiState> = filterStates
        .combine(debugActionProvider.debugActions) { filters, actions ->
            DebugUiState(
                filters = filters,
                data = actions.filter(filters),
            )
        }
        .stateIn(debugViewModelScope, SharingStarted.Eagerly, getInitialState())

    var onShowGesture: () -> Unit = {}

    var onHideGesture: () -> Unit = {}

    var isVisible: Boolean = false
        private set

    /**
     * Clicking ALL restores the starting selection, and clicking any other filter flips only that
     * entry.
     */
    fun onFilterClicked(clickedFilter: Filter) {
        val newFilters = if (clickedFilter == Filter.ALL) {
            listOf(
                Pair(Filter.ALL, true),
                Pair(Filter.EVENTS, false),
                Pair(Filter.IDENTITY, false),
                Pair(Filter.TARGETING, false),
                Pair(Filter.COHORTS, false),
            )
        } else {
            uiState.value.filters.map {
                if (it.first == clickedFilter) {
                    it.toggleSelected()
                } else {
                    it
                }
            }
        }
        // Worked example: from the start, clicking EVENTS sets EVENTS to true and ALL to false,
        // and clicking EVENTS again turns ALL back on.
        filterStates.value = newFilters.updateAllFilterState()
    }

    private fun Pair<Filter, Boolean>.toggleSelected() = Pair(first, !second)

    // "All" is selected only when no other filter is selected
    private fun List<Pair<Filter, Boolean>>.updateAllFilterState() =
        map { (filter, selected) ->
            if (filter == Filter.ALL) {
                // The previous flag of ALL is ignored, because only the other entries decide it.
                Pair(filter, !any { (f, s) -> s && f != Filter.ALL })
            } else {
                Pair(filter, selected)
            }
        }

    /**
     * A velocity above 5000 hides the panel and one below -5000 shows it, while anything in
     * between changes nothing.
     */
    fun onFlingDetected(velocityX: Float) {
        when {
            velocityX > VELOCITY_THRESHOLD -> {
                isVisible = false
                onHideGesture()
            }

            velocityX < -VELOCITY_THRESHOLD -> {
                isVisible = true
                onShowGesture()
            }
        }
    }

    fun onOpenGesture() {
        isVisible = true
        onShowGesture()
    }

    fun onCloseGesture() {
        isVisible = false
        onHideGesture()
    }

    fun onCloseClicked() {
        isVisible = false
        onHideGesture()
    }

    private fun getInitialState() =
        DebugUiState(
            filters = listOf(
                Pair(Filter.ALL, true),
                Pair(Filter.EVENTS, false),
                Pair(Filter.IDENTITY, false),
                Pair(Filter.TARGETING, false),
                Pair(Filter.COHORTS, false),
            ),
            data = listOf(),
        )

    /**
     * An action is kept if any selected filter accepts it, so with ALL selected every action
     * passes.
     */
    private fun List<DebugAction>.filter(currentFilters: List<Pair<Filter, Boolean>>) =
        filter(currentFilters.instanceFilter())

    private fun List<Pair<Filter, Boolean>>.instanceFilter(): (DebugAction) -> Boolean {
        return {
            this.any { (filter, selected) -> selected && filter.instanceFilter(it) }
        }
    }

    private companion object {
        private const val VELOCITY_THRESHOLD = 5000
    }
}
