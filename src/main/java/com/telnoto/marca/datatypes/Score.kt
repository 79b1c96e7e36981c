/*
 * Gson-mapped score: each team's points and the period, all nullable.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class Score(
    @SerializedName("homeTeam") val homeTeam: Point?,
    @SerializedName("awayTeam") val awayTeam: Point?,
    @SerializedName("period") val period: Group?
)
