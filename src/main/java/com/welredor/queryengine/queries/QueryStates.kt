package com.welredor.queryengine.queries

import com.welredor.queryengine.PJson
import com.welredor.queryengine.state.CRDTState
import com.welredor.queryengine.state.CRDTStateSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The result of a query: whether the user is in it. */
data class QueryResult(val result: Boolean)

/** The stored state of one query: its checksum, CRDT state, result and third-party data usage. */
data class QueryState(
    val checksum: String,
    val state: CRDTState,
    val result: QueryResult,
    val activations: Map<String, Set<String>>
)

/** The states of all queries of a user, by query id. */
data class QueryStates(val queries: Map<String, QueryState>) {

    /** JSON of the states, e.g. {"q1": {"checksum": "..", "state": {...}, "result": true, "activations": {}}}. */
    fun serialize(): String = PJson.json.encodeToString(
        JsonObject.serializer(),
        JsonObject(
            queries.mapValues { (_, q) ->
                JsonObject(
                    mapOf(
                        "checksum" to JsonPrimitive(q.checksum),
                        "state" to CRDTStateSerializer.toJson(q.state),
                        "result" to JsonPrimitive(q.result.result),
                        "activations" to JsonObject(q.activations.mapValues { (_, v) -> JsonArray(v.map { JsonPrimitive(it) }) })
                    )
                )
            }
        )
    )

    companion object {
        @JvmStatic
        fun create(queries: Map<String, QueryState>): QueryStates = QueryStates(queries)
    }
}

/** A query result value: a Boolean or a Number. */
@JvmInline
value class QueryResultType private constructor(val value: Any) {
    constructor(value: Boolean) : this(value as Any)
    constructor(value: Number) : this(value as Any)

    fun asBoolean(): Boolean = when (value) {
        is Boolean -> value
        else -> (value as Number).toDouble() != 0.0
    }

    fun asNumber(): Number = when (value) {
        is Boolean -> if (value) 1 else 0
        else -> value as Number
    }
}

/** The environment parts to update; null parts are left as they are. */
data class PartialEnvironment(
    val sessionId: String? = null,
    val viewId: String? = null,
    val segments: Map<String, Map<String, Boolean>>? = null,
    val lookalikeModels: Map<String, Map<String, Map<String, Double>>>? = null
)
