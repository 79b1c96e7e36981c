/*
 * Renders a "claves" cell as a vertical list of text rows in mClavesContainer. Each bind first
 * clears the container, then inflates one row per index up to the longer of the subtitles and
 * texts lists. Only the texts list supplies content. A row whose text is missing or empty still
 * gets added, but its label is hidden. Row text goes through setCustomText, and its size is reset
 * from initialItemTextFontSize when resizing applies.
 */
package com.telnoto.marca.holders.noticias

import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ClavesCellViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.UEUtils
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class ClavesCMSItemViewHolder private constructor(itemView: View) : ClavesCellViewHolder(itemView) {

    override val itemLayout: Int = R.layout.noticia_detail_claves_cell_item

    override fun onBindViewHolderClavesCell(position: Int, item: CMSCell?, num_position: Int) {
        val claves = item as ElementClaves
        if (null != mClavesContainer) {
            mClavesContainer.removeAllViews()
            // Number of rows: the longer of the subtitles and texts lists
            val size: Int? =
                if (null == claves.subtitles)
                    // With no subtitles the texts list decides, and a null texts list gives zero
                    // rows.
                    claves.texts?.size ?: 0
                else if (null == claves.texts)
                    // For example, 3 subtitles with 2 texts give 3 rows, and the third row's text
                    // becomes "" so its label is hidden.
                    claves.subtitles?.size
                else if (claves.subtitles!!.size > claves.texts!!.size)
                    claves.subtitles!!.size
                else
                    claves.texts!!.size

            for (pos in 0 until (size ?: 0)) {
                // Indices past the end of texts, or a null texts list, yield "" rather than
                // throwing.
                val text = if (null == claves.texts || claves.texts!!.size <= pos) "" else claves.texts!![pos]

                val claveLayout = LayoutInflater.from(
                    mClavesContainer.context
                ).inflate(R.layout.ue_cell_ficha_item, null)

                // Each row is inflated without a parent and only gets its layout params when added
                // to the container.
                if (claveLayout != null) {
                    val itemTextView =
                        claveLayout.findViewById<TextView>(R.id.noticia_detail_ficha_cell_item_text)
                    if (!TextUtils.isEmpty(text)) {
                        setCustomText(itemTextView, text)
                        if (hasToResizeTextSize() && null != itemTextView) {
                            itemTextView.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                initialItemTextFontSize + Utils.spToPx(context, textSizeMod)
                            )
                        }
                        itemTextView?.visibility = View.VISIBLE
                    } else
                        itemTextView?.visibility = View.GONE

                    mClavesContainer.addView(claveLayout)
                }
            }
        }
    }

    /**
     * The text passes through UEUtils.tryExtractOrderList with two fixed colour strings before
     * being set through Utils.customSetText.
     */
    override fun setCustomText(itemText: TextView?, text: String?) {
        val textMod = UEUtils.tryExtractOrderList(
            context, text,
            "#880000", "#ff5e3e"
        )
        Utils.customSetText(context, textMod, itemText)
    }

    companion object {
        /**
         * The constructor is private, so this factory is the only way to create the holder.
         */
        @JvmStatic
        fun onCreateViewHolderClavesCell(viewGroup: ViewGroup): RecyclerView.ViewHolder = ClavesCMSItemViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.noticia_detail_claves_cell, viewGroup, false)
        )
    }
}
