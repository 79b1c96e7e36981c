/*
 * Feeds a RecyclerView with one text cell per MenuItem, all of one view type, and passes the
 * listener to each cell as it is bound. A null list gives zero rows.
 */
package com.telnoto.marca.fragments.menus.adapter

import android.view.ViewGroup

import com.telnoto.marca.fragments.menus.MenuLevel2Fragment
import com.telnoto.marca.holders.menu.MenuLevel2ViewHolder
import com.ue.projects.framework.uemenu.datatypes.MenuItem

/**
 * Recycler for Menu Level 2
 */
class MenuLevel2Adapter(private val listItem: List<MenuItem>?, val mListener: MenuLevel2Fragment.OnMenuLevel2Listener?) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
       return MenuLevel2ViewHolder.onCreateViewHolderTextCell(viewGroup)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds MenuLevel2ViewHolder cells.
        val mHolder = holder as MenuLevel2ViewHolder
        mHolder.onBindViewHolderTextCell(listItem?.get(position), mListener)
    }

    override fun getItemCount(): Int {
        return listItem?.size ?: 0
    }
}
