/*
 * Carries two optional strings across Android parcels. writeToParcel and createFromParcel must use
 * the same order, public then private, because the parcel stores no field names.
 */
package com.ue.projects.framework.uecoreeditorial.video

import android.os.Parcel
import android.os.Parcelable

/**
 * The names are in backticks because public and private are Kotlin keywords.
 */
open class MigratedVideo(var `public`: String? = null, var `private`: String? = null) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(`public`)
        dest.writeString(`private`)
    }

    companion object CREATOR : Parcelable.Creator<MigratedVideo> {
        override fun createFromParcel(parcel: Parcel): MigratedVideo {
            return MigratedVideo(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MigratedVideo?> {
            return arrayOfNulls(size)
        }
    }
}
