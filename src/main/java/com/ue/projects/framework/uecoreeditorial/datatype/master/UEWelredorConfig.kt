/*
 * Carries the projectId, apiKey and namespace strings, any of which may be null, across a Parcel;
 * the Parcel constructor reads them in the order writeToParcel writes them.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEWelredorConfig(
        var projectId: String?,
        var apiKey: String?,
        var namespace: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Plain writeString calls are enough, with no presence flags, because Parcel strings already
     * encode null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(projectId)
        parcel.writeString(apiKey)
        parcel.writeString(namespace)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UEWelredorConfig> {
            override fun createFromParcel(parcel: Parcel): UEWelredorConfig {
                return UEWelredorConfig(parcel)
            }

            override fun newArray(size: Int): Array<UEWelredorConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
