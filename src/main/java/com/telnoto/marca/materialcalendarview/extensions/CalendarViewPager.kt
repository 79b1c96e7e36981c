package com.telnoto.marca.materialcalendarview.extensions

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** Pager of the calendar's months. */
class CalendarViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
