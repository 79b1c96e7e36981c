/*
 * Parcelable pair of section name and item count, written as section then size and read back by
 * CREATOR in that same order.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

/** Maximum number of items of one section of My Section. */
class CustomSizeSection(val section: String, val size: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(section)
        dest.writeInt(size)
    }

    companion object CREATOR : Parcelable.Creator<CustomSizeSection> {
        /**
         * A null string read from the parcel becomes an empty section, since section cannot be
         * null.
         */
        override fun createFromParcel(parcel: Parcel) = CustomSizeSection(parcel.readString() ?: "", parcel.readInt())

        override fun newArray(size: Int): Array<CustomSizeSection?> = arrayOfNulls(size)
    }
}
