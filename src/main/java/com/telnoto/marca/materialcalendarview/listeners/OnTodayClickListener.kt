package com.telnoto.marca.materialcalendarview.listeners

/** Told when the calendar's "today" button is tapped. */
interface OnTodayClickListener {
    fun onSelect()
}
