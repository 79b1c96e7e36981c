/*
 * Gson-mapped classification header holding season, sport and tournament; an absent JSON key
 * leaves its property null.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics

import com.google.gson.annotations.SerializedName

data class ClassificationHead(
    @SerializedName("season")
    val season: Season?,
    @SerializedName("sport")
    val sport: Sport?,
    @SerializedName("tournament")
    val tournament: Tournament?
)
