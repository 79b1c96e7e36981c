/*
 * Base activity that hosts the bottom navigation bar, the menu callbacks and the search field.
 * loadNavBarItems adds one nav item per entry of UEMenuManager.menuNavBar, using the entry index
 * as both id and order. The menu_navBar entry is the exception: its id is always 10 (MENU), and id
 * 0 means home. Taps reach onNavigationItemSelected, which maps item.order back to an entry and
 * opens it through onMenuItemSelected. Selections made in code go the other way and set
 * ignoreNextNavBarSelection, so the resulting callback does not open the entry a second time.
 */
package com.ue.projects.framework.uecoreeditorial

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.interfaces.UEScrollPositionListener
import com.ue.projects.framework.uecoreeditorial.interfaces.UEScrollToTopListener
import com.ue.projects.framework.uecoreeditorial.views.UESearchEditText
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.fragments.MenuFragment
import com.ue.projects.framework.uemenu.fragments.TabsFragment


private const val HOME_ID = "tabs-portada"
private const val RESULTS_ID = "tabs-resultados"

abstract class UEMainActivity : UEBaseActivity(), MenuFragment.MenuCallbacks, NavigationBarView.OnItemSelectedListener, UESearchEditText.UESearchComponentListener {
    @JvmField
    var etSearch: UESearchEditText? = null
    /**
     * Id of the nav item last handled. onMenuItemSelected compares it with an entry index to avoid
     * reselecting.
     */
    private var mSelectedId = 0
    protected var mNavBarView: BottomNavigationView? = null
    /**
     * Shows userDrawableIcon as the toolbar navigation icon when a subclass provides one.
     * Otherwise it hides the home/up affordance and clears the icon.
     */
    open fun restoreActionBar() {
        val drawable = this.userDrawableIcon
        if (drawable != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            if (mToolbar != null) {
                mToolbar!!.navigationIcon = drawable
            }
        } else {
            supportActionBar?.setHomeButtonEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setDisplayShowHomeEnabled(false)
            if (mToolbar != null) {
                mToolbar!!.navigationIcon = null
            }
        }
    }

    fun startActivityForResult(i: Intent) {
        startForResult.launch(i)
    }
    /**
     * Registered as a property initializer, during construction, because result launchers must be
     * registered before the activity is started. A child that returns RESULT_BACK_HOME selects the
     * home tab.
     */
    val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_BACK_HOME) {
                backToHome()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either view may be missing from the layout. If only the container exists, loadScreen
        // inflates the bar into it.
        mNavBarView = findViewById(R.id.navbar_view)
        mNavBarContainer = findViewById(R.id.ue_container_navbar)
        // Every back press goes through callOnBack, which subclasses may override.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                callOnBack()
            }
        })
    }

    open fun loadScreen() {
        if (mNavBarView == null && mNavBarContainer != null) {
            createNavBar()
        }
        if (mNavBarView != null) {
            // When the edition hides the nav bar, the view is detached and the reference cleared,
            // so later calls through mNavBarView do nothing.
            if (UEMaster.getMaster(this).getEdition().isShowNavBar) {
                mNavBarView?.visibility = View.VISIBLE
                mNavBarContainer?.visibility = View.VISIBLE
            } else {
                if(mNavBarView!!.parent is ViewGroup) {
                    mNavBarView?.visibility = View.GONE
                    (mNavBarView?.parent as ViewGroup).removeView(mNavBarView)
                    mNavBarView = null
                }
            }
        }
        initBilling()
    }

    private fun createNavBar() {
        val navBarLayout = View.inflate(this, R.layout.layout_navbar, null)
        mNavBarView = navBarLayout.findViewById(R.id.navbar_view)
        mNavBarContainer?.removeAllViews()
        mNavBarContainer?.addView(navBarLayout)
    }

    open fun initBilling() {}
    /**
     * True when a menuNavBar entry has exactly this id. False when there is no nav bar.
     */
    fun isNavBarMenuItem(id: String): Boolean {
        var menuItem: MenuItem? = null
        val items = UEMenuManager.getInstance().menuNavBar?.items
        if (items != null) {
            for (itemNavBar in items) {
                if (itemNavBar.id == id) {
                    menuItem = itemNavBar
                    break
                }
            }
        }
        return menuItem != null
    }

    /**
     * Returns null when there is no nav bar and -1 when the id is absent. Otherwise it returns the
     * index, e.g. "b" in entries [a, b, c] gives 1.
     */
    fun getNavBarMenuItemPosition(id: String?): Int? {
        var pos: Int? = null
        val items = UEMenuManager.getInstance().menuNavBar?.items
        if (items != null) {
            pos = -1
            var index = 0
            for (navItem in items) {
                if (navItem.id == id) {
                    pos = index
                    break
                }
                index++
            }
        }
        return pos
    }

    /**
     * Walks up parent links, so a submenu item counts when any ancestor is a nav bar entry.
     */
    fun isNavBarMenuItem(item: MenuItem?): Boolean {
        if (item == null) {
            return false
        }
        val id = item.id
        var res = isNavBarMenuItem(id)
        if (!res) {
            val parent = item.parent
            if (parent is MenuItem) {
                res = isNavBarMenuItem(parent)
            }
        }
        return res
    }

    private var mEventsCountResults = 0
    private var mMenuIdAgenda = ""

    /**
     * Maps an icon name to a drawable id, turning dashes into underscores, e.g. "ic-home" finds
     * drawable ic_home. Gives 0 when the name is null or no drawable exists.
     */
    open fun getIconResource(icon: String?): Int {
        return icon?.let { ic ->
            resources.getIdentifier(ic.replace("-","_"), "drawable", packageName)
        }
            ?: 0
            }

    /**
     * Recomputes every entry's icon and uses the _active variant for the item with itemSelected's
     * id. It also sets or removes the live events badge on the agenda entry. Nothing happens
     * unless iconActiveEnabled returns true.
     */
    private fun updateNavBarItemsIcon(itemSelected: android.view.MenuItem) {
        if (iconActiveEnabled()) {
            val navBar = UEMenuManager.getInstance().menuNavBar
            val itemsNav = navBar?.items
            if (itemsNav != null) {
                // pos counts entries so the ids match loadNavBarItems: entries [A, B, menu_navBar,
                // C] get ids 0, 1, 10 and 3.
                var pos = -1
                for (navItem in itemsNav) {
                    pos++
                    // The navBar menu entry always uses the MENU id
                    val position: Int
                    position = if (navItem.actionType == "menu_navBar") {
                        10
                    } else {
                        pos
                    }
                    var icon = navItem.icono
                    if(!icon.isNullOrEmpty()) {

                        val itemNav = mNavBarView?.menu?.findItem(position)

                        if(itemNav != null) {
                            if (itemNav.itemId == itemSelected.itemId) {
                                icon = "${icon}_active"
                            }

                            // Badge with the live events count on the agenda item
                            if (navItem.id == mMenuIdAgenda && mEventsCountResults > 0) {
                                val badge = mNavBarView?.getOrCreateBadge(itemNav.itemId)
                                badge?.number = mEventsCountResults
                                badge?.let {
                                    it.backgroundColor =
                                        ContextCompat.getColor(this, R.color.badge_navbar_bg)
                                    it.badgeTextColor =
                                        ContextCompat.getColor(this, R.color.badge_navbar_txt)
                                    it.verticalOffset = 16
                                    it.horizontalOffset = -5
                                }
                            } else {
                                // Any other entry, or a count of zero, loses its badge.
                                mNavBarView?.removeBadge(itemNav.itemId)
                            }
                        }

                        val idResource = getIconResource(icon)
                        if (idResource != 0 && itemNav != null) {
                            itemNav.setIcon(idResource)
                        }
                    }
                }
            }
        }
    }

    /**
     * Subclasses return true to get _active icon drawables and untinted icons.
     */
    open fun iconActiveEnabled(): Boolean {
        return false
    }

    /**
     * Set just before a programmatic selectedItemId change, so the callback it triggers skips
     * reopening the entry. It is cleared at the end of onNavigationItemSelected.
     */
    private var ignoreNextNavBarSelection = false

    override fun onMenuLoaded(menuConfiguration: MenuConfiguration?) {
        loadNavBarItems()
    }




    /**
     * The base handles only the menu_navBar entry, returning a UEMenuNavFragment marked as opened
     * from the nav bar. Every other action type gives null.
     */
    open protected fun getFragmentFromMenuItem(
        currentFragment: Fragment?,
        selectedItem: MenuItem,
        fromMenu: Boolean = false
    ): Fragment? {
        var fragment: Fragment? = null
        val actionType = selectedItem.actionType
        if (actionType == "menu_navBar") {
            selectedItem.setFromNavBar(true)
            fragment = UEMenuNavFragment.newInstance(selectedItem)
        }
        return fragment
    }

    override fun onNavigationItemSelected(item: android.view.MenuItem): Boolean {
        updateNavBarItemsIcon(item)
        mSelectedId = item.itemId
        if (item.itemId == 0) {
            // Home falls back in turn to idHome, the first nav bar entry, the home action type
            // string and finally menuHome.
            val homeId = idHome
            var portada = if(homeId != null) UEMenuManager.getInstance().getMenuFromContentType(homeId) else null
            if(portada == null) {
                portada = UEMenuManager.getInstance().menuNavBar?.get(0)
            }
            if(portada ==  null) {
                portada = UEMenuManager.getInstance().getMenuFromContentType(getString(R.string.action_type_home))
            }
            allNavbarItemsUnselected = false
            // Marked as from the nav bar only when the user tapped it, not when onMenuItemSelected
            // set it.
            portada?.setFromNavBar(!ignoreNextNavBarSelection)
            onMenuItemSelected(portada ?: UEMenuManager.getInstance().menuHome)
        } else {
            // Returning false ignores a reselect of the current item. The menu item (id 10) still
            // reacts while its fragment is closed, and any item reacts after
            // uncheckAllNavBarItems.
            if (mNavBarView?.selectedItemId == item.itemId && (item.itemId != 10 || isMenuNavOpened) && !allNavbarItemsUnselected) {
                return false
            }
            allNavbarItemsUnselected = false
            // order equals the entry index, so this also works for the menu item, whose id is 10.
            val navBarItem = UEMenuManager.getInstance().menuNavBar?.get(item.order)
            // A selection set in code by onMenuItemSelected is already being shown by its caller.
            if (!ignoreNextNavBarSelection) {
                cleanBackStack()
                navBarItem?.setFromNavBar(true)
                onMenuItemSelected(navBarItem)
            }
        }
        ignoreNextNavBarSelection = false
        onNavigationMenuSelected(item.itemId)
        return true
    }
    open fun onNavigationMenuSelected(position: Int) {}
    val isMenuNavOpened: Boolean
        get() = supportFragmentManager.fragments.size > 0 &&
                supportFragmentManager.fragments[supportFragmentManager.fragments.size-1] is UEMenuNavFragment

    fun isHomeSelected(): Boolean {
        return mNavBarView?.selectedItemId == 0
    }

    fun isSearchOpen(): Boolean {
       return etSearch?.isFocused == true
    }

    private var allNavbarItemsUnselected = false
    /**
     * Syncs the nav bar to a menu item opened elsewhere. An id not on the nav bar gives -1, and
     * findItem finds nothing because ids are 0 or above.
     */
    override fun onMenuItemSelected(selectedItem: MenuItem?) {
        val position = getNavBarMenuItemPosition(selectedItem?.id)
        if(position != null && mSelectedId != position) {
            mSelectedId = position
            val item = mNavBarView?.menu?.findItem(position)
            if(item != null) {
                ignoreNextNavBarSelection = true
                mNavBarView?.selectedItemId = position
            }
        }
        etSearch?.unFocus(true)
    }

    override fun onMenuOpened() {}
    override fun onMenuClosed() {}

    /**
     * Makes the next tap on the current item count as a new selection.
     */
    fun uncheckAllNavBarItems() {
        allNavbarItemsUnselected = true
    }

    override fun getSearchBlackListContentType(): MutableList<String>? {
        return null
    }

    override fun getSearchResultContainer(): FrameLayout? {
        return findViewById(R.id.ue_search_result_container)
    }

    override fun getSearchJsonUrl(): String? {
        return null
    }

    override fun getSearchResultByText(text: String, blackList: List<String>?): List<MenuItem> {
        return UEMenuManager.getInstance().getMenuItemsByTextSearch(text, blackList)
    }

    override fun addExtraParams(extras: MutableMap<String, Any>) {}

    override fun getAnalyticId(): String {
        return "menu"
    }

    override fun getSearchIconResource(): Int? {
        return R.drawable.ic_ue_search
    }

    override fun isEmptyViewImageVisible(): Boolean {
        return super<UESearchEditText.UESearchComponentListener>.isEmptyViewImageVisible()
    }

    fun selectMainNavBar() {
        cleanBackStack()
        // Detaching the listener stops selectedItemId = 0 from firing onNavigationItemSelected and
        // reopening home.
        mNavBarView?.setOnItemSelectedListener(null)
        selectHomeNavBar()
        mNavBarView?.setOnItemSelectedListener(this)
    }

    fun selectHomeNavBar() {
        mNavBarView?.selectedItemId = 0
        val navBarItem = getNavBarItem(0)
        if (navBarItem != null) {
            this.updateNavBarItemsIcon(navBarItem)
        }
    }

    fun getNavBarItem(itemId: Int): android.view.MenuItem? {
        return if (mNavBarView != null) {
            mNavBarView!!.menu.findItem(itemId)
        } else {
            null
        }
    }

    fun setAgendaIdLiveEvents(id: String) {
        mMenuIdAgenda = id
    }

    /**
     * Pops while the menu fragment is on top or back stack entries remain. Popping after state is
     * saved throws IllegalStateException, which is logged and ends the loop.
     */
    protected open fun cleanBackStack() {
        try {
            while (isMenuNavOpened || supportFragmentManager.backStackEntryCount > 0) {
                popBackStack( true)
            }
        } catch (e: IllegalStateException) {
            Log.d("MainContainer", e.toString())
        }
    }

    protected open fun popBackStack(updateActionBar: Boolean): Boolean {
        return supportFragmentManager.popBackStackImmediate()
    }

    /**
     * Falls back to "tabs-portada" when no home menu exists.
     */
    protected open val idHome: String?
        get() {
            val home = UEMenuManager.getInstance().menuHome
            return home?.id ?: "tabs-portada"
        }

    protected open val actionTypeHome: String?
        get() {
            val home = UEMenuManager.getInstance().menuHome
            if (home != null) {
                return home.actionType
            }
            return "tabs-portada"
        }

    private var mNavBarContainer: FrameLayout? = null

 open val userDrawableIcon: Drawable?
        get() = null
    /**
     * Returns the last visible fragment in the manager's list, or null.
     */
    protected fun getCurrentFragment(): Fragment? {
        var current: Fragment? = null
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment.isVisible) {
                current = fragment
            }
        }
        return current
    }

    open fun callOnBack() {
        // On the home tab, scroll to top or go back to the first tab before leaving
        if (mNavBarView != null && mNavBarView!!.selectedItemId == 0 && supportFragmentManager.fragments.size > 0) {
            val current = getCurrentFragment()
            // A scrollable screen first returns to the top. A tab screen first switches to tab 0,
            // then scrolls its current tab to the top. Only after that does back finish the
            // activity.
            if (current is UEScrollPositionListener && current is UEScrollToTopListener) {
                if (current.getScrollPosition() > 0) {
                    current.scrollToTop()
                    return
                }
            } else if (current is TabsFragment) {
                if (current.getTabSelected() > 0) {
                    current.setTabSelected(0)
                    return
                }
                val tabFragment = current.getCurrentTabFragment()
                if (tabFragment is UEScrollPositionListener && tabFragment is UEScrollToTopListener) {
                    if (tabFragment.getScrollPosition() > 0) {
                        tabFragment.scrollToTop()
                        return
                    }
                }
            }
        }
        finish()
    }

    fun getNavBarContainer(): View? {
        return mNavBarContainer
    }



    protected open fun backToHome() {
        selectHomeNavBar()
    }

    /**
     * Maps the selected item's order back to its menuNavBar entry id. Null when there is no view,
     * no entries or no matching item.
     */
    val navBarMenuItemSelected: String?
        get() {
            var idNavBar: String? = null
            var itemNavBar: MenuItem? = null
            val navBar = UEMenuManager.getInstance().menuNavBar
            val items = navBar?.items
            if (mNavBarView != null) {
                val selected = mNavBarView!!.menu.findItem(mNavBarView!!.selectedItemId)?.order
                if (items != null && selected != null) {
                    itemNavBar = items[selected]
                    if (itemNavBar != null) {
                        idNavBar = itemNavBar.id
                    }
                }
            }
            return idNavBar
        }

    /**
     * Refreshes icons against the current selection, so the badge updates without moving the
     * active icon.
     */
    fun updateLiveEvents(num: Int) {
        mEventsCountResults = num
        val selectedId = mNavBarView?.selectedItemId
        if (selectedId != null) {
            val item = mNavBarView?.menu?.findItem(selectedId)
            if (item != null) {
                updateNavBarItemsIcon(item)
            }
        }
    }

    override fun getMenuInformation() {}

    override fun sendAnalyticsSaveSections() {}

    override fun onMenuItemAnalyticsEvent(itemId: String?) {}


    companion object {
        /**
         * Result code a child returns to go to the home tab. HOME and MENU match the nav ids 0 and
         * 10.
         */
        const val RESULT_BACK_HOME = 1212
        const val HOME = 0
        const val MENU = 10

    }

    /**
     * Rebuilds the nav bar menu from menuNavBar. With active icons on API 26 and above, the tint
     * list is cleared so drawables keep their own colors.
     */
    override fun loadNavBarItems() {
        mNavBarView?.menu?.clear()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && iconActiveEnabled()) {
            mNavBarView?.itemIconTintList = null
        }
        val navBar = UEMenuManager.getInstance().menuNavBar
        val itemsNav = navBar?.items
        if (itemsNav != null) {
            var pos = -1
            for (navItem in itemsNav) {
                pos++
                // The navBar menu entry always uses the MENU id
                val position: Int
                position = if (navItem.actionType == "menu_navBar") {
                    10
                } else {
                    pos
                }
                var icon = navItem.icono

                    // add(groupId, itemId, order, title): order keeps the entry index that
                    // onNavigationItemSelected and navBarMenuItemSelected use to find the entry.
                    mNavBarView?.menu?.add(0, position, pos, navItem.name)
                    if (!icon.isNullOrEmpty()) {
                        val navBarItem = mNavBarView?.menu?.findItem(position)
                        if(navBarItem != null && navBarItem.isChecked && iconActiveEnabled()) {
                            icon = "${icon}_active"
                        }
                        var idResource = getIconResource(icon)
                        if(idResource != 0 && navBarItem != null) {
                            navBarItem.setIcon(idResource)
                        }
                    }
            }
            // The listener is attached only after the items exist, and only when menuNavBar has
            // entries.
            mNavBarView?.setOnItemSelectedListener(this)
        }
    }
}
