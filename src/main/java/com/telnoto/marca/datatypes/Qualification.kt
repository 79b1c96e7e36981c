/*
 * Gson model pairing a qualificationType string with a list of Team competitors.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class Qualification(
    @SerializedName("qualificationType") val qualificationType: String?,
    @SerializedName("competitors") val competitors: List<Team>?
)
