/*
 * Wraps a live-coverage URL together with its paragraph number as a Parcelable element. The
 * one-argument constructor sets the number to 0. The URL may be null and is written and read as a
 * nullable string.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementLive(
    numParagraph: Int? = 0,
    var liveUrl: String? = null
) : ParagraphElement(numParagraph), Parcelable {

    override var numParagraph: Int? = numParagraph

    constructor(liveUrl: String?) : this(0, liveUrl)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The paragraph number goes out as a flag, either 0 for null or 1 followed by the value,
        // and createFromParcel checks that flag before it reads the URL.
        dest.writeInt(if (numParagraph == null) 0 else {
            dest.writeInt(1)
            numParagraph!!
        })
        dest.writeString(liveUrl)
    }

    companion object CREATOR : Parcelable.Creator<ElementLive> {
        override fun createFromParcel(parcel: Parcel): ElementLive {
            return ElementLive(
                numParagraph = if (parcel.readInt() == 0) null else {
                    parcel.readInt()
                },
                liveUrl = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ElementLive?> {
            return arrayOfNulls(size)
        }
    }
}
