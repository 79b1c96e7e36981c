/*
 * Runs compiled queries over a user's events through one query worker and wraps each worker result
 * in a new UserState, carrying its errors along. Initialisation first applies the session id
 * through an environment update and then processes the cached events, keeping errors from both
 * steps. External state from the server is merged into the user state without running the worker.
 */
package com.welredor.queryengine.queries

import com.welredor.queryengine.Event
import com.welredor.queryengine.PJson
import com.welredor.queryengine.PropertyType
import com.welredor.queryengine.state.CRDTState
import com.welredor.queryengine.state.CRDTStateSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal class QueryManagerImpl<P : Any>(
    queries: Map<String, QueryWorker.Query<P>>,
    eventsSegmentation: Map<String, List<String>>,
    private val propertyTypeMonoid: PropertyType<P>,
    private val initialMetadata: Map<String, JsonElement>
) : QueryManager<P> {

    /**
     * Built once from the queries and the event segmentation, and shared by every call.
     */
    val queryWorker = QueryWorker(queries, eventsSegmentation)

    override val queryIds: Set<String> = queries.keys

    /** The ids of the queries the user is in. */
    internal fun setSegmentActivationWithStateMap(userState: UserState): Set<String> =
        userState.internalStateMap.queries.filterValues { it.result.result }.keys

    /**
     * The states and effects from the environment update become the input for processing, so
     * cached events run with the session id already applied.
     */
    override fun init(userState: UserState, sessionId: String, eventsCache: List<Event<P>>): QueryManager.Result =
        QueryManagerEnvironmentUpdate(PartialEnvironment(sessionId = sessionId), this, userState).invoke()
            .let { result -> process(UserState.create(result.internalQueryStates, result.externalState, result.effects), eventsCache, result.errors) }

    override fun process(userState: UserState, events: List<Event<P>>): QueryManager.Result =
        process(userState, events, emptyList())

    private fun process(userState: UserState, events: List<Event<P>>, previousErrors: List<String>): QueryManager.Result =
        queryWorker.process(userState.getInternalQueryStates(), userState.getExternalStateMap(), userState.getEffects(), events)
            .toManagerResult(previousErrors)

    override fun updateEnvironment(userState: UserState, environment: PartialEnvironment): QueryManager.Result =
        QueryManagerEnvironmentUpdate(environment, this, userState).invoke().toManagerResult(emptyList())

    /** Takes the server's state map ({query id: state}); returns the result and the external states as JSON. */
    override fun updateExternalState(userState: UserState, stateMap: String): Pair<QueryManager.Result, String> {
        // The server JSON must be an object, and each value is decoded as a CRDT state.
        val external = PJson.json.parseToJsonElement(stateMap).jsonObject.mapValues { CRDTStateSerializer.fromJson(it.value) }
        // Map addition lets server states replace local external states with the same id; for
        // example, local {a, b} plus server {b} keeps a and takes the server's b.
        val merged = userState.getExternalStateMap() + external
        val result = UserState.create(userState.internalStateMap, merged, userState.getEffects())
        return QueryManager.Result(result, emptyList()) to externalJson(merged)
    }

    /** The states that differ from the last ones sent, as {query id: state}. */
    override fun calculateDelta(stateMap: QueryStates, lastSent: QueryStates): String =
        externalJson(
            stateMap.queries
                .filter { (id, state) -> lastSent.queries[id]?.state != state.state }
                .mapValues { it.value.state }
        )

    /**
     * Encodes states as one JSON object keyed by query id, both for the delta sent to the server
     * and for the merged external states.
     */
    private fun externalJson(states: Map<String, CRDTState>): String =
        PJson.json.encodeToString(JsonObject.serializer(), JsonObject(states.mapValues { CRDTStateSerializer.toJson(it.value) }))

    /**
     * Previous errors come first, so init lists errors from the environment update before errors
     * from processing.
     */
    private fun QueryWorker.Result.toManagerResult(previousErrors: List<String>): QueryManager.Result =
        QueryManager.Result(UserState.create(internalQueryStates, externalState, effects), previousErrors + errors)
}
