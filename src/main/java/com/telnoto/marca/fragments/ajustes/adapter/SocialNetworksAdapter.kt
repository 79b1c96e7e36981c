/*
 * Binds each SocialNetwork to a row showing its icon and name, and sends a tap on the row to the
 * callback given by the caller. The item list is fixed when the adapter is built, and the adapter
 * has no method to replace it.
 */
package com.telnoto.marca.fragments.ajustes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.model.SocialNetwork

class SocialNetworksAdapter(
    private val items: List<SocialNetwork>,
    private val onClick: (SocialNetwork) -> Unit
) : RecyclerView.Adapter<SocialNetworksAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val name: TextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_social_network, parent, false)
        return ViewHolder(view)
    }

    /**
     * One row per list entry; an empty list shows no rows.
     */
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.iconResId)
        holder.name.text = item.name
        // The listener is set again on every bind so that a recycled holder calls back with its
        // current item, not the one it showed before.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
