/*
 * Implements DataLocal by running each DAO operation on a GeneralAsyncTask. The DAO call happens
 * in doInBackground, and any result is handed to the caller's callback from onFinish. getInstance
 * builds the object and calls getDatabase, which fills the six lateinit DAO fields from
 * LocalDataBase; every other method reads those fields, so getDatabase must have found a database
 * first. Writes without a callback give the caller no signal when they finish, and nothing in this
 * class orders one task against another.
 */
package com.telnoto.marca.data.database.localdatabase

import android.content.Context
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.asyncs.GeneralAsyncTask.OnTaskListener
import com.telnoto.marca.data.database.localdatabase.dao.DaysDAO
import com.telnoto.marca.data.database.localdatabase.dao.RegDaysDAO
import com.telnoto.marca.data.database.localdatabase.dao.RegVisitDayDAO
import com.telnoto.marca.data.database.localdatabase.dao.TooltipRMDAO
import com.telnoto.marca.data.database.localdatabase.dao.UsesDAO
import com.telnoto.marca.data.database.localdatabase.dao.VisitsDAO
import com.telnoto.marca.data.database.localdatabase.entities.DaysData
import com.telnoto.marca.data.database.localdatabase.entities.RegDayData
import com.telnoto.marca.data.database.localdatabase.entities.RegVisitData
import com.telnoto.marca.data.database.localdatabase.entities.TooltipRMData
import com.telnoto.marca.data.database.localdatabase.entities.UsesData
import com.telnoto.marca.data.database.localdatabase.entities.VisitsData
import java.util.ArrayList
import java.util.Date

/**
 * Holds no data of its own beyond the DAO references, so it can be rebuilt cheaply; all
 * persistence goes through the DAOs obtained in getDatabase.
 */
class DataLocalImpl : DataLocal {


    lateinit var context: Context

    /**
     * This and the five DAO fields below are assigned only inside getDatabase, and only when
     * LocalDataBase.getInstance returns non-null. Reading any of them earlier throws
     * UninitializedPropertyAccessException, and that happens inside the background work.
     */
    lateinit var usesDAO: UsesDAO

    lateinit var daysDAO: DaysDAO

    lateinit var regDayDAO: RegDaysDAO

    lateinit var visitsDAO: VisitsDAO

    lateinit var regVisitsDAO: RegVisitDayDAO

    lateinit var tooltipRMDAO: TooltipRMDAO

    companion object {
        /**
         * Creates a fresh DataLocalImpl on every call rather than caching one; whether callers
         * share a database depends only on LocalDataBase.getInstance. The DataLocal return type
         * hides the DAO fields from callers.
         */
        fun getInstance(context: Context): DataLocal {
            val data = DataLocalImpl()
            data.getDatabase(context)
            return data
        }
    }

    /**
     * Returns the database so a caller can check for null. On null, the context is still stored,
     * but no DAO field is set and later operations fail as described on the fields.
     */
    fun getDatabase(context: Context): LocalDataBase? {
        this.context = context
        val db = LocalDataBase.getInstance(context)
        if (db != null) {
            usesDAO = db.usesDataDAO()
            daysDAO = db.daysDataDAO()
            regDayDAO = db.regUseAppDataDAO()
            visitsDAO = db.visitsDataDAO()
            regVisitsDAO = db.regVisitsDataDAO()
            tooltipRMDAO = db.toolTipRMDataDAO()
        }
        return db
    }

    /**
     * Fire-and-forget: onFinish is empty, so the caller cannot tell when the row exists. Calling
     * getUsesInfo immediately afterwards may not see it.
     */
    override fun insertUsesInfo(value: UsesData) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
            }

            override fun doInBackground(vararg data: String?): Void? {
                usesDAO.insert(value)
                return null
            }
        }).execute()
    }

    override fun updateUsesInfo(daysData: UsesData) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
            }

            override fun doInBackground(vararg data: String?): Void? {
                usesDAO.updateDays(daysData)
                return null
            }
        }).execute()
    }

    /**
     * The query string travels through execute's varargs as data[0] and is read back inside
     * doInBackground. The callback receives whatever the DAO returned, null included.
     */
    override fun getUsesInfo(typeQuery: String, funcSuccess: (UsesData?) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<UsesData> {
            override fun onFinish(result: UsesData?) {
                funcSuccess.invoke(result)
            }

            override fun doInBackground(vararg data: String?): UsesData? {
                // The vararg element type is nullable, so the elvis supplies an empty string.
                // Since typeQuery is non-null and is the only argument passed, data[0] here is
                // always typeQuery.
                return usesDAO.getDays(data[0] ?: "")
            }
        }).execute(typeQuery)
    }


    /**
     * Same varargs hand-off as getUsesInfo; a null Date from the DAO reaches the callback
     * unchanged.
     */
    override fun getLastUsesDate(typeQuery: String, funcSuccess: (Date?) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<Date> {
            override fun onFinish(result: Date?) {
                funcSuccess.invoke(result)
            }

            override fun doInBackground(vararg data: String?): Date? {
                return usesDAO.getLastDate(data[0] ?: "")
            }

        }).execute(typeQuery)
    }

    /**
     * Unlike the RegDayData and RegVisitData readers below, a null list is passed through to the
     * callback rather than replaced with an empty one.
     */
    override fun getAllUsesInfo(funcSuccess: (List<UsesData>?) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<List<UsesData>> {
            override fun onFinish(result: List<UsesData>?) {
                funcSuccess.invoke(result)
            }

            override fun doInBackground(vararg data: String?): List<UsesData>? {
                return usesDAO.getAll()
            }
        }).execute()
    }

    /**
     * Fire-and-forget insert into the days table; completion is not reported.
     */
    override fun insertDaysInfo(value: DaysData) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
            }

            override fun doInBackground(vararg data: String?): Void? {
                daysDAO.insert(value)
                return null
            }
        }).execute()
    }

    override fun updateDaysInfo(daysData: DaysData) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
            }

            override fun doInBackground(vararg data: String?): Void? {
                daysDAO.updateDays(daysData)
                return null
            }
        }).execute()
    }

    /**
     * Unlike getUsesInfo, typeQuery is captured by the closure and execute gets no arguments, so
     * data is empty here and must not be indexed.
     */
    override fun getDaysInfo(typeQuery: String, funcSuccess: (DaysData?) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<DaysData> {
            override fun onFinish(result: DaysData?) {
                funcSuccess.invoke(result)
            }

            override fun doInBackground(vararg data: String?): DaysData? {
                return daysDAO.getDays(typeQuery)
            }
        }).execute()
    }

    override fun getAllDaysInfo(funcSuccess: (List<DaysData>?) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<List<DaysData>> {
            override fun onFinish(result: List<DaysData>?) {
                funcSuccess.invoke(result)
            }

            override fun doInBackground(vararg data: String?): List<DaysData>? {
                return daysDAO.getAll()
            }
        }).execute()
    }

    /**
     * Captures typeQuery in the closure like getDaysInfo; a null Date is forwarded as is.
     */
    override fun getLastDayDate(typeQuery: String, funcSuccess: (Date?) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<Date> {
            override fun onFinish(result: Date?) {
                funcSuccess.invoke(result)
            }

            override fun doInBackground(vararg data: String?): Date? {
                return daysDAO.getLastDate(typeQuery)
            }

        }).execute()
    }

    /**
     * Inserts the rows one by one inside a single background task. The callback fires once, after
     * the loop; for example, three rows mean three insert calls and then one callback. An empty
     * list skips the loop but still triggers the callback.
     */
    override fun insertRegApp(value: List<RegDayData>, funcSuccess: () -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
                funcSuccess.invoke()
            }

            override fun doInBackground(vararg data: String?): Void? {
                for (day in value)
                    regDayDAO.insert(day)

                return null
            }
        }).execute()
    }

    /**
     * Forwards category and num unchanged to getLastDays; this class imposes no range on num.
     */
    override fun getRegAppByCategory(
        category: String,
        num: Int,
        funcSuccess: (List<Boolean>) -> Unit
    ) {
        GeneralAsyncTask(object : OnTaskListener<List<Boolean>> {
            override fun onFinish(result: List<Boolean>?) {
                // A null result becomes an empty list, so the callback parameter is non-null; for
                // example, a null from the DAO arrives as [].
                funcSuccess.invoke(result ?: listOf())
            }

            override fun doInBackground(vararg data: String?): List<Boolean>? {
                return regDayDAO.getLastDays(category, num)
            }
        }).execute()
    }

    /**
     * Returns every stored RegDayData for one category, with the same null-to-empty substitution
     * as above.
     */
    override fun getAllRegAppByCategory(
        category: String,
        funcSuccess: (List<RegDayData>) -> Unit
    ) {
        GeneralAsyncTask(object : OnTaskListener<List<RegDayData>> {
            override fun onFinish(result: List<RegDayData>?) {
                funcSuccess.invoke(result ?: listOf())
            }

            override fun doInBackground(vararg data: String?): List<RegDayData>? {
                return regDayDAO.getAllDaysByCategory(category)
            }
        }).execute()
    }

    /**
     * Reads all RegDayData rows regardless of category; a null result becomes an empty list.
     */
    override fun getAllRegApp(funcSuccess: (List<RegDayData>) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<List<RegDayData>> {
            override fun onFinish(result: List<RegDayData>?) {
                funcSuccess.invoke(result ?: listOf())
            }

            override fun doInBackground(vararg data: String?): List<RegDayData>? {
                return regDayDAO.getAllDays()
            }
        }).execute()
    }

    /**
     * Delegates to removeFirstDays with the same category and num arguments that
     * getRegAppByCategory takes. The callback is the only way to know the deletion has run before
     * reading again.
     */
    override fun removeRegAppByCategory(category: String, num: Int, funcSuccess: () -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
                funcSuccess.invoke()
            }

            override fun doInBackground(vararg data: String?): Void? {
                regDayDAO.removeFirstDays(category, num)
                return null
            }
        }).execute()
    }

    /**
     * Fire-and-forget insert of a VisitsData row.
     */
    override fun insertVisitApp(value: VisitsData) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
            }

            override fun doInBackground(vararg data: String?): Void? {
                visitsDAO.insert(value)
                return null
            }
        }).execute()
    }

    /**
     * Passes the single VisitsData from getVisits, or null, to the callback.
     */
    override fun getVisitsApp(funcSuccess: (VisitsData?) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<VisitsData> {
            override fun onFinish(result: VisitsData?) {
                funcSuccess.invoke(result)
            }

            override fun doInBackground(vararg data: String?): VisitsData? {
                return visitsDAO.getVisits()
            }
        }).execute()
    }

    /**
     * Fire-and-forget; a read issued right after may still see the old values.
     */
    override fun updateVisitInfo(visitData: VisitsData) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
            }

            override fun doInBackground(vararg data: String?): Void? {
                visitsDAO.updateVisits(visitData)
                return null
            }
        }).execute()
    }

    override fun getLastVisitDate(funcSuccess: (Date?) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<Date> {
            override fun onFinish(result: Date?) {
                funcSuccess.invoke(result)
            }

            override fun doInBackground(vararg data: String?): Date? {
                return visitsDAO.getLastDate()
            }
        }).execute()
    }

    /**
     * Takes an ArrayList, unlike insertRegApp's List, but follows the same pattern: per-row
     * inserts in one task and a single callback after the loop, even for an empty list.
     */
    override fun insertRegVisitApp(value: ArrayList<RegVisitData>, funcSuccess: () -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
                funcSuccess.invoke()
            }

            override fun doInBackground(vararg data: String?): Void? {
                for (visit in value)
                    regVisitsDAO.insert(visit)

                return null
            }
        }).execute()
    }


    /**
     * Reports completion through the callback, unlike the other update methods in this class.
     */
    override fun updateRegVisitInfo(value: RegVisitData, funcSuccess: () -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
                funcSuccess.invoke()
            }

            override fun doInBackground(vararg data: String?): Void? {
                regVisitsDAO.updateRegVisitInfo(value)
                return null
            }
        }).execute()
    }

    /**
     * num goes straight to the DAO's getLastDays; a null result reaches the callback as an empty
     * list.
     */
    override fun getNumRegVisits(num: Int, funcSuccess: (List<RegVisitData>) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<List<RegVisitData>> {
            override fun onFinish(result: List<RegVisitData>?) {
                funcSuccess.invoke(result ?: listOf())
            }

            override fun doInBackground(vararg data: String?): List<RegVisitData>? {
                return regVisitsDAO.getLastDays(num)
            }
        }).execute()
    }

    override fun getAllRegVisitsApp(funcSuccess: (List<RegVisitData>) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<List<RegVisitData>> {
            override fun onFinish(result: List<RegVisitData>?) {
                funcSuccess.invoke(result ?: listOf())
            }

            override fun doInBackground(vararg data: String?): List<RegVisitData>? {
                return regVisitsDAO.getAllVisits()
            }
        }).execute()
    }

    /**
     * Counterpart of getNumRegVisits for deletion: num goes to removeFirstDays, and the callback
     * runs after the call returns.
     */
    override fun removeRegVisitApp(num: Int, funcSuccess: () -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
                funcSuccess.invoke()
            }

            override fun doInBackground(vararg data: String?): Void? {
                regVisitsDAO.removeFirstDays(num)
                return null
            }
        }).execute()
    }

    /**
     * Fire-and-forget insert of tooltip data.
     */
    override fun insertInfoTooltip(tooltipRMData: TooltipRMData) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
            }

            override fun doInBackground(vararg data: String?): Void? {
                tooltipRMDAO.insert(tooltipRMData)
                return null
            }
        }).execute()
    }

    /**
     * Fire-and-forget update; there is no callback to sequence a following getInfoTooltip.
     */
    override fun updateInfoTooltip(tooltipRMData: TooltipRMData) {
        GeneralAsyncTask(object : OnTaskListener<Void> {
            override fun onFinish(result: Void?) {
            }

            override fun doInBackground(vararg data: String?): Void? {
                tooltipRMDAO.updateInfoTooltip(tooltipRMData)
                return null
            }
        }).execute()
    }

    /**
     * Forwards the DAO's TooltipRMData, or null, to the callback.
     */
    override fun getInfoTooltip(funcSuccess: (TooltipRMData?) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<TooltipRMData> {
            override fun onFinish(result: TooltipRMData?) {
                funcSuccess.invoke(result)
            }

            override fun doInBackground(vararg data: String?): TooltipRMData? {
                return tooltipRMDAO.getInfoTooltip()
            }
        }).execute()
    }

    /**
     * Reads only the start date; a null from the DAO is passed on unchanged.
     */
    override fun getStartDateTooltip(funcSuccess: (Date?) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<Date> {
            override fun onFinish(result: Date?) {
                funcSuccess.invoke(result)
            }

            override fun doInBackground(vararg data: String?): Date? {
                return tooltipRMDAO.getStartDateTooltip()
            }
        }).execute()
    }

    /**
     * Mirrors getStartDateTooltip for the end date, including null pass-through.
     */
    override fun getEndDateTooltip(funcSuccess: (Date?) -> Unit) {
        GeneralAsyncTask(object : OnTaskListener<Date> {
            override fun onFinish(result: Date?) {
                funcSuccess.invoke(result)
            }

            override fun doInBackground(vararg data: String?): Date? {
                return tooltipRMDAO.getEndDateTooltip()
            }
        }).execute()
    }

}
