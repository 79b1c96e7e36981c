package com.ue.projects.framework.uemenu

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.ue.projects.framework.uemenu.conectivity.ConnectionDataInterface
import com.ue.projects.framework.uemenu.conectivity.LoadImageViewInterface
import com.ue.projects.framework.uemenu.conectivity.MobileServiceInterface
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.datatypes.MySectionConf
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile

/**
 * Class to manage main menu
 */
class UEMenuManager private constructor() {

    lateinit var loadImageViewInterface: LoadImageViewInterface
    /**
     * Reading this before addConnectionDataInterface has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var connectionsDataInterface: ConnectionDataInterface
    lateinit var mobileServiceDataInterface: MobileServiceInterface

    var menuNav: MenuConfiguration? = null
    var menuLateral: MenuConfiguration? = null
    var showNavBar: Boolean = false

    var menuNavBar: MenuConfiguration? = null

    fun addConnectionDataInterface(connectionsInterface: ConnectionDataInterface) {
        connectionsDataInterface = connectionsInterface
    }

    fun addMobibleServiceInterface(msInterface: MobileServiceInterface) {
        mobileServiceDataInterface = msInterface
    }

    fun loadIconFromApiId(apiId: String?, imageView: ImageView) {
        // Until an image loader is set, this call does nothing and the ImageView is left
        // untouched.
        if (::loadImageViewInterface.isInitialized) {
            loadImageViewInterface.loadIconFromApiId(apiId, imageView)
        }
    }

    fun loadIconFromUrl(url: String?, apiId: String?, imageView: ImageView) {
        if (::loadImageViewInterface.isInitialized) {
            loadImageViewInterface.loadIconFromUrl(url, apiId, imageView)
        }
    }


    fun getMenuFromIds(idParent: String, idTab: String): Pair<MenuItem, MenuItem>? {
        return getMenuFromIds(idParent, idTab, null, null)
    }

    /**
     * Without menuNav the result is null; without menuNavBar only menuNav is searched. A parent id
     * matched in either list ends the search at its first occurrence.
     */
    fun getMenuFromIds(idParent: String, idTab: String, keySelectedTab: String?, keyIgnoreNvl2: String?): Pair<MenuItem, MenuItem>? {
        if (menuNav == null) return null

        val items: MutableList<MenuItem> = ArrayList()
        items.addAll(menuNav!!.asUniqueList)
        menuNavBar?.let { items.addAll(it.asUniqueList) }

        for (menuItem in items) {
            if (menuItem.getId() == idParent) {
                var extras: Bundle? = menuItem.getExtras()
                if (extras == null) {
                    extras = Bundle()
                    menuItem.setExtras(extras)
                }
                if (menuItem.children != null && menuItem.children.size > 0) {
                    for (menuChild in menuItem.children) {
                        if (menuChild.getId() == idTab) {

                            if (menuItem.isSubMenu) {
                                return Pair(menuChild, menuItem)
                            } else {
                                // A non-submenu parent resolves to itself plus its own parent, or
                                // itself when it has none, and that item is flagged selectable.
                                var menuItemHome = if (menuItem.parent is MenuItem) menuItem.parent as MenuItem else menuItem
                                menuItemHome.isSelectable = true

                                // The chosen tab id is stored in the matched parent's extras,
                                // which are created on first use, so the selection stays with that
                                // item.
                                if (keySelectedTab != null) extras.putString(keySelectedTab, idTab)
                                if (keyIgnoreNvl2 != null) extras.putBoolean(keyIgnoreNvl2, true)
                                return Pair(menuItem, menuItemHome)
                            }
                        }
                    }
                    // The parent matched but none of its children has idTab, so the result is null
                    // without looking at later items that share the parent id.
                    return null
                } else {
                    if (keyIgnoreNvl2 != null) extras.putBoolean(keyIgnoreNvl2, true)
                    return Pair(menuItem, menuItem)
                }
            }
        }
        return null
    }


    val menuHome: MenuItem?
        get() = menuNavBar?.get(0)

    fun getMenuNavMenu(): MenuItem? {
        return getMenuNavBarFromContentType("menu_navBar")
    }

    /**
     * Search whole menu navBar to get MenuItem with given action type
     * @param actionType to search item by
     * @return MenuItem at tree match actionType or null
     */
    fun getMenuNavBarFromContentType(actionType: String): MenuItem? {
        // The search is depth-first across navBar items, and the first item with this action type
        // wins.
        menuNavBar?.let {
            for (menuItem in it.items) {
                if (TextUtils.equals(menuItem.actionType, actionType)) return menuItem
                getJsonFromContentType(menuItem, actionType)?.let { return it }
            }
        }
        return null
    }

    /**
     * Search whole menu to get MenuItem with given action type
     * @param actionType to search item by
     * @return MenuItem at tree match actionType or null
     */
    fun getMenuFromContentType(actionType: String): MenuItem? {
        menuNav?.let {
            for (menuItem in it.items) {
                if (TextUtils.equals(menuItem.actionType, actionType)) return menuItem
                getJsonFromContentType(menuItem, actionType)?.let { return it }
            }
        }
        menuLateral?.let {
            for (menuItem in it.items) {
                if (TextUtils.equals(menuItem.actionType, actionType)) return menuItem
                getJsonFromContentType(menuItem, actionType)?.let { return it }
            }
        }
        return null
    }

    /**
     * Gets a {@link MenuItem MenuItem} corresponding to the specified menu item preference ID by searching the main navigation menu and then the lateral menu.
     * <p>
     * If the found menu item has a parent and {@code item.isInTab()} is true for the child, it returns the parent menu item instead.
     *
     * @param prefId The user preference ID of the menu item to retrieve.
     * @return The {@link MenuItem MenuItem} corresponding to the given preference, or {@code null} if none is found.
     */
    fun getMenuFromPref(prefId: String?): MenuItem? {
        if (prefId == null) {
            return null
        }

        // The search is depth-first and the first match in list order wins. The lists must hold no
        // null elements, because item!! throws on one.
        fun findMenuItemByPrefRecursive(items: List<MenuItem?>?, prefId: String?): MenuItem? {
            if (items == null) return null
            for (item in items) {
                if (item!!.userPrefId == prefId) {
                    // If the item is inTab, return the parent.
                    return if (item.isInTab() && item.parent is MenuItem) item.parent as MenuItem else item
                }
                if (item.hasChildren()) {
                    val found = findMenuItemByPrefRecursive(item.children, prefId)
                    if (found != null) return found
                }
            }
            return null
        }

        // Search the main menu (menuNav)
        var result = findMenuItemByPrefRecursive(menuNav?.items, prefId)
        if (result != null) {
            return result
        }

        // If not found, search the lateral menu
        return findMenuItemByPrefRecursive(menuLateral?.items, prefId)
    }

    fun getMenuFromUrl(url: String): MenuItem? {
        fun findMenuItemByUrlRecursive(items: List<MenuItem?>?, targetUrl: String?): MenuItem? {
            if (items == null) return null
            for (item in items) {
                if (item!!.urlJSON == targetUrl) {
                    // If the item is inTab, return the parent.
                    return if (item.isInTab() && item.parent is MenuItem) item.parent as MenuItem else item
                }
                if (item.hasChildren()) {
                    val found = findMenuItemByUrlRecursive(item.children, targetUrl)
                    if (found != null) return found
                }
            }
            return null
        }

        // Search the main menu (menuNav)
        var result = findMenuItemByUrlRecursive(menuNav?.items, url)
        if (result != null) {
            return result
        }

        // If not found, search the lateral menu
        return findMenuItemByUrlRecursive(menuLateral?.items, url)
    }

    /**
     * Only the top level and their direct children are checked, never deeper levels. menuNav is
     * searched before menuLateral.
     */
    fun getMenuFromId(id: String): MenuItem? {
        menuNav?.let {
            for (menuItem in it.items) {
                // Comprobar directamente si es el menu (nivel 0)
                if (TextUtils.equals(menuItem.getId(), id)) return menuItem
                // Si tiene hijos, buscar el id en el siguiente nivel
                if (menuItem.hasChildren()) {
                    for (menuItem2 in menuItem.children) {
                        if (TextUtils.equals(menuItem2.getId(), id)) return menuItem2
                    }
                }
            }
        }
        menuLateral?.let {
            for (menuItem in it.items) {
                // Comprobar directamente si es el menu (nivel 0)
                if (TextUtils.equals(menuItem.getId(), id)) return menuItem
                // Si tiene hijos, buscar el id en el siguiente nivel
                if (menuItem.hasChildren()) {
                    for (menuItem2 in menuItem.children) {
                        if (TextUtils.equals(menuItem2.getId(), id)) return menuItem2
                    }
                }
            }
        }
        return null
    }

    /**
     * Search recursively starting from the given top-level element in the tree.
     * @param menuItem a list element on the tree.
     * @param actionType to search item by
     * @return MenuItem at tree match actionType or null
     */
    private fun getJsonFromContentType(menuItem: MenuItem, actionType: String): MenuItem? {
        if (TextUtils.equals(menuItem.actionType, actionType)) return menuItem
        if (menuItem.hasChildren()) {
            for (menuItemChild in menuItem.children) {
                val item: MenuItem? = getJsonFromContentType(menuItemChild, actionType)
                if (item != null) {
                    return item
                }
            }
        }
        return null
    }

    fun setNavigationBarEnabled(lateral: Boolean) {
        this.showNavBar = lateral
    }

    /**
     * Method to check if a given menu is initalized
     * @return true or false depending if menu is initialized of not
     */
    fun isMenuConfigInitialized(): Boolean {
        // Only menuNav counts here, and the lateral and navBar menus may still be unset.
        return menuNav != null
    }

    /**
     * Gets the current menu tabs
     * @return list of menu tabs
     */
    val menuTabs: List<String>?
        get() = menuNav?.tabsNavBar

    fun getMySectionConf(): MySectionConf? {
        return menuNav?.mySectionConf
    }

    fun getMenuItemsByNavBarTabName(tabName: String): List<MenuItem> {
        return getMenuItemsByNavBarTabName(tabName, menuNav?.asUniqueList)
    }

    /**
     * Results are concatenated in the order of getMenuTabs(). The list is empty when menuNav or
     * its tabs are unset.
     */
    fun getAllMenuItemsByNavBar(): List<MenuItem> {
        val allChildrenIncludedTabs = ArrayList<MenuItem>()

        menuTabs?.let { tabs ->
            for (tab in tabs) {
                allChildrenIncludedTabs.addAll(getMenuItemsByNavBarTabName(tab))
            }
        }
        return allChildrenIncludedTabs
    }

    /**
     * Search tree recursively starting from the given top-level element.
     * @param tabName tab name to search MenuItems by
     * @param items a list element on the tree.
     * @return List of MenuItems matching the tab name
     */
    private fun getMenuItemsByNavBarTabName(tabName: String, items: List<MenuItem>?): List<MenuItem> {
        val result = ArrayList<MenuItem>()
        items?.let {
            for (menu in it) {
                // MenuItems from current MenuItem
                if (menu.tabMenuNavBar.isNullOrEmpty() || menu.tabMenuNavBar != tabName) {
                    if (menu.children != null && menu.children.size > 0) {
                        val children = getMenuItemsByNavBarTabName(tabName, menu.children)
                        for (menuRes in children) {
                            if (!result.contains(menuRes)) result.add(menuRes)
                        }
                    }
                } else {
                    // contains() keeps one entry per equal item even when it is reached along more
                    // than one path.
                    if (!result.contains(menu)) result.add(menu)
                }
            }
        }
        return result
    }

    /**
     * Get all menu item matching a text search recursively
     * @param text text to search
     * @return List of MenuItems matching text search
     */
    fun getMenuItemsByTextSearch(text: String, blackList: List<String>?): List<MenuItem> {
        return getMenuItemsByTextSearch(text, menuNav?.asUniqueList, blackList, ArrayList())
    }

    private fun getMenuItemsByTextSearch(text: String, items: List<MenuItem>?, blackList: List<String>?, alreadyAdded: List<String>): List<MenuItem> {
        val result = ArrayList<MenuItem>()
        val currentAlreadyAdded = ArrayList<String>()
        currentAlreadyAdded.addAll(alreadyAdded)
        items?.let {
            for (menu in it) {
                // Items with children are expanded instead of tested, except "tabs" items, which
                // are tested on their own name like leaves. Blacklisted, "web" and empty action
                // types are skipped together with their whole subtree.
                if (menu.children != null && menu.children.size > 0 && !menu.actionType.equals("tabs")) {
                    if (blackList != null && blackList.contains(menu.actionType)
                        || menu.actionType.equals("web")
                        || menu.actionType.isNullOrEmpty()
                    ) {
                        continue
                    }
                    // Names collected so far are passed down, so a name already seen earlier in
                    // the traversal is not added again deeper in the tree.
                    val children = getMenuItemsByTextSearch(text, menu.children, blackList, currentAlreadyAdded)
                    for (menuRes in children) {
                        if (!alreadyAdded.contains(menuRes.name) && !currentAlreadyAdded.contains(menuRes.name) && !result.contains(menuRes)) {
                            currentAlreadyAdded.add(menuRes.name)
                            result.add(menuRes)
                        }
                    }
                } else {
                    if (menu.name.isNullOrEmpty() || !isSearchResult(menu, text) ||
                        menu.actionType.equals("web") ||
                        (blackList != null && blackList.contains(menu.actionType)) ||
                        menu.actionType.isNullOrEmpty()
                    ) {
                        continue
                    }
                    // Results are de-duplicated by name, and the first item with a given name in
                    // traversal order wins.
                    if (!alreadyAdded.contains(menu.name) && !currentAlreadyAdded.contains(menu.name) && !result.contains(menu)) {
                        currentAlreadyAdded.add(menu.name)
                        result.add(menu)
                    }
                }
            }
        }
        return result
    }

    /**
     * Check if given string matchs a text search in a MenuItem
     * @param item MenuItem to search given string by
     * @param text text to search
     * @return true if item matches given text, false otherwise
     */
    private fun isSearchResult(item: MenuItem, text: String): Boolean {
        // The length check uses the raw text, before cleaning. A query of 3 or more chars matches
        // at the start of the name or at the start of any later word. For example, "dep" matches
        // "Mundo Deportes" through " dep". Shorter queries only match the start of the name.
        if (text.length > 2) {
            if (cleanText(item.name).startsWith(cleanText(text))) return true
            else if (cleanText(item.name).contains(" ${cleanText(text)}")) return true
        }
        if (text.length < 3 && cleanText(item.name).startsWith(cleanText(text))) return true
        return false
    }

    fun cleanText(tags: String): String {
        return if (TextUtils.isEmpty(tags)) {
            ""
        } else {
            // Trim leading and trailing whitespace/control characters
            var len: Int = tags.length - 1
            var st = 0
            var off = 0

            while (st <= len) {
                val index = if (off == 0) st else len

                // Any char with code up to 32 counts as whitespace, control characters included.
                // st moves forward until the first other char; after that, len moves back until
                // the last one.
                val chk = tags[index].code <= 32
                if (off == 0) {
                    if (chk) {
                        ++st
                    } else {
                        off = 1
                    }
                } else {
                    if (!chk) {
                        break
                    }

                    --len
                }
            }
            // Remove accents
            val text: String = tags.subSequence(st, len + 1).toString().lowercase(Locale.ROOT)
            val nfdNormalizedString = Normalizer.normalize(text, Normalizer.Form.NFD)
            // Every run of non-ASCII chars is removed, not only accents, so a name written wholly
            // in another script cleans to "".
            val p: Pattern = Pattern.compile("\\P{ASCII}+")
            p.matcher(nfdNormalizedString).replaceAll("")
        }
    }

    companion object {

        @Volatile
        private var INSTANCE = UEMenuManager()

        @JvmStatic
        @Synchronized
        fun getInstance() = INSTANCE

        @JvmStatic
        fun initMenuLateral(menu: MenuConfiguration) {
            INSTANCE.menuLateral = menu
        }

        @JvmStatic
        fun initMenuNavBar(menu: MenuConfiguration) {
            INSTANCE.menuNavBar = menu
        }

        @JvmStatic
        fun initMenuNav(menu: MenuConfiguration) {
            INSTANCE.menuNav = menu
        }
    }

}
