/*
 * Section record deserialized by Gson, with a nested SectionName; every field is nullable, so a
 * missing JSON key leaves null.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class ParentSection(
    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("apiId")
    var apiId: String? = null,

    @SerializedName("imageUrl")
    var imageUrl: String? = null,

    @SerializedName("imageAlternativeUrl")
    var imageAlternativeUrl: String? = null,

    @SerializedName("name")
    var name: SectionName? = null
)
