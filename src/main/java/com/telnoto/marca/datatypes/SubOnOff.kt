/*
 * Gson-mapped pair of a match time and a player id, both nullable.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class SubOnOff(
    @SerializedName("matchTime") val matchTime: Int?,
    @SerializedName("playerId") val playerId: String?
)
