/*
 * Parcelable block details with an optional logo; both flags default to true, and as a non-data
 * class, equality is by identity.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class UEBlockExtraInfo(
        var block: String? = null,
        var logo: String? = null,
        var active: Boolean = true,
        var isCanalesTV: Boolean = true
) : Parcelable
