/*
 * Holds six nullable strings, with price and discount values kept as text rather than numbers, and
 * moves them through an Android Parcel. The Parcel constructor reads them back positionally in the
 * exact order writeToParcel writes them, so both must change together.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEOzoneSubscription(
        var id: String?,
        var discount: String?,
        var name: String?,
        var nameWithDiscount: String?,
        var price: String?,
        var priceWithDiscount: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Nulls are written as null strings and read back as null, so absent prices or discounts stay
     * absent.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(discount)
        parcel.writeString(name)
        parcel.writeString(nameWithDiscount)
        parcel.writeString(price)
        parcel.writeString(priceWithDiscount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UEOzoneSubscription> {
        override fun createFromParcel(parcel: Parcel): UEOzoneSubscription {
            return UEOzoneSubscription(parcel)
        }

        override fun newArray(size: Int): Array<UEOzoneSubscription?> {
            return arrayOfNulls(size)
        }
    }
}
