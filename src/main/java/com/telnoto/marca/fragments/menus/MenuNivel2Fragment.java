/*
 * Shows the children of one menu entry as a vertical list and hands a selection listener to every
 * row. newInstance stores the entry in the fragment arguments. onCreateView reads it back and,
 * when it is present, populate builds the adapter and attaches it with a vertical layout manager.
 * onAttach takes the listener from the host context or, with precedence, from the parent fragment.
 * onDetach unhooks the adapter. The adapter only produces item rows; its section and ad-slot hooks
 * return null or false, or do nothing.
 */
package com.telnoto.marca.fragments.menus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.holders.menu.MenuNivel2ViewHolder;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuNivel2Fragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the parceled entry and onCreateView reads it back.
     */
    public static final String MENU_ARG = "MENU_ARG";

    /**
     * Set in onAttach; stays null when neither the host context nor the parent fragment implements
     * the interface, and that null is then passed to each row.
     */
    protected OnMenuNivel2ItemSelectedListener mListener;

    protected RecyclerView mMenuRecycler;
    protected MenuNivel2RecyclerAdapter mAdapter;

    /**
     * Entry whose children are listed; when it is null, no adapter is ever set and the list stays
     * empty.
     */
    protected MenuItem mMenuItem;

    /**
     * Passing the item through arguments instead of a field lets the system restore it when it
     * recreates the fragment.
     */
    public static MenuNivel2Fragment newInstance(final MenuItem menuItem){
        MenuNivel2Fragment fragment = new MenuNivel2Fragment();
        Bundle args = new Bundle();
        args.putParcelable(MENU_ARG, menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_submenu, container, false);
        mMenuRecycler = (RecyclerView) view.findViewById(R.id.menu_sub_listview);

        if( getArguments() != null) {
            mMenuItem = getArguments().getParcelable(MENU_ARG);
        }

        // Must run after the recycler lookup above, since populate sets the layout manager and
        // adapter on mMenuRecycler.
        if(mMenuItem != null) populate(mMenuItem.getChildren());

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if( context instanceof OnMenuNivel2ItemSelectedListener){
            mListener = (OnMenuNivel2ItemSelectedListener) context;
        }

        // This check runs second, so when both the context and the parent fragment implement the
        // interface, the parent fragment's listener is kept.
        if( getParentFragment() instanceof OnMenuNivel2ItemSelectedListener){
            mListener = (OnMenuNivel2ItemSelectedListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        // Unhooks the adapter before dropping the field; a later onCreateView builds a fresh one
        // through populate.
        if( mMenuRecycler != null ) mMenuRecycler.setAdapter(null);
        mAdapter = null;
        super.onDetach();
    }

    private void populate(final ArrayList<MenuItem> arrayList){
        // Uses the constructor that takes only the items and the two classes, with no ad-slot list
        // or positions.
        mAdapter = new MenuNivel2RecyclerAdapter(getActivity(), arrayList,
                MenuItem.class, UEAdItem.class);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mMenuRecycler.setLayoutManager(layoutManager);
        mMenuRecycler.setAdapter(mAdapter);
    }

    /**
     * Left empty, so nothing happens when this is called.
     */
    @Override
    public void analiticaStart() {

    }

    public MenuItem getMenuItem() {
        return mMenuItem;
    }

    /**
     * Implemented by the host activity or a parent fragment to receive a chosen child entry; see
     * onAttach for which one wins.
     */
    public interface OnMenuNivel2ItemSelectedListener {
        void onMenuNivel2ItemSelected(MenuItem menuItem);
    }

    private class MenuNivel2RecyclerAdapter extends SectionablePublicidadRecyclerAdapter<MenuItem, UEAdItem> {

        public MenuNivel2RecyclerAdapter(Context context, List<MenuItem> objects, Class<MenuItem> itemClass, Class<UEAdItem> huecoClass) {
            super(context, objects, itemClass, huecoClass);
        }

        public MenuNivel2RecyclerAdapter(Context context, Class<MenuItem> itemClass, Class<UEAdItem> huecoClass) throws NullPointerException {
            super(context, itemClass, huecoClass);
        }

        public MenuNivel2RecyclerAdapter(Context context, List<MenuItem> objects, List<UEAdItem> huecos, Class<MenuItem> itemClass, Class<UEAdItem> huecoClass, Integer... positions) {
            super(context, objects, huecos, itemClass, huecoClass, positions);
        }

        public MenuNivel2RecyclerAdapter(Context context, List<UEAdItem> huecos, Class<MenuItem> itemClass, Class<UEAdItem> huecoClass, Integer... positions) {
            super(context, huecos, itemClass, huecoClass, positions);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup viewGroup, int viewType) {
            // Every item row is the same text cell, whatever the view type.
            return MenuNivel2ViewHolder.onCreateViewHolderTextCell(viewGroup);
        }

        /**
         * The cast relies on onCreateViewHolderItem always returning a MenuNivel2ViewHolder.
         */
        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, MenuItem item) {
            ((MenuNivel2ViewHolder)holder).onBindViewHolderTextCell(item, mListener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup viewGroup) {
            // Section hooks are stubs: no section view is created and nothing is bound.
            return null;
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, MenuItem item) {

        }

        @Override
        public boolean isTheSameSection(MenuItem olderSectionable, MenuItem newerSectionable) {
            return true;
        }

        /**
         * The ad-slot hooks from here down are stubs: no view, no loading, pause or resume, never
         * loaded, never refreshed.
         */
        @Override
        public View getHuecoView(int positionInList, UEAdItem huecoItem, ViewGroup parent) {
            return null;
        }

        @Override
        public void startLoadHueco(View huecoView, UEAdItem huecoItem) {

        }

        @Override
        public void pauseHueco(View huecoView) {

        }

        @Override
        public void resumeHueco(View huecoView) {

        }

        @Override
        public boolean isHuecoLoaded(View huecoView, UEAdItem huecoItem) {
            return false;
        }

        @Override
        public void reloadHueco(ViewGroup parent, UEAdItem huecoItem) {

        }

        @Override
        public boolean hasToRefresh(UEAdItem huecoItem) {
            return false;
        }
    }
}
