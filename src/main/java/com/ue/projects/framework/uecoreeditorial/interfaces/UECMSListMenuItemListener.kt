package com.ue.projects.framework.uecoreeditorial.interfaces

import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener
import com.ue.projects.framework.uemenu.datatypes.MenuItem

/**
 * An interface for handling interactions within a UECMSList related to menu items.
 *
 * This interface extends the general [UECMSListInteractionListener] and adds a callback method to
 * handle menu item clicks.
 */
interface UECMSListMenuItemListener : UECMSListInteractionListener {

    /**
     * Called when a menu item within a UECMSList is clicked.
     *
     * @param url The URL associated with the menu item.
     * @param tag The tag associated with the menu item.
     * @param prefId The preference identifier associated with the menu item.
     * @param menuItem The [MenuItem] that was clicked, if available.
     */
    fun onMenuItemClick(
        url: String?,
        tag: String?,
        prefId: String?,
        menuItem: MenuItem?
    ) {
    }
}
