/*
 * Bundles an optional list of SubscriptionWeb entries, a SpecialOffer and a UrlRegistro, and moves
 * them through a Parcel. Each field is written behind a 1/0 presence int, and the list also
 * carries its size. The Parcel constructor reads the same sequence back, so both sides must change
 * together. subscriptionWebFiltered is derived from the list once, when the object is built.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEPremiumConfig(
        var subscriptionWeb: List<SubscriptionWeb>?,
        var specialOffer: SpecialOffer?,
        var urlsRegistro: UrlRegistro?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<SubscriptionWeb>(size).also { list ->
                    repeat(size) { list.add(SubscriptionWeb.CREATOR.createFromParcel(parcel)) }
                }
            },
            if (parcel.readInt() == 0) null else SpecialOffer.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else UrlRegistro.CREATOR.createFromParcel(parcel)) {
    }

    /**
     * Evaluated once at construction, keeping only entries whose isPiano equals true. A null list
     * gives null. Reassigning subscriptionWeb later does not update it, and because it is declared
     * in the body, the generated equals and copy ignore it.
     */
    val subscriptionWebFiltered = subscriptionWeb?.filter { it.isPiano == true }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with (parcel) {
            val webs = subscriptionWeb
            if (webs == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(webs.size)
                for (web in webs) {
                    web.writeToParcel(this, flags)
                }
            }
            // Local copies let the smart cast to non-null work on these var properties before
            // writeToParcel is called on them.
            val offer = specialOffer
            if (offer == null) {
                writeInt(0)
            } else {
                writeInt(1)
                offer.writeToParcel(this, flags)
            }
            val registro = urlsRegistro
            if (registro == null) {
                writeInt(0)
            } else {
                writeInt(1)
                registro.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UEPremiumConfig> {
            override fun createFromParcel(parcel: Parcel): UEPremiumConfig {
                return UEPremiumConfig(parcel)
            }

            override fun newArray(size: Int): Array<UEPremiumConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
