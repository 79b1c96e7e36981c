/*
 * Mutable, Parcelable set of flags, counts and ids. writeToParcel and createFromParcel move the
 * seven fields in the same order, with booleans carried as ints.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class NoAdsTestAB(
    var activate: Boolean,
    var loggedUsers: Boolean,
    var universe: Int,
    var segmentA: Int,
    var segmentB: Int,
    var idSegmentA: String?,
    var idSegmentB: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and reading treats any nonzero int as true. The write
        // order here must match the argument order in createFromParcel.
        parcel.writeInt(if (activate) 1 else 0)
        parcel.writeInt(if (loggedUsers) 1 else 0)
        parcel.writeInt(universe)
        parcel.writeInt(segmentA)
        parcel.writeInt(segmentB)
        parcel.writeString(idSegmentA)
        parcel.writeString(idSegmentB)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NoAdsTestAB> {
        override fun createFromParcel(parcel: Parcel) = NoAdsTestAB(
            parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt(), parcel.readInt(), parcel.readInt(),
            parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<NoAdsTestAB?> = arrayOfNulls(size)
    }
}
