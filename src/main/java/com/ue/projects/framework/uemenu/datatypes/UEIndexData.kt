/*
 * Pairs a nullable id and name and parcels them as two strings, written and read in the same
 * order.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class UEIndexData(var id : String?, var name : String? ) :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<UEIndexData> {
        /**
         * Nulls survive the round trip because readString returns null where null was written, so
         * no !! is needed.
         */
        override fun createFromParcel(parcel: Parcel): UEIndexData = UEIndexData(
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<UEIndexData?> = arrayOfNulls(size)
    }
}
