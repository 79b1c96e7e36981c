/*
 * Converts query states between the engine's QueryStates and the exported JSON form. On export,
 * the checksum becomes hash and the CRDT state is turned into a JSON string with
 * kotlinx.serialization. On import, that string is decoded back, and each missing part gets a
 * default.
 */
package com.welredor.android.core

import com.squareup.moshi.JsonClass
import com.welredor.queryengine.queries.QueryResult
import com.welredor.queryengine.queries.QueryState
import com.welredor.queryengine.queries.QueryStates
import com.welredor.queryengine.state.CRDTState
import kotlinx.serialization.json.Json


@JsonClass(generateAdapter = true)
data class ExportedQueryState(
    val hash: String,
    val local: ExportedQueryLocalState?,
    @com.squareup.moshi.Json(name = "state_sync") val stateSync: Any?
)


fun QueryStates.toExportedQueryStates(): Map<String, ExportedQueryState> =
    queries.mapValues { (_, queryState) ->
        ExportedQueryState(
            hash = queryState.checksum,
            local = ExportedQueryLocalState(
                false,
                result = queryState.result.result,
                state = queryState.state.run {
                    Json.encodeToString(CRDTState.serializer(), this)
                },
                tpdUsage = queryState.activations,
            ),
            stateSync = null,
        )
    }

fun Map<String, ExportedQueryState>.toQueryStates(): QueryStates =
    QueryStates.create(
        mapValues { (_, exported) ->
            QueryState(
                exported.hash,
                state = exported.local?.state?.run {
                    Json.decodeFromString<CRDTState>(this)
                } ?: CRDTState.Null,
                result = QueryResult(exported.local?.result ?: false),
                activations = exported.local?.tpdUsage ?: emptyMap(),
            )
        },
    )

/**
 * effects is optional and defaults to null.
 */
fun QueryStates.toExportedUserState(effects: Map<String, Any?>? = null): ExportedUserState =
    ExportedUserState(
        queries = toExportedQueryStates(),
        effects = effects,
    )

fun ExportedUserState.toQueryStates(): QueryStates = queries.toQueryStates()
