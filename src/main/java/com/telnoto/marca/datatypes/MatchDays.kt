/*
 * Gson model of a current number plus a list of MDayDetail entries.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class MatchDays(
    @SerializedName("current") val current: Int?,
    @SerializedName("list") val list: List<MDayDetail>?
)
