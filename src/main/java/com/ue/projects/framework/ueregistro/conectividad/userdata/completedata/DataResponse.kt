/*
 * Gson model for the data object; its datosAdicionales entry may be null.
 */
package com.ue.projects.framework.ueregistro.conectividad.userdata.completedata

import com.google.gson.annotations.SerializedName

internal class DataResponse(
    @SerializedName("datosAdicionales")
    val additionalData: AdditionalData? = null
)
