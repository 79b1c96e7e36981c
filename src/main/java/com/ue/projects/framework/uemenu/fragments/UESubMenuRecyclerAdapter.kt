/*
 * Backs the submenu RecyclerView. Each row's holder is chosen from two inputs: the item's
 * elementType (header, highlight or separator) and the adapter-wide `type` string, which picks the
 * cell layout for ordinary rows. In "my section" mode it also keeps the list of checked urlJSON
 * ids and a limit, which decide whether a row is shown as checked and whether its checkbox is
 * enabled. The hueco (slot) hooks from the superclass do nothing here, and getHuecoView and
 * onCreateViewHolderSection return null.
 */
package com.ue.projects.framework.uemenu.fragments

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.holder.UESeparatorViewHolder
import com.ue.projects.framework.uemenu.holder.UESubMenuHeaderViewHolder
import com.ue.projects.framework.uemenu.holder.UESubMenuMySectionViewHolder
import com.ue.projects.framework.uemenu.holder.UESubMenuViewHolder

class UESubMenuRecyclerAdapter : SectionablePublicidadRecyclerAdapter<MenuItem, View> {

    /**
     * Picks the holder family for ordinary rows in onCreateViewHolderItem. The search types also
     * make getItemViewType skip elementType checks. Any value not named in the companion falls
     * through to the plain text cell.
     */
    var type: String = TYPE_SUBMENU
    var listener: UESubMenuFragment.OnSubMenuItemSelectedListener? = null
    private var closeListener: UESubMenuFragment.OnSubMenuItemCloseListener? = null
    private var mySectionListener: MySectionCheckedListener? = null
    /**
     * These are urlJSON values compared by equality. A null list counts as empty: no row is
     * checked and the size is taken as 0.
     */
    private var listMySectionChecked: List<String>? = ArrayList()
    /**
     * With the default of 0, isCheckBoxEnable is never true, so checkboxes stay disabled until the
     * my-section constructor sets a limit.
     */
    private var limitMySection: Int = 0

    private var selectedPosition = 0

    constructor(context: Context?, itemClass: Class<MenuItem>?, huecoClass: Class<View>?) : super(context, itemClass, huecoClass)

    /**
     * Used for navigation and submenu lists. Both listeners are passed to the holders when rows
     * are bound.
     */
    constructor(context: Context?, objects: List<MenuItem>?, itemClass: Class<MenuItem>, huecoClass: Class<View>, type: String, listener: UESubMenuFragment.OnSubMenuItemSelectedListener?, closeListener: UESubMenuFragment.OnSubMenuItemCloseListener?) : super(context, objects, itemClass, huecoClass) {
        this.type = type
        this.listener = listener
        this.closeListener = closeListener
    }

    /**
     * Used in my-section mode. The listener receives checkbox events from
     * UESubMenuMySectionViewHolder.
     */
    constructor(context: Context?, objects: List<MenuItem>?, itemClass: Class<MenuItem>, huecoClass: Class<View>, type: String, mySectionListener: MySectionCheckedListener?, listMySectionChecked: List<String>, limitMySection: Int) : super(context, objects, itemClass, huecoClass) {
        this.type = type
        this.mySectionListener = mySectionListener
        this.listMySectionChecked = listMySectionChecked
        this.limitMySection = limitMySection
    }

    constructor(context: Context?, huecos: List<View>?, itemClass: Class<MenuItem>?, huecoClass: Class<View>?, positions: Array<Int?>) : super(context, huecos, itemClass, huecoClass, *positions)
    /**
     * Unlike the other constructors, this one throws NullPointerException on a null context
     * because of the !!.
     */
    constructor(context: Context?, objects: List<MenuItem>?, huecos: List<View>?, itemClass: Class<MenuItem>?, huecoClass: Class<View>?, positions: Array<Int?>) : super(context!!, objects, huecos, itemClass, huecoClass, *positions)

    override fun onBindViewHolderSection(h: RecyclerView.ViewHolder, position: Int, item: MenuItem?) {}

    override fun isTheSameSection(previous: MenuItem?, current: MenuItem?): Boolean {
        return true
    }

    override fun getHuecoView(positionInList: Int, huecoItem: View?, parent: ViewGroup): View? {
        return null
    }

    override fun hasToRefresh(view: View?): Boolean {
        return false
    }

    override fun isHuecoLoaded(huecoView: View?, huecoItem: View?): Boolean {
        return false
    }

    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
        return null
    }

    /**
     * View types 8 and 9 are matched before `type` is looked at. Highlight items (10) are not
     * matched here, so they reach the inner when, and only the TYPE_MENU_NAV branch passes
     * viewType on to its holder.
     */
    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MENU_HEADER -> {
                // The !! throws if the holder factory returns null.
                UESubMenuHeaderViewHolder.onCreateViewHolderTextCell(viewGroup)!!
            }
            TYPE_MENU_SEPARATOR -> {
                UESeparatorViewHolder.onCreateViewHolder(viewGroup)!!
            }
            else -> when (type) {
                TYPE_MENU_NAV -> {
                    UESubMenuViewHolder.onCreateViewHolderMenuSectionCell(viewGroup, viewType)
                }
                TYPE_MY_SECTION -> {
                    UESubMenuMySectionViewHolder.onCreateViewHolder(viewGroup)
                }
                TYPE_SEARCH_RECENT -> {
                    UESubMenuViewHolder.onCreateViewHolderSearchRecentCell(viewGroup)
                }
                TYPE_SEARCH_RESULT -> {
                    UESubMenuViewHolder.onCreateViewHolderSearchResultCell(viewGroup)
                }
                else -> {
                    UESubMenuViewHolder.onCreateViewHolderTextCell(viewGroup)
                }
            }
        }
    }

    override fun getViewTypeCount(): Int {
        return super.getViewTypeCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Search lists never get header, separator or highlight types, so every row there uses a
        // search cell.
        if (type == TYPE_SEARCH_RESULT || type == TYPE_SEARCH_RECENT) {
            return super.getItemViewType(position)
        }
        val item = getItem(position)

        return when {
            // Example: an item with ELEMENT_TYPE_HEADER gets type 8, and onCreateViewHolderItem
            // then builds a UESubMenuHeaderViewHolder for it.
            item is MenuItem && MenuConfiguration.ELEMENT_TYPE_HEADER == item.elementType -> TYPE_MENU_HEADER
            // exclusive item type menu highlight
            item is MenuItem && MenuConfiguration.ELEMENT_TYPE_HIGHLIGHT == item.elementType -> TYPE_MENU_HIGHLIGHT
            item is MenuItem && MenuConfiguration.ELEMENT_TYPE_SEPARATOR == item.elementType -> TYPE_MENU_SEPARATOR
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Binding is chosen by holder class, not by view type.
     */
    override fun onBindViewHolderItem(holder: RecyclerView.ViewHolder, position: Int, item: MenuItem?) {
        when (holder) {
            is UESubMenuHeaderViewHolder -> {
                holder.onBindViewHolderTextCell(item, listener)
            }
            is UESeparatorViewHolder -> {
                holder.onBindViewHolder(item)
            }
            is UESubMenuMySectionViewHolder -> {
                // The row shows as checked when its urlJSON is in listMySectionChecked. Its
                // checkbox is enabled only while fewer ids than limitMySection are checked.
                holder.onBindViewHolder(item, isMySectionAdded(item?.urlJSON), isCheckBoxEnable(), mySectionListener)
            }
            else -> {
                // Any holder that is not one of the three above must be a UESubMenuViewHolder,
                // otherwise this cast throws ClassCastException.
                val menuHolder = (holder as UESubMenuViewHolder)
                menuHolder.onBindViewHolderTextCell(item, listener, closeListener, position)
            }
        }
    }

    override fun pauseHueco(huecoView: View) {}

    override fun resumeHueco(huecoView: View) {}

    override fun startLoadHueco(huecoView: View, huecoItem: View?) {}

    override fun reloadHueco(parent: ViewGroup?, huecoView: View?) {
    }

    interface MySectionCheckedListener {
        fun onCheckedItem(item: MenuItem?)
    }

    /**
     * Every row is rebound only when the enabled state of the checkboxes can flip. Example with a
     * limit of 5: going from 4 checked to 5 reaches the limit and disables the others. Going from
     * 5 to 4 matches the old size minus 1 and enables them again. Other changes only replace the
     * list.
     */
    fun updateListMSection(listMySectionIds: List<String>) {
        if (listMySectionIds.size == limitMySection ||
                listMySectionIds.size == listMySectionChecked?.size?.minus(1)) {
            notifyItemRangeChanged(0, itemCount)
        }
        this.listMySectionChecked = listMySectionIds
    }

    private fun isMySectionAdded(url: String?): Boolean {
        return listMySectionChecked?.firstOrNull { it == url } != null
    }

    private fun isCheckBoxEnable(): Boolean {
        // The elvis operator binds tighter than <, so a null list counts as 0. Example: 3 checked
        // with a limit of 5 gives true.
        return listMySectionChecked?.size ?: 0 < limitMySection
    }

    companion object {
        /**
         * These ints are the view types returned by getItemViewType and matched in
         * onCreateViewHolderItem.
         */
        const val TYPE_MENU_HEADER = 8
        const val TYPE_MENU_SEPARATOR = 9
        // exclusive item type menu highlight
        const val TYPE_MENU_HIGHLIGHT = 10
        /**
         * These strings are the values the `type` property is compared against.
         */
        const val TYPE_SUBMENU = "TYPE_SUBMENU"
        const val TYPE_MENU_NAV = "MENU_NAVIGATION"
        const val TYPE_MY_SECTION = "TYPE_MY_SECTION"
        const val TYPE_SEARCH_RECENT = "TYPE_SEARCH_RECENT"
        const val TYPE_SEARCH_RESULT = "TYPE_SEARCH_RESULT"
    }
}
