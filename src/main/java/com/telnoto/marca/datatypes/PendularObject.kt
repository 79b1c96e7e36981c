/*
 * Gson reads the JSON "messages" array into params, which stays null if the key is absent.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class PendularObject(

    @SerializedName("messages") val params: List<PendularParam>? = null

)
