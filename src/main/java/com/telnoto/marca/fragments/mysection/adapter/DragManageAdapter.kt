/*
 * ItemTouchHelper callback that allows dragging up and down but no swiping, and forwards each move
 * to FavoritesAdapter.moveItem.
 */
package com.telnoto.marca.fragments.mysection.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the favourites be reordered by dragging a row up or down.
 */
class DragManageAdapter(private val adapter: FavoritesAdapter) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    /**
     * Fires for each row the dragged one passes; returning true tells ItemTouchHelper the move was
     * applied.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    /**
     * Swipe directions are 0, so this is never called.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
