/*
 * Describes an embedded video by URL, size, video id and footer text, plus its paragraph number.
 * The URL-only constructor leaves width and height at 0 and the id and footer null. Fields travel
 * through the parcel in declaration order, with the paragraph number preceded by a presence flag.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementMediaPro(
    numParagraph: Int? = 0,
    var url: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var videoId: String? = null,
    var footer: String? = null
) : ParagraphElement(numParagraph), Parcelable {

    override var numParagraph: Int? = numParagraph

    constructor(url: String?) : this(0, url, 0, 0, null, null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (numParagraph == null) 0 else {
            dest.writeInt(1)
            numParagraph!!
        })
        dest.writeString(url)
        // Width and height are non-null Ints, so they are written directly with no flag.
        // createFromParcel must read them at this same position, between url and videoId.
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(videoId)
        dest.writeString(footer)
    }

    companion object CREATOR : Parcelable.Creator<ElementMediaPro> {
        override fun createFromParcel(parcel: Parcel): ElementMediaPro {
            return ElementMediaPro(
                numParagraph = if (parcel.readInt() == 0) null else {
                    parcel.readInt()
                },
                url = parcel.readString(),
                width = parcel.readInt(),
                height = parcel.readInt(),
                videoId = parcel.readString(),
                footer = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ElementMediaPro?> {
            return arrayOfNulls(size)
        }
    }
}
