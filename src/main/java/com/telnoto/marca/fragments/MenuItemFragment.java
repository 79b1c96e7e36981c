package com.telnoto.marca.fragments;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

/**
 * Fragment shown for a menu item; the activity reads the item back when it returns to it.
 */
public abstract class MenuItemFragment extends BaseFragment {

    public MenuItem getMenuItemSelected() {
        return null;
    }
}
