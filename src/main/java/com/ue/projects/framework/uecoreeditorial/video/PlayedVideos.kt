/*
 * Sends a list of PlayedVideo through a parcel as a count followed by each element.
 * createFromParcel reads the count back and then reads that many elements in the same order.
 */
package com.ue.projects.framework.uecoreeditorial.video

import android.os.Parcel
import android.os.Parcelable

class PlayedVideos(var list: List<PlayedVideo>) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(list.size)
        // Each element writes its fields inline with no marker of its own, so this format depends
        // on PlayedVideo's field order.
        list.forEach {
            it.writeToParcel(dest,flags)
        }

    }

    companion object CREATOR : Parcelable.Creator<PlayedVideos> {
        override fun createFromParcel(parcel: Parcel): PlayedVideos {
            val size = parcel.readInt()
            // An empty list was written as a count of 0, and no element is read for it.
            val list = ArrayList<PlayedVideo>(size)
            for (i in 0 until size){
                list.add(PlayedVideo.createFromParcel(parcel))
            }
            return PlayedVideos(list)
        }

        override fun newArray(size: Int): Array<PlayedVideos?> {
            return arrayOfNulls(size)
        }
    }
}
