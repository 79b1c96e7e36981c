/*
 * Holds an enabled flag and an optional URL as a Parcelable. It is a plain class, not a data
 * class, so it has no generated equals or copy.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

class UEWidgetOptaConfig(
    var enabled: Boolean = false,
    var url: String? = null): Parcelable {

    /**
     * The flag is read back as true for any nonzero int, and the URL is read in the same position
     * writeToParcel writes it.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UEWidgetOptaConfig> {
        override fun createFromParcel(parcel: Parcel): UEWidgetOptaConfig {
            return UEWidgetOptaConfig(parcel)
        }

        override fun newArray(size: Int): Array<UEWidgetOptaConfig?> {
            return arrayOfNulls(size)
        }
    }

}
