package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Configuracion del AutoPlay [activate] y cuantas veces se debe repetir [times]
 */
@Parcelize
data class UEAutoplayConfig(var activate: Boolean = false, var times: Int = 1) : Parcelable
