/*
 * Holds optional activations, free-form contextual data and a cohort list, all of them nullable
 * and mapped to JSON keys.
 */
package com.welredor.android.event.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ContextualInformation(
    val activations: Map<String, List<String>>?,
    @Json(name = "contextual_data")
    val contextualData: Map<String, Any?>?,
    val cohorts: List<String>?
)
