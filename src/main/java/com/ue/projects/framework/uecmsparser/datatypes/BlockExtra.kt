/*
 * Parcelable holder of a mode string and an optional list of BlockGroup entries. writeToParcel
 * writes mode, a 0/1 flag for whether groups is null, then the count and each group inline;
 * CREATOR reads them back in that same order, so both sides must change together.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable

class BlockExtra(var mode: String? = null, var groups: ArrayList<BlockGroup>? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.mode)
        if(this.groups == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(this.groups!!.size)
            for(group in groups!!) {
                group.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<BlockExtra> {
        override fun createFromParcel(parcel: Parcel): BlockExtra {
            val mode = parcel.readString();
            // Flag 0 restores groups as null, which differs from an empty list, written as flag 1
            // and size 0.
            val array: ArrayList<BlockGroup>? = if(parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<BlockGroup>(size).apply {
                    repeat(size) { add(BlockGroup.CREATOR.createFromParcel(parcel)) }
                }
            }

            return BlockExtra(mode, array)
        }

        override fun newArray(size: Int): Array<BlockExtra?> {
            return arrayOfNulls(size)
        }
    }
}
