/*
 * Gson root of a statistics response: status string plus the nullable Data payload.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics

import com.google.gson.annotations.SerializedName

data class StatisticsDto(
    @SerializedName("data")
    val data: Data?,
    @SerializedName("status")
    val status: String?
)
