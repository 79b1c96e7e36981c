/*
 * JSON form of the local state: flags as Ints, state wrapped to a string, tpdUsage under
 * "activations".
 */
package com.welredor.android.core

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ExportedQueryLocalStateJson(
    val dirty: Int,
    val result: Int,
    @WrapToString val state: Any?,
    @Json(name = "activations") val tpdUsage: Map<String, Set<String>>?
)
