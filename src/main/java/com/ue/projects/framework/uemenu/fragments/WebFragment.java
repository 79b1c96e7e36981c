package com.ue.projects.framework.uemenu.fragments;

import androidx.fragment.app.Fragment;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

/**
 * Web section of the menu; its host is told which menu item it shows.
 */
public class WebFragment extends Fragment {

    public interface OnWebFragmentListener {
        void onWebFragmentAttached(MenuItem menuItem);
    }
}
