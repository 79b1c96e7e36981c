/*
 * A parcelable wrapper around a single URL string, written to the Parcel and read back as that one
 * string.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UrlRegistro(
    val urlGetAllPidsSubs: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(urlGetAllPidsSubs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UrlRegistro> {
        override fun createFromParcel(parcel: Parcel): UrlRegistro {
            // The property is non-null, so !! throws a NullPointerException if the parcel holds a
            // null string at this position.
            return UrlRegistro(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UrlRegistro?> {
            return arrayOfNulls(size)
        }
    }
}
