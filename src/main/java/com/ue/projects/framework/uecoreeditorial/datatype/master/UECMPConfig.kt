/*
 * Parcelable pair of nullable strings, both required in the constructor since neither has a
 * default.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UECMPConfig(var beforeCMP: String?, var afterCMP: String?) : Parcelable
