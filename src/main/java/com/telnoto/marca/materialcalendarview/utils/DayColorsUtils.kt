package com.telnoto.marca.materialcalendarview.utils

import android.graphics.Typeface
import android.widget.TextView
import com.telnoto.marca.R
import java.util.Calendar

object DayColorsUtils {

    /*
        Given a TextView, modifies it's color, style and background resource;
        if null, nothing is changed.
    */
    fun setDayColors(
        textView: TextView?,
        textColor: Int,
        style: Int,
        background: Int
    ) {
        if (textView != null){
            // Deriving from the current typeface keeps the font family and changes only the style.
            textView.typeface = Typeface.create(textView.typeface, style)
            textView.setTextColor(textColor)
            textView.setBackgroundResource(background)
        }
    }
    /*
        Sets the styles(color, background...) of a current month selected day.
    */
    fun setSelectedDayColors(dayLabel: TextView, calendarProperties: CalendarProperties){
        setDayColors(dayLabel, calendarProperties.selectionLabelColor, Typeface.BOLD, R.drawable.bg_btn_red)
        // Tint goes after setBackgroundResource, which replaces the drawable and would drop an
        // earlier tint.
        dayLabel.background?.setTint(calendarProperties.selectionColor)
    }
    /*
        Sets the styles(color, background...) of a current month day.
    */
    fun setCurrentMonthDayColors(
                                 day: Calendar,
                                 today: Calendar,
                                 dayLabel: TextView?,
                                 calendarProperties: CalendarProperties
    ) {

        // Calendar.equals compares the exact instant and calendar settings, so both values must
        // share the same time of day to match.
        if (today == day){
            setDayColors(dayLabel, calendarProperties.todayLabelColor, Typeface.BOLD, R.drawable.background_transparent)
        } else {
            setDayColors(dayLabel, calendarProperties.daysLabelsColor, Typeface.NORMAL, R.drawable.background_transparent)
        }
    }
}
