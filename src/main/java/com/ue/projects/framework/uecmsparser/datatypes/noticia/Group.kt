/*
 * Carries a title and a link and flattens them into an Android Parcel so a Group can be passed
 * between components. writeToParcel and CREATOR must keep the same field order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

class Group(
    var title: String? = null,
    var link: String? = null
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Group> = object : Parcelable.Creator<Group> {
            // Reads title, then link, in the order writeToParcel writes them; a null string
            // round-trips as null.
            override fun createFromParcel(source: Parcel): Group {
                return Group(
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<Group?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(link)
    }
}
