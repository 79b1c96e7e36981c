/*
 * A single commercial preference, identified by its numeric code, which is 0 when absent.
 */
package com.ue.projects.framework.ueregistro.conectividad.userdata.communications.obtain

import com.google.gson.annotations.SerializedName

class PreferencesElementResponse(

    @SerializedName("codigo")
    val code: Int = 0
)
