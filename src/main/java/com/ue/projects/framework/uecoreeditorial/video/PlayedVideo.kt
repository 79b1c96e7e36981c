/*
 * Records one video id with a count, and sends both across Android parcels. The string is written
 * before the int, and createFromParcel reads them back in that same order.
 */
package com.ue.projects.framework.uecoreeditorial.video

import android.os.Parcel
import android.os.Parcelable

class PlayedVideo(var idVideo: String,var times: Int = 0) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(idVideo)
        dest.writeInt(times)
    }

    companion object CREATOR : Parcelable.Creator<PlayedVideo> {
        override fun createFromParcel(parcel: Parcel): PlayedVideo {
            return PlayedVideo(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PlayedVideo?> {
            return arrayOfNulls(size)
        }
    }
}
