/*
 * Holds the text of a subheading taken from an h2 or h3 HTML element. The String constructor keeps
 * the inner text of the first match of REGEX_H2_H3. If nothing matches, texto stays null and
 * toString returns an empty string.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable
import java.util.regex.Pattern

class ElementLadillo (
    numParagraph: Int? = 0,
    var texto: String? = null
) : ParagraphElement(numParagraph), Parcelable {

    override var numParagraph: Int? = numParagraph

    constructor(text: String) : this(0, null) {
        parseText (text)
    }

    private fun parseText (texto: String) {
        val pattern = Pattern.compile(REGEX_H2_H3)
        val matcher = pattern.matcher(texto)

        if (matcher.find()) this.texto = matcher.group(1)
    }

    override fun toString(): String {
        return texto ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (numParagraph == null) 0 else {
            dest.writeInt(1)
            numParagraph!!
        })
        dest.writeString(texto)
    }

    companion object CREATOR : Parcelable.Creator<ElementLadillo> {
        /**
         * The pattern needs a space after the tag name, so it matches <h2 class="a">Sub</h2> and
         * captures Sub, but it does not match a bare <h2>Sub</h2>. Both quantifiers are lazy, so
         * the captured text stops at the first closing h2 or h3 tag.
         */
        const val REGEX_H2_H3 = "<h[2,3] .*?>(.*?)</h[2,3]>"

        override fun createFromParcel(parcel: Parcel): ElementLadillo {
            return ElementLadillo(
                numParagraph = if (parcel.readInt() == 0) null else {
                    parcel.readInt()
                },
                texto = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ElementLadillo?> {
            return arrayOfNulls(size)
        }
    }
}
