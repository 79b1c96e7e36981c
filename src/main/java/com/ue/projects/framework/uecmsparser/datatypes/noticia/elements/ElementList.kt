/*
 * Holds the items of an HTML list as strings. The String constructor collects the text between
 * each li pair in document order, and addText appends further items. The class is open, so
 * subclasses inherit this parsing and the parcel layout: paragraph flag, number, then item list.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable
import java.util.regex.Pattern

open class ElementList(
    numParagraph: Int? = 0,
    var texts: MutableList<String>? = ArrayList()
) : ParagraphElement(numParagraph), Parcelable {

    override var numParagraph: Int? = numParagraph

    constructor (text: String?): this (0, ArrayList()) {
        parseText(text)
    }

    private fun parseText (texto: String?) {
        texto?.let { string ->
            val pattern = Pattern.compile("<li>(.*?)</li>")
            val matcher = pattern.matcher(string)
            // Each find() resumes after the previous match, and empty items are skipped, so
            // "<li>a</li><li></li><li>b</li>" gives [a, b]. A null input never reaches this loop
            // and leaves the list empty.
            while (matcher.find()) if (!matcher.group(1).isNullOrEmpty()) texts?.add(matcher.group(1) ?: "")
        }
    }

    fun addText (text: String) {
        texts?.add(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (numParagraph == null) 0 else {
            dest.writeInt(1)
            numParagraph!!
        })
        dest.writeStringList(texts)
    }

    companion object CREATOR : Parcelable.Creator<ElementList> {
        override fun createFromParcel(parcel: Parcel): ElementList {
            return ElementList(
                numParagraph = if (parcel.readInt() == 0) null else {
                    parcel.readInt()
                },
                texts = parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<ElementList?> {
            return arrayOfNulls(size)
        }
    }
}
