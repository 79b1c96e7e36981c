package com.telnoto.marca.materialcalendarview.utils

import java.util.Calendar

object DateUtils {

    /** Sets the time of the calendar to the start of its day. */
    @JvmStatic
    fun setMidnight(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }
}
