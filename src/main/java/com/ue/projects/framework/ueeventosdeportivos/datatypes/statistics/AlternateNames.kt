package com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics

import com.google.gson.annotations.SerializedName

/**
 * Localised names of a sport, tournament or player position in the statistics payload.
 */
data class AlternateNames(
    @SerializedName("enEN") val enEN: String?,
    @SerializedName("esES") val esES: String?
)

typealias AlternateNamesX = AlternateNames

typealias AlternateNamesXX = AlternateNames

/**
 * Image URLs of a player in three sizes.
 */
data class ImageUrlSizes(
    @SerializedName("small") val small: String?,
    @SerializedName("medium") val medium: String?,
    @SerializedName("large") val large: String?
)

/**
 * Season of a classification head.
 */
data class Season(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?
)
