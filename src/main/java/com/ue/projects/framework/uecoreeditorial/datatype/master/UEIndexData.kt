/*
 * Pairs an id with a name as a Parcelable. Both nullable strings go into the parcel id first, and
 * createFromParcel rebuilds them in that order.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEIndexData(var id:String?, var name:String?):Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UEIndexData> {
            override fun createFromParcel(parcel: Parcel): UEIndexData {
                // The argument order matches the writes, so the first string read becomes id.
                return UEIndexData(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<UEIndexData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
