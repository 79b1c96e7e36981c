/*
 * Displays a news item as a menu entry, built through onCreateMenuItem from the
 * portadilla_menu_item layout. onBind runs the inherited news binding first, copies the holder's
 * isActivated flag onto the row view, and then rewrites the section label.
 */
package com.telnoto.marca.holders.portadillas.menu

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import com.telnoto.marca.R
import com.telnoto.marca.holders.portadillas.NoticiaItemViewHolder
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener

class NoticiaMenuItemViewHolder(itemView: View) :
    NoticiaItemViewHolder(itemView) {

    override fun onBind(
        position: Int,
        res: CMSItem?,
        outlineProvider: ViewOutlineProvider?,
        listener: UECMSListInteractionListener?
    ) {
        // The parent binding runs first, so the section text and colour set below are applied
        // after it.
        super.onBind(position, res, outlineProvider, listener)
        itemView.isActivated = isActivated
        // section
        var cintillo = if (TextUtils.isEmpty(res?.cintillo)) res?.sectionName else res?.cintillo
        // The cintillo is used unless it is empty, in which case sectionName is used. If both are
        // null, the label gets an empty string. The text is parsed as HTML before it is shown.
        section?.text = Html.fromHtml(cintillo ?: "")
        section?.setTextColor(ContextCompat.getColor(context, R.color.text_entradilla_noticia))
    }

    companion object {

        @JvmStatic
        fun onCreateMenuItem(parent: ViewGroup): NoticiaViewHolder {

            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.portadilla_menu_item,
                parent,
                false)
            return NoticiaMenuItemViewHolder(itemView)
        }
    }

}
