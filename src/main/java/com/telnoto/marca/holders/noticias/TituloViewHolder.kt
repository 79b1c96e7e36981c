/*
 * Extends the framework title holder with a bind that also takes pre-title and cintillo text.
 * onBindViewHolderTitle first runs the inherited two-argument bind when a cell is given. It then
 * parses both strings as legacy-mode HTML into the section and subtitle views. The factory always
 * inflates ue_cell_title.
 */
package com.telnoto.marca.holders.noticias

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder as UETituloViewHolder

/**
 * Title cell of a news, album or post detail: the title, the section line (the item's cintillo)
 * and the pre-title (antetitulo) above it.
 */
class TituloViewHolder(view: View) : UETituloViewHolder(view) {

    fun onBindViewHolderTitle(
        position: Int, cmsCell: CMSCell?, antetitulo: String?, cintillo: String?,
        isSpecial: Boolean, isOpinion: Boolean, isSignWall: Boolean
    ) {
        cmsCell?.let { onBindViewHolderTitle(position, it) }
        // An empty cintillo leaves the section view as the inherited bind left it, while an empty
        // antetitulo always clears and hides the subtitle.
        if (!TextUtils.isEmpty(cintillo)) {
            mSectionText?.text = HtmlCompat.fromHtml(cintillo!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            mSectionText?.visibility = View.VISIBLE
        }
        mSubtitleText?.let {
            it.text = if (antetitulo.isNullOrEmpty()) null else HtmlCompat.fromHtml(antetitulo, HtmlCompat.FROM_HTML_MODE_LEGACY)
            it.visibility = if (antetitulo.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun onCreateViewHolderTitle(parent: ViewGroup, type: String?): RecyclerView.ViewHolder =
            TituloViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ue_cell_title, parent, false))
    }
}
