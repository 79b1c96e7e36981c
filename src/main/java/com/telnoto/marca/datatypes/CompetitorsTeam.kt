/*
 * Gson model with one nullable Team each for homeTeam and awayTeam.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class CompetitorsTeam(
    @SerializedName("homeTeam") val homeTeam: Team?,
    @SerializedName("awayTeam") val awayTeam: Team?
)
