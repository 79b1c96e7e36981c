/*
 * Holds a light and a dark color string, both nullable, and writes them to a Parcel so the pair
 * can pass between Android components.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class APIColor(
    var light: String? = null,
    var dark: String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(light)
        writeString(dark)
    }

    companion object CREATOR : Parcelable.Creator<APIColor> {
        override fun createFromParcel(parcel: Parcel): APIColor {
            return with(parcel) {
                // Reads in the order written: light first, then dark.
                APIColor(readString(), readString())
            }
        }

        override fun newArray(size: Int): Array<APIColor?> {
            return arrayOfNulls(size)
        }

    }
}
