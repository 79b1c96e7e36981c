/*
 * Gson-mapped "además" link entry with title, link and strap, converted on demand into the CMS
 * parser's AdemasItem.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem

data class Ademas(
        @SerializedName("titulo") var titulo: String? = null,
        @SerializedName("enlace") var enlace: String? = null,
        @SerializedName("cintillo") var cintillo: String? = null
) {
    fun parseToCmsAdemas(): AdemasItem {
        // Fields are passed in the same order as declared.
        return AdemasItem(titulo, enlace, cintillo)
    }
}
