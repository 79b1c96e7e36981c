/*
 * Holds a Qualifio survey id and iframe size at a paragraph position, and builds the embed URL and
 * iframe markup from them. The same three strings and the paragraph flag go through the Parcel,
 * written by writeToParcel and read in the same order by CREATOR.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementQualifio(override var numParagraph: Int? = 0
        , var qualifioId: String? = null
        , var width: String? = null
        , var height: String? = null
) : ParagraphElement(numParagraph), Parcelable {

    /**
     * Sets numParagraph to 0 and leaves width and height null.
     */
    constructor(qualifioId:String?) : this(0, qualifioId)

    /**
     * Fills id, width and height into the iframe template in that order; String.format renders a
     * null argument as the text "null".
     */
    val htmlStatic: String
        get() = String.format(HTML_IFRAME_QUALIFIO, qualifioId, width, height)

    /**
     * Only the id is used here; width and height do not affect the URL.
     */
    val urlQualifio: String
        get() = String.format(URL_QUALIFIO, qualifioId)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Same paragraph encoding as the other elements: 0 for null, or 1 followed by the value.
        dest.let { it ->
            if (numParagraph == null) it.writeInt(0)
            else {
                it.writeInt(1)
                numParagraph?.let { num_paragraph -> it.writeInt(num_paragraph) }
            }
            it.writeString(qualifioId)
            it.writeString(width)
            it.writeString(height)
        }
    }

    companion object {
        const val URL_QUALIFIO = "https://surveys.example/20/QUALIFIO_CHANNEL_ID/v1.cfm?id=%s"
        const val HTML_IFRAME_QUALIFIO = "<iframe src=\"https://surveys.example/20/QUALIFIO_CHANNEL_ID/v1.cfm?id=%s\" id=\"qualifio922049\" class=\"qualifio_iframe_tag\" width=\"%s\" height=\"%s\" scrolling=\"auto\" frameborder=\"0\" hspace=\"0\" vspace=\"0\" style=\"overflow-x: hidden\"></iframe>"

        @JvmField
        val CREATOR: Parcelable.Creator<ElementQualifio> = object : Parcelable.Creator<ElementQualifio> {
            // The strings are read in write order (id, width, height); swapping any two would
            // silently swap fields.
            override fun createFromParcel(source: Parcel): ElementQualifio =
                    ElementQualifio(if(source.readInt() == 0) null else source.readInt()
                            , source.readString()
                            , source.readString()
                            , source.readString())

            override fun newArray(size: Int): Array<ElementQualifio?> = arrayOfNulls(size)
        }
    }
}
