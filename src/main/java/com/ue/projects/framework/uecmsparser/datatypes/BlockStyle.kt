/*
 * Parcelable pairing an Int limit with an optional BlockMode, which is written inline after a 0/1
 * presence flag and read back in the same order by CREATOR.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable

class BlockStyle(var limit: Int, var mode: BlockMode? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.limit)

        if(this.mode == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            this.mode?.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<BlockStyle> {
        override fun createFromParcel(parcel: Parcel): BlockStyle {
            return BlockStyle(
                    parcel.readInt(),
                    if(parcel.readInt() == 0) null else BlockMode.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BlockStyle?> {
            return arrayOfNulls(size)
        }
    }

}
