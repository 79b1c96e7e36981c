/*
 * Renders a cell of related-article subtitle rows. Each SubtituloItem in an ElementSubTitulos
 * becomes an inflated row whose text is the cintillo followed by the title in one styled string.
 * Tapping a row forwards that item's link to the fragment's action listener, and the font is
 * resized when the reader changed text size. The container is emptied at the start of each bind,
 * so rows never pile up when the holder is reused.
 */
package com.telnoto.marca.holders.noticias

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.utils.CustomTypefaceSpan
import com.telnoto.marca.utils.withDotAndSpace
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem
import com.ue.projects.framework.uecoreeditorial.celltype.ElementSubTitulos
import com.ue.projects.framework.uecoreeditorial.holders.noticias.SubTitulosViewHolder
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class SubTitleItemViewHolder private constructor (itemView: View): SubTitulosViewHolder(itemView) {

    override fun onBindViewHolderSubTitle(
        position: Int,
        item: CMSCell,
        onCMSHolderActionListener: UECMSItemDetailFragment.OnCMSHolderActionListener?
    ) {
        // An unchecked cast: the caller must route only ElementSubTitulos cells here, or a
        // ClassCastException is thrown.
        val elementSubTitulos = item as ElementSubTitulos

        mSubtitleContainer?.let {parentContainer ->
            parentContainer.removeAllViews()
            for (mSubtitleItem in elementSubTitulos.subtitulos) {
                // Because the root is null, the row's root layout_* attributes are not applied and
                // addView gives it the container's default params.
                val mSubtitleLayout = View.inflate(context, R.layout.noticia_detail_related_cell_item, null)

                // Init UI
                val mLbSubtitle = mSubtitleLayout.findViewById<TextView>(R.id.ue_cms_item_detail_subtitle)
                putRelatedText(mSubtitleItem, mLbSubtitle)

                // Each listener captures its own loop item, so every row opens its own link.
                mSubtitleLayout.setOnClickListener {
                    Utils.preventMultiClick(it)
                    onCMSHolderActionListener?.onSubtituloClick(mSubtitleItem.link)
                }

                if (hasToResizeTextSize()) {
                    // New size = base size in px + text-size modifier converted from sp to px. For
                    // example, a 48px base with a 2sp modifier at density 3 gives 54px.
                    mLbSubtitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, initialSubtituloTextFontSize + Utils.spToPx(context, getTextSizeMod())
                    )
                }
                mSubtitleContainer.addView(mSubtitleLayout)
            }
        }
    }

    /**
     * Both spans start at cintillo.length, so the condensed font and blue colour cover only the
     * space and title while the cintillo keeps the TextView's default style. For example, with a
     * 7-character cintillo and a 10-character title, the string is 18 characters and the spans
     * cover 7..18.
     */
    private fun putRelatedText(com: SubtituloItem?, mLbSubtitle: TextView?) {
        val cintillo = com?.cintillo.withDotAndSpace()
        // A null item or title leaves just the cintillo plus a trailing space.
        val cintilloTitle = SpannableStringBuilder(cintillo + " " + (com?.title ?: ""))


        // SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end inherit the span, while text
        // inserted at its start does not.
        cintilloTitle.setSpan(
            CustomTypefaceSpan("",
                ResourcesCompat.getFont(context, R.font.barlow_s_condensed_regular)),
            cintillo.length, cintilloTitle.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        cintilloTitle.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.marca_blue)),
            cintillo.length, cintilloTitle.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )


        mLbSubtitle?.text = cintilloTitle
    }


    companion object {
        @JvmStatic
        fun onCreateViewHolderSubTitle(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.noticia_detail_related_cell, viewGroup, false)
            return SubTitleItemViewHolder(view)
        }
    }

}
