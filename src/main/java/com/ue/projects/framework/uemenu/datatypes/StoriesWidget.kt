/*
 * Holds the settings of a stories widget entry (keys, ids, endpoints, domains, timings and a user
 * percentage) along with its list position and contarParaDFP flag, and moves them through an
 * Android Parcel. writeToParcel writes thirteen values in constructor order, and createFromParcel
 * reads them back by position. The constructor, the writer and the reader must therefore keep the
 * same field order.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class StoriesWidget(override val position: Int,
    override val contarParaDFP: Boolean = false,
    val apiKey: String,
    val idAccount: String,
    val idBar: String,
    val endPointBar: String,
    val endPointScene: String,
    val domain: String,
    val timeScene: Int,
    val timeSceneAd: Int,
    val percentageUser: Int,
    val domainApiEvent: String,
    val providerUrl: String
    ): CustomView(position, contarParaDFP) , Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
        // The flag is stored as 1 or 0, and the reader maps any nonzero value to true.
        dest.writeInt(if (contarParaDFP) 1 else 0)
        dest.writeString(apiKey)
        dest.writeString(idAccount)
        dest.writeString(idBar)
        dest.writeString(endPointBar)
        dest.writeString(endPointScene)
        dest.writeString(domain)
        dest.writeInt(timeScene)
        dest.writeInt(timeSceneAd)
        dest.writeInt(percentageUser)
        dest.writeString(domainApiEvent)
        dest.writeString(providerUrl)
    }

    companion object CREATOR : Parcelable.Creator<StoriesWidget> {
        /**
         * Each !! relies on the string having been written from a non-null field, so a parcel with
         * null in any string slot throws here.
         */
        override fun createFromParcel(parcel: Parcel): StoriesWidget = StoriesWidget(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<StoriesWidget?> = arrayOfNulls(size)
    }

}
