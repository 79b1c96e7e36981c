/*
 * Makes three nullable strings Parcelable, and writeToParcel and the nested Creator must keep the
 * same field order.
 */
package com.telnoto.marca.datatypes.directos

import android.os.Parcel
import android.os.Parcelable

class WidgetOpta(
    var apiId: String? = null,
    var url: String? = null,
    var urlCuotas: String? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(apiId)
        dest.writeString(url)
        dest.writeString(urlCuotas)
    }

    class Creator : Parcelable.Creator<WidgetOpta> {
        override fun createFromParcel(parcel: Parcel): WidgetOpta {
            // Reads back apiId, url and urlCuotas in write order, and strings written as null come
            // back as null.
            return WidgetOpta(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<WidgetOpta?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field, as Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetOpta> = Creator()
    }
}
