/*
 * Contract of the local store for the use and day counters (each keyed by a typeQuery string), the
 * per-category day registers, the visit counters and their registers, and the tooltip's start and
 * end dates. Reads hand their result to a funcSuccess callback instead of returning it, so callers
 * go on inside that callback. Single-record and date reads pass a nullable value for the case with
 * no record, while the register list reads pass a non-null list.
 */
package com.telnoto.marca.data.database.localdatabase

import com.telnoto.marca.data.database.localdatabase.entities.DaysData
import com.telnoto.marca.data.database.localdatabase.entities.RegDayData
import com.telnoto.marca.data.database.localdatabase.entities.RegVisitData
import com.telnoto.marca.data.database.localdatabase.entities.TooltipRMData
import com.telnoto.marca.data.database.localdatabase.entities.UsesData
import com.telnoto.marca.data.database.localdatabase.entities.VisitsData
import java.util.ArrayList
import java.util.Date

interface DataLocal {
    fun insertUsesInfo(value: UsesData)
    fun updateUsesInfo(daysData: UsesData)
    fun getUsesInfo(typeQuery: String, funcSuccess: (UsesData?) -> Unit)
    fun getLastUsesDate(typeQuery: String, funcSuccess: (Date?) -> Unit)
    fun getAllUsesInfo(funcSuccess: (List<UsesData>?) -> Unit)
    fun insertDaysInfo(value: DaysData)
    fun updateDaysInfo(daysData: DaysData)
    fun getDaysInfo(typeQuery: String, funcSuccess: (DaysData?) -> Unit)
    fun getAllDaysInfo(funcSuccess: (List<DaysData>?) -> Unit)
    fun getLastDayDate(typeQuery: String, funcSuccess: (Date?) -> Unit)
    fun insertRegApp(value: List<RegDayData>, funcSuccess: () -> Unit)
    /**
     * The callback receives bare Boolean values, the type of RegDayData.day, while
     * getAllRegAppByCategory passes whole rows.
     */
    fun getRegAppByCategory(category: String, num: Int, funcSuccess: (List<Boolean>) -> Unit)
    fun getAllRegAppByCategory(category: String, funcSuccess: (List<RegDayData>) -> Unit)
    fun getAllRegApp(funcSuccess: (List<RegDayData>) -> Unit)
    /**
     * Takes the same category and num pair as getRegAppByCategory, and funcSuccess carries no
     * value.
     */
    fun removeRegAppByCategory(category: String, num: Int, funcSuccess: () -> Unit)
    fun insertVisitApp(value: VisitsData)
    fun getVisitsApp(funcSuccess: (VisitsData?) -> Unit)
    fun updateVisitInfo(visitData: VisitsData)
    fun getLastVisitDate(funcSuccess: (Date?) -> Unit)
    fun insertRegVisitApp(value: ArrayList<RegVisitData>, funcSuccess: () -> Unit)
    fun updateRegVisitInfo(value: RegVisitData, funcSuccess: () -> Unit)
    fun getNumRegVisits(num: Int, funcSuccess: (List<RegVisitData>) -> Unit)
    fun getAllRegVisitsApp(funcSuccess: (List<RegVisitData>) -> Unit)
    fun removeRegVisitApp(num: Int, funcSuccess: () -> Unit)
    fun insertInfoTooltip(tooltipRMData: TooltipRMData)
    fun updateInfoTooltip(tooltipRMData: TooltipRMData)
    fun getInfoTooltip(funcSuccess: (TooltipRMData?) -> Unit)
    fun getStartDateTooltip(funcSuccess: (Date?) -> Unit)
    fun getEndDateTooltip(funcSuccess: (Date?) -> Unit)
}
