/*
 * Gson model of a main url plus tagged extra URLs, each held as an OtherUrl. Any absent key reads
 * as null.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class EditorialInfo(
    @SerializedName("url") val url: String?,
    @SerializedName("otherUrls") val otherUrls: List<OtherUrl>?
) {
    data class OtherUrl(
        @SerializedName("tag") val tag: String?,
        @SerializedName("url") val url: String?
    )
}
