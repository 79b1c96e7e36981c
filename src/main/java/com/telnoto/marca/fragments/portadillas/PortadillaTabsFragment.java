package com.telnoto.marca.fragments.portadillas;

import android.os.Bundle;

import com.telnoto.marca.fragments.TabsFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

/**
 * Tabs of a menu item whose pages are covers (PortadillaListFragment), built by the activity.
 */
public class PortadillaTabsFragment extends TabsFragment {

    public static PortadillaTabsFragment newInstance(MenuItem item) {
        PortadillaTabsFragment fragment = new PortadillaTabsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_VIEW_ITEM, item);
        fragment.setArguments(arguments);
        return fragment;
    }
}
