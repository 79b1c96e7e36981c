/*
 * One preference entry in a save request. favorite and priority are non-null, so
 * parseListToRequest supplies defaults for them.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class UserPrefItemRequestDto(
    @SerializedName("type")
    val type: Int?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("favorite")
    val favorite: Boolean,
    @SerializedName("priority")
    val priority: Int
)
