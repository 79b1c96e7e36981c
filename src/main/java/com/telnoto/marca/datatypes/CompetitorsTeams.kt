/*
 * Like CompetitorsTeam, except that homeTeam and awayTeam are each a nullable list of Team.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class CompetitorsTeams(
    @SerializedName("homeTeam") val homeTeam: List<Team>?,
    @SerializedName("awayTeam") val awayTeam: List<Team>?
)
