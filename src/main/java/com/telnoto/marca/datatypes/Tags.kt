/*
 * Holds tag data read by Gson and converts it to the CMS parser's Tag.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag

data class Tags(
    @SerializedName("nameTag") var nameTag: String? = null,
    @SerializedName("relevance") var relevance: String? = null,
    @SerializedName("autocoverUrl") var autocoverUrl: String? = null,
    @SerializedName("idTag") var idTag: String? = null
){
    /**
     * Passes the four fields positionally in declaration order, nulls included, so Tag's
     * constructor must take them in this order.
     */
    fun parseToCmsTags(): Tag{
        return Tag(
            this.nameTag,
            this.relevance,
            this.autocoverUrl,
            this.idTag
        )
    }
}
