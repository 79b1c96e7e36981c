package com.telnoto.marca.datatypes.noticias

import android.view.View
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem

/**
 * The "además" block of a news detail: links to related news.
 */
class AdemasCMSItem(val cmsItems: List<AdemasItem>) : CMSCell() {

    interface OnAditionalItemListener {
        fun onAditionalItemClickListener(view: View?, titulo: String?, url: String?)
    }
}
