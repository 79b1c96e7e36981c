/*
 * Immutable set of four nullable strings that can travel in a Parcel. Null values survive the
 * round trip because writeString and readString both accept null.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class SpecialOffer(val text: String?, val icon: String?, val textButton: String?, val link: String?) : Parcelable {

    /**
     * Writes text, icon, textButton and link in that order. createFromParcel reads them back by
     * position, so both sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(icon)
        parcel.writeString(textButton)
        parcel.writeString(link)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SpecialOffer> {
        override fun createFromParcel(parcel: Parcel) =
            SpecialOffer(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<SpecialOffer?> = arrayOfNulls(size)
    }
}
