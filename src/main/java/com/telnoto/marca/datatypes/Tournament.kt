/*
 * Describes a competition read from JSON by Gson and derives a display name from the app's current
 * language.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication

data class Tournament(
    @SerializedName("alternateNames")
    val alternateNames: AlternateNames?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("isNational")
    val isNational: Boolean?,

    @SerializedName("name")
    val name: String?
){
    // Name in the app's language, falling back to the plain name (or "" if none)
    val alternateName: String get() {
        // Any language string containing "en", such as "en-GB", picks the English entry, and every
        // other language picks the Spanish one.
        val alternateName =
            if (UECoreApplication.getInstance().getLanguage().contains("en"))
                alternateNames?.enEN
            else
                alternateNames?.esES
        // An empty localized entry also falls back, so it never hides the plain name.
        if (alternateName.isNullOrEmpty())
            return name ?: ""
        return alternateName
    }
}
