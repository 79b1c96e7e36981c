/*
 * Holds an on/off switch and three int segment settings, and writes them to a Parcel as four ints.
 * writeToParcel and createFromParcel share the same fixed order.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class LegacyTestAB(
    var activate: Boolean = false,
    var segmentA: Int,
    var segmentB: Int,
    var intervalSegmentA: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (activate) 1 else 0)
        parcel.writeInt(segmentA)
        parcel.writeInt(segmentB)
        parcel.writeInt(intervalSegmentA)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LegacyTestAB> {
        override fun createFromParcel(parcel: Parcel): LegacyTestAB {
            // The default on activate applies only to Kotlin callers. Here all four values are
            // read by position, and the first is a boolean where non-zero means true.
            return LegacyTestAB(
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
            ) }

        override fun newArray(size: Int): Array<LegacyTestAB?> {
            return arrayOfNulls(size)
        }
    }
}
