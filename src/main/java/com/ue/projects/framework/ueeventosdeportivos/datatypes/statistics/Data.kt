/*
 * Statistics payload from Gson: the classification header plus its rank list, both nullable.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("classificationHead")
    val classificationHead: ClassificationHead?,
    @SerializedName("rank")
    val rank: List<Rank>?
)
