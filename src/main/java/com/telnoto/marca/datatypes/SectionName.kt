/*
 * Holds a section name per locale, each field filled by Gson from its own JSON key, null if
 * absent.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class SectionName(
    @SerializedName("name_esES") var nameEsES: String? = null,
    @SerializedName("name_enEN") var nameEnEN: String? = null,
    @SerializedName("name_itIT") var nameItIT: String? = null,
    @SerializedName("name_ptBR") var namePtBR: String? = null
)
