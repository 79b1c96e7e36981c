/*
 * Builds and binds the rows of the submenu lists. Companion factories inflate the text, section or
 * highlight, search-result and search-recent layouts, and only the text cell sets isSubMenu to
 * true. onBindViewHolderTextCell sets the label, the highlight background, the indentation and the
 * close button, and picks the click behaviour: select the item, or expand and collapse an inline
 * list of child rows. It then resolves the icon in this order: an http URL (with a dark-theme
 * variant), loading by apiId, then a drawable looked up by name. Every item passed to a listener
 * first gets its extras replaced by a copy tagged with origen=menu.
 */
package com.ue.projects.framework.uemenu.holder

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ue.projects.framework.uemenu.R
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.fragments.UESubMenuFragment
import com.ue.projects.framework.uemenu.fragments.UESubMenuRecyclerAdapter
import com.ue.projects.framework.uemenu.utils.Utils

import kotlin.math.roundToInt

/**
 * isSubMenu switches on the highlight styling, the extra start padding and the inline child list;
 * otherwise a "submenu" item only gets an arrow.
 */
class UESubMenuViewHolder(itemView: View, private var isSubMenu: Boolean) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    companion object {
        private const val KEY_EXTRA_ORIGEN = "origen"
        private const val VALUE_EXTRA_ORIGEN = "menu"

        fun onCreateViewHolderTextCell(viewGroup: ViewGroup): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            return UESubMenuViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.ue_submenu_text_cell,
                    viewGroup, false
                ), true
            )
        }

        /**
         * Only TYPE_MENU_HIGHLIGHT uses the highlight layout; every other viewType gets the plain
         * section cell.
         */
        fun onCreateViewHolderMenuSectionCell(viewGroup: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            val layoutId = if (viewType == UESubMenuRecyclerAdapter.TYPE_MENU_HIGHLIGHT) R.layout.ue_submenu_section_highlight_cell else R.layout.ue_submenu_section_cell
            return UESubMenuViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(layoutId, viewGroup, false), false
            )
        }

        fun onCreateViewHolderSearchResultCell(viewGroup: ViewGroup): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            return UESubMenuViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.ue_submenu_search_result_cell,
                    viewGroup, false
                ), false
            )
        }

        fun onCreateViewHolderSearchRecentCell(viewGroup: ViewGroup): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            return UESubMenuViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.ue_submenu_search_recent_cell,
                    viewGroup, false
                ), false
            )
        }
    }

    /**
     * Each view is looked up once per holder and is null when the inflated layout lacks that id,
     * which is why every use below is a safe call.
     */
    private val text: TextView? = itemView.findViewById(R.id.menu_nivel2_text_item)
    private val textSelected: TextView? = itemView.findViewById(R.id.selected_menu_nivel2_text_item)
    private val iconImageView: ImageView? = itemView.findViewById(R.id.menu_item_icon)
    private val iconCloseView: View? = itemView.findViewById(R.id.menu_item_close)
    private val collapsableMenu: LinearLayout? = itemView.findViewById(R.id.collapsable_submenu_container)
    private val collapsableMenuItems: LinearLayout? = itemView.findViewById(R.id.collapsable_submenu_container_items)

    fun onBindViewHolderTextCell(itemMenu: MenuItem?, listener: UESubMenuFragment.OnSubMenuItemSelectedListener?, closeListener: UESubMenuFragment.OnSubMenuItemCloseListener?, position: Int) {
        // The click handler starts as "select this item" and is replaced by an expand/collapse
        // toggle when the item qualifies.
        var handledClick: View.OnClickListener? = null
        itemMenu?.also { itemMenu ->
            if (text != null) {
                if (isSubMenu) {
                    // Highlighting swaps which text view is visible and recolours the text view's
                    // parent.
                    if (itemMenu.elementType == MenuConfiguration.ELEMENT_TYPE_HIGHLIGHT && textSelected != null) {
                        changeParentBackground(R.color.ue_submenu_selected)
                        textSelected.visibility = View.VISIBLE
                        text?.visibility = View.GONE
                    } else {
                        changeParentBackground(R.color.ue_submenu_bg)
                        textSelected?.visibility = View.GONE
                        text?.visibility = View.VISIBLE
                    }
                }

                // The tagged extras are set before any listener can receive the item.
                itemMenu.setExtras(getOrigenExtra(itemMenu))
                text?.text = itemMenu.name
                var drawableEnd = 0

                handledClick = View.OnClickListener {
                    Utils.preventMultiClick(it)
                    listener?.onSubMenuItemSelected(itemMenu)
                }

                // Holders are recycled, so the child rows and expanded state of a previously bound
                // item are cleared here.
                collapsableMenuItems?.removeAllViews()
                collapsableMenu?.visibility = View.GONE
                text?.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.menu_item_text
                    )
                )
                if (isSubMenu) {
                    val startMargin =
                        text?.context?.resources?.getDimension(R.dimen.submenu_margin_start_extra)
                    itemView.setPadding(
                        startMargin?.roundToInt() ?: 0, itemView.paddingTop,
                        itemView.paddingRight, itemView.paddingBottom
                    )
                    val submenu = itemMenu.children
                    if (!submenu.isNullOrEmpty()) {
                        // drawableEnd stays 0 unless actionType is "submenu". An item whose
                        // children have another action type therefore keeps plain selection and
                        // gets no child rows.
                        if (itemMenu.actionType == "submenu") {
                            drawableEnd = R.drawable.ic_submenu_collapse_close
                        }
                        if (drawableEnd > 0) {
                            // Items with children expand or collapse their child list instead of selecting
                            handledClick = View.OnClickListener {
                                // The expanded state is read from the container's visibility at
                                // click time. For example, GONE becomes VISIBLE, and the row shows
                                // the open arrow, the expanded background and the expanded text
                                // colour. Clicking again reverses all of these.
                                val isExpanded = collapsableMenu != null && collapsableMenu.visibility == View.VISIBLE
                                collapsableMenu?.visibility = if (isExpanded) View.GONE else View.VISIBLE
                                drawableEnd = if (isExpanded) R.drawable.ic_submenu_collapse_close else R.drawable.ic_submenu_collapse_open
                                text?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableEnd, 0)
                                (text?.parent as? ViewGroup)?.setBackgroundResource(if (isExpanded) R.drawable.submenu_collapsed_bg else R.drawable.submenu_expanded_bg)
                                text?.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        if (isExpanded) R.color.menu_item_text else R.color.submenu_expanded_text
                                    )
                                )
                            }
                            // Child rows are built at bind time and stay hidden until the first
                            // toggle.
                            addChildrenMenuItem(itemView.context, itemMenu, listener)
                        }
                    }
                } else {
                    // Outside submenu mode, a "submenu" item only shows an arrow and its children
                    // are never listed inline.
                    if (itemMenu.actionType == "submenu") {
                        drawableEnd = R.drawable.ic_submenu
                    }
                }

                text?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableEnd, 0)
                // The row and the highlighted text share one handler, so clicking either has the
                // same effect.
                itemView.setOnClickListener(handledClick)

                textSelected?.text = itemMenu.name
                textSelected?.setOnClickListener(handledClick)

                // The close button is shown and wired only when a close listener is given.
                iconCloseView?.also {
                    if (closeListener != null) {
                        it.visibility = View.VISIBLE
                        it.setOnClickListener {
                            Utils.preventMultiClick(it)
                            closeListener.onSubMenuItemClosed(itemMenu)
                        }
                    }
                }
            }

            iconImageView?.let {
                it.visibility = View.VISIBLE
                val icono = itemMenu.icono
                // Only icons starting with "http" are loaded remotely. In dark theme iconoDark is
                // used when it is non-empty. The return ends the whole bind, since the icon is its
                // last step.
                if (!icono.isNullOrEmpty() && icono.startsWith("http")) {
                    val icoToLoad =
                        if (Utils.isDarkTheme(itemView.context) && !itemMenu.iconoDark.isNullOrEmpty())
                            itemMenu.iconoDark
                        else itemMenu.icono
                    UEMenuManager.getInstance()?.loadIconFromUrl(icoToLoad, itemMenu.apiId, it)
                    return
                }
                // If there is no icon name but there is an apiId, the icon is loaded by apiId only
                // when isForceShowIconInMenu is set; otherwise it is hidden.
                if ((icono.isNullOrEmpty()) && (!itemMenu.apiId.isNullOrEmpty())) {
                    if (itemMenu.isForceShowIconInMenu) {
                        UEMenuManager.getInstance()?.loadIconFromApiId(itemMenu.apiId, it)
                        return
                    }
                    it.visibility = View.GONE
                    return
                }
                // The last fallback treats icono as a drawable name, and the icon is hidden when
                // no resource matches.
                val iconRes = getIconResource(itemMenu)
                if (iconRes != 0) {
                    it.setImageResource(iconRes)
                } else {
                    it.setImageDrawable(null)
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Inflates one row per child into collapsableMenuItems, with no parent at inflation. The first
     * child is indented by the x2 dimension and the rest by x3, so three children get x2, x3, x3.
     * Each row selects its own child, which carries the origen-tagged extras.
     */
    private fun addChildrenMenuItem(
        context: Context,
        item: MenuItem,
        listener: UESubMenuFragment.OnSubMenuItemSelectedListener?
    ) {
        val inflater = LayoutInflater.from(context)
        item.children?.forEachIndexed { index, child ->
            val view =
                inflater.inflate(R.layout.ue_submenu_collapsable_text_cell, null)
            val collapsableText = view?.findViewById<TextView>(R.id.menu_collapsable_text_item)
            collapsableText?.text = child.name
            val startMarginResId =
                if (index == 0) R.dimen.submenu_margin_start_extra_x2 else R.dimen.submenu_margin_start_extra_x3
            val startMargin = context.resources.getDimension(startMarginResId)
            collapsableText?.setPadding(
                startMargin.roundToInt(), collapsableText.paddingTop,
                collapsableText.paddingRight, collapsableText.paddingBottom
            )
            child.setExtras(getOrigenExtra(child))
            view?.setOnClickListener {
                Utils.preventMultiClick(view)
                listener?.onSubMenuItemSelected(child)
            }
            collapsableMenuItems?.addView(view)
        }
    }

    /**
     * Each call returns a new Bundle with the item's own extras, so no two items share one.
     */
    private fun getOrigenExtra(item: MenuItem): Bundle {
        // Copies the existing extras, or starts from an empty Bundle; any existing "origen" value
        // is overwritten.
        return Bundle(item.extras ?: Bundle()).apply {
            putString(KEY_EXTRA_ORIGEN, VALUE_EXTRA_ORIGEN)
        }
    }

    /**
     * Turns dashes into underscores and looks the name up among the app package's drawables. For
     * example, "ic-home" becomes "ic_home". It returns 0 for an empty name or when no drawable
     * matches.
     */
    fun getIconResource(item: MenuItem): Int {
        return if (itemView.context != null && !TextUtils.isEmpty(item.icono)) {
            val resources = itemView.resources
            val name = item.icono.replace("-", "_")
            resources.getIdentifier(name, "drawable", itemView.context.packageName)
        } else {
            0
        }
    }

    /**
     * Applies the background to the text view's parent, and only when that parent is a View.
     */
    private fun changeParentBackground(background: Int) {
        if (text?.parent != null && text.parent is View) {
            (text.parent as View).setBackgroundResource(background)
        }
    }
}
