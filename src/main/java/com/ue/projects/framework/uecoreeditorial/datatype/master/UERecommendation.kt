/*
 * Holds a partner key, phone and tablet ids with their sponsored variants, and two int positions.
 * It round-trips them through a Parcel as five strings followed by two ints. Unlike the other
 * types here it is a plain class, so it has no generated equals, hashCode or copy. Every field has
 * a default, so it can be built with no arguments.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

class UERecommendation(var partnerKey: String? = null,
                       var idPhone: String? = null,
                       var sponsoredPhone: String? = null,
                       var idTablet: String? = null,
                       var sponsoredTablet: String? = null,
                       var index: Int = 0,
                       var sponsoredIndex: Int = 0) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    /**
     * Writes the strings first and then the ints, in the exact order the Parcel constructor reads
     * them; reordering either side shifts values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(partnerKey)
        parcel.writeString(idPhone)
        parcel.writeString(sponsoredPhone)
        parcel.writeString(idTablet)
        parcel.writeString(sponsoredTablet)
        parcel.writeInt(index)
        parcel.writeInt(sponsoredIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UERecommendation> {
            override fun createFromParcel(parcel: Parcel): UERecommendation {
                return UERecommendation(parcel)
            }

            override fun newArray(size: Int): Array<UERecommendation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
