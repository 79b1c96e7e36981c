/*
 * Keeps per-day activity logs in local storage and turns them into milestone flags, all through
 * asynchronous DataManager callbacks. The day and visit entry points read the last stored date.
 * The matching *Success method then appends one row per elapsed day (gap days marked false or 0,
 * today marked true or 1), and the insert callback reloads every row of that kind. The chain trims
 * rows beyond 365, loads the summary record (DaysData, UsesData or VisitsData), sets each
 * milestone not yet reached, and writes the summary back, or inserts a fresh one when none exists.
 * Two helpers forward named events with a Bundle to FirebaseAnalytics and StatsTracker.
 */
package com.telnoto.marca.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.telnoto.marca.data.database.DataManager
import com.telnoto.marca.data.database.localdatabase.entities.DaysData
import com.telnoto.marca.data.database.localdatabase.entities.RegDayData
import com.telnoto.marca.data.database.localdatabase.entities.RegVisitData
import com.telnoto.marca.data.database.localdatabase.entities.UsesData
import com.telnoto.marca.data.database.localdatabase.entities.VisitsData
import com.telnoto.marca.stats.StatsTracker
import com.ue.projects.framework.uecoreeditorial.utils.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit

class FirebaseEventVisits(val context: Context) {

    /**
     * String keys stored as a row's category or typeQuery, so each key selects its own day rows
     * and its own summary record.
     */
    companion object {

        const val COMMENTS = "comments"
        const val MARCAPRO = "marcapro"
        const val SIGNUP = "registered"
        const val RESULTSPAGE = "sportsdata"
        const val NEWSPAGE = "newsorvideo"
        const val USEAPP = "days"
        const val VISITS = "visits"
    }

    /**
     * Every read and write in this class goes through this instance and continues in a callback,
     * so any step that must follow a call belongs inside that callback.
     */
    var dataManager: DataManager = DataManager.getInstance(context)
    /**
     * Assigned at the start of each send method before use; reading it before either has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics : FirebaseAnalytics

    /*
     * Main Events
     */
    //Comments
    fun regComments(){
        // Comments, results and news each run regInfoSuccess with their own category, so their day
        // rows and DaysData summaries stay apart.
        dataManager.getLastDayDate(COMMENTS){
            regInfoSuccess(COMMENTS,it)
        }
    }

    //Signup
    fun regSignUp(){
        // Sign-up writes a DaysData summary directly with registered set; it appends no day rows
        // and computes no milestones.
        val data = DaysData()
        data.lastDate = getCurrentTime()
        data.typeQuery = SIGNUP
        data.registered = true
        dataManager.insertDaysInfo(data)
    }

    //Results
    fun regVisitResultsDay(){
       dataManager.getLastDayDate(RESULTSPAGE){
           regInfoSuccess(RESULTSPAGE, it)
       }
    }

    //News
    fun regVisitNewsDay(){
        dataManager.getLastDayDate(NEWSPAGE){
            regInfoSuccess(NEWSPAGE, it)
        }
    }

    /*
    * Generic Actions
     */
    fun regInfoSuccess(category: String, date : Date?){
        // A null date means there is no earlier record, so one true row is stored. With a date 3
        // days back, difference is 3: the loop adds 2 false rows for the missed days and then
        // today's true row, 3 rows in all. Because difference is capped at 365, at most 364 false
        // rows are added.
        var data = RegDayData()
        val list = mutableListOf<RegDayData>()
        data.category = category
        if (date != null) {
            val difference = daysFromLastUpdated(date)
            // With 0 (same day), nothing is recorded.
            if (difference >= 1) {
                for (i in 1 until difference){
                    val data2 = RegDayData()
                    data2.category = category
                    data2.day = false
                    list += data2
                }
                data.day = true
                list += data
                // The rows of the category are reloaded only after the insert finishes, so the
                // milestone check sees today's row.
                dataManager.insertRegApp(list) {
                    getAllRegApp(category)
                }
            }
            //Has been registered today
        } else {
            data.day = true
            list += data
            dataManager.insertRegApp(list) {
                getAllRegApp(category)
            }
        }
    }

    fun getAllRegApp(category: String){
        dataManager.getAllRegAppByCategory(category) {
            getDaysRegSuccess(category, it)
        }
    }

    fun getDaysRegSuccess(category: String, dataListUse: MutableList<RegDayData>){
        // Keeps the log at 365 rows per category: with 370 rows, times is 5 and 5 rows are
        // removed. The list handed on is the one read before removal. updateDaysInfo only looks at
        // its last 365 or fewer entries, so the surplus rows do not count.
        if (dataListUse.size > 365){
            val times: Int = dataListUse.size - 365
            dataManager.removeRegAppByCategory(category, times) {
                updateDaysData(dataListUse)
            }
        } else{
            updateDaysData(dataListUse)
        }
    }

    fun updateDaysData(dataListUse: MutableList<RegDayData>){
        // The first row's category picks the summary, and an empty list would throw here. The
        // callers reach this right after inserting at least one row of the category.
        val typeQuery = "${dataListUse[0].category}"
        dataManager.getDaysInfo(typeQuery) {
            getDaysSuccess(it, dataListUse)
        }
    }

    fun getDaysSuccess(data : DaysData?, dataListUse: MutableList<RegDayData>){
        // Each flag is checked only while it is still false, so a reached milestone stays true
        // even after old days drop out of the window. typeQuery must be non-null, or the !!
        // throws. lastDate is refreshed on every pass.
        if (data != null ){
            if (!data.days3of7) {
                data.days3of7 = data.typeQuery?.let { updateDaysInfo(dataListUse, 3, 7, it) }!!
            }
            if (!data.days6of14) {
                data.days6of14 = data.typeQuery?.let { updateDaysInfo(dataListUse, 6, 14, it) }!!
            }
            if (!data.days12of28) {
                data.days12of28 = data.typeQuery?.let { updateDaysInfo(dataListUse, 12, 28, it) }!!
            }
            if (!data.days24of60) {
                data.days24of60 = data.typeQuery?.let { updateDaysInfo(dataListUse, 24, 60, it) }!!
            }
            if (!data.days36of90) {
                data.days36of90 = data.typeQuery?.let { updateDaysInfo(dataListUse, 36, 90, it) }!!
            }
            if (!data.days72of180) {
                data.days72of180 = data.typeQuery?.let { updateDaysInfo(dataListUse, 72, 180, it) }!!
            }
            if (!data.days144of365) {
                data.days144of365 = data.typeQuery?.let { updateDaysInfo(dataListUse, 144, 365, it) }!!
            }
            data.lastDate = getCurrentTime()
            dataManager.updateDaysInfo(data)
        } else{
            // With no summary yet, a bare record is inserted and no milestones are computed on
            // this pass.
            val data2 = DaysData()
            data2.lastDate = getCurrentTime()
            data2.typeQuery = dataListUse[0].category
            dataManager.insertDaysInfo(data2)
        }
    }

    /**
     * Counts true rows among the last size rows, stopping at occurrence, and reports whether that
     * many were found. With fewer than occurrence rows it returns false at once. For 3 of 7 with
     * the window F,T,F,T,F,T,F, counter reaches 3 at index 5 and the result is true; with only two
     * true days it is false. Rows whose day is null are skipped, and dataDays only feeds the log
     * line.
     */
    fun updateDaysInfo(dataListUse: MutableList<RegDayData>, occurrence: Int, size: Int, typeData: String): Boolean {
            val sublist = dataListUse.takeLast(size)
            var dataDays = 0
            var counter = 0
            if (sublist.size >= occurrence){
                for (i in 0 until sublist.size ){
                    if (sublist[i].day != null){
                        if (sublist[i].day!!){
                            counter++
                        }
                        if (counter >= occurrence){
                            break
                        }
                    }
                    dataDays = i
                }
                // The loop breaks as soon as counter reaches occurrence, so counter never exceeds
                // it and this equality is the same as reaching the threshold.
                return if (counter == occurrence) {
                    Log.i("TEST", "Es Exito $occurrence de $size -> Día total: $dataDays")
                    true
                } else {
                    false
                }
            }
            return false
    }

    fun regVisits(){
        dataManager.getLastVisitDate {
            regVisitsSuccess(it)
        }
    }

    fun regVisitsSuccess(date : Date?){
        // Each row holds one day's visit count. A date at least a whole day old (difference of 1
        // or more) adds zero rows for the missed days and a row of 1 for today. A date less than a
        // day old increments today's row through regVisitSuccess instead. A null date starts the
        // log with a row of 1.
        val list = mutableListOf<RegVisitData>()
        var data = RegVisitData()
        if (date != null) {
            val difference = daysFromLastUpdated(date)
            if (difference >= 1) {
                for (i in 1 until difference){
                    val data2 = RegVisitData()
                    data2.day = 0
                    list += data2
                }
                data.day = 1
                list += data
                dataManager.insertRegVisitApp(list) {
                    getAllRegVisitsApp()
                }
            //Has been registered today
            } else{
                // Less than a whole day has passed, so the last row stands for today; all rows are
                // loaded so it can be updated in place and the milestones rechecked.
                dataManager.getAllRegVisitsApp {
                    regVisitSuccess(it, date)
                }
            }
            //Don't has been registered today
        } else {
            data.day = 1
            list += data
            dataManager.insertRegVisitApp(list) {
                getAllRegVisitsApp()
            }
        }
    }

    fun regVisitSuccess(data: MutableList<RegVisitData>, date : Date?){
        // Expects a non-empty list; its last row is treated as today's count.
        val lastData = data[data.lastIndex]
        val today = Date()
        var diff:Long
        if (date != null) {
            diff = (today.time - date.time)
            val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff)
            // Calls within 30 minutes of the stored date count as the same visit. With the date at
            // 10:00, a call at 10:45 raises the count from 2 to 3, while a call at 10:20 changes
            // nothing and skips the milestone check.
            if (diffMinutes >= 30){
                lastData.day = lastData.day.plus(1)
                dataManager.updateRegVisitInfo(lastData){
                    updateVisitsData(data)
                }
            }
        } else{
            // With no date, the last row's count is set to 1 rather than incremented.
            lastData.day = 1
            dataManager.updateRegVisitInfo(lastData){
                updateVisitsData(data)
            }
        }

    }

    fun setIsMarcaPro(isMarcaProLocal: Boolean) {
        // Only a true value is acted on, so this method never turns the stored flag back to false.
        if (isMarcaProLocal){
            dataManager.getDaysInfo(MARCAPRO){
                isMarcaProSuccess(it, isMarcaProLocal)
            }
        }
    }

    fun isMarcaProSuccess(daysData: DaysData?, isMarcaProLocal: Boolean){
        // An existing record that is already marked is left untouched, so its lastDate keeps the
        // day it was first marked. Otherwise the flag and lastDate are written, or a new MARCAPRO
        // record is inserted.
        if (daysData != null){
            if (!daysData.isMarcaPro) {
                daysData.lastDate = getCurrentTime()
                daysData.isMarcaPro = isMarcaProLocal
                dataManager.updateDaysInfo(daysData)
            }
        } else{
            val data2 = DaysData()
            data2.typeQuery = MARCAPRO
            data2.lastDate = getCurrentTime()
            data2.isMarcaPro = isMarcaProLocal
            dataManager.insertDaysInfo(data2)
        }
    }

    fun regAppTheme(){
        // Runs the same visit recording path as regVisits.
        dataManager.getLastVisitDate {
            regVisitsSuccess(it)
        }
    }

    fun regUseAppDay(){
        // App-use days share the RegDayData rows and insertRegApp with the other day categories,
        // under the days key. They read their last date through getLastUsesDate and are summarised
        // into UsesData with higher thresholds.
        dataManager.getLastUsesDate(USEAPP) {
            regUseAppDaySuccess(USEAPP, it)
        }
    }

    fun regUseAppDaySuccess(category: String, date : Date?){
        // Same gap filling as regInfoSuccess: missed days become false rows and today becomes a
        // true row, while a same-day call (difference 0) stores nothing.
        var data = RegDayData()
        val list = mutableListOf<RegDayData>()
        data.category = category
        if (date != null) {
            val difference = daysFromLastUpdated(date)
            if (difference >= 1) {
                for (i in 1 until difference){
                    val data2 = RegDayData()
                    data2.category = category
                    data2.day = false
                    list += data2
                }
                data.day = true
                list += data
                dataManager.insertRegApp(list) {
                    getAllRegUsesApp(category)
                }
            }
            //Has been registered today
        } else {
            data.day = true
            list += data
            dataManager.insertRegApp(list) {
                getAllRegUsesApp(category)
            }
        }
    }

    fun getAllRegUsesApp(category: String){
        dataManager.getAllRegAppByCategory(category) {
            getUsesRegSuccess(category, it)
        }
    }

    fun getUsesRegSuccess(category: String, dataListUse: MutableList<RegDayData>){
        // Both branches read the rows again through updateUsesData, so after a trim the milestone
        // check sees the list without the removed rows.
        if (dataListUse.size > 365){
            val times: Int = dataListUse.size - 365
            dataManager.removeRegAppByCategory(category, times) {
                updateUsesData(category)
            }
        } else{
            updateUsesData(category)
        }
    }

    fun updateUsesData(category: String){
        dataManager.getAllRegAppByCategory(category) {
            updateContent(category, it)
        }
    }

    fun updateContent(category : String, dataListUse: MutableList<RegDayData>){
        dataManager.getUsesInfo(category){
            getUsesDaysSuccess(it, dataListUse)
        }
    }

    fun getUsesDaysSuccess(data : UsesData?, dataListUse: MutableList<RegDayData>){
        // Same rules as getDaysSuccess but with stricter ratios, from 5 of 7 up to 240 of 365;
        // each check reuses updateDaysInfo over the last size rows.
        if (data != null){

            if (!data.days5of7) {
                data.days5of7 = data.typeQuery?.let { updateDaysInfo(dataListUse, 5, 7, it) }!!
            }
            if (!data.days10of14) {
                data.days10of14 = data.typeQuery?.let { updateDaysInfo(dataListUse, 10, 14, it) }!!
            }
            if (!data.days20of28) {
                data.days20of28 = data.typeQuery?.let { updateDaysInfo(dataListUse, 20, 28, it) }!!
            }
            if (!data.days40of60) {
                data.days40of60 = data.typeQuery?.let { updateDaysInfo(dataListUse, 40, 60, it) }!!
            }
            if (!data.days60of90) {
                data.days60of90 = data.typeQuery?.let { updateDaysInfo(dataListUse, 60, 90, it) }!!
            }
            if (!data.days120of180) {
                data.days120of180 = data.typeQuery?.let { updateDaysInfo(dataListUse, 120, 180, it) }!!
            }
            if (!data.days240of365) {
                data.days240of365 = data.typeQuery?.let { updateDaysInfo(dataListUse, 240, 365, it) }!!
            }
            data.lastDate = getCurrentTime()
            dataManager.updateUsesInfo(data)
        } else{
            val data2 = UsesData()
            data2.lastDate = getCurrentTime()
            data2.typeQuery = dataListUse[0].category
            dataManager.insertUsesInfo(data2)
        }
    }

    /*
    * Visits Control
     */
    fun getAllRegVisitsApp(){
        dataManager.getAllRegVisitsApp() {
            getRegVisitsSuccess(it)
        }
    }

    fun getRegVisitsSuccess(dataListUse: MutableList<RegVisitData>){
        // Trims visit rows to 365 the same way: 400 rows removes 35, and the list read before
        // removal is passed on.
        if (dataListUse.size > 365){
            val times: Int = dataListUse.size - 365
            dataManager.removeRegVisitApp(times) {
                updateVisitsData(dataListUse)
            }
        } else {
            updateVisitsData(dataListUse)
        }
    }

    fun updateVisitsData(dataListUse: MutableList<RegVisitData>){
        dataManager.getVisitsApp{
                getVisitsSuccess(it, dataListUse)
        }
    }

    fun getVisitsSuccess(data : VisitsData?, dataListUse: MutableList<RegVisitData>){
        // Visit milestones sum daily counts instead of counting days, so 25 of 7 needs 25 visits
        // within the last 7 rows. lastDate here is the raw Date(), not the dd/MM/yyyy value from
        // getCurrentTime.
        if (data !=null){

            if (!data.days25of7) {
                data.days25of7 = updateVisitInfo(dataListUse, 25, 7)
            }
            if (!data.days50of14) {
                data.days50of14 = updateVisitInfo(dataListUse, 50, 14)

            }
            if (!data.days100of28) {
                data.days100of28 = updateVisitInfo(dataListUse, 100, 28)

            }
            if (!data.days200of60) {
                data.days200of60 = updateVisitInfo(dataListUse, 200, 60)

            }
            if (!data.days300of90) {
                data.days300of90 = updateVisitInfo(dataListUse, 300, 90)
            }
            if (!data.days600of180) {
                data.days600of180 = updateVisitInfo(dataListUse, 600, 180)
            }
            if (!data.days1200of365) {
                data.days1200of365 = updateVisitInfo(dataListUse, 1200, 365)

            }
            data.lastDate = Date()
            dataManager.updateVisitInfo(data)
        } else{
            // A first summary gets only lastDate; its flags are not computed on this pass.
            val data2 = VisitsData()
            data2.lastDate = Date()
            dataManager.insertVisitApp(data2)
        }
    }

    /**
     * Adds each day's visit count over the last size rows and stops once the sum reaches
     * occurrence. True once the sum reaches occurrence; for 25 of 7, daily counts 10,
     * 10, 5 give 25 and true.
     */
    fun updateVisitInfo(dataListUse: MutableList<RegVisitData>, occurrence: Int, size: Int): Boolean {
        val sublist = dataListUse.takeLast(size)
        var counter = 0
        for (i in 0 until sublist.size ){
            // Only positive counts are added, so the zero rows left for missed days contribute
            // nothing.
            if (sublist[i].day > 0){
                counter += sublist[i].day
            }
            if (counter >= occurrence){
                break
            }
        }
        return counter >= occurrence
    }

    /**
     * Whole days since dateStored, truncated: 23 hours gives 0 and 49 hours gives 2. At 365 days
     * or more it returns 365, so callers fill a full year of rows.
     */
    private fun daysFromLastUpdated(dateStored: Date): Int {
        val currentDate = Date()
        val diff = currentDate.time - dateStored.time

        // convert truncates toward zero, so 47 hours gives 1. A stored date in the future gives 0
        // or a negative number, which callers treat as less than a day.
        val daysFrom = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)

        return if (daysFrom.toInt() >= 365){
            365
        } else{
            daysFrom.toInt()
        }
    }

    /*****
     *  HELPERS
     ****/
    private fun getCurrentTime(): Date {
        // Passes today's date through DateUtils.updateFormatDate with dd/MM/yyyy as both patterns.
        // The result is non-null asserted, so a null return throws.
        return DateUtils.updateFormatDate(Date(), "dd/MM/yyyy", "dd/MM/yyyy")!!
    }

    fun sendAnalyticEvent(name: String){
        // Fetched on every call, so the lateinit field is always set before logEvent. The same
        // name and an empty Bundle go to both FirebaseAnalytics and StatsTracker.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        firebaseAnalytics.logEvent(name,bundle)
        StatsTracker.callToUrlAnalytic(context,name,bundle)

    }
    fun sendAnalyticEventWithBundle(name: String , bundle: Bundle){

        // Works like sendAnalyticEvent, but forwards the caller's Bundle and also writes a debug
        // log line.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        firebaseAnalytics.logEvent(name,bundle)
        StatsTracker.callToUrlAnalytic(context,name,bundle)
        LogUtils.debug("FirebaseEvent","sendAnalyticEvent: $name")

    }

}
