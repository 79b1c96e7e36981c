/*
 * Holds a domain string, its replacement and a universal flag, and lets Android write it into a
 * Parcel and rebuild it. writeToParcel and CREATOR.createFromParcel must handle the three fields
 * in the same order, or the values come back swapped.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

class DomainReplacement(
    var domain: String? = null,
    var replacement: String? = null,
    var isUniversal: Boolean = false
) : Parcelable {

    /**
     * The two-argument form always sets isUniversal to false.
     */
    constructor(domain: String?, replacement: String?) : this(domain, replacement, false)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(domain)
        parcel.writeString(replacement)
        // The flag is stored as an int, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isUniversal) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DomainReplacement> {
        override fun createFromParcel(parcel: Parcel): DomainReplacement {
            return DomainReplacement(parcel.readString(), parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<DomainReplacement?> {
            return arrayOfNulls(size)
        }
    }
}
