/*
 * Wraps an activation switch and three id strings in a Parcelable that writeToParcel writes and
 * CREATOR reads in one fixed order.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEGfkConfig(var activated:Boolean=false, var regionId:String?, var contentId:String?, var mediaId:String?):Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as an int, 1 for true and 0 for false; on read, any nonzero value
        // becomes true.
        dest.writeInt(if(activated)1 else 0)
        dest.writeString(regionId)
        dest.writeString(contentId)
        dest.writeString(mediaId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UEGfkConfig> {
            override fun createFromParcel(parcel: Parcel): UEGfkConfig {
                return UEGfkConfig(
                    parcel.readInt()!=0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<UEGfkConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
