/*
 * Binds a news or album item into a carousel card and hides the card for any other item. The base
 * binding is done by NoticiaViewHolder, and this class then adds the live label, the media icon,
 * and colours, background and title font that depend on the item type. The block name
 * "flex_horizontal_fixed" chooses both the inflated layout in onCreate and the background in
 * onBind, so onCreate passes the same assignedBlock into the constructor. A click on the card is
 * forwarded to the listener passed to onBind.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.interfaces.OnUEBlockItemClickListener
import com.ue.projects.framework.uecoreeditorial.utils.Utils

import java.util.Locale

/**
 * assignedBlock gets the JVM getter name getAssignedBlock, so Java callers reach it under that
 * name.
 */
open class CarouselItemPortadillaViewHolder(itemView: View, private val mViewType: Int, @get:JvmName("getAssignedBlock") val assignedBlock: String?) : NoticiaViewHolder(itemView) {

    private val container: RelativeLayout?
    private val lbLive: TextView?

    init {
        container = itemView.findViewById(R.id.portadilla_container)
        lbLive = itemView.findViewById(R.id.portadilla_item_live)
    }

    /**
     * Without a context, the method returns early and the view keeps whatever state it had before.
     */
    open fun onBind(position: Int, item: CMSItem?, mListener: OnUEBlockItemClickListener?) {
        if (context == null)
            return
        // Other item types are not bound; the card is hidden and its click is cleared.
        if (item == null || (item !is NoticiaItem && item !is AlbumItem)) {
            // INVISIBLE is used instead of GONE so the card keeps its space in the carousel.
            itemView.visibility = View.INVISIBLE
            itemView.setOnClickListener(null)
            return
        }
        itemView.visibility = View.VISIBLE
        // Null listeners are passed to the base binding, and the click is wired at the end of this
        // method instead.
        super.onBind(position, item, null, null)

        // The live label appears only for a NoticiaItem whose viewClass equals SPC_LIVE.
        lbLive?.visibility = if (item is NoticiaItem && NoticiaViewHolder.SPC_LIVE == item.viewClass) View.VISIBLE else View.GONE

        // The icon starts hidden. An image thumbnail shows it only when asignResourceFromHasIcon
        // returns true, a video always shows it with ic_video, and any other or null thumbnail
        // keeps it hidden.
        imageIcon?.visibility = View.GONE
        val thumbnail = item.thumbnail
        if (thumbnail is MultimediaImage) {
            if (asignResourceFromHasIcon(imageIcon, thumbnail.hasIcon))
                imageIcon?.visibility = View.VISIBLE
        } else if (thumbnail is MultimediaVideo)
            imageIcon?.apply {
                visibility = View.VISIBLE
                setImageDrawable(ContextCompat.getDrawable(this@CarouselItemPortadillaViewHolder.context, R.drawable.ic_video))
            }

        // These defaults apply to every type other than the ones matched below. "opinion" changes
        // only the selector and the font, since its colours equal the defaults, while
        // "directoeditorial" and "directo" switch to the live selector and live colours.
        var img_selector = R.drawable.list_selector_new
        var carousel_section = R.color.carousel_section
        var carousel_title = R.color.carousel_title
        var title_font = R.font.title_default_font

        when(item.type) {
            "opinion" -> {
                img_selector = R.drawable.list_selector_opinion
                carousel_section = R.color.carousel_section
                carousel_title = R.color.carousel_title
                title_font = R.font.title_opinion_font
            }
            "directoeditorial", "directo" -> {
                img_selector = R.drawable.list_selector_live
                carousel_section = R.color.carousel_section_live
                carousel_title = R.color.carousel_title_live
                title_font = R.font.title_default_font
            }
        }

        // A fixed block always uses ue_list_selector and ignores the selector chosen by item type.
        container?.setBackgroundResource(if("flex_horizontal_fixed" == assignedBlock) R.drawable.ue_list_selector else img_selector)
        this.section?.apply {
            // The header text prefers cintillo, then sectionName, then an empty string, which
            // hides the view. For example, an empty cintillo and the section name "Madrid" show
            // "MADRID".
            val cintillo = if(item.cintillo.isNullOrEmpty()) {
                if(item.sectionName.isNullOrEmpty()) {
                    ""
                } else {
                    item.sectionName
                }
            } else {
                item.cintillo
            }
            val sect = cintillo?.uppercase(Locale.getDefault())
            if(sect.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                setTextColor(ContextCompat.getColor(this@CarouselItemPortadillaViewHolder.context, carousel_section))
                text = HtmlCompat.fromHtml(sect, HtmlCompat.FROM_HTML_MODE_LEGACY)
                visibility = View.VISIBLE
            }
        }
        this.title?.apply {
            setTextColor(ContextCompat.getColor(this@CarouselItemPortadillaViewHolder.context, carousel_title))
            text = HtmlCompat.fromHtml(item.titulo ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // If the font resource cannot be found, the exception is caught and the title keeps its
        // current typeface.
        try {
            this.title?.typeface = ResourcesCompat.getFont(context, title_font)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        // The click calls Utils.preventMultiClick before forwarding; with a null listener the
        // click is still taken but has no effect.
        itemView.setOnClickListener { v ->
            Utils.preventMultiClick(v)
            mListener?.onUEBlockItemClick(item)
        }
    }

    companion object {
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup, viewType: Int, assignedBlock: String?): NoticiaViewHolder {
            // The fixed block inflates portadilla_carousel_item_fix, and every other block
            // inflates portadilla_carousel_item.
            val view = LayoutInflater.from(viewGroup.context).inflate(if("flex_horizontal_fixed" == assignedBlock) R.layout.portadilla_carousel_item_fix else R.layout.portadilla_carousel_item, viewGroup, false)
            return CarouselItemPortadillaViewHolder(view, viewType, assignedBlock)
        }
    }
}
