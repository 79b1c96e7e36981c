package com.telnoto.marca.materialcalendarview.extensions

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/** Grid of the days of one month of the calendar. */
class CalendarGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridView(context, attrs)
