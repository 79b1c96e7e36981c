/*
 * Gson model holding three nullable image URL strings: small, medium and large.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class ImageUrlSizes(
    @SerializedName("small") val small: String?,
    @SerializedName("medium") val medium: String?,
    @SerializedName("large") val large: String?
)
