/*
 * Pairs a Calendar day with the View that shows it, which may be absent, and treats two entries as
 * equal when their Calendars are equal.
 */
package com.telnoto.marca.materialcalendarview.utils

import android.view.View
import java.util.Calendar

class  SelectedDay {

    var view: View? = null
    val calendar: Calendar

    constructor(calendar: Calendar){
        this.calendar = calendar
    }

    constructor(view: View?, calendar: Calendar){
        this.view = view
        this.calendar = calendar
    }

    /**
     * A bare Calendar also counts as equal when it equals the stored one; any other type falls
     * back to identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SelectedDay) {
            return calendar == other.calendar
        } else if(other is Calendar){
            return calendar == other
        }
        return super.equals(other)
    }
}
