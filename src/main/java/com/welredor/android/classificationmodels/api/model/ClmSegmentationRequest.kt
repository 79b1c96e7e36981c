/*
 * Holds the non-null list of cohort strings that maps to one JSON object.
 */
package com.welredor.android.classificationmodels.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ClmSegmentationRequest(
    val cohorts: List<String>
)
