/*
 * Gson model for a published-at JSON object; every field is mutable and defaults to null.
 */
package com.telnoto.marca.datatypes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PublisedAt(
    @SerializedName("date")
    var date: String? = null,
    @SerializedName("timezone_type")
    var timezone_type: String? = null,
    @SerializedName("timezone")
    var timezone: String? = null
)
