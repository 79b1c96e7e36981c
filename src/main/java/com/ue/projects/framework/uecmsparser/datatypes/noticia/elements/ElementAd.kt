/*
 * Holds the text of an ad slot at a paragraph position and makes it Parcelable. A null
 * numParagraph is sent as a 0 flag with no value; otherwise a 1 flag is followed by the number.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementAd(
    override var numParagraph: Int? = 0,
    var text: String? = null
) : ParagraphElement(numParagraph),
    Parcelable {

    companion object CREATOR : Parcelable.Creator<ElementAd> {
        override fun createFromParcel(parcel: Parcel): ElementAd {
            return ElementAd(parcel)
        }

        override fun newArray(size: Int): Array<ElementAd?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Builds an ad at paragraph 0 from its text alone.
     */
    constructor(text: String?) : this(0, text) {
        this.text = text
    }

    /**
     * Must read the flag before the optional number, in the order writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (numParagraph == null) 0 else 1)
        numParagraph?.let { dest.writeInt(it) }
        dest.writeString(text)
    }
}
