/*
 * Holds a list of segment strings together with a status string.
 */
package com.welredor.android.core

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshSegmentsResult(
    val segments: List<String>,
    val status: String,
)
