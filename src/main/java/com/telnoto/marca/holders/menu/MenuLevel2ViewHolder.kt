/*
 * Binds a MenuItem into a second-level menu text cell. It sets the horizontal padding from
 * elementType, the label text, a click that forwards the item to the fragment listener, and an
 * optional icon. Icons whose name starts with "http" are loaded remotely, using iconoDark instead
 * when the dark theme is on and it is set. Any other value is looked up as a drawable resource
 * name, then as a mipmap. The icon is hidden first on every bind, so a recycled cell shows one
 * only when the current item resolves one.
 */
package com.telnoto.marca.holders.menu

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.fragments.menus.MenuLevel2Fragment
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uemenu.datatypes.MenuItem

class MenuLevel2ViewHolder(itemView: View) : UEViewHolder(itemView) {

    private val lbName: TextView? = itemView.findViewById(R.id.menu_nivel2_text_item)
    private val lbIcon: ImageView? = itemView.findViewById(R.id.menu_nivel2_icon_img)

    fun onBindViewHolderTextCell(item: MenuItem?, listener: MenuLevel2Fragment.OnMenuLevel2Listener?) {

        // elementType 20 picks the level-2 padding, and a null item falls back to the default.
        // getDimension returns pixels, so dividing by density gives dp: 24px at density 2.0 gives
        // 12. That dp value is only logged.
        var value = context.resources.getDimension(
            if (item?.elementType == 20) R.dimen.padding_submenu_item_level2 else R.dimen.padding_submenu_item
        )
        value/=context.resources.displayMetrics.density

        val paddingDp = value.toInt()
        // getDimensionPixelSize rounds to whole pixels, and this value, not paddingDp, is the one
        // applied as padding.
        val paddingPx = context.resources.getDimensionPixelSize(
            if (item?.elementType == 20) R.dimen.padding_submenu_item_level2 else R.dimen.padding_submenu_item)

        Log.d("TAG", "value a: "+paddingDp+" value b: "+paddingPx)

        // Only left and right take the new value. Top is set from totalPaddingTop, which for a
        // TextView also counts compound drawable space, and bottom keeps the plain paddingBottom.
        lbName?.setPadding(paddingPx, lbName.totalPaddingTop, paddingPx, lbName.paddingBottom)

        lbName?.text = item?.name ?: ""
        // preventMultiClick runs on the clicked view before the listener gets the item, which may
        // be null.
        lbName?.setOnClickListener {
            Utils.preventMultiClick(it)
            listener?.onMenuLevel2ItemSelected(item)
        }
        lbIcon?.visibility = View.GONE


        if (!item?.icono.isNullOrEmpty()) {
            // item!! cannot fail here, because the non-empty check above is false for a null item.
            if (item!!.icono.startsWith("http")) {
                UEImageLoader.loadImage(
                    itemView.context,
                    if (Utils.isDarkTheme(context) && !item.iconoDark.isNullOrEmpty()) item.iconoDark
                        else item.icono,
                    lbIcon
                )
                lbIcon?.visibility = View.VISIBLE
                // Returning here skips the local resource lookup for remote icons.
                return
            }
            // Local icon: look it up among drawables first, then mipmaps
            var imgId = itemView.resources.getIdentifier(
                item.icono, "drawable",
                itemView.context.packageName
            )
            if (imgId == 0)
                imgId = itemView.resources.getIdentifier(
                    item.icono, "mipmap",
                    itemView.context.packageName
                )
            // getIdentifier returns 0 when no resource has that name, and in that case the icon
            // stays GONE.
            if (imgId != 0) {
                lbIcon?.setImageResource(imgId)
                lbIcon?.visibility = View.VISIBLE
            }
        }
    }

    override fun recycleHolder() {}
    override fun hasToPreload(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun onCreateViewHolderTextCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return MenuLevel2ViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.menu_nivel2_text_cell,
                    viewGroup,
                    false
                )
            )
        }
    }
}
