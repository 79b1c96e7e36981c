/*
 * Describes one product card shown at a paragraph position, with price, discount, currency and
 * availability, and makes it Parcelable. Each nullable Int or Boolean goes into the Parcel as a
 * presence int followed by its value only when present. Strings are written directly. The private
 * Parcel constructor must read exactly this sequence, so every field change has to be made in both
 * places.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementBazar(
    override var numParagraph: Int? = 0,
    var name: String? = null,
    var member: String? = null,
    var asin: String? = null,
    var valid: Boolean? = null,
    var price: String? = null,
    var discount: String? = null,
    var currency: String? = "EUR",
    var available: Boolean? = null,
    var url: String? = null,
    var discountCode: String? = null
) :
    ParagraphElement(numParagraph),
    Parcelable {

    companion object CREATOR : Parcelable.Creator<ElementBazar> {

        override fun createFromParcel(parcel: Parcel): ElementBazar {
            return ElementBazar(parcel)
        }

        override fun newArray(size: Int): Array<ElementBazar?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Builds a card from product data only: numParagraph is 0, and name, url and discountCode are
     * null. Currency defaults to "EUR" as in the primary constructor.
     */
    constructor(
        asin: String? = null,
        member: String? = null,
        valid: Boolean? = null,
        price: String? = null,
        discount: String? = null,
        currency: String? = "EUR",
        available: Boolean? = null
    ) : this(0, null, member, asin, valid, price, discount, currency, available, null, null)

    /**
     * Each optional value is a flag then its value. For example, valid = false is written as 1, 0
     * and read back as false, while a null valid is a single 0.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            parcel.readInt() != 0
        } else {
            null
        },
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * let returns the Unit from writeInt, which is not null, so run writes the 0 flag only when
     * the value itself is null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        numParagraph?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        }?: run { dest.writeInt(0) }
        dest.writeString(name)
        dest.writeString(member)
        dest.writeString(asin)
        valid?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        }?: run { dest.writeInt(0) }
        dest.writeString(price)
        dest.writeString(discount)
        dest.writeString(currency)
        available?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: run { dest.writeInt(0) }
        dest.writeString(url)
        dest.writeString(discountCode)
    }
}
