package com.telnoto.marca.materialcalendarview.listeners

import com.telnoto.marca.materialcalendarview.EventDay

/** Told the day tapped in the calendar. */
interface OnDayClickListener {
    fun onDayClick(eventDay: EventDay?)
}
