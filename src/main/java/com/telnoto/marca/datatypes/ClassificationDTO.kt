/*
 * Gson model that reads the JSON key data into the property items.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class ClassificationDTO(
    @SerializedName("data") val items: List<Data>?,
    @SerializedName("status") val status: String?
)
