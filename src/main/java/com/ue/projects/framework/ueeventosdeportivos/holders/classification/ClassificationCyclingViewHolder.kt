/*
 * Binds one rider row of a cycling classification, choosing which statistic to show and whether to
 * show the team column according to the TypeClassification of its section. onCreate inflates the
 * row, and onBind resets visibility, stripes the background, fills place and name, then branches
 * on the type.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista

class ClassificationCyclingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val container: View? = itemView.findViewById(R.id.clasificacion_ciclismo_item_container)
    private val lbPlace: TextView? = itemView.findViewById(R.id.clasificacion_ciclismo_item_puesto)
    private val lbTeam: TextView? = itemView.findViewById(R.id.clasificacion_ciclismo_item_equipo)
    private val lbPoints: TextView? = itemView.findViewById(R.id.clasificacion_ciclismo_item_tiempos)
    private val lbName: TextView? = itemView.findViewById(R.id.clasificacion_ciclismo_item_nombre)

    fun onBind(position: Int, cyclist: Ciclista, typeClassificationView: ClassificationCyclingSectionViewHolder.Companion.TypeClassification) {
        container?.visibility = View.VISIBLE
        // Stripes run the reverse of the other classification rows: even positions take bg2, odd
        // positions take bg1.
        container?.setBackgroundColor(ContextCompat.getColor(itemView.context, if ((position % 2) == 0) R.color.item_classification_bg2 else R.color.item_classification_bg1))

        lbPlace?.text = cyclist.statistics.place

        lbName?.text = cyclist.nombre
        // Restored on every bind because the TEAM branch below hides it and the holder may be
        // recycled into another type.
        lbTeam?.visibility = View.VISIBLE

        // The when covers all three enum values: TIME shows team and time, TEAM hides the team and
        // shows time, and POINTS shows team and points, matching the header columns set by
        // ClassificationCyclingSectionViewHolder.
        when (typeClassificationView) {
            ClassificationCyclingSectionViewHolder.Companion.TypeClassification.TIME -> {
                lbTeam?.text = cyclist.team.nombre
                lbPoints?.text = cyclist.statistics.time
            }
            ClassificationCyclingSectionViewHolder.Companion.TypeClassification.TEAM -> {
                lbTeam?.visibility = View.GONE
                lbPoints?.text = cyclist.statistics.time
            }
            ClassificationCyclingSectionViewHolder.Companion.TypeClassification.POINTS -> {
                lbTeam?.text = cyclist.team.nombre
                lbPoints?.text = cyclist.statistics.points
            }
        }
    }

    companion object {
        fun onCreate(viewGroup: ViewGroup): ClassificationCyclingViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.clasificacion_ciclismo_item, viewGroup, false)
            return ClassificationCyclingViewHolder(view)
        }

    }
}
