/*
 * Binds the title and subtitle of a "claves" heading cell. Each label shows its text parsed as
 * HTML, or is hidden when the text is null or empty. Both base font sizes are captured once at
 * construction, so every bind sets base plus modifier rather than growing the current size.
 */
package com.telnoto.marca.holders.noticias

import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnoto.marca.R
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ClavesTitleCellViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class ClavesTitleCMSItemViewHolder private constructor(itemView: View) :
    ClavesTitleCellViewHolder(itemView) {

    private val mLbTitle = itemView.findViewById<TextView>(R.id.noticia_detail_claves_cell_title)
    private val mLbSubtitle = itemView.findViewById<TextView>(R.id.noticia_detail_claves_author)

    /**
     * A label that is absent gives 0, and updateDataLabel then skips it through its null checks.
     */
    private var initialTitleFontSize: Float = mLbTitle?.textSize ?: 0f
    private var initialSubtitleFontSize: Float = mLbSubtitle?.textSize ?: 0f

    override fun onBindViewHolder(item: CMSCell) {
        val clavesTitle = item as ElementClavesTitle
        updateDataLabel(mLbTitle, clavesTitle.title, initialTitleFontSize)
        updateDataLabel(mLbSubtitle, clavesTitle.subtitle, initialSubtitleFontSize)
    }

    /**
     * The same routine serves both labels; the base size is passed in so each label resizes from
     * its own original size.
     */
    private fun updateDataLabel(lb: TextView?, text: String?, textSize: Float) {
        if (!TextUtils.isEmpty(text)) {
            lb?.text = Html.fromHtml(text)
            if (hasToResizeTextSize()) {
                // With no context the size is left unchanged, but the text and visibility are
                // still applied.
                context?.let {
                    if (null != lb)
                        lb.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            textSize + Utils.spToPx(it, textSizeMod)
                        )
                }
            }
            lb?.visibility = View.VISIBLE
        } else
            lb?.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun onCreateViewHolderClavesTitleCell(viewGroup: ViewGroup): ClavesTitleCMSItemViewHolder =
            ClavesTitleCMSItemViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.noticia_detail_claves_title_cell, viewGroup, false)
            )
    }
}
