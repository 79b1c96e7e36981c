/*
 * Shows a vertical RecyclerView list of menu entries, taken either from the children of a MenuItem
 * argument or from the items UEMenuManager returns for a navigation-bar tab name. Each factory
 * sets one of the two arguments. onCreateView prefers the MenuItem, and which argument is present
 * also decides the menu type string passed to the adapter. Item selection goes to an
 * OnSubMenuItemSelectedListener picked up in onAttach, which runs before onCreateView, so the
 * adapter is built with it.
 */
package com.ue.projects.framework.uemenu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uemenu.R;
import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.List;

public class UESubMenuFragment extends Fragment {

    public static final String MENU_ARG = "MENU_ARG";
    public static final String NAVBAR_ARG = "NAVBAR_ARG";

    protected MenuItem mMenuItem;
    protected UESubMenuRecyclerAdapter mAdapter;
    protected RecyclerView mMenuRecycler;
    protected OnSubMenuItemSelectedListener mListener;

    protected String mNavBarNameTab;

    /**
     * Shows the given item's children, and the list gets the "TYPE_SUBMENU" type.
     */
    public static UESubMenuFragment newInstance(MenuItem menuItem) {
        UESubMenuFragment fragment = new UESubMenuFragment();
        Bundle args = new Bundle();
        args.putParcelable(MENU_ARG, menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the items registered under this navigation-bar tab name, and the list gets the
     * "MENU_NAVIGATION" type.
     */
    public static UESubMenuFragment newInstance(String itemNavBarName) {
        UESubMenuFragment fragment = new UESubMenuFragment();
        Bundle args = new Bundle();
        args.putString(NAVBAR_ARG, itemNavBarName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_menu_submenu, container, false);
        mMenuRecycler = view.findViewById(R.id.menu_sub_listview);

        // Arguments are read on every view creation, so a recreated view shows the same source
        // again.
        if (getArguments() != null) {
            mMenuItem = getArguments().getParcelable(MENU_ARG);
            mNavBarNameTab = getArguments().getString(NAVBAR_ARG);
        }

        if (mMenuItem != null) {
            populate(mMenuItem.getChildren());
        } else {
            // With neither a menu item nor a tab name, the recycler is left without an adapter and
            // shows nothing.
            if (!TextUtils.isEmpty(mNavBarNameTab)) {
                populate(UEMenuManager.Companion.getInstance().getMenuItemsByNavBarTabName(mNavBarNameTab));
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof OnSubMenuItemSelectedListener) {
            mListener = (OnSubMenuItemSelectedListener) activity;
        }
        // A parent fragment that implements the listener replaces the activity, so a parent wins
        // when both qualify.
        if (getParentFragment() instanceof OnSubMenuItemSelectedListener) {
            mListener = (OnSubMenuItemSelectedListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        // The adapter is detached from the recycler before the reference is dropped, so the
        // recycler no longer holds it.
        if (mMenuRecycler != null) {
            mMenuRecycler.setAdapter(null);
        }
        mAdapter = null;
        super.onDetach();
    }


    private void populate(List<MenuItem> items) {
        FragmentActivity activity = getActivity();
        // A non-empty tab name gives "MENU_NAVIGATION", otherwise "TYPE_SUBMENU", matching the two
        // factories.
        String menuType = !TextUtils.isEmpty(mNavBarNameTab) ? "MENU_NAVIGATION" : "TYPE_SUBMENU";
        // mListener is null when neither the activity nor the parent fragment implements the
        // listener, and the adapter receives that null.
        mAdapter = new UESubMenuRecyclerAdapter(activity, items, MenuItem.class, View.class, menuType, mListener, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mMenuRecycler.setLayoutManager(layoutManager);
        mMenuRecycler.setAdapter(mAdapter);
    }

    public MenuItem getMenuItem() {
        return mMenuItem;
    }

    public interface OnSubMenuItemSelectedListener {
        void onSubMenuItemSelected(MenuItem menuItem);
    }

    public interface OnSubMenuItemCloseListener {
        void onSubMenuItemClosed(MenuItem menuItem);
    }
}
