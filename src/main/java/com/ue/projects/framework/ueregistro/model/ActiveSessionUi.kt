/*
 * Holds one active login session and serializes it through Parcel by hand. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order (id, deviceName, flag, date, sid), or
 * values shift when read back.
 */
package com.ue.projects.framework.ueregistro.model

import android.os.Parcel
import android.os.Parcelable

data class ActiveSessionUi(
    val id: String = "",
    val deviceName: String = "",
    val isCurrentDevice: Boolean = false,
    val date: Long = 0L,
    val sid: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(deviceName)
        // The boolean travels as an int: 1 for true, and any nonzero value reads back as true.
        parcel.writeInt(if (isCurrentDevice) 1 else 0)
        parcel.writeLong(date)
        parcel.writeString(sid)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActiveSessionUi> {
        override fun createFromParcel(parcel: Parcel): ActiveSessionUi {
            return ActiveSessionUi(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ActiveSessionUi?> = arrayOfNulls(size)
    }
}
