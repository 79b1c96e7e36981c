/*
 * Gson-mapped tournament with id, name, alternate names and a string sportId; every property is
 * nullable, so readers must null-check.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics

import com.google.gson.annotations.SerializedName

data class Tournament(
    @SerializedName("alternateNames")
    val alternateNames: AlternateNamesX?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("sportId")
    val sportId: String?
)
