package com.welredor.queryengine.queries

import com.welredor.queryengine.state.CRDTState

/** What the query engine keeps for a user: the query states, the external (server) state and the effects. */
class UserState(
    val internalStateMap: QueryStates,
    private val externalStateMap: Map<String, CRDTState>,
    private val effects: QueryEffect
) {
    fun getInternalQueryStates(): QueryStates = internalStateMap

    fun getExternalStateMap(): Map<String, CRDTState> = externalStateMap

    fun getEffects(): QueryEffect = effects

    override fun toString(): String = "UserState(internal=${internalStateMap.queries.keys}, external=${externalStateMap.keys})"

    companion object {
        @JvmStatic
        fun create(internal: QueryStates, external: Map<String, CRDTState>, effects: QueryEffect): UserState =
            UserState(internal, external, effects)
    }
}

/** The effects the queries may use, such as the current time. */
class QueryEffect(val currentTimeMillis: () -> Long) {
    companion object {
        @JvmStatic
        fun createDefault(currentTimeMillis: () -> Long): QueryEffect = QueryEffect(currentTimeMillis)
    }
}
