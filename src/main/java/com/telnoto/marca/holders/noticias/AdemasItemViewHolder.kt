/*
 * Builds a list of tappable related-story rows inside one container. Binding walks the cell's
 * items, inflating one row per item. Each row's label is a prefix followed by the title, with the
 * title part restyled, resized and wired to a click callback that receives the item's title and
 * link. Binding only appends rows, so the container is emptied in recycleHolder and not during
 * bind.
 */
package com.telnoto.marca.holders.noticias

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.noticias.AdemasCMSItem
import com.telnoto.marca.utils.CustomTypefaceSpan
import com.telnoto.marca.utils.withDotAndSpace
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class AdemasItemViewHolder(itemView: View) : UEViewHolder(itemView) {

    private val relatedContainer = itemView.findViewById<LinearLayout>(R.id.ue_cms_item_detail_subtitle_container)

    /**
     * The row layout is inflated here, without being attached, only to read the label's default
     * text size.
     */
    private val titleTextView = View
        .inflate(context, R.layout.noticia_detail_related_cell_item, null)
        .findViewById<TextView>(R.id.ue_cms_item_detail_subtitle)

    /**
     * Holds the base size in pixels that resizing adds to, so repeated binds never compound; 12 is
     * used if the label is missing.
     */
    var initialTextFontSize = titleTextView?.textSize ?: 12f

    override fun recycleHolder() {
        relatedContainer?.removeAllViews()
    }

    override fun hasToPreload() = true

    /**
     * The cell must be an AdemasCMSItem, since the cast throws otherwise; with no container
     * nothing is rendered.
     */
    fun onBindViewHolderOtherCMSItems(
        item: CMSCell,
        listener: AdemasCMSItem.OnAditionalItemListener?
    ) {
        (item as AdemasCMSItem).let {
            if (null != relatedContainer) {
                for (i in it.cmsItems) {
                    val titulo = i.titulo
                    val enlace = i.enlace
                    val relatedElemLayout = View.inflate(
                        relatedContainer.context, R.layout.noticia_detail_related_cell_item, null
                    )
                    val mLbAdmas = relatedElemLayout.findViewById<TextView>(R.id.ue_cms_item_detail_subtitle)
                    putRelatedText(i, mLbAdmas)
                    // The lambda parameter shadows the holder's itemView and is the row that was
                    // tapped.
                    relatedElemLayout.setOnClickListener { itemView ->
                        com.telnoto.marca.utils.Utils.preventMultiClick(itemView)
                        listener?.onAditionalItemClickListener(
                            relatedElemLayout, titulo, enlace
                        )
                    }
                    // Sets the base size plus the pixel value of textSizeMod, not the row's
                    // current size.
                    if (hasToResizeTextSize()) {
                        mLbAdmas.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(
                                context,
                                textSizeMod
                            )
                        )
                    }
                    relatedContainer.addView(relatedElemLayout)
                }
            }
        }
    }

    /**
     * Composes the label as the HTML-parsed prefix, a space and the title, then styles everything
     * from the end of the prefix onward. For example, a parsed prefix of length 8 and the title
     * "Gol" give a 12-character string whose spans cover indices 8 to 12, meaning the space and
     * "Gol". EXCLUSIVE_INCLUSIVE also extends both spans over any text later appended at the end.
     */
    private fun putRelatedText(ademasItem: AdemasItem?, mLbAdmas: TextView?) {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT)
        // setMargins takes pixels, so this right margin is 8 px and does not scale with density.
        params.setMargins(0, 0, 8, 0)
        mLbAdmas?.let {
            it.layoutParams = params
            val cintillo = HtmlCompat.fromHtml(
                ademasItem?.cintillo.withDotAndSpace(),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // A null title leaves just the prefix followed by a trailing space.
            val title = ademasItem?.titulo ?: ""
            val lbText = "${cintillo.toString()} $title"

            val builder = SpannableStringBuilder(lbText)
            val typeface = ResourcesCompat.getFont(context, R.font.barlow_s_condensed_regular)
            builder.setSpan(
                CustomTypefaceSpan("", typeface),
                cintillo.length,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            val highLightColor = ContextCompat.getColor(context, R.color.marca_blue)
            builder.setSpan(
                ForegroundColorSpan(highLightColor),
                cintillo.length,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            mLbAdmas.text = builder
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false so the RecyclerView can attach the row itself.
         */
        @JvmStatic
        fun onCreateViewHolderOtherCMSItem(viewGroup: ViewGroup): RecyclerView.ViewHolder =
            AdemasItemViewHolder(
                LayoutInflater
                    .from(viewGroup.context)
                    .inflate(R.layout.noticia_detail_related_cell, viewGroup, false)
            )
    }
}
