/*
 * Binds reorderable favorite rows showing a name, an optional localized parent section and a
 * favorite icon, and moves entries within the items list when rows are dragged. The list is kept
 * by reference, so a caller reading items sees the order left by every move.
 */
package com.telnoto.marca.fragments.mysection.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.UserPreferenceItem
import com.telnoto.marca.utils.getLocalized

class FavoritesAdapter(
    val items: MutableList<UserPreferenceItem>,
    private val languageCode: String
    ) : RecyclerView.Adapter<FavoritesAdapter.FavoritesViewHolder>() {

    inner class FavoritesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvSportSection: TextView = itemView.findViewById(R.id.tv_sport_section)
        val imvFavotiteIcon: ImageView = itemView.findViewById(R.id.ic_favorite)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritesViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_favourite_order, parent, false)
        return FavoritesViewHolder(v)
    }

    override fun onBindViewHolder(holder: FavoritesViewHolder, position: Int) {
        holder.tvName.text = items[position].name
        // The section label is set or cleared in both branches because recycled holders keep the
        // previous row's text and visibility.
        if (items[position].parentSection?.name != null) {
            val sportSectionName = items[position].parentSection?.name?.getLocalized(languageCode) ?: ""
            holder.tvSportSection.visibility = View.VISIBLE
            holder.tvSportSection.text = sportSectionName
        } else {
            holder.tvSportSection.text = ""
            holder.tvSportSection.visibility = View.GONE
        }
        // Only a true flag shows the icon; false or null hides it.
        holder.imvFavotiteIcon.visibility = if (items[position].favorite == true) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int = items.size

    

    /**
     * Removes and then reinserts, so later positions shift: for [A, B, C, D], moving 0 to 2 gives
     * [B, C, A, D]; notifyItemMoved updates just that row.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) return
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }
}
