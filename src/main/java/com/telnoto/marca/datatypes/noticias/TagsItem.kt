/*
 * CMSCell carrying a news item's tags, plus the listener contract for tag taps.
 */
package com.telnoto.marca.datatypes.noticias

import android.view.View
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag

/**
 * The tags block of a news detail.
 */
class TagsItem(val tagsItems: List<Tag>) : CMSCell() {

    interface OnTagsListener {
        /**
         * Called with the tapped view plus nombre, url, idTag and nameTag.
         */
        fun onTagsClickListener(view: View?, nombre: String?, url: String?, idTag: String?, nameTag: String?)
    }
}
