/*
 * Shows saved news items, using a view type chosen from each item's type string.
 * SavedNewsViewHolder.onCreate builds a holder for that type, and binding forwards both listeners
 * to it. updateList only swaps the list reference, so the caller has to notify the adapter
 * afterwards for the rows to refresh.
 */
package com.telnoto.marca.fragments.savednews

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.datatypes.favoritos.FavoritosItem
import com.telnoto.marca.holders.portadillas.SavedNewsViewHolder
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem

class SavedNewsAdapter(private var items: List<CMSItem?>?,
                       private val mListener: SavedNewsViewHolder.OnSavedNewsListener?,
                       private val mActionListener: SavedNewsViewHolder.OnSavedNewsActionListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items?.count() ?: 0
    }

    /**
     * Live coverage types map to 12, "album" to 2 and "opinion" to 1. Null items, null types and
     * any other string map to 0. For example, "directotenis" gives 12.
     */
    override fun getItemViewType(position: Int): Int {
        val item= items?.get(position) ?: return 0
        val type = item.type ?: return 0
        return when (type) {
            "directo",
            "cronicadirecto",
            "directoeditorial",
            "directobaloncesto",
            "directotenis" -> 12
            "album" -> 2
            "opinion" -> 1
            else -> 0
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SavedNewsViewHolder.onCreate(parent, viewType)
    }

    fun updateList(updatedItems: List<CMSItem?>?) {
        this.items = updatedItems
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each entry is cast to FavoritosItem, and a null entry leaves the holder unbound.
        val item = items?.get(position) as FavoritosItem?

        if (item != null) {
            (holder as SavedNewsViewHolder).onBind(position, item, mListener, mActionListener)
        }
    }

}
