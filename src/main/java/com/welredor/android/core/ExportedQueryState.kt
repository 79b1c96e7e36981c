package com.welredor.android.core

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * hash is non-null, and stateSync maps to the key "state_sync".
 */
@JsonClass(generateAdapter = true)
internal data class ExportedQueryState(
    val hash: String,
    val local: ExportedQueryLocalState?,
    @Json(name = "state_sync") val stateSync: Any?
)
