/*
 * Shows the children of one menu item as a list in a RecyclerView. newInstance stores the item in
 * the arguments bundle. onCreateView reads the item back, inflates the layout and hands the item's
 * children and the listener to MenuLevel2Adapter. onAttach picks the listener, and it runs before
 * onCreateView, so the adapter receives whatever listener was found. onDetach clears the adapter
 * from the list.
 */
package com.telnoto.marca.fragments.menus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.telnoto.marca.R
import com.telnoto.marca.fragments.MenuItemFragment
import com.telnoto.marca.fragments.menus.adapter.MenuLevel2Adapter
import com.ue.projects.framework.uemenu.datatypes.MenuItem

class MenuLevel2Fragment : MenuItemFragment() {

    // Members
    private var mMenuRecycler: androidx.recyclerview.widget.RecyclerView? = null
    private var mAdapter: MenuLevel2Adapter? = null
    private var mListener: OnMenuLevel2Listener? = null
    /**
     * Filled from the arguments in onCreateView and returned by getMenuItemSelected; while it is
     * null no adapter is built.
     */
    var menuItem: MenuItem? = null

    override fun getMenuItemSelected(): MenuItem? = menuItem

    /**
     * Listener to RecyclerView
     */
    interface OnMenuLevel2Listener {
        fun onMenuLevel2ItemSelected(selectedItem: MenuItem?)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView =
            inflater.inflate(R.layout.fragment_menu_submenu, container, false)

        mMenuRecycler = rootView.findViewById(R.id.menu_sub_listview)

        if (arguments != null) {
            // This overwrites any value set on menuItem directly. A missing key gives null, which
            // leaves the list without an adapter and therefore empty.
            menuItem = arguments?.getParcelable(MENU_ARG)
        }

        if (menuItem != null) {
            populate(menuItem!!.children)
        }
        return rootView
    }

    override fun analiticaStart() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnMenuLevel2Listener) {
            mListener = context
        }

        // The parent fragment is checked after the context, so when both implement the listener
        // the parent fragment wins.
        val fragment = parentFragment
        if (fragment is OnMenuLevel2Listener) {
            mListener = fragment
        }

    }

    override fun onDetach() {
        mMenuRecycler?.apply {
            mMenuRecycler?.adapter = null
        }
        mAdapter = null
        super.onDetach()
    }

    private fun populate(list: ArrayList<MenuItem>?) {
        // The adapter keeps the listener it gets here, so the listener must already be set by
        // onAttach.
        mAdapter = MenuLevel2Adapter(list, mListener)
        mMenuRecycler?.adapter = mAdapter
    }

    companion object {

        // Parameters
        const val MENU_ARG = "MENU_ARG"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.

         * @param menuItem item to be used
         * *
         * @return A new instance of MenuLevel2Fragment.
         */
        @JvmStatic
        fun newInstance(menuItem: MenuItem?): MenuLevel2Fragment {
            val fragment = MenuLevel2Fragment()
            val args = Bundle()
            args.putParcelable(MENU_ARG, menuItem)
            fragment.arguments = args
            return fragment
        }
    }
}
