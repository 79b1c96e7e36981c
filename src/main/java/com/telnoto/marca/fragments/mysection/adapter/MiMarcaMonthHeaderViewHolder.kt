/*
 * Holds a month section header row, sets its label text on bind, and onCreate inflates the row
 * layout.
 */
package com.telnoto.marca.fragments.mysection.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R

class MiMarcaMonthHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val lbMonthHeader: TextView? = itemView.findViewById(R.id.mi_marca_month_header)

    fun onBind(month: String) {
        lbMonthHeader?.text = month
    }

    companion object {
        /**
         * Not attached on inflation; RecyclerView adds the view itself when it places the holder.
         */
        fun onCreate(viewGroup: ViewGroup): MiMarcaMonthHeaderViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.mi_marca_month_section, viewGroup, false
            )
            return MiMarcaMonthHeaderViewHolder(view)
        }
    }
}
