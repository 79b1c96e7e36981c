/*
 * Carries the JSON keys videoProvider, urlImagen, privateId and privacyStatus; every field is
 * nullable and defaults to null, so an absent key leaves it null.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class EMultimedia(
        @SerializedName("videoProvider")
        val videoProvider: String? = null,
        @SerializedName("urlImagen")
        val urlImagen: String? = null,
        @SerializedName("privateId")
        val privateId: String? = null,
        @SerializedName("privacyStatus")
        val privacyStatus: String? = null
)
