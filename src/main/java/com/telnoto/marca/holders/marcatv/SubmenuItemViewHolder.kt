/*
 * Fills a submenu row, inflated by onCreate, from a SubmenuItem on each onBind. The image is
 * loaded and shown only when img is non-empty, and the name label is collapsed when name is empty.
 * A tap on the row is forwarded to the hosting MainContainerActivity along with the item's
 * menuItem.
 */
package com.telnoto.marca.holders.marcatv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.datatypes.portadilla.SubmenuItem
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils

class SubmenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val imgMenu: ImageView? = view.findViewById(R.id.submenu_externo_img)
    private val lbName: TextView? = view.findViewById(R.id.submenu_externo_txt)

    fun onBind(submenuItem: SubmenuItem) {
        // The listener is set again on every bind, so a recycled row opens the item it shows now
        // and not one it showed before.
        this.itemView.setOnClickListener{
            Utils.preventMultiClick(it)
            openMenuItem(submenuItem)
        }
        if (!submenuItem.img.isNullOrEmpty()) {
            UEImageLoader.loadImage(itemView.context, submenuItem.img, this.imgMenu)
            this.imgMenu?.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the image's space in the layout, while an empty name below is
            // removed with GONE and takes no space.
            this.imgMenu?.visibility = View.INVISIBLE
        }
        if (!submenuItem.name.isNullOrEmpty()) {
            this.lbName?.text = submenuItem.name
            this.lbName?.visibility = View.VISIBLE
        } else {
            this.lbName?.visibility = View.GONE
        }
    }

    /**
     * The cast needs the row's context to be a MainContainerActivity, or it throws
     * ClassCastException; false is passed unchanged as the second argument.
     */
    private fun openMenuItem(submenuItem: SubmenuItem) {
        (itemView.context as MainContainerActivity).onMenuItemSelected(submenuItem.menuItem, false)
    }

    companion object {
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return SubmenuItemViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.submenu_externo,
                    viewGroup,
                    false
                )
            )
        }
    }
}
