/*
 * Gson model pairing a nullable matchTime number with a playerId string.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class Card(
    @SerializedName("matchTime") val matchTime: Int?,
    @SerializedName("playerId") val playerId: String?
)
