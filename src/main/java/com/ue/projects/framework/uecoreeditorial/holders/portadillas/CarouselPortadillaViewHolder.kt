/*
 * Binds one CMS block as a horizontal carousel row: a header with a title, a logo or both, an
 * optional show-all label, and an inner RecyclerView of the block's items. onBindViewHolder does
 * its work only for UEBlock instances. It looks up extra settings for the assigned block through
 * UEMaster and picks the logo source. It then decides the label's visibility from the link, the
 * TV-channel flag and the app language, and installs a fresh CarouselPortadillaAdapter. Holders
 * are built with the companion onCreate, and one click listener serves both the label and the
 * inner rows.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.UEBlock
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.interfaces.OnUEBlockItemClickListener
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class CarouselPortadillaViewHolder(itemView: View, private val mListener: OnUEBlockItemClickListener?) : ViewHolder(itemView) {

    private val lbShowAllVideo: TextView? = itemView.findViewById(R.id.carousel__lb__show_all)
    private val rwVideos: RecyclerView? = itemView.findViewById(R.id.carousel__rw__content)
    private val headerContainer: View? = itemView.findViewById(R.id.carousel__img__header_container)
    private val imageHeader: ImageView? = itemView.findViewById(R.id.carousel__img__header)
    private val titleHeader: TextView? = itemView.findViewById(R.id.carousel__text__title)

    /**
     * Replaced on every bind, so it always holds the adapter of the block bound last.
     */
    private var adapter: CarouselPortadillaAdapter? = null


    fun onBindViewHolder(block: CMSItem) {
        if (block is UEBlock) {
            // Reset to visible on each bind so a recycled holder whose header was hidden can show
            // it again. It is hidden again further down only when the title, the image and the
            // label are all gone.
            headerContainer?.visibility = View.VISIBLE
            if (!block.titulo.isNullOrEmpty()) {
                titleHeader?.text = block.titulo
                titleHeader?.visibility = View.VISIBLE
            } else {
                titleHeader?.visibility = View.GONE
            }
            // First setting for the image, based on the block id alone; the logo branch below can
            // still make it visible.
            imageHeader?.visibility = if (block.assignedBlock?.contains(MARCA_TV) == true) View.VISIBLE else View.GONE
            val ueBlock = UEMaster.getUEBlock(block.assignedBlock)
            val isCanalesTVBlock = ueBlock != null && ueBlock.isCanalesTV
            ueBlock?.let {
                if (!ueBlock.logo.isNullOrEmpty() && imageHeader != null) {
                    // With no link text, only TV channel blocks get the default button string;
                    // other blocks keep the label's current text.
                    if (block.linkText.isNullOrEmpty()) {
                        if (isCanalesTVBlock) {
                            lbShowAllVideo?.setText(R.string.portadilla_block_btn)
                        }
                    } else {
                        lbShowAllVideo?.text = block.linkText
                    }
                    if (ueBlock.logo != null && ueBlock.logo!!.startsWith("http")) {
                        imageHeader.visibility = View.VISIBLE
                        titleHeader?.visibility = View.GONE
                        UECoreManager.instance.imageLoaderInterface.loadImage(itemView.context, ueBlock.logo, imageHeader)
                    } else {
                        // A logo that is not a URL is treated as a resource name and looked up in
                        // drawable, then in mipmap. An id of 0 means it was not found, and the
                        // header then stays as it was set above.
                        var imageResourceId = itemView.resources.getIdentifier(ueBlock.logo, "drawable", itemView.context.packageName)
                        if (imageResourceId == 0) {
                            imageResourceId = itemView.resources.getIdentifier(ueBlock.logo, "mipmap", itemView.context.packageName)
                        }
                        if (imageResourceId != 0) {
                            imageHeader.setImageResource(imageResourceId)
                            imageHeader.visibility = View.VISIBLE
                            titleHeader?.visibility = View.GONE
                        }
                    }
                }
            }
            // Hidden when there is no link or for TV channel blocks, except TV channel blocks in Spanish
            val showAllLinkVisibility = (block.link.isNullOrEmpty() || isCanalesTVBlock) &&
                    !(isCanalesTVBlock && LanguageHelper.getLanguage(itemView.context) == "es")
            // The flag is true when the label must hide. For example, a non-TV block with a link
            // gives (false or false) and true, which is false, so the label shows and a tap
            // reports the link and the TV flag.
            if (!showAllLinkVisibility) {
                lbShowAllVideo?.visibility = View.VISIBLE
                lbShowAllVideo?.setOnClickListener { view ->
                    Utils.preventMultiClick(view)
                    mListener?.onUEBlockLinkClick(block.link, isCanalesTVBlock)
                }
            } else {
                lbShowAllVideo?.visibility = View.GONE
                if (imageHeader?.visibility == View.GONE && titleHeader?.visibility == View.GONE) {
                    headerContainer?.visibility = View.GONE
                }
            }

            rwVideos?.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = CarouselPortadillaAdapter(block.items, mListener, block.assignedBlock)
            rwVideos?.adapter = adapter
            // Adds the divider only once, because bind runs again on the same RecyclerView and
            // each call would otherwise stack another divider.
            if (rwVideos != null && rwVideos.itemDecorationCount == 0) {
                rwVideos.addItemDecoration(DividerItemDecoration(rwVideos.context, DividerItemDecoration.HORIZONTAL))
            }
        }
    }

    companion object {

        const val MARCA_TV = "marca_tv"

        @JvmStatic
        fun onCreate(viewGroup: ViewGroup, listener: OnUEBlockItemClickListener?): CarouselPortadillaViewHolder {
            // Inflates without attaching to the parent, because RecyclerView attaches its rows
            // itself.
            return CarouselPortadillaViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.portadilla_block_hzt, viewGroup, false), listener)
        }
    }
}
