/*
 * Round-trips query states through the JSON adapter built from StateSyncManagerModule's Moshi
 * instance. It checks the exported field layout and how flags and missing local state are read.
 * toExportedUserState and toQueryStates convert between QueryStates and ExportedUserState, which
 * the adapter serialises. The first test writes the JSON and reads it back; the second reads
 * hand-written JSON.
 */
package com.welredor.android.core

import com.welredor.android.di.StateSyncManagerModule
import com.welredor.queryengine.queries.QueryResult
import com.welredor.queryengine.queries.QueryState
import com.welredor.queryengine.queries.QueryStates
import com.welredor.queryengine.state.CRDTGroup
import com.welredor.queryengine.state.CRDTState
import com.welredor.queryengine.state.ExtendedAlgebra
import com.welredor.queryengine.state.Num
import com.welredor.queryengine.state.StateNode
import com.welredor.queryengine.state.StatePayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Query states in the JSON form the SDK exchanges with its core engine and stores. */
class ExportedQueryStateTest {
    private val adapter = StateSyncManagerModule.provideMoshi().adapter(ExportedUserState::class.java)

    /**
     * Wraps a payload as a present CRDT value, the shape of every non-null state built in these
     * tests.
     */
    private fun node(p: StatePayload) = CRDTState(ExtendedAlgebra.Value(StateNode(p)))

    @Test
    fun queryStatesSurviveTheWireFormWithTheStateAsRawJson() {
        // A tuple with a null slot sits in a string-keyed group next to an error entry. The JSON
        // must therefore carry nulls, groups and errors.
        val tuple = node(StatePayload.Tuple(listOf(ExtendedAlgebra.Value(Num.NFloat(3.0)), ExtendedAlgebra.Null, ExtendedAlgebra.Value(Num.NFloat(2.5)))))
        val group = node(StatePayload.StringGroup(CRDTGroup.Unbounded(mapOf("futbol" to tuple, "bad" to CRDTState(ExtendedAlgebra.Error("overflow"))))))
        val states = QueryStates.create(mapOf(
            "q1" to QueryState("abc", group, QueryResult(true), mapOf("dfp" to setOf("7"))),
            "q2" to QueryState("def", CRDTState.Null, QueryResult(false), emptyMap())))
        val json = adapter.toJson(states.toExportedUserState())
        // Flags are written as 0 or 1. The state appears as nested raw JSON, with g for the group
        // and t for the tuple.
        assertTrue(json, json.contains("\"dirty\":0,\"result\":1,\"state\":{\"g\":{\"futbol\":{\"t\":[3.0,null,2.5]}"))
        assertTrue(json, json.contains("\"activations\":{\"dfp\":[\"7\"]}"))
        // Reading the JSON back must give states equal to the original, including the error entry
        // and the empty activations of q2.
        assertEquals(states, adapter.fromJson(json)!!.toQueryStates())
    }

    @Test
    fun onlyFlagOneIsTrueAndAQueryWithoutLocalStateStartsEmpty() {
        // dirty 2 reads as false, because only 1 counts as true. Null activations become an empty
        // map.
        val read = adapter.fromJson("""{"queries":{"q":{"hash":"h","local":{"dirty":2,"result":1,"state":{"t":[1.5]},"activations":null}},
            "r":{"hash":"i","local":null,"state_sync":null}}}""")!!
        assertEquals(false, read.queries.getValue("q").local!!.dirty)
        val states = read.toQueryStates().queries
        assertEquals(QueryState("h", node(StatePayload.Tuple(listOf(ExtendedAlgebra.Value(Num.NFloat(1.5))))), QueryResult(true), emptyMap()), states["q"])
        // A query with null local state starts with CRDTState.Null, a false result and no
        // activations.
        assertEquals(QueryState("i", CRDTState.Null, QueryResult(false), emptyMap()), states["r"])
    }
}
