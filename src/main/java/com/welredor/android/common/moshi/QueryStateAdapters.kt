/*
 * Moshi adapters between the query engine's state types and plain JSON values. CRDT states pass
 * through CRDTStateSerializer's kotlinx JsonElement form. The two private helpers convert that
 * form to and from the maps, lists and primitives Moshi handles. QueryState and QueryStates build
 * on this as nested maps.
 */
package com.welredor.android.common.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.welredor.queryengine.queries.QueryResult
import com.welredor.queryengine.queries.QueryState
import com.welredor.queryengine.queries.QueryStates
import com.welredor.queryengine.state.CRDTState
import com.welredor.queryengine.state.CRDTStateSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** CRDT states in their JSON form (see CRDTStateSerializer). */
object CRDTStateAdapter {
    /**
     * The plain form that the writer below emits.
     */
    fun toJson(state: CRDTState): Any? = CRDTStateSerializer.toJson(state).toPlain()

    /** Nulls inside the state are written, so that a group keeps its keys whose state is Null. */
    @ToJson
    fun toJson(writer: JsonWriter, state: CRDTState) {
        // The writer's own setting is restored afterwards, so only this value is written with
        // nulls.
        val serializeNulls = writer.serializeNulls
        writer.serializeNulls = true
        writer.jsonValue(toJson(state))
        writer.serializeNulls = serializeNulls
    }

    @FromJson
    fun fromJson(json: Any?): CRDTState = CRDTStateSerializer.fromJson(json.toJsonElement())
}

/** A query state as {"checksum": .., "state": .., "result": .., "activations": {..}}. */
object QueryStateAdapter {
    @ToJson
    fun toJson(state: QueryState): Map<String, Any?> = mapOf(
        "checksum" to state.checksum,
        "state" to state.state,
        "result" to state.result.result,
        "activations" to state.activations.mapValues { it.value.toList() }
    )

    /**
     * The checksum must be a string, or reading throws. A missing or non-boolean result reads as
     * false, and missing activations read as empty. Activation lists become sets here, and toJson
     * turns them back into lists.
     */
    @Suppress("UNCHECKED_CAST")
    @FromJson
    fun fromJson(json: Map<String, Any?>): QueryState = QueryState(
        checksum = json["checksum"] as String,
        state = CRDTStateAdapter.fromJson(json["state"]),
        result = QueryResult(json["result"] as? Boolean ?: false),
        activations = (json["activations"] as? Map<String, List<String>>)?.mapValues { it.value.toSet() } ?: emptyMap()
    )
}

object QueryStatesAdapter {
    /**
     * Keeps the query keys and turns each state into a QueryStateAdapter map.
     */
    @ToJson
    fun toJson(states: QueryStates): Map<String, Map<String, Any?>> = states.queries.mapValues { QueryStateAdapter.toJson(it.value) }

    /**
     * Rebuilt through QueryStates.create from the decoded states.
     */
    @FromJson
    fun fromJson(json: Map<String, Map<String, Any?>>): QueryStates = QueryStates.create(json.mapValues { QueryStateAdapter.fromJson(it.value) })
}

/**
 * Strings stay strings. Other primitives try Boolean, then Long, then Double in that order, so 3
 * becomes 3L while 2.5 stays a Double; a primitive that is none of these gives null.
 */
private fun JsonElement.toPlain(): Any? = when (this) {
    is JsonNull -> null
    is JsonObject -> mapValues { it.value.toPlain() }
    is JsonArray -> map { it.toPlain() }
    is JsonPrimitive -> if (isString) content else booleanOrNull ?: longOrNull ?: doubleOrNull
}

/**
 * Map keys become strings through toString, and unknown values become string primitives. For
 * whole-number Doubles, Moshi's 4.0 goes back as 4, while 4.5 stays 4.5.
 */
private fun Any?.toJsonElement(): JsonElement = when (this) {
    null -> JsonNull
    is Map<*, *> -> JsonObject(entries.associate { it.key.toString() to it.value.toJsonElement() })
    is List<*> -> JsonArray(map { it.toJsonElement() })
    is Boolean -> JsonPrimitive(this)
    // Moshi reads every number as a Double: whole values go back to whole numbers.
    is Double -> if (this % 1.0 == 0.0 && !isInfinite()) JsonPrimitive(toLong()) else JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    else -> JsonPrimitive(toString())
}
