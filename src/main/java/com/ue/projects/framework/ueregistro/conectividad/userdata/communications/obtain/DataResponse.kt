/*
 * Middle Gson layer, where data holds the nullable additional-data object.
 */
package com.ue.projects.framework.ueregistro.conectividad.userdata.communications.obtain

import com.google.gson.annotations.SerializedName

class DataResponse(

    @SerializedName("datosAdicionales")
    val additionalData: AdditionalDataResponse? = null
)
