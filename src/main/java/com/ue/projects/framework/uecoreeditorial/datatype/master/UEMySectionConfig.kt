/*
 * Bundles an event configuration with optional limit preferences and moves them through an Android
 * Parcel. Reads are positional, so the Parcel constructor must consume exactly what writeToParcel
 * emits, in the same order: the event config, then the int flag, then the limit preferences only
 * when the flag is 1.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEMySectionConfig(
        var eventsConfig: EventConfig,
        var limitPreferences: LimitPreferences?
) : Parcelable {
    // limitPreferences is preceded by a presence flag: 0 = null, 1 = value follows
    constructor(parcel: Parcel) : this(
            EventConfig.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else LimitPreferences.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventsConfig.writeToParcel(parcel, flags)
        // Copied into a local because a mutable property cannot be smart-cast after the null check
        // below.
        val limitPreferences = this.limitPreferences
        if (limitPreferences == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        limitPreferences.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UEMySectionConfig> {
        override fun createFromParcel(parcel: Parcel): UEMySectionConfig {
            return UEMySectionConfig(parcel)
        }

        override fun newArray(size: Int): Array<UEMySectionConfig?> {
            return arrayOfNulls(size)
        }
    }
}
