/*
 * Holds one timeline comment as four nullable strings and makes it Parcelable. writeToParcel and
 * the private Parcel constructor use the same field order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

data class TimelineComment(
    val id: String?,
    val type: String?,
    val text: String?,
    val time: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TimelineComment> {
        override fun createFromParcel(parcel: Parcel): TimelineComment {
            return TimelineComment(parcel)
        }

        override fun newArray(size: Int): Array<TimelineComment?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads id, type, text and time in the order writeToParcel wrote them. Positional reads mean a
     * reordered write would silently swap the fields.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(text)
        dest.writeString(time)
    }
}
