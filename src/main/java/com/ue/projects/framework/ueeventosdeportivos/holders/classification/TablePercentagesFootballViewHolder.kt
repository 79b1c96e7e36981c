/*
 * Binds one team row of a football percentages table in a RecyclerView. The companion onCreate
 * inflates and wraps the row, and onBind fills the position, name and average from an
 * EquipoFutbolVista, tinting cells with the team's color. Each view lookup may be null, so a write
 * is skipped when the layout lacks that id.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoFutbolVista

class TablePercentagesFootballViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val lbPosition: TextView? = itemView.findViewById(R.id.tabla_porc_futbol_item_puesto)
    private val lbName: TextView? = itemView.findViewById(R.id.tabla_porc_futbol_item_equipo)
    private val lbAverage: TextView? = itemView.findViewById(R.id.tabla_porc_futbol_item_promedio)

    fun onBind(position: Int, team: EquipoFutbolVista) {
        // Even positions get item_classification_bg2 and odd ones bg1, so rows alternate: position
        // 0 gets bg2, position 1 gets bg1.
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context,
                if (position % 2 == 0) R.color.item_classification_bg2 else R.color.item_classification_bg1))
        lbPosition?.setBackgroundColor(team.color)
        lbPosition?.text = team.puesto
        lbName?.setBackgroundColor(team.color)
        // The alpha of 20 out of 255 is set after the color, so the name cell shows only a faint
        // wash of the team color while the position cell keeps it at full strength.
        lbName?.background?.alpha = 20
        lbName?.text = team.nombre
        lbAverage?.text = team.promedio
    }

    companion object {

        @JvmStatic
        fun onCreate(viewGroup: ViewGroup): TablePercentagesFootballViewHolder {
            val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.tabla_porcentajes_futbol_item, viewGroup, false)
            return TablePercentagesFootballViewHolder(itemView)
        }
    }

}
