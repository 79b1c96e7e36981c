/*
 * Contextual state parsed from JSON; requires_segmentation defaults to false when the key is
 * absent, while the other three fields are nullable.
 */
package com.welredor.android.event.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContextualState(
    val cohorts: List<String>?,
    val activations: Map<String, List<String>>?,
    @Json(name = "contextual_data")
    val contextualData: Map<String, Any?>?,
    @Json(name = "requires_segmentation")
    val requiresSegmentation: Boolean = false
)
