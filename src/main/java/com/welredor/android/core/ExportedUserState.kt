/*
 * Holds exported per-query states keyed by string, plus optional effects data.
 */
package com.welredor.android.core

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExportedUserState(
    val queries: Map<String, ExportedQueryState>,
    val effects: Map<String, Any?>? = null,
)
