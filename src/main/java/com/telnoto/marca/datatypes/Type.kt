/*
 * Gson-mapped id and name pair, both null when absent from the json.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class Type(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?
)
