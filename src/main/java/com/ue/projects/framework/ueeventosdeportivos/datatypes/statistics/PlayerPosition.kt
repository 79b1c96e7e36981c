/*
 * Gson-mapped player position with id, name and AlternateNamesXX alternate names; each is null
 * when absent.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics

import com.google.gson.annotations.SerializedName

data class PlayerPosition(
    @SerializedName("alternateNames")
    val alternateNames: AlternateNamesXX?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?
)
