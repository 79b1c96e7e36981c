/*
 * Phase or group entry read from JSON whose display name depends on the language reported by
 * UECoreApplication.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication

data class Group(@SerializedName("id") val id: String?, @SerializedName("name") val name: String?, @SerializedName("alternateNames") val alternateNames: AlternateNames?) {

    /**
     * Devuelve el nombre en idioma por defecto, sino nombre por defecto
     **/
    val alternateName: String? get() {
        val language = UECoreApplication.getInstance().getLanguage()
        var groupName: String? = null
        // Any language string containing "en" picks the English alternate; every other language
        // picks esES.
        if (language.contains("en")) {
            if (alternateNames != null) {
                groupName = alternateNames.enEN
            }
        } else {
            if (alternateNames != null) {
                groupName = alternateNames.esES
            }
        }
        // A missing or empty alternate falls back to name, and a null name yields "", so this
        // getter never returns null.
        return if (groupName != null && groupName.isNotEmpty())
            groupName
        else
            name ?: ""
    }

}
