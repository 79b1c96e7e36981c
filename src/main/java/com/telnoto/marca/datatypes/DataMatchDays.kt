/*
 * Maps a JSON object holding seasonId, tournamentId and a nested matchDays object through Gson
 * SerializedName keys.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class DataMatchDays(
    @SerializedName("seasonId") val seasonId : String,
    @SerializedName("tournamentId") val tournamentId : String,
    @SerializedName("matchDays") val matchDays : MatchDays
)
