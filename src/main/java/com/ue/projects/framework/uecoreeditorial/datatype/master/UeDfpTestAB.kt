/*
 * A parcelable value holding an activation flag and an optional percentage. Both travel through a
 * Parcel as plain ints and are read back by CREATOR in the same order.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UeDfpTestAB(
        var activate: Boolean = false,
        var percentage: Int? = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (activate) 1 else 0)
        // A leading flag tells whether a percentage value follows
        val percentage = this.percentage
        if (percentage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(percentage)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UeDfpTestAB> {
        override fun createFromParcel(parcel: Parcel): UeDfpTestAB {
            // Reads in the order writeToParcel wrote: the activate int, then the presence flag,
            // then the percentage only when that flag is nonzero. A null percentage arrives as
            // flag 0 and comes back null, so any change on one side must be matched on the other.
            return UeDfpTestAB(
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<UeDfpTestAB?> {
            return arrayOfNulls(size)
        }
    }
}
