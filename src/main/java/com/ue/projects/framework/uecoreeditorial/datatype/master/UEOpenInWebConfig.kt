/*
 * Holds four nullable lists of strings and moves them through an Android Parcel, written and read
 * back in the same fixed order.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEOpenInWebConfig(
        var openOut: MutableList<String>?,
        var openIn: MutableList<String>?,
        var openOutLinkWebView: MutableList<String>?,
        var openMainDetailSrc: MutableList<String>?
) : Parcelable {
    /**
     * createStringArrayList yields a fresh ArrayList, or null when null was written, so an absent
     * list stays null instead of turning empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList()) {
    }

    /**
     * Order must match the constructor, since each list is read back purely by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(openOut)
        parcel.writeStringList(openIn)
        parcel.writeStringList(openOutLinkWebView)
        parcel.writeStringList(openMainDetailSrc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UEOpenInWebConfig> {
        override fun createFromParcel(parcel: Parcel): UEOpenInWebConfig {
            return UEOpenInWebConfig(parcel)
        }

        override fun newArray(size: Int): Array<UEOpenInWebConfig?> {
            return arrayOfNulls(size)
        }
    }
}
