/*
 * Gson-mapped video clip rendition with its size and URL, convertible into the CMS parser's Clip
 * type.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip as CmsClip

data class Clip(
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null,
    @SerializedName("url") val url: String? = null
) {
    fun parseToCmsClip(): CmsClip {
        // The CMS constructor takes url first, then width and height, which differs from the field
        // order here.
        return CmsClip(url, width, height)
    }
}
