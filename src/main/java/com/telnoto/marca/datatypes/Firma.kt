/*
 * Gson-annotated author record whose fields map one-to-one onto JSON keys; parseToCmsFirma copies
 * every field into a new FirmaItem for code that expects that type.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem

data class Firma(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("location")
    val location: String? = null,
    @SerializedName("language")
    val language: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("linkedin")
    val linkedin: String? = null,
    @SerializedName("instagram")
    val instagram: String? = null,
    @SerializedName("twitter")
    val twitter: String? = null,
    @SerializedName("autocoverUrl")
    val autocoverUrl : String? = null
) {

    /**
     * Builds a fresh FirmaItem on each call, with null fields staying null; the this@Firma labels
     * are needed because FirmaItem has properties with the same names.
     */
    fun parseToCmsFirma() : FirmaItem {
        return FirmaItem().apply {
            this.name = this@Firma.name
            this.location = this@Firma.location
            this.language = this@Firma.language
            this.email = this@Firma.email
            this.linkedin = this@Firma.linkedin
            this.instagram = this@Firma.instagram
            this.twitter = this@Firma.twitter
            this.autocoverUrl = this@Firma.autocoverUrl
        }
    }
}
