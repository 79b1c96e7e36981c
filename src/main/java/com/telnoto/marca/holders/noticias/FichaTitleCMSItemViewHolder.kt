/*
 * Binds a title-and-subtitle cell. The private constructor is reached only through the companion
 * factory, which inflates the cell layout. Each bind casts the cell to ElementFichaTitle and
 * passes the title and the subtitle through one shared label routine. That routine renders the
 * text as HTML and hides empty labels. When the base class asks for resizing, it sets an absolute
 * size from the size each label had when the holder was built.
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
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle
import com.ue.projects.framework.uecoreeditorial.holders.noticias.FichaTitleCellViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class FichaTitleCMSItemViewHolder private constructor(itemView: View) : FichaTitleCellViewHolder(itemView) {

    private val mLbSubtitle = itemView.findViewById<TextView>(R.id.noticia_detail_ficha_subtitle)

    /**
     * Subtitle size in pixels as inflated, captured once and used as the base for every resize. It
     * stays 0 if the layout has no subtitle view.
     */
    private var initialSubtitleFontSize = 0f



    init {

        initialSubtitleFontSize = mLbSubtitle?.textSize?:0f

    }



    override fun onBindViewHolderFichaTitleCell(item: CMSCell) {

        // Any other cell type throws ClassCastException here.
        val element = item as ElementFichaTitle



        updateDataLabel(mFichaTitle, element.title, initialFichaTitleFontSize)

        updateDataLabel(mLbSubtitle, element.subtitle, initialSubtitleFontSize)



    }



    private fun updateDataLabel(lb: TextView?, text: String?, textSize: Float) {

        // Null or empty text hides the label with GONE, so a recycled holder never shows text left
        // from an earlier bind.
        if(!TextUtils.isEmpty(text)) {

            lb?.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)



            if(hasToResizeTextSize() && context != null) {

                // Sizes are in pixels: the base size plus the modifier converted from sp.
                lb?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + Utils.spToPx(context, getTextSizeMod()))

            }



            lb?.visibility = View.VISIBLE



        } else {

            lb?.visibility = View.GONE

        }

    }



    companion object {

        @JvmStatic
        fun onCreateViewHolderFichaTitleCell(viewGroup: ViewGroup): FichaTitleCMSItemViewHolder {

            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.noticia_detail_ficha_title_cell, viewGroup, false)



            return FichaTitleCMSItemViewHolder(view)



        }

    }



}
