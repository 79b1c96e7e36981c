/*
 * A CustomView subtype that adds a title, an element count and a URL, parcelled in the order
 * position, flag, title, numElements, url.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class BloqueUltimaHoraWidget(
    override val position: Int,
    override val contarParaDFP: Boolean = false,
    val title:String,
    val numElements: Int,
    val url: String
):CustomView(position, contarParaDFP) {
    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(position)
        writeInt(if (contarParaDFP) 1 else 0)
        writeString(title)
        writeInt(numElements)
        writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<BloqueUltimaHoraWidget> {
        override fun createFromParcel(parcel: Parcel): BloqueUltimaHoraWidget {
            return with(parcel) {
                // These reads must mirror writeToParcel exactly, since swapping numElements and
                // url in either place would misalign every later read. A null title or url in the
                // parcel makes !! throw.
                BloqueUltimaHoraWidget(readInt(), readInt() != 0, readString()!!, readInt(), readString()!!)
            }
        }

        override fun newArray(size: Int): Array<BloqueUltimaHoraWidget?> {
            return arrayOfNulls(size)
        }
    }
}
