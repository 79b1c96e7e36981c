/*
 * Section header row for a RecyclerView list: the companion onCreate inflates the header layout
 * into a new holder, and onBind later writes a title into that layout's header TextView.
 */
package com.telnoto.marca.holders.resultados.miequipo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R

class ResultMatchesSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val lbHeader: TextView? = itemView.findViewById(R.id.mi_equipo_resultados_header)

    fun onBind(title: String?) {

        // A null title leaves the label empty, and if the layout lacks the header view there is
        // nothing to set.
        lbHeader?.text = title

    }

    companion object {
        fun onCreate(viewGroup: ViewGroup): ResultMatchesSectionViewHolder {
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.mi_equipo_resultados_section, viewGroup, false)
            return ResultMatchesSectionViewHolder(view)
        }
    }
}
