/*
 * Author signature data that crosses a Parcel as eight nullable strings in one fixed order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

/**
 * All eight properties are nullable, so any null read back from a Parcel is accepted as it is.
 */
class FirmaItem(
    var name: String? = null,
    var location: String? = null,
    var twitter: String? = null,
    var autocoverUrl: String? = null,
    var language: String? = null,
    var email: String? = null,
    var linkedin: String? = null,
    var instagram: String? = null
) : Parcelable {

    /**
     * The companion is named CREATOR so Kotlin emits the static CREATOR field that Android looks
     * up on a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<FirmaItem> {
        // Reads the strings in the order writeToParcel writes them.
        override fun createFromParcel(parcel: Parcel) = FirmaItem(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<FirmaItem?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The list order is the Parcel layout, and it matches the constructor's parameter order. A
        // new property must go at the same position in both places.
        listOf(name, location, twitter, autocoverUrl, language, email, linkedin, instagram).forEach { dest.writeString(it) }
    }
}
