/*
 * Gson model that holds the list of commercial preference groups, which is null when that key is
 * missing.
 */
package com.ue.projects.framework.ueregistro.conectividad.userdata.communications.obtain

import com.google.gson.annotations.SerializedName

class AdditionalDataResponse(
    @SerializedName("preferenciasComerciales")
    val preferencesApp: List<PreferencesAppResponse>? = null
)
