/*
 * Setting date rewrites both labels at once, while current and dateSelected only take effect when
 * updateStyle is called, so callers set the flags first and then call updateStyle. The labels and
 * container are found once in init from the inflated layout and are nullable, so a layout lacking
 * one of the ids just leaves that part untouched.
 */
package com.ue.projects.framework.ueeventosdeportivos.views

import android.content.Context
import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One day of the weekly agenda calendar: short week day (or "today") over the day of the month,
 * styled as selected, today or plain by updateStyle.
 */
class AgendaDateView(context: Context?) : FrameLayout(context!!) {

    private val container: LinearLayout?
    private val lbDayWeek: TextView?
    private val lbDayMonth: TextView?

    var date: Calendar = Calendar.getInstance()
        set(value) {
            // The field is stored before the labels are written, so the getter returns the new day
            // even if a label is missing.
            field = value
            val locale = CalendarUtils.getLocaleFromLanguage()
            // The week day name uses the locale from the app's language; only its first character
            // is upper-cased with Locale.ROOT, so the rest of the abbreviation stays as formatted.
            val dayWeek = SimpleDateFormat("EEE", locale).format(value.time)
            // For the current day the today string replaces the week day name, and the day number
            // below still shows.
            lbDayWeek?.text = if (DateUtils.isToday(value.timeInMillis)) context.getString(R.string.today)
            else dayWeek.replaceFirstChar { it.uppercase(Locale.ROOT) }
            // Pattern d gives the day of the month without padding, so the 3rd shows 3, not 03.
            lbDayMonth?.text = SimpleDateFormat("d", locale).format(value.time)
        }
    var current = false
    var dateSelected = false

    init {
        LayoutInflater.from(context).inflate(R.layout.ue_agenda_date_item, this, true)
        container = findViewById(R.id.containerDateItem)
        lbDayWeek = findViewById(R.id.dateWeek)
        lbDayMonth = findViewById(R.id.dateMonth)
    }

    /**
     * Selected wins over current: a day that is both gets the selected background, colour and
     * bold; a plain day gets the week background and normal weight.
     */
    fun updateStyle() {
        var background = R.color.agenda_semana
        var color = R.color.ue_agenda_month_day
        var typeFace = Typeface.NORMAL
        if (dateSelected) {
            color = R.color.ue_agenda_current_date_selected
            background = R.drawable.ue_agenda_selected_item_bg
            typeFace = Typeface.BOLD
        } else if (current) {
            color = R.color.ue_agenda_current_date
            typeFace = Typeface.BOLD
        }
        container?.setBackgroundResource(background)
        val textColor = ContextCompat.getColor(context, color)
        lbDayWeek?.setTextColor(textColor)
        lbDayMonth?.setTextColor(textColor)
        // Typeface.create starts from the label's current typeface, so the font family is kept and
        // only the style switches between bold and normal.
        lbDayWeek?.typeface = Typeface.create(lbDayWeek?.typeface, typeFace)
        lbDayMonth?.typeface = Typeface.create(lbDayMonth?.typeface, typeFace)
    }
}
