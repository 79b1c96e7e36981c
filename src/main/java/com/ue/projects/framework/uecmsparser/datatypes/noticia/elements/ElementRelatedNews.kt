/*
 * Holds a titled CMSList of related news at a paragraph position and moves it across Android
 * Parcels. Both title and cmsList are non-null, so neither gets a presence flag: the title string
 * is written next, then cmsList writes its own fields inline, and CREATOR reads them back in that
 * order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

import com.ue.projects.framework.uecmsparser.datatypes.CMSList

class ElementRelatedNews(override var numParagraph: Int? = 0
        , var title: String
        , var cmsList: CMSList
) : ParagraphElement(numParagraph), Parcelable {

    /**
     * Sets numParagraph to 0.
     */
    constructor(title:String, cmsList: CMSList) : this(0, title, cmsList)

    override fun describeContents(): Int  = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let { it ->
            if (numParagraph == null) it.writeInt(0)
            else {
                it.writeInt(1)
                numParagraph?.let { num_paragraph -> it.writeInt(num_paragraph) }
            }
            it.writeString(title)

            // Written inline with no class name, so it can only be read back through
            // CMSList.CREATOR.
            cmsList.writeToParcel(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ElementRelatedNews> = object : Parcelable.Creator<ElementRelatedNews> {
            override fun createFromParcel(source: Parcel): ElementRelatedNews  {
                val num_paragraph = if(source.readInt() == 0) null else source.readInt()
                // Throws NullPointerException if a null string was read, since title cannot be
                // null.
                val title = source.readString()!!
                val cmsList = CMSList.CREATOR.createFromParcel(source)

                return ElementRelatedNews(num_paragraph, title, cmsList)
            }

            override fun newArray(size: Int): Array<ElementRelatedNews?> = arrayOfNulls(size)
        }
    }
}
