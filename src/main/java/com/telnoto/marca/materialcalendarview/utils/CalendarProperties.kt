/*
 * Holds the day-label colours the calendar reads when drawing cells, resolved once from the
 * context at construction; CalendarView uses the light grey for every disabled day, not only for
 * days of other months.
 */
package com.telnoto.marca.materialcalendarview.utils

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.telnoto.marca.R

/** Colours of the calendar's day labels. */
class CalendarProperties(context: Context) {
    val selectionColor: Int = ContextCompat.getColor(context, R.color.marca_red)
    val selectionLabelColor: Int = Color.WHITE
    val todayLabelColor: Int = ContextCompat.getColor(context, R.color.marca_red)
    val daysLabelsColor: Int = Color.BLACK
    val anotherMonthsDaysLabelsColor: Int = Color.LTGRAY
}
