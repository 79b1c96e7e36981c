/*
 * Request body carrying one nullable path, serialized by Gson under the key "path".
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class UserPrefAddRequestDto(
    @SerializedName("path")
    val path : String?
)
