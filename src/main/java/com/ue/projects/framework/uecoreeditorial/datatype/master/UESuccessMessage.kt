/*
 * Mutable, Parcelable set of four nullable strings: icon, iconDark, textLogged and textNotLogged.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UESuccessMessage(var icon: String?, var iconDark: String?, var textLogged: String?, var textNotLogged: String?) : Parcelable {

    /**
     * This write order is the read order in createFromParcel. Because all four fields are strings,
     * reordering either side would swap values without any error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(iconDark)
        parcel.writeString(textLogged)
        parcel.writeString(textNotLogged)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UESuccessMessage> {
        override fun createFromParcel(parcel: Parcel) =
            UESuccessMessage(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<UESuccessMessage?> = arrayOfNulls(size)
    }
}
