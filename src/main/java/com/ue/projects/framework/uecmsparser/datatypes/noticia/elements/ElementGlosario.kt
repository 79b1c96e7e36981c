/*
 * Holds a glossary block as two parallel lists, with terms in subtitles and definitions in texts,
 * plus an optional title. The String constructor fills the lists from HTML dt and dd tags, and
 * addSubtitle and addText append single entries later. writeToParcel and CREATOR must keep the
 * same field order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable
import java.util.regex.Pattern

class ElementGlosario(
    numParagraph: Int? = 0,
    var subtitles: ArrayList<String>? = ArrayList(),
    var texts: ArrayList<String>? = ArrayList(),
    var title: String? = null
) : ParagraphElement(numParagraph), Parcelable {

    constructor(text: String):
            this(0, ArrayList(), ArrayList(), null) {
        parseTexto(text)
    }

    // Pairs each <dt> term with the next <dd> definition
    private fun parseTexto (texto: String) {
        val patternDt = Pattern.compile("<dt>(.*?)</dt>")
        val matcherDt = patternDt.matcher(texto)

        val patternDd = Pattern.compile("<dd>(.*?)</dd>")
        val matcherDd = patternDd.matcher(texto)

        // The two matchers advance independently, and the loop stops once either runs out, so
        // unpaired tags are dropped: two dt tags and one dd tag yield one pair. Because &&
        // short-circuits, a failed dt search leaves the dd matcher where it was.
        var isGoodToGo = (matcherDt.find()) && (matcherDd.find())
        while (isGoodToGo) {
            if (matcherDt.group(1) != null) subtitles?.add(matcherDt.group(1) ?: "")
            if (matcherDd.group(1) != null) texts?.add(matcherDd.group(1) ?: "")

            isGoodToGo = (matcherDt.find()) && (matcherDd.find())
        }
    }

    fun addSubtitle (subtitle: String) {
        subtitles?.add(subtitle)
    }

    fun addText (text: String) {
        texts?.add(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null numParagraph is written as a lone 0. Otherwise the inner block first writes the
        // flag 1 and then yields the value for the outer writeInt, so 4 becomes 1, 4.
        dest.writeInt(if (numParagraph == null) 0 else {
            dest.writeInt(1)
            numParagraph!!
        })
        dest.writeStringList(this.subtitles)
        dest.writeStringList(this.texts)
        dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<ElementGlosario> {
        override fun createFromParcel(parcel: Parcel): ElementGlosario {
            return ElementGlosario(
                numParagraph = if (parcel.readInt() == 0) null else {
                    parcel.readInt()
                },
                subtitles = parcel.createStringArrayList(),
                texts = parcel.createStringArrayList(),
                title = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ElementGlosario?> {
            return arrayOfNulls(size)
        }
    }

    override var numParagraph: Int? = numParagraph
}
