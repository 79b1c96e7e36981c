/*
 * Stores a video's name and id with its paragraph number as a Parcelable element. Unlike the other
 * elements here, it has no secondary constructor, so callers build it through the primary one,
 * where every field has a default.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementOoyala(
    numParagraph: Int? = 0,
    var name: String? = null,
    var videoId: String? = null
) : ParagraphElement(numParagraph), Parcelable {

    override var numParagraph: Int? = numParagraph

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (numParagraph == null) 0 else {
            dest.writeInt(1)
            numParagraph!!
        })
        // name is written before videoId, and createFromParcel reads them in that order. Swapping
        // the order on one side would exchange the two values.
        dest.writeString(name)
        dest.writeString(videoId)
    }

    companion object CREATOR : Parcelable.Creator<ElementOoyala> {
        override fun createFromParcel(parcel: Parcel): ElementOoyala {
            return ElementOoyala(
                numParagraph = if (parcel.readInt() == 0) null else {
                    parcel.readInt()
                },
                name = parcel.readString(),
                videoId = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ElementOoyala?> {
            return arrayOfNulls(size)
        }
    }
}
