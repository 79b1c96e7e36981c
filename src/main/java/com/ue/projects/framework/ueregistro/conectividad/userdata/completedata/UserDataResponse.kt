/*
 * Root Gson response; areCommunicationsActive is true only if the nested status is 5, and false if
 * any level is null.
 */
package com.ue.projects.framework.ueregistro.conectividad.userdata.completedata

import com.google.gson.annotations.SerializedName

internal class UserDataResponse(
    @SerializedName("data")
    val data: DataResponse? = null
) {
    fun areCommunicationsActive() = data?.additionalData?.personalData?.commercialCommunicationsStatus == 5
}
