/*
 * Gson model pairing a nullable Group with a nullable Tournament.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class ClassificationHead(
    @SerializedName("group") val group: Group?,
    @SerializedName("tournament") val tournament: Tournament?
)
