/*
 * Models a multimedia entry that Gson fills from JSON keys named by the SerializedName
 * annotations, with videoData parsed by VideoDataJsonAdapter. parseToCmsMultimedia turns the entry
 * into the CMS parser's Multimedia type, either an image or a video, chosen from type.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo

data class MultimediaUserNews(
    @SerializedName("titulo") val titulo: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("autor") val autor: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("videoProvider") val videoProvider: String? = null,
    @SerializedName("clips") val clips: Clips? = null,
        @SerializedName("width") var width: Int? = null,
        @SerializedName("height") var height: Int? = null,
        @SerializedName("sourceWidth") var sourceWidth: Int? = null,
        @SerializedName("sourceHeight") var sourceHeight: Int? = null,
        @SerializedName("sourceUrl") var sourceUrl: String? = null,
        @SerializedName("url") var url: String? = null,
        @SerializedName("hasIcon") var hasIcon: String? = null,
        @SerializedName("position") var position: String? = null,
        @JsonAdapter(VideoDataJsonAdapter::class)
        val videoData: VideoData? = null) {

    /**
     * Every entry gets a result: a type containing "image" gives an image, and any other type,
     * including null, gives a video.
     */
    fun parseToCmsMultimedia(): Multimedia {

        // A null type makes the safe call yield null, and null == true is false, so the entry
        // falls through to the video branch.
        return if (type?.contains("image") == true) {
            // Carries the image's size and its clips, converted by parseToCmsClips; the first and
            // eleventh arguments are always null.
            MultimediaImage(
                null,
                titulo,
                autor,
                position,
                id,
                hasIcon,
                url,
                clips?.parseToCmsClips(),
                width,
                height,
                null,
                type
            )
        } else {
            // Only the leading arguments are given; the rest keep their defaults
            val video = MultimediaVideo(
                null,
                titulo,
                autor,
                position,
                id,
                if (type == "video") "1" else "0",
                videoData?.eMultimedia?.privacyStatus ?: "",
                videoData?.eMultimedia?.privateId ?: "",
                videoData?.eMultimedia?.videoProvider ?: ""
            )

            // externalImg is set after construction, and it falls back to an empty string like the
            // privacy and provider fields when videoData or its eMultimedia is null.
            video.externalImg = videoData?.eMultimedia?.urlImagen ?: ""
            video
        }
    }

}
