/*
 * Holds six nullable strings and moves them through an Android Parcel. Values carry no tags, so
 * writeToParcel must emit them in the constructor's argument order; adding or reordering a field
 * on only one side shifts every later value.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEOpenApp(
        var idApp: String?,
        var urlToOpenApp: String?,
        var urlOpenStore: String?,
        var idPremium: String?,
        var idNavParent: String?,
        var idNavTab: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Parcel.writeString accepts null and readString returns it as null, so unset fields survive
     * the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idApp)
        parcel.writeString(urlToOpenApp)
        parcel.writeString(urlOpenStore)
        parcel.writeString(idPremium)
        parcel.writeString(idNavParent)
        parcel.writeString(idNavTab)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UEOpenApp> {
        override fun createFromParcel(parcel: Parcel): UEOpenApp {
            return UEOpenApp(parcel)
        }

        override fun newArray(size: Int): Array<UEOpenApp?> {
            return arrayOfNulls(size)
        }
    }
}
