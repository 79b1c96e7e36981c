/*
 * Gson model for a score pair, with both parts kept as nullable strings.
 */
package com.telnoto.marca.datatypes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Point(

    @SerializedName("totalScore")
    val totalScore: String?,

    @SerializedName("subScore")
    val subScore: String?)
