/*
 * Shows one tennis round row in a RecyclerView. The companion's onCreate inflates ronda_tenis_item
 * and wraps it. onBind then sets the round name, shows the final icon only for a round named
 * "final", and attaches a click handler when a listener is given.
 */
package com.telnoto.marca.holders.resultados.tenis

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Fase

class RoundTennisViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val lbName: TextView? = itemView.findViewById(R.id.ronda_tenis_item_nombre)
    private val imgFinal: ImageView? = itemView.findViewById(R.id.ronda_tenis_item_final)

    fun onBind(
        ronda: Fase, listener: OnRondaTenisClickListener?
    ) {
        lbName?.text = ronda.nombre ?: ""
        // equals with ignoreCase true also matches "Final" or "FINAL". A null nombre never
        // matches, so the icon is hidden.
        if (END_TXT.equals(ronda.nombre, true)) {
            imgFinal?.visibility = View.VISIBLE
        } else {
            imgFinal?.visibility = View.GONE
        }
        listener?.let {
            itemView.setOnClickListener {
                Utils.preventMultiClick(it)
                listener.onRondaClick(ronda)
            }
        }
    }

    companion object {
        const val END_TXT = "final"

        /**
         * attachToRoot is false because the RecyclerView attaches the row view itself.
         */
        fun onCreate(viewGroup: ViewGroup): RoundTennisViewHolder {
            val view =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.ronda_tenis_item, viewGroup, false)
            return RoundTennisViewHolder(view)
        }
    }
}
