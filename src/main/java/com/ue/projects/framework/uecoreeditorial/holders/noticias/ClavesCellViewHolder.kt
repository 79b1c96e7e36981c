/*
 * Rebuilds the claves container on every bind. It clears the container, inflates one itemLayout
 * row per text and fills each row's text view through setCustomText, applying the size offset to a
 * base size when resizing is on. Subclasses can change the row layout and the way text is set by
 * overriding itemLayout and setCustomText. Any replacement row must still contain the ficha item
 * text id.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils

/**
 * Claves (key points) cell of a detail: one row of itemLayout per text.
 */
open class ClavesCellViewHolder(itemView: View) : UEViewHolder(itemView) {
    open val itemLayout: Int
        get() = R.layout.ue_cell_ficha_item
    val mClavesContainer: LinearLayout? = itemView.findViewById(R.id.noticia_detail_claves_cell_container)
    var initialItemTextFontSize = 0f

    open fun onBindViewHolderClavesCell(position: Int, item: CMSCell?, num_position: Int) {
        val container = mClavesContainer ?: return
        container.removeAllViews()
        // The cast throws for any other cell type; a null texts list produces no rows and leaves
        // the container empty.
        for (text in (item as ElementClaves).texts.orEmpty()) {
            val row = LayoutInflater.from(container.context).inflate(itemLayout, container, false)
            val itemText = row.findViewById<TextView>(R.id.noticia_detail_ficha_cell_item_text)
            if (itemText != null) {
                // The base size is captured once per holder, from the first row it sees. Later
                // binds therefore add the offset to the original size rather than to a size that
                // is already enlarged.
                if (initialItemTextFontSize == 0f) initialItemTextFontSize = itemText.textSize
                setCustomText(itemText, text)
                if (hasToResizeTextSize())
                    itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(context, textSizeMod))
            }
            container.addView(row)
        }
    }

    open fun setCustomText(itemText: TextView?, text: String?) = Utils.customSetText(context, text, itemText)

    override fun recycleHolder() {
        mClavesContainer?.removeAllViews()
    }

    override fun hasToPreload() = true

    companion object {
        @JvmStatic
        fun onCreateViewHolderClavesCell(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ClavesCellViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.noticia_detail_claves_cell, parent, false)
        )
    }
}
