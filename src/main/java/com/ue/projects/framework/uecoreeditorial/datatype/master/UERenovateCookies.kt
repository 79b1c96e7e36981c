/*
 * Parcelable pair of unchecked ints. timeRenovate is written and read first and delayRenovate
 * second, so adding or reordering a field means changing writeToParcel and createFromParcel
 * together.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

/** Cookie renewal: timeRenovate in hours, delayRenovate of the request. */
data class UERenovateCookies(val timeRenovate: Int, val delayRenovate: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(timeRenovate)
        parcel.writeInt(delayRenovate)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UERenovateCookies> {
        override fun createFromParcel(parcel: Parcel) = UERenovateCookies(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<UERenovateCookies?> = arrayOfNulls(size)
    }
}
