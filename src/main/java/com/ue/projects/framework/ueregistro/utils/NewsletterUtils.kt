/*
 * Tracks which newsletter entries are selected. getSelectedList snapshots the seleccionado flags,
 * listsAreDifferent compares that snapshot with the current list, and getCodeList joins the codigo
 * of the selected entries with "|", giving an empty string for null.
 */
package com.ue.projects.framework.ueregistro.utils

import com.ue.projects.framework.ueregistro.model.Newsletter

object NewsletterUtils {

    fun listsAreDifferent(initial: List<Boolean>?, list: List<Newsletter>?): Boolean {
        // A null snapshot always counts as unchanged, while a null current list compares as empty,
        // so any non-empty snapshot then differs.
        return if (initial == null) false
         else !(initial.deepEquals(list?.map { it.seleccionado } ?: listOf()))
    }

    fun <T> List<T>.deepEquals(other: List<T>): Boolean {
        return if (this.size == other.size) {
            this.asSequence().mapIndexed {
                    i, o ->
                o == other[i]
            }.all {
                it
            }
        } else false
    }

    fun getSelectedList(newsletterList: List<Newsletter>?): List<Boolean> {
        val list = mutableListOf<Boolean>()

        newsletterList?.forEach {
            list.add(it.seleccionado)
        }

        return list
    }

    fun getCodeList(list: List<Newsletter>?): String {
        return list?.filter { it.seleccionado }
            ?.map { it.codigo }
            ?.joinToString("|") ?: ""
    }
}
