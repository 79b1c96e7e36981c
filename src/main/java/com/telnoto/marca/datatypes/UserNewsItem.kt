/*
 * Holds one news entry from a user news response as Gson maps it. Every field defaults to null, so
 * in Kotlin a field that is not passed stays null.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class UserNewsItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("titulo")
    val titulo: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("cintillo")
    val cintillo: String? = null,
    @SerializedName("multimedia")
    val multimedia: MultimediaUserNews? = null,
    @SerializedName("firmas")
    val firmas: List<Firma?>? = null,
)
