package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

/**
 * Datos de un video.
 */
data class VideoData(
    @SerializedName("urlImagenMiniatura")
    val urlImagenMiniatura: String? = null,
    @SerializedName("elementoMultimedia")
    val eMultimedia: EMultimedia? = null
)
