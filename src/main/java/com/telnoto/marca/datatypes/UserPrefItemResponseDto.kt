/*
 * One preference entry as returned by the server. The JSON key "resultsPath" maps to resultPath,
 * and only apiId has a default (null) for Kotlin callers.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class UserPrefItemResponseDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("apiId")
    val apiId: String? = null,
    @SerializedName("name")
    val name: String?,
    @SerializedName("path")
    val path: String?,
    @SerializedName("resultsPath")
    val resultPath: String?,
    @SerializedName("favorite")
    val favorite: Boolean
)
