/*
 * Holds one tag of a news item as six nullable strings, all defaulting to null, and makes it
 * Parcelable. CREATOR rebuilds an instance through the private Parcel constructor.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

class Tag(
    var idTag: String? = null,
    var nameTag: String? = null,
    var dict: String? = null,
    var relevance: String? = null,
    var type: String? = null,
    var autocoverUrl: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(parcel)
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the strings in declaration order. The Parcel constructor reads them back in that same
     * order, so a new field must take the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(idTag)
        dest.writeString(nameTag)
        dest.writeString(dict)
        dest.writeString(relevance)
        dest.writeString(type)
        dest.writeString(autocoverUrl)
    }
}
