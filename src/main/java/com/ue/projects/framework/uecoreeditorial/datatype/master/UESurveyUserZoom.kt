/*
 * Parcelable list of surveys. The lookup returns, in list order, the first survey that names the
 * section and is not yet marked shown; the lookup never marks a survey itself.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class UESurveyUserZoom(val surveys: List<UESurvey>) : Parcelable {

    /** The first survey of the section not shown yet, or null. */
    fun getUESurvey(context: Context, section: String?) =
        surveys.firstOrNull { section in it.sections && !it.isShowed(context) }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeTypedList(surveys)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UESurveyUserZoom> {
        /**
         * A null list read back becomes empty, so surveys stays non-null.
         */
        override fun createFromParcel(parcel: Parcel) = UESurveyUserZoom(parcel.createTypedArrayList(UESurvey.CREATOR) ?: arrayListOf())

        override fun newArray(size: Int): Array<UESurveyUserZoom?> = arrayOfNulls(size)
    }
}
