/*
 * Gson model holding the integer codLortad status, which UserDataResponse compares against 5.
 */
package com.ue.projects.framework.ueregistro.conectividad.userdata.completedata

import com.google.gson.annotations.SerializedName

internal class PersonalDataResponse(
    @SerializedName("codLortad")
    val commercialCommunicationsStatus: Int? = null
)
