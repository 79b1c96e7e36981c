/*
 * Gson-mapped sport with id, name, a free-form type string and alternate names, each null when its
 * key is missing.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics

import com.google.gson.annotations.SerializedName

data class Sport(
    @SerializedName("alternateNames")
    val alternateNames: AlternateNames?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("type")
    val type: String?
)
