/*
 * Gson-mapped sport with its id and name, both nullable.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class Sport(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?
)
