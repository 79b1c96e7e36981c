/*
 * Table tennis standings rows reuse ClassificationRowViewHolder, which does all the binding. This
 * subclass supplies the flag, place and name ids, five header-to-cell pairs and the matching
 * values: played, won, lost, points for and points against. Cells and values are paired by index,
 * so both lists must keep that order and length. The header ids are what hiddenColumns is compared
 * with.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTableTennisVista

/**
 * Binds one EquipoTableTennisVista as a table tennis standings row. Instances come only from onCreate.
 */
class ClassificationTableTennisViewHolder private constructor(itemView: View) : ClassificationRowViewHolder<EquipoTableTennisVista>(itemView,
    R.id.classification_tenis_mesa_flag_position, R.id.clasificacion_tenis_mesa_item_puesto, R.id.clasificacion_tenis_mesa_item_equipo, listOf(
        R.id.clasificacion_header_jugados to R.id.clasificacion_tenis_mesa_item_jugados,
        R.id.clasificacion_header_ganados to R.id.clasificacion_tenis_mesa_item_ganados,
        R.id.clasificacion_header_perdidos to R.id.clasificacion_tenis_mesa_item_perdidos,
        R.id.clasificacion_header_puntos_favor to R.id.clasificacion_tenis_mesa_item_favor,
        R.id.clasificacion_header_puntos_contra to R.id.clasificacion_tenis_mesa_item_contra),
    { listOf(it.jugados, it.ganados, it.perdidos, it.puntosFavor, it.puntosContra) }) {

    companion object {
        /**
         * Inflated against the parent for layout params only; the RecyclerView attaches the row.
         */
        fun onCreate(viewGroup: ViewGroup) = ClassificationTableTennisViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.clasificacion_tenis_mesa_item, viewGroup, false))
    }
}
