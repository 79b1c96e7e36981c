/*
 * A CustomView subtype that adds a non-null title and URL. It writes its four fields to a Parcel
 * in a fixed order, and createFromParcel reads them back in that same order.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class BloqueMasLeidosWidget(
    override val position: Int,
    override val contarParaDFP: Boolean = false,
    val title: String,
    val url: String
):CustomView(position, contarParaDFP) {
    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(position)
        writeInt(if (contarParaDFP) 1 else 0)
        writeString(title)
        writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<BloqueMasLeidosWidget> {
        override fun createFromParcel(parcel: Parcel): BloqueMasLeidosWidget {
            return with(parcel) {
                // If the parcel holds a null where title or url belongs, the !! throws a
                // NullPointerException.
                BloqueMasLeidosWidget(readInt(), readInt() != 0, readString()!!, readString()!!)
            }
        }

        override fun newArray(size: Int): Array<BloqueMasLeidosWidget?> {
            return arrayOfNulls(size)
        }
    }
}
