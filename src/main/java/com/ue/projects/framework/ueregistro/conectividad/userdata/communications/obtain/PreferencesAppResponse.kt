/*
 * One preference group, whose list is read from the same JSON key as its parent's list.
 */
package com.ue.projects.framework.ueregistro.conectividad.userdata.communications.obtain

import com.google.gson.annotations.SerializedName

class PreferencesAppResponse(
    @SerializedName("preferenciasComerciales")
    val preferencesElement: List<PreferencesElementResponse>? = null
)
