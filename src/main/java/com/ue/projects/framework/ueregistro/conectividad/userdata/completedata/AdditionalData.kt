/*
 * Gson model wrapping the personal-data object under key datosPersonalesUsuario; null when absent.
 */
package com.ue.projects.framework.ueregistro.conectividad.userdata.completedata

import com.google.gson.annotations.SerializedName

internal class AdditionalData(
    @SerializedName("datosPersonalesUsuario")
    val personalData: PersonalDataResponse? = null
)
