/*
 * Carries six event settings, five counts and one flag, and moves them across Android Parcels.
 * writeToParcel writes six ints in declaration order, and CREATOR.createFromParcel reads them back
 * by position. Adding or reordering a field means changing both methods together.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class EventConfig(
    var pinMaxNum: Int,
    var pinMaxDays: Int,
    var requestNumEvent: Int,
    var frequencyRefreshHours: Int,
    var getFinishedEvents: Boolean,
    var getPendingEventsDaysFor: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pinMaxNum)
        parcel.writeInt(pinMaxDays)
        parcel.writeInt(requestNumEvent)
        parcel.writeInt(frequencyRefreshHours)
        // getFinishedEvents is stored as 1 or 0 in the fifth slot, and on reading any non-zero int
        // gives true.
        parcel.writeInt(if (getFinishedEvents) 1 else 0)
        parcel.writeInt(getPendingEventsDaysFor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventConfig> {
        override fun createFromParcel(parcel: Parcel): EventConfig {
            return EventConfig(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt()
        ) }

        override fun newArray(size: Int): Array<EventConfig?> {
            return arrayOfNulls(size)
        }
    }
}
