/*
 * Turns a TagsItem cell into a horizontal row of Material chips, one per tag. On each tap the chip
 * converts the tag's autocover URL into a link. Links accepted by the Marca-URL or
 * supported-CMS-news checks go to the OnTagsListener, and all others open in a Chrome Custom Tab.
 * Chips are added to the chip group, while recycleHolder empties the tags container.
 */
package com.telnoto.marca.holders.noticias

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.noticias.TagsItem
import com.telnoto.marca.utils.FirebaseEventVisits
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class TagsViewHolder private constructor (itemView: View): UEViewHolder(itemView){
    private val tagsContainer = itemView.findViewById<LinearLayout>(R.id.ue_cms_item_detail_tags_container)
    private val mChipGroup= itemView.findViewById<LinearLayout>(R.id.tags__chip_group__related)

    override fun recycleHolder() {
        tagsContainer?.removeAllViews()
    }

    fun onBindViewHolderTagsItems(item: CMSCell, listener: TagsItem.OnTagsListener?) {
        // Any other cell type binds nothing and leaves the views as they were.
        if (item is TagsItem) {
            val elementBlockquote = item
            for (tag in elementBlockquote.tagsItems) {
                // Inflated without a parent; its layout params come from chipParams when it is
                // added below.
                val chip = View.inflate(tagsContainer?.context, R.layout.noticia_detail_tags_cell_item_chip, null) as Chip?
                chip?.apply {
                    text = tag.nameTag
                    setOnClickListener { view: View? ->
                        val link = com.telnoto.marca.utils.Utils.htmlToJsonPortadilla(this@TagsViewHolder.context, tag.autocoverUrl)
                        this@TagsViewHolder.context?.let {
                            context ->
                            FirebaseEventVisits(context)
                            if (com.telnoto.marca.utils.Utils.isUrlFromMarca(link) ||
                                com.telnoto.marca.utils.Utils.isCMSItemNoticiaSoportada(
                                    link
                                )
                            ) {
                                // An empty string is passed in the second position; the tag's id
                                // and name go along with the link.
                                listener?.onTagsClickListener(
                                    view,
                                    "",
                                    link,
                                    tag.idTag,
                                    tag.nameTag
                                )
                            } else {
                                // Links that fail both checks open outside the app's screens,
                                // using the holder context as the Activity.
                                com.telnoto.marca.utils.Utils.openOnChromeCustomTab(
                                    context as Activity,
                                    link
                                )
                            }
                        }

                    }
                }

                // Without a chip group in the layout, chips are built but never shown.
                mChipGroup?.let {
                    val chipParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // An 8dp end margin separates neighbouring chips; at density 2.0 that is 16px.
                    chipParams.setMarginEnd(Utils.dpToPx(context, 8))
                    it.addView(chip, chipParams)
                }

            }
        }
    }

    override fun hasToPreload(): Boolean = true

    companion object {
        @JvmStatic
        fun onCreateViewHolderTagsItem(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.noticia_detail_tags_cell, viewGroup, false)
            return TagsViewHolder(view)
        }
    }
}
