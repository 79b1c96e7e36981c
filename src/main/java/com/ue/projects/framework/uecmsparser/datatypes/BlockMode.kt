/*
 * Parcelable holder of a name and an optional list of ModeGroup entries. writeToParcel writes
 * name, a 0/1 flag for whether groups is null, then the count and each group inline; CREATOR reads
 * them in that order, and BlockStyle embeds this class the same way.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable

class BlockMode(var name: String? = null, var groups: ArrayList<ModeGroup>? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)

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

    companion object CREATOR : Parcelable.Creator<BlockMode> {
        override fun createFromParcel(parcel: Parcel): BlockMode {
            val name = parcel.readString();
            // Flag 0 restores groups as null, which differs from an empty list, written as flag 1
            // and size 0.
            val array: ArrayList<ModeGroup>? = if(parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<ModeGroup>(size).apply {
                    repeat(size) { add(ModeGroup.CREATOR.createFromParcel(parcel)) }
                }
            }
            return BlockMode(name, array)
        }

        override fun newArray(size: Int): Array<BlockMode?> {
            return arrayOfNulls(size)
        }
    }
}
