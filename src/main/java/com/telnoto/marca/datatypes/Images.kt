/*
 * Gson model with nullable lists of logo and flag URL strings.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class Images(
    @SerializedName("urlLogo") val urlLogo: List<String>?,
    @SerializedName("urlFlag") val urlFlag: List<String>?
)
