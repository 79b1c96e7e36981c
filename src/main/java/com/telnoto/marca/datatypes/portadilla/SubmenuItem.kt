package com.telnoto.marca.datatypes.portadilla

import com.ue.projects.framework.uemenu.datatypes.MenuItem

/**
 * An entry of an external submenu: its name and image, and the menu item it opens.
 */
class SubmenuItem(val name: String?, val img: String?, val menuItem: MenuItem?)
