package com.telnoto.marca.materialcalendarview

import android.graphics.drawable.Drawable

import com.telnoto.marca.materialcalendarview.utils.DateUtils

import java.util.Calendar

/**
 * Marks one calendar day with up to two images, an optional colour and an enabled state.
 */
class EventDay {
    /**
     * The *Calendar* day of the EventDay
     */
    val calendar: Calendar
    /**
     * Holds either a Drawable or an Int image id, so readers must check the type before use.
     */
    var imageDrawable: Any? = null
        private set
    /**
     * Same rule as imageDrawable: a Drawable, an Int image id, or null.
     */
    var imageDrawable2: Any? = null
        private set
    @JvmField
    var colorDay = -1
    /**
     * Stored inverted, so a new EventDay starts enabled.
     */
    private var mIsDisabled = false

    /**
     * Creates an EventDay object with no drawable.
     *
     * @param day a Calendar object indicates the day.
     */
    constructor(day: Calendar) {
        // The Calendar passed in is kept itself, not a copy.
        calendar = day
    }

    /**
     * Creates an EventDay object.
     *
     * @param day      a Calendar object indicates the day.
     * @param drawable a Drawable.
     */
    constructor(day: Calendar, drawable: Drawable?) {
        // setMidnight runs on the caller's Calendar before it is stored.
        DateUtils.setMidnight(day)
        calendar = day
        imageDrawable = drawable
    }

    /**
     * Creates an EventDay object.
     *
     * @param day      a Calendar object indicates the day.
     * @param drawable a Drawable.
     * @param drawable2 a Drawable.
     */
    constructor(day: Calendar, drawable: Drawable?, drawable2: Drawable?) {
        DateUtils.setMidnight(day)
        calendar = day
        imageDrawable = drawable
        imageDrawable2 = drawable2
    }

    /**
     * Creates an EventDay object.
     *
     * @param day      a Calendar object indicates the day.
     * @param drawable an Image id.
     */
    constructor(day: Calendar, drawable: Int) {
        DateUtils.setMidnight(day)
        calendar = day
        imageDrawable = drawable
    }

    /**
     * Creates an EventDay object.
     *
     * @param day       a Calendar object indicates the day.
     * @param drawable  an Image id.
     * @param drawable2 an Image id.
     */
    constructor(day: Calendar, drawable: Int, drawable2: Int) {
        DateUtils.setMidnight(day)
        calendar = day
        imageDrawable = drawable
        imageDrawable2 = drawable2
    }

    /**
     * Sets the first image
     *
     * @param drawable the Image id of the EventDay
     */
    fun setmDrawable(drawable: Int) {
        // Replaces any earlier value, Drawable or id alike.
        imageDrawable = drawable
    }

    /**
     * Sets the second image
     *
     * @param drawable the Image id of the EventDay
     */
    fun setmDrawable2(drawable: Int) {
        imageDrawable2 = drawable
    }

    /**
     * Sets the first image
     *
     * @param drawable the Drawable of the EventDay
     */
    fun setmDrawable(drawable: Drawable?) {
        // Passing null clears the first image.
        imageDrawable = drawable
    }

    /**
     * Sets the second image
     *
     * @param drawable the Drawable of the EventDay
     */
    fun setmDrawable2(drawable: Drawable?) {
        // Passing null clears the second image.
        imageDrawable2 = drawable
    }

    val isEnabled: Boolean
        /**
         * Returns if this EventDay is enabled
         *
         * @return *true* the EventDay is enabled, *false* otherwise
         */
        get() = !mIsDisabled
    fun setEnabled(enabled: Boolean) {
        // setEnabled(false) makes isEnabled return false.
        mIsDisabled = !enabled
    }
}
