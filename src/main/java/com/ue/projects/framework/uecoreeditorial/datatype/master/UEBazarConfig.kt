/*
 * Parcelable holder of a bazar url and an optional member list, searchable by member name.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UEBazarConfig(var url: String? = null, var members: List<Member>? = null) : Parcelable {

    /**
     * Gives null when members is null or no name matches; with duplicate names, the first match's
     * key wins.
     */
    fun findKeyByName(name: String): String? =
            this.members?.run {
                this.find { it.name == name }?.key
            }
}
