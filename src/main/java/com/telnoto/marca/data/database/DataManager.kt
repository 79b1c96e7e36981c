/*
 * Gives the app one shared access point to the local counters store. Each method forwards to a
 * DataLocal, and reads return their results through the funcSuccess callbacks rather than as
 * return values. List results are copied into new mutable lists before they reach callers, so
 * changing them leaves the store's own lists untouched.
 */
package com.telnoto.marca.data.database

import android.content.Context
import com.telnoto.marca.data.database.localdatabase.DataLocal
import com.telnoto.marca.data.database.localdatabase.DataLocalImpl
import com.telnoto.marca.data.database.localdatabase.entities.DaysData
import com.telnoto.marca.data.database.localdatabase.entities.RegDayData
import com.telnoto.marca.data.database.localdatabase.entities.RegVisitData
import com.telnoto.marca.data.database.localdatabase.entities.TooltipRMData
import com.telnoto.marca.data.database.localdatabase.entities.UsesData
import com.telnoto.marca.data.database.localdatabase.entities.VisitsData
import java.util.Date

/**
 * Entry point of the local counters database for the rest of the app; lists come back mutable.
 */
class DataManager private constructor(private val local: DataLocal) {

    companion object {
        @Volatile
        private var INSTANCE: DataManager? = null

        fun getInstance(context: Context): DataManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DataManager(DataLocalImpl.getInstance(context.applicationContext)).also { INSTANCE = it }
            }
        }
    }

    fun insertUsesInfo(value: UsesData) = local.insertUsesInfo(value)
    fun updateUsesInfo(value: UsesData) = local.updateUsesInfo(value)
    fun getUsesInfo(typeQuery: String, funcSuccess: (UsesData?) -> Unit) = local.getUsesInfo(typeQuery, funcSuccess)
    fun getLastUsesDate(typeQuery: String, funcSuccess: (Date?) -> Unit) = local.getLastUsesDate(typeQuery, funcSuccess)
    fun insertDaysInfo(value: DaysData) = local.insertDaysInfo(value)
    fun updateDaysInfo(value: DaysData) = local.updateDaysInfo(value)
    fun getDaysInfo(typeQuery: String, funcSuccess: (DaysData?) -> Unit) = local.getDaysInfo(typeQuery, funcSuccess)
    fun getLastDayDate(typeQuery: String, funcSuccess: (Date?) -> Unit) = local.getLastDayDate(typeQuery, funcSuccess)
    fun insertRegApp(value: List<RegDayData>, funcSuccess: () -> Unit) = local.insertRegApp(value, funcSuccess)
    /**
     * toMutableList() hands each callback a new list, so callers may add to it or remove from it
     * freely.
     */
    fun getAllRegAppByCategory(category: String, funcSuccess: (MutableList<RegDayData>) -> Unit) =
        local.getAllRegAppByCategory(category) { funcSuccess(it.toMutableList()) }
    fun removeRegAppByCategory(category: String, num: Int, funcSuccess: () -> Unit) =
        local.removeRegAppByCategory(category, num, funcSuccess)
    fun insertVisitApp(value: VisitsData) = local.insertVisitApp(value)
    fun getVisitsApp(funcSuccess: (VisitsData?) -> Unit) = local.getVisitsApp(funcSuccess)
    fun updateVisitInfo(value: VisitsData) = local.updateVisitInfo(value)
    fun getLastVisitDate(funcSuccess: (Date?) -> Unit) = local.getLastVisitDate(funcSuccess)
    /**
     * The caller's list is copied before it is passed down, so later changes to it don't reach the
     * write.
     */
    fun insertRegVisitApp(value: MutableList<RegVisitData>, funcSuccess: () -> Unit) =
        local.insertRegVisitApp(ArrayList(value), funcSuccess)
    fun updateRegVisitInfo(value: RegVisitData, funcSuccess: () -> Unit) = local.updateRegVisitInfo(value, funcSuccess)
    fun getNumRegVisits(num: Int, funcSuccess: (MutableList<RegVisitData>) -> Unit) =
        local.getNumRegVisits(num) { funcSuccess(it.toMutableList()) }
    fun getAllRegVisitsApp(funcSuccess: (MutableList<RegVisitData>) -> Unit) =
        local.getAllRegVisitsApp { funcSuccess(it.toMutableList()) }
    fun removeRegVisitApp(num: Int, funcSuccess: () -> Unit) = local.removeRegVisitApp(num, funcSuccess)
    fun insertInfoTooltip(value: TooltipRMData) = local.insertInfoTooltip(value)
    fun updateInfoTooltip(value: TooltipRMData) = local.updateInfoTooltip(value)
    fun getInfoTooltip(funcSuccess: (TooltipRMData?) -> Unit) = local.getInfoTooltip(funcSuccess)
}
