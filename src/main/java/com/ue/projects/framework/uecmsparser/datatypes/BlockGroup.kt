/*
 * Parcelable pair of nullable title and link strings; BlockExtra embeds it by calling
 * writeToParcel and CREATOR.createFromParcel directly.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable

class BlockGroup(var title: String? = null, var link: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.link)
    }

    companion object CREATOR : Parcelable.Creator<BlockGroup> {
        override fun createFromParcel(parcel: Parcel): BlockGroup {
            // Arguments are evaluated left to right, so the first string read becomes title,
            // matching the write order.
            return BlockGroup(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<BlockGroup?> {
            return arrayOfNulls(size)
        }
    }

}
