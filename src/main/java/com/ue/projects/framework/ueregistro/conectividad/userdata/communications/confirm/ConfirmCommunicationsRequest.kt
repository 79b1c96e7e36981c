/*
 * Request body carrying a portal number and a list of commercial communication codes, with JSON
 * keys taken from the Gson annotations.
 */
package com.ue.projects.framework.ueregistro.conectividad.userdata.communications.confirm

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.ueregistro.conectividad.BaseRequest

class ConfirmCommunicationsRequest(

    @SerializedName("portal")
    val portal: Int,

    @SerializedName("comunicacionesComerciales")
    val communicationList: List<Int>
) : BaseRequest()
