/*
 * Holds a titled, ordered list of PowerRankingItem entries and an event id at a paragraph
 * position, and moves it across Android Parcels. Items are written inline after their count, so
 * the reader in CREATOR must follow the same order: paragraph flag and value, title, count, items,
 * event id.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementPowerRanking(override var numParagraph: Int? = 0
        , var title: String? = null
        , var items:MutableList<PowerRankingItem> = mutableListOf()
        , var eventId:String? = null
) : ParagraphElement(numParagraph), Parcelable {

    /**
     * Appends at the end; list order is kept through parcelling.
     */
    fun addItem(item: PowerRankingItem) {
        items.add(item)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            if (numParagraph == null) it.writeInt(0)
            else {
                it.writeInt(1)
                numParagraph?.let { num_paragraph -> it.writeInt(num_paragraph) }
            }
            it.writeString(title)
            // The count goes before the items so the reader knows how many PowerRankingItem
            // records to pull before eventId.
            it.writeInt(items.size)
            for (item in items) {
                // Each item writes its fields inline with no class name, so it must be read back
                // with PowerRankingItem.CREATOR.
                item.writeToParcel(it, flags)
            }
            it.writeString(eventId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ElementPowerRanking> = object : Parcelable.Creator<ElementPowerRanking> {
            override fun createFromParcel(source: Parcel): ElementPowerRanking  {
                val num_paragraph = if(source.readInt() == 0) null else source.readInt()
                val title = source.readString()
                val size = source.readInt()
                val items = ArrayList<PowerRankingItem>(size)
                // With size 0 the range 0..-1 is empty and no items are read.
                for (i in 0..size-1) {
                    items.add(PowerRankingItem.CREATOR.createFromParcel(source))
                }
                val event_id = source.readString()

                return ElementPowerRanking(num_paragraph, title, items, event_id)
            }

            override fun newArray(size: Int): Array<ElementPowerRanking?> = arrayOfNulls(size)
        }
    }
}
