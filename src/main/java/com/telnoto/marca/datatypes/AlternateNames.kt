/*
 * Gson model with two nullable strings under the keys enEN and esES.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class AlternateNames(
    @SerializedName("enEN") val enEN: String?,
    @SerializedName("esES") val esES: String?
)
