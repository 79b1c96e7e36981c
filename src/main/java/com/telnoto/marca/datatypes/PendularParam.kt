/*
 * Gson model of optional identifier, event and timing values read from snake_case JSON keys; each
 * property defaults to null, so keys missing from the JSON stay null.
 */
package com.telnoto.marca.datatypes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PendularParam (

    @SerializedName("plugin_id")
    val pluginId : String? = null,

    @SerializedName("bucket_id")
    val buckedId : String? = null,

    @SerializedName("bar_id")
    val barId : String? = null,

    @SerializedName("source")
    val source : String? = null,

    @SerializedName("pendular_id")
    val pendularId : String? = null,

    @SerializedName("event")
    val event : String? = null,

    @SerializedName("story_id")
    val storyId : Int? = null,

    @SerializedName("card_id")
    val cardId: Int? = null,

    @SerializedName("position")
    val position: Int?=null,

    @SerializedName("milliseconds")
    val milliseconds : Long?=null

)
