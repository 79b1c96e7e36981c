/*
 * Football standings rows are bound entirely by ClassificationRowViewHolder; this subclass only
 * passes the layout's view ids and a function that extracts the team's statistics. The base class
 * zips the cell list with the extracted values by index. The seven header-to-cell pairs and the
 * seven values must therefore keep the same order: points, played, won, drawn, lost, goals for,
 * goals against. Each header id is what hiddenColumns is matched against to hide its cell.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoFutbolVista

/**
 * Binds one EquipoFutbolVista as a football standings row. Instances come only from onCreate.
 */
class ClassificationFootballViewHolder private constructor(itemView: View) : ClassificationRowViewHolder<EquipoFutbolVista>(itemView,
    R.id.classification_football_flag_position, R.id.clasificacion_futbol_item_puesto, R.id.clasificacion_futbol_item_equipo, listOf(
        R.id.clasificacion_header_puntos to R.id.clasificacion_futbol_item_puntos,
        R.id.clasificacion_header_jugados to R.id.clasificacion_futbol_item_jugados,
        R.id.clasificacion_header_ganados to R.id.clasificacion_futbol_item_ganados,
        R.id.clasificacion_header_empatados to R.id.clasificacion_futbol_item_empates,
        R.id.clasificacion_header_perdidos to R.id.clasificacion_futbol_item_perdidos,
        R.id.clasificacion_header_golesfavor to R.id.clasificacion_futbol_item_goles_favor,
        R.id.clasificacion_header_golescontra to R.id.clasificacion_futbol_item_goles_contra),
    { listOf(it.puntos, it.jugados, it.ganados, it.empates, it.perdidos, it.golesMetidos, it.golesEncajados) }) {

    companion object {
        /**
         * attachToRoot is false because the RecyclerView adds the row itself, while the parent
         * still gives the root its layout params.
         */
        fun onCreate(viewGroup: ViewGroup) = ClassificationFootballViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.clasificacion_futbol_item, viewGroup, false))
    }
}
