/*
 * Carries only the title of a glossary block, with the paragraph number held as a nullable Int.
 * The one-argument constructor sets the number to 0.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementGlosarioTitle (
    numParagraph: Int? = 0,
    var title: String?
) : ParagraphElement(numParagraph), Parcelable {

    override var numParagraph: Int? = numParagraph

    constructor(title: String?):
            this(0, title)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (numParagraph == null) 0 else {
            dest.writeInt(1)
            numParagraph!!
        })
        dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<ElementGlosarioTitle> {
        /**
         * Reads the presence flag first and reads the paragraph number only when the flag is
         * non-zero, mirroring writeToParcel, and then reads the title. Reordering either side
         * shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): ElementGlosarioTitle {
            return ElementGlosarioTitle(
                numParagraph = if (parcel.readInt() == 0) null else {
                    parcel.readInt()
                },
                title = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ElementGlosarioTitle?> {
            return arrayOfNulls(size)
        }
    }
}
