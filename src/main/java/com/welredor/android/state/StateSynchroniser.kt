package com.welredor.android.state

import com.welredor.queryengine.queries.QueryStates
import io.reactivex.Completable

private const val EMPTY_STATE_STRING = "{}"

/** Sends the changes of the user's query state to the server and brings back the server's state. */
interface StateSynchroniser {
    /** Sends the delta between [queryStates] and the last state sent; returns the external state map. */
    suspend fun synchronise(userId: String, queryStates: QueryStates, delta: (QueryStates, QueryStates) -> String): String

    fun clear()
}

/** Moves the state kept by older SDK versions on the server to this user, once. */
interface LegacyStateSynchroniser {
    fun migrateLegacyState(userId: String): Completable
}

/** The last state sent, for the user it belongs to. */
data class PersistedState(val userId: String, val state: QueryStates)
