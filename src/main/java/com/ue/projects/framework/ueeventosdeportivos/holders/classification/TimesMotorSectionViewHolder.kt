/*
 * Binds the header row above a motor racing classification list. onBind shows the section header
 * only at adapter position 0, then picks one of two column sets. When phaseId is "19", it hides
 * the pit-stop header and labels the qualifying column with the furthest session in which the
 * given Piloto has a time. In any other phase, it hides the qualifying header and shows the
 * pit-stop header only for sport codes in EventType.FORMULA1. TimesMotorViewHolder rows follow the
 * same phase and sport rules, so the columns line up.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventType
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto

class TimesMotorSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val containerHeader: View? = itemView.findViewById(R.id.directo_detalle_motor_section_header)
    private val containerQualifying: LinearLayout? = itemView.findViewById(R.id.clasificacion_motor_item_header_qualifying)
    private val vBoxHeader: View? = itemView.findViewById(R.id.clasificacion_motor_item_header_paradas)
    private val lbQualifying: TextView? = itemView.findViewById(R.id.clasificacion_motor_item_text_header_qualifying)

    fun onBind(position: Int, racer: Piloto, phaseId: String, sportCode: Int) {
        containerHeader?.visibility = if (position == 0) View.VISIBLE else View.GONE

        // Phase "19" shows the qualifying header with the last session reached
        if ("19" == phaseId) {
            vBoxHeader?.visibility = View.GONE
            if (containerQualifying != null) {
                containerQualifying.visibility = View.VISIBLE

                if (racer.estadisticas != null) {
                    // Sessions are checked from Q3 down to Q1, so the deepest one with a non-empty
                    // time wins: with Q1 and Q2 set and Q3 empty, the label reads Q2. If no
                    // session time is set, or estadisticas is null, the label keeps whatever text
                    // it already had.
                    if (!TextUtils.isEmpty(racer.estadisticas.tiempoQ3)) {
                        lbQualifying?.setText(R.string.directo_motor_calificacion_q3)
                    } else if (!TextUtils.isEmpty(racer.estadisticas.tiempoQ2)) {
                        lbQualifying?.setText(R.string.directo_motor_calificacion_q2)
                    } else if (!TextUtils.isEmpty(racer.estadisticas.tiempoQ1)) {
                        lbQualifying?.setText(R.string.directo_motor_calificacion_q1)
                    }
                }
            }
        } else {
            // Outside phase "19", the qualifying header is always hidden, and the boxes header
            // depends only on sportCode.
            val showBoxes = EventType.FORMULA1.contains(sportCode)
            vBoxHeader?.visibility = if (showBoxes) View.VISIBLE else View.GONE
            containerQualifying?.visibility = View.GONE
        }
    }

    companion object {

        @JvmStatic
        fun onCreate(viewGroup: ViewGroup): TimesMotorSectionViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself; the parent
            // is passed only so the layout params resolve.
            val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.directo_detalle_motor_clasificacion_item_header, viewGroup, false)
            return TimesMotorSectionViewHolder(itemView)
        }
    }

}
