/*
 * Gson model that keeps eventDate as a raw string, not a parsed date.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class IndexInfo(
    @SerializedName("eventDate") val eventDate: String?
)
