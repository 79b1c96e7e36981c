/*
 * Decides whether a tooltip should be shown and records when it was shown or closed.
 * controlShowTooltip loads the image, title, colour, active flag and weekly hours from JSON. If
 * the tooltip is active, the stored record is fetched asynchronously through DataManager, and its
 * dates are cached in tooltipInfo, dateStartTooltip and dateEndTooltip. The schedule and those
 * dates then pick funcSuccess or funcNotShow. Showing saves a start date, and a user close saves
 * an end date; both go through updateTooltipDate, which inserts or updates the record.
 */
package com.telnoto.marca.radiomarca

import android.content.Context

import com.telnoto.marca.data.database.DataManager
import com.telnoto.marca.data.database.localdatabase.entities.TooltipRMData

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.json.JSONObject

class TooltipRadioMarca (context: Context) {

    // Class Members
    var dataManager: DataManager = DataManager.getInstance(context)
    var tooltipInfo: TooltipRMData? = null

    lateinit var imageUrl: String
    lateinit var title: String
    lateinit var color: String
    var activated: Boolean = true
    var schedule = HashMap<String, String>()
    var dateStartTooltip: Date? = null
    var dateEndTooltip: Date? = null
    /**
     * Keys are Calendar.DAY_OF_WEEK values, where Sunday is 1 and Saturday is 7, mapped to the
     * JSON schedule keys.
     */
    var daysConversion: Map<Int, String> = mapOf(
        1 to DOMINGO,
        2 to LUNES,
        3 to MARTES,
        4 to MIERCOLES,
        5 to JUEVES,
        6 to VIERNES,
        7 to SABADO
    )

    companion object{
        const val DOMINGO = "domingo"
        const val LUNES = "lunes"
        const val MARTES = "martes"
        const val MIERCOLES = "miercoles"
        const val JUEVES = "jueves"
        const val VIERNES = "viernes"
        const val SABADO = "sabado"
        const val PROGRAM_DURATION = 6
        const val period = 2
    }
    /**
     * Formatting and then parsing a date with this pattern drops its milliseconds, so stored dates
     * have whole-second precision.
     */
    private val df = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())


    fun isTooltipInTime(): Boolean {
        val cal = Calendar.getInstance()
        // The day is read before the Madrid zone is set, so it comes from the device's default
        // zone, while the time below is in Madrid time.
        val dayWeek = cal.get(Calendar.DAY_OF_WEEK)

        cal.timeZone = TimeZone.getTimeZone("Europe/Madrid")
        val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        timeFormat.timeZone = cal.timeZone
        val time = timeFormat.format(cal.time)
        val today = daysConversion[dayWeek]
        val hoursString: String? = today?.let { schedule[it] }

        // Times are compared as "HH:mm:ss" strings, which order correctly only if the schedule
        // uses the same zero-padded format; both bounds are excluded.
        if (hoursString != null) {
            val hoursArray = hoursString.split("-", limit = 2)
            return if(hoursArray.size >=2){
                // A start later than the end means the range crosses midnight
                if(hoursArray[0] <= hoursArray[1]){
                    time > hoursArray[0] && time < hoursArray[1]
                }else{
                    // For example, "22:00:00-02:00:00" matches 23:30:00 or 01:00:00 but not
                    // 12:00:00.
                    time > hoursArray[0] || time < hoursArray[1]
                }
            }else{
                // A day entry with no "-" never matches.
                false
            }
        }
        return false
    }


    /**
     * Every field must be present with the right type, or the get or cast throws. The fields are
     * set before the visibility check because showing passes imageUrl, title and color to
     * funcSuccess.
     */
    fun controlShowTooltip(jsonObject: JSONObject, funcSuccess: (String, String, String) -> Unit, funcNotShow: () -> Unit) {
        imageUrl = jsonObject["imagen_url"] as String
        title = jsonObject["titulo"] as String
        color = jsonObject["color"] as String
        activated = jsonObject["activo"] as Boolean
        convertSchedule(jsonObject["horario"] as JSONObject)
        isTooltipVisible(funcSuccess,funcNotShow)
    }

    private fun isTooltipVisible(funcSuccess: (String, String, String) -> Unit, funcNotShow: () -> Unit) {
        if(this.activated){
            checkifIsVisible(funcSuccess,funcNotShow)
        }else{
            funcNotShow()
        }
    }

    fun checkifIsVisible(funcSuccess: (String, String, String) -> Unit, funcNotShow: () -> Unit) {
        getTooltipRadioMarcaConfiguration(funcSuccess,funcNotShow)
    }

    /**
     * getString throws JSONException if any of the seven day keys is missing.
     */
    fun convertSchedule(scheduleList: JSONObject) {
        schedule[LUNES] = scheduleList.getString(LUNES)
        schedule[MARTES] = scheduleList.getString(MARTES)
        schedule[MIERCOLES] = scheduleList.getString(MIERCOLES)
        schedule[JUEVES] = scheduleList.getString(JUEVES)
        schedule[VIERNES] = scheduleList.getString(VIERNES)
        schedule[SABADO] = scheduleList.getString(SABADO)
        schedule[DOMINGO] = scheduleList.getString(DOMINGO)
    }

    /*
  Tooltip Radio Marca controls
*/
    /**
     * Notify that the tooltip is not shown
     */
    fun setTooltipRadioMarcaClosed(funcNotShow: () -> Unit){
        funcNotShow()
    }

    /**
    set Ad close fun
     */
    fun setTooltipRadioMarcaClosed(clickClosed:Boolean){
        dataManager.getInfoTooltip { data ->
            this.closeTooltipDB(clickClosed,data)
        }
    }

    /**
     * The fetched record is cached even when the close was not a click, but an end date is written
     * only for a click.
     */
    fun closeTooltipDB(clickClosed:Boolean,data: TooltipRMData?){
        if(data != null){
            tooltipInfo = data
            dateStartTooltip = data.startDate
            dateEndTooltip = data.endDate
        }
        if(clickClosed){
            val date = Date()
            val currentDate = df.format(date)
            val dateClosed = df.parse(currentDate)
            updateTooltipDate(null,dateClosed)
        }
    }

    /**
     set Ad showed fun
     */
    fun setTooltipRadioMarcaShowed(funcSuccess: (String, String, String) -> Unit){
        val date = Date()
        val currentDate = df.format(date)
        val dateShowed = df.parse(currentDate)
        funcSuccess(imageUrl, title, color)
        this.updateTooltipDate(dateShowed,null)
    }

    /**
     *  Update Ad Date in DDBB
     */
    fun updateTooltipDate(dateStart: Date?, dateEnd: Date?){
        // With no cached record, or one without an id, a fresh TooltipRMData is inserted holding
        // only the date given here.
        if(tooltipInfo == null || tooltipInfo!!.id == null) {
            tooltipInfo = TooltipRMData()
            if (dateStart != null) {
                tooltipInfo!!.startDate = dateStart
            }

            if (dateEnd != null) {
                tooltipInfo!!.endDate = dateEnd
            }

            dataManager.insertInfoTooltip(tooltipInfo!!)
        }else{
            if (dateStart != null) {
                tooltipInfo!!.startDate = dateStart
            }

            if (dateEnd != null) {
                tooltipInfo!!.endDate = dateEnd
            }

            dataManager.updateInfoTooltip(tooltipInfo!!)
        }
    }

    /**
     *  Is Ad closed within the last PROGRAM_DURATION hours
     */
    private fun isTooltipRadioMarcaClosedToday(): Boolean{
        val currentDate = Date()
        if(dateEndTooltip != null){
            val difInMilli = currentDate.time - dateEndTooltip!!.time
            // The hour count is truncated: a close 5 h 59 min ago counts as 5, so the tooltip is
            // still treated as closed.
            val differenceHours = TimeUnit.HOURS.convert(difInMilli, TimeUnit.MILLISECONDS).toInt()
            if(differenceHours < PROGRAM_DURATION){
                return true
            }
        }
        return false
    }

    /**
     *  Is Ad visible check
     */
    private fun isTooltipRadioMarcaVisible(funcSuccess: (String, String, String) -> Unit, funcNotShow: () -> Unit){
        // With no stored end date, the tooltip has never been closed and is shown whenever the
        // schedule allows.
        val timeInSchedule = isTooltipInTime()
        if (timeInSchedule) {
            val currentDate = Date()
            if(dateEndTooltip != null){
                val difInMilli = currentDate.time - dateEndTooltip!!.time
                val differenceDays = TimeUnit.DAYS.convert(difInMilli, TimeUnit.MILLISECONDS).toInt()
                // This assumes a start date is stored whenever an end date is.
                val different = currentDate.time - dateStartTooltip!!.time
                // Despite its name, this value holds whole hours since the tooltip was last shown.
                val seconds = TimeUnit.HOURS.convert(different, TimeUnit.MILLISECONDS).toInt()
                val daysAdCondition = (differenceDays > period)
                val timeAdCondition = (seconds < PROGRAM_DURATION)
                val closedToday = isTooltipRadioMarcaClosedToday()
                // For example, a close 3 days ago passes because 3 > period. A close 1 day ago
                // passes only if the last show was under 6 hours ago. Either way, a close under 6
                // hours ago blocks it.
                if((daysAdCondition || timeAdCondition) && !closedToday){
                    setTooltipRadioMarcaShowed(funcSuccess)
                }else{
                    setTooltipRadioMarcaClosed(funcNotShow)
                }
            }else{
                setTooltipRadioMarcaShowed(funcSuccess)
            }
        }else{
            setTooltipRadioMarcaClosed(funcNotShow)
        }
    }

    /*
    Ad Configuration
    */

    /**
     get Ad Configuration
     */
    private fun getTooltipRadioMarcaConfiguration(funcSuccess: (String, String, String) -> Unit, funcNotShow: () -> Unit) {
        // The decision is made inside the DataManager callback, so funcSuccess or funcNotShow runs
        // only after the stored record arrives.
        dataManager.getInfoTooltip { data ->
           this.setTooltipInfo(funcSuccess,funcNotShow,data)
        }
    }

    /**
     set Ad Configuration
     */
    private fun setTooltipInfo(funcSuccess: (String, String, String) -> Unit, funcNotShow: () -> Unit,data: TooltipRMData?) {
        if (data != null) {
            tooltipInfo = data
            dateStartTooltip = data.startDate
            dateEndTooltip = data.endDate
        }
        isTooltipRadioMarcaVisible(funcSuccess,funcNotShow)
    }
}
