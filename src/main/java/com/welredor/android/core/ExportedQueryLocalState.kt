/*
 * Local state of one query, with Boolean flags and state as text.
 */
package com.welredor.android.core

data class ExportedQueryLocalState(
    val dirty: Boolean,
    val result: Boolean,
    val state: String?,
    val tpdUsage: Map<String, Set<String>>?
)
