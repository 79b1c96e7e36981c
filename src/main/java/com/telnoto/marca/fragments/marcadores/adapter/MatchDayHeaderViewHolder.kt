/*
 * Holds one round header row, with two factories that inflate either the visible header layout or
 * the not-visible one. Both are bound through the same onBind, which sets the title only when the
 * inflated layout has the title TextView.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R

class MatchDayHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(
    itemView
) {
    private val lbTitleHeader: TextView?

    init {
        // Looked up once here. It is null when the layout lacks this id, and onBind then does
        // nothing.
        this.lbTitleHeader = itemView.findViewById<TextView>(R.id.match_day_title_header)
    }

    fun onBind(title: String) {
        if (this.lbTitleHeader != null) {
            this.lbTitleHeader.text = title
        }
    }

    companion object {
        fun onCreate(viewGroup: ViewGroup): MatchDayHeaderViewHolder {
            val v =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.match_day_header_section, viewGroup, false)
            return MatchDayHeaderViewHolder(v)
        }

        fun onCreateEmptyContainer(viewGroup: ViewGroup): MatchDayHeaderViewHolder {
            val v =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.match_day_header_section_not_visible, viewGroup, false)
            return MatchDayHeaderViewHolder(v)
        }
    }
}
