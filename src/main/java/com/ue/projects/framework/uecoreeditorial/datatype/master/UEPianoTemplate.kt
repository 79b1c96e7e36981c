/*
 * Pairs an id with a title and copies both through a Parcel as two strings, either of which may be
 * null; the Parcel constructor reads them in the same order that writeToParcel writes them.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEPianoTemplate(
        var id: String?,
        var title: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * The order, id then title, must match the Parcel constructor, or the two values swap on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UEPianoTemplate> {
            override fun createFromParcel(parcel: Parcel): UEPianoTemplate {
                return UEPianoTemplate(parcel)
            }

            override fun newArray(size: Int): Array<UEPianoTemplate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
