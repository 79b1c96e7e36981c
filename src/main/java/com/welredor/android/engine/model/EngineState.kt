/*
 * Pairs the current query states with the last sent states, both compared structurally.
 */
package com.welredor.android.engine.model

import com.welredor.queryengine.queries.QueryStates

internal data class EngineState(
    val queryState: QueryStates,
    val lastSentState: QueryStates
)
