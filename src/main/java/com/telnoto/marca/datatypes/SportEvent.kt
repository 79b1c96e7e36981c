/*
 * Describes a sport event read by Gson; every field is nullable, so a key missing from the JSON
 * leaves it null, and several sub-objects share the Group type.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class SportEvent (
    @SerializedName("alternateNames") val alternateNames: AlternateNames?,
    @SerializedName("competitors") val event: CompetitorsTeam?,
    @SerializedName("group") val group: Group?,
    @SerializedName("location") val location: Location?,
    @SerializedName("matchDay") val matchDay: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("phase") val phase: Group?,
    @SerializedName("subphase") val subphase: Group?,
    @SerializedName("referees") val referees: List<String>?,
    @SerializedName("season") val season: Group?,
    @SerializedName("status") val status: Group?
) {
    companion object {
        const val STATE_FINALIZED = "2"
        const val STATE_PENDING = "0"
        const val STATE_PLAYING = "1"
    }
}
