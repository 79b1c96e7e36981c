/*
 * Gson envelope pairing match-day data with the response status and timestamp strings.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class ResultsMatchDaysDTO(
    @SerializedName("data")
    val data: DataMatchDays,
    @SerializedName("status")
    val status: String?,
    @SerializedName("timestamp")
    val timestamp: String?
)
