/*
 * Outermost Gson model of the communications response, wrapping its data object.
 */
package com.ue.projects.framework.ueregistro.conectividad.userdata.communications.obtain

import com.google.gson.annotations.SerializedName

class CommunicationListResponse(

    @SerializedName("data")
    val data: DataResponse? = null
)
