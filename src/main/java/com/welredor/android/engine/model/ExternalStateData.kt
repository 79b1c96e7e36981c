/*
 * Wraps an external state String, and evaluate defaults to true when omitted.
 */
package com.welredor.android.engine.model

internal data class ExternalStateData(
    val externalState: String,
    val evaluate: Boolean = true
)
