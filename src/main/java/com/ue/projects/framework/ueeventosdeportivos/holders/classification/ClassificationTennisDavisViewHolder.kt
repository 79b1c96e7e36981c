/*
 * Davis Cup standings rows are bound entirely by ClassificationRowViewHolder. This subclass
 * supplies the flag, place and name ids, five header-to-cell pairs and an extractor for played,
 * won and lost ties and sets won and lost. The base class pairs cells with values by index, so
 * adding a column means adding both a pair and a value at the same spot.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTennisDavisVista

/**
 * Binds one EquipoTennisDavisVista as a Davis Cup standings row. Instances come only from onCreate.
 */
class ClassificationTennisDavisViewHolder private constructor(itemView: View) : ClassificationRowViewHolder<EquipoTennisDavisVista>(itemView,
    R.id.classification_tenis_flag_position, R.id.clasificacion_tenis_item_puesto, R.id.clasificacion_tenis_item_equipo, listOf(
        R.id.clasificacion_header_jugados to R.id.clasificacion_tenis_item_jugados,
        R.id.clasificacion_header_ganados to R.id.clasificacion_tenis_item_ganados,
        R.id.clasificacion_header_perdidos to R.id.clasificacion_tenis_item_perdidos,
        R.id.clasificacion_header_sets_ganados to R.id.clasificacion_tenis_estadisticas_ganados,
        R.id.clasificacion_header_sets_perdidos to R.id.clasificacion_tenis_estadisticas_perdidos),
    { listOf(it.jugados, it.ganados, it.perdidos, it.setsGanados, it.setsPerdidos) }) {

    companion object {
        /**
         * Inflates without attaching; the RecyclerView places the row and the parent only supplies
         * layout params.
         */
        fun onCreate(viewGroup: ViewGroup) = ClassificationTennisDavisViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.clasificacion_tenis_davis_item, viewGroup, false))
    }
}
