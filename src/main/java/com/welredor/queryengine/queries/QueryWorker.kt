/*
 * Advances every compiled query's stored state through three entry points, which differ only in
 * the events and environment change they pass on. All three run through run, which walks the
 * configured queries rather than the stored states. Each query gets its prior state only when the
 * stored checksum matches. A failing query is recorded as an error message and does not stop the
 * others. External state and effects go back unchanged in the Result, so every call returns a
 * complete new snapshot.
 */
package com.welredor.queryengine.queries

import com.welredor.queryengine.Event
import com.welredor.queryengine.state.CRDTState

/** Runs the compiled queries over events and environment changes, query by query. */
class QueryWorker<P : Any>(
    private val queries: Map<String, Query<P>>,
    private val eventsSegmentation: Map<String, List<String>>
) {
    /** A compiled query: gives its next state for the events and environment. */
    interface Query<P : Any> {
        /**
         * Compared with the stored QueryState's checksum. A mismatch makes run pass null, so the
         * query starts again from no state.
         */
        val checksum: String

        /**
         * Gets null state when nothing is stored or the checksum changed. It may throw, and run
         * turns that into an error entry.
         */
        fun update(
            state: QueryState?,
            external: CRDTState?,
            events: List<Event<P>>,
            environment: PartialEnvironment?,
            effects: QueryEffect
        ): QueryState
    }

    data class Result(
        val internalQueryStates: QueryStates,
        val externalState: Map<String, CRDTState>,
        val effects: QueryEffect,
        val errors: List<String>
    )

    fun process(
        internalQueryStates: QueryStates,
        externalState: Map<String, CRDTState>,
        effects: QueryEffect,
        events: List<Event<P>>
    ): Result = run(internalQueryStates, externalState, effects, null) { id ->
        // A query only sees the events its segment uses; without a list it sees all of them.
        eventsSegmentation[id]?.let { names -> events.filter { it.name in names } } ?: events
    }

    /**
     * When the partial environment has no segments, the given ids become the "1p" segment map with
     * each id set to true. For example, ids {a, b} give {"1p": {a: true, b: true}}. No events are
     * passed.
     */
    fun updateEnvironment(
        internalQueryStates: QueryStates,
        externalState: Map<String, CRDTState>,
        effects: QueryEffect,
        partialEnvironment: PartialEnvironment,
        segmentIds: Set<String>
    ): Result = run(internalQueryStates, externalState, effects, partialEnvironment.copy(segments = partialEnvironment.segments ?: mapOf("1p" to segmentIds.associateWith { true }))) { emptyList() }

    /**
     * Runs every query with no events and no environment change, so only the new external state
     * can move their results.
     */
    fun updateExternalState(
        internalQueryStates: QueryStates,
        externalState: Map<String, CRDTState>,
        effects: QueryEffect
    ): Result = run(internalQueryStates, externalState, effects, null) { emptyList() }

    private fun run(
        internalQueryStates: QueryStates,
        externalState: Map<String, CRDTState>,
        effects: QueryEffect,
        environment: PartialEnvironment?,
        eventsFor: (String) -> List<Event<P>>
    ): Result {
        val errors = mutableListOf<String>()
        // Maps over the configured queries, so a stored state whose id has no query is dropped
        // from the result.
        val states = queries.mapValues { (id, query) ->
            val current = internalQueryStates.queries[id]
            try {
                query.update(current?.takeIf { it.checksum == query.checksum }, externalState[id], eventsFor(id), environment, effects)
            } catch (e: Exception) {
                errors += "Query $id: ${e.message}"
                // On failure the previous stored state is kept, even with an outdated checksum.
                // With none stored, a Null state with a false result and no activations is created
                // under the query's current checksum.
                current ?: QueryState(query.checksum, CRDTState.Null, QueryResult(false), emptyMap())
            }
        }
        return Result(QueryStates.create(states), externalState, effects, errors)
    }
}
