/*
 * Binds one driver row of a motor racing classification in a RecyclerView. onBind fills the
 * position, short name, team, nationality flag and pit stops from a Piloto and its estadisticas.
 * It then picks the time text by case: a retirement reason when abandono is set, the furthest
 * qualifying time when phaseId is "19", and otherwise the race time with a gap prefix. The flag is
 * fetched through the connectionsDataInterface of UEDeportivosManager, and the load callback sets
 * its visibility. The companion onCreate inflates the row layout.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventType
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener

class TimesMotorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val containerRacer: View? = itemView.findViewById(R.id.directo_detalle_motor_clasificacion_item_container)
    private val lbPosition: TextView? = itemView.findViewById(R.id.directo_detalle_motor_clasificacion_item_puesto)
    private val lbTeam: TextView? = itemView.findViewById(R.id.directo_detalle_motor_clasificacion_item_equipo)
    private val lbTime: TextView? = itemView.findViewById(R.id.directo_detalle_motor_clasificacion_item_tiempo)
    private val imgFlag: ImageView? = itemView.findViewById(R.id.directo_detalle_motor_clasificacion_item_bandera)
    private val lbCountry: TextView? = itemView.findViewById(R.id.directo_detalle_motor_clasificacion_item_pais)
    private val lbName: TextView? = itemView.findViewById(R.id.directo_detalle_motor_clasificacion_item_nombre)
    private val lbBoxes: TextView? = itemView.findViewById(R.id.directo_detalle_motor_clasificacion_item_paradas)


    fun onBind(position: Int, racer: Piloto, phaseId: String, sportCode: Int) {
        containerRacer?.visibility = View.VISIBLE
        // Even positions use item_classification_bg1 and odd ones bg2, the reverse of the order in
        // TablePercentagesFootballViewHolder.
        containerRacer?.setBackgroundColor(ContextCompat.getColor(itemView.context,
                if (position % 2 == 0) R.color.item_classification_bg1 else R.color.item_classification_bg2))
        lbPosition?.text = racer.estadisticas.puesto
        lbName?.text = racer.shortName
        lbTeam?.text = racer.equipo.nombre
        if (!TextUtils.isEmpty(racer.nacionalidad)) {
            // The callback hides the flag on RESULT_FAIL and shows it on any other result, and the
            // else branch hides it when no nationality is known. If connectionsDataInterface is
            // null, no load happens and the flag keeps its previous visibility.
            UEDeportivosManager.instance.connectionsDataInterface?.loadImage(
                    String.format("https://flags.cdn.example/assets/sports/flags/png/144x144/%s.png", racer.nacionalidad),
                    imgFlag, { view, resultado -> view?.visibility = if (resultado == ResultListener.LoadResult.RESULT_FAIL) View.GONE else View.VISIBLE })
        } else {
            imgFlag?.visibility = View.GONE
        }
        lbCountry?.text = racer.nacionalidad
        // A null or empty pit-stop count is shown as "0".
        lbBoxes?.text = if (TextUtils.isEmpty(racer.estadisticas.boxes)) "0" else racer.estadisticas.boxes
        // The pit-stop column shows only for FORMULA1 sport codes outside phase "19", matching the
        // header that TimesMotorSectionViewHolder builds.
        lbBoxes?.visibility = (if (EventType.FORMULA1.contains(sportCode) && "19" != phaseId) View.VISIBLE else View.GONE)
        if (!TextUtils.isEmpty(racer.estadisticas.abandono)) {
            // Any motivo not listed falls back to the unknown-abandon string. The final text is
            // that label, a space, then the abandono value.
            val motivo = itemView.context.getString(when (racer.estadisticas.motivo) {
                GranPremio.ESTADO_PILOTO_DESCALIFICADO -> R.string.directo_motor_descalificacion
                GranPremio.ESTADO_PILOTO_ABANDONO_DESCONOCIDO -> R.string.directo_motor_abandono_desconocido
                GranPremio.ESTADO_PILOTO_AVERIA -> R.string.directo_motor_averia
                GranPremio.ESTADO_PILOTO_ACCIDENTE -> R.string.directo_motor_accidente
                GranPremio.ESTADO_PILOTO_SALIDA -> R.string.directo_motor_salida_de_pista
                GranPremio.ESTADO_PILOTO_NO_COMENZADO -> R.string.directo_motor_no_comenzado
                else -> R.string.directo_motor_abandono_desconocido

            })
            lbTime?.text = String.format("$motivo ${racer.estadisticas.abandono}")
        } else if ("19" == phaseId) {
            // Qualifying: show the time of the last session reached
            lbBoxes?.visibility = View.GONE

            // Uses the same order as the section header: Q3, then Q2, then Q1. Only when all three
            // are empty does it fall back to tiempo, which is formatted like the race gap in the
            // branch below.
            lbTime?.text = if (racer.estadisticas.tiempoQ3.isNullOrEmpty()) {
                            if (racer.estadisticas.tiempoQ2.isNullOrEmpty()) {
                                if (racer.estadisticas.tiempoQ1.isNullOrEmpty()) {
                                    if (racer.estadisticas.tiempo.isNullOrEmpty())
                                        " - "
                                    else if(position == 1) racer.estadisticas.tiempo
                                        else if (racer.estadisticas.tiempo?.trim { it <= ' ' }?.firstOrNull() == '+') racer.estadisticas.tiempo
                                        else String.format("+ %s", racer.estadisticas.tiempo)
                                } else racer.estadisticas.tiempoQ1
                            } else racer.estadisticas.tiempoQ2
                        } else racer.estadisticas.tiempoQ3

        } else {
            // An empty tiempo shows " - ", and position 1 shows the time as given. Other rows get
            // a "+ " prefix unless the trimmed time already starts with '+': "1.234" becomes "+
            // 1.234", while " +1.234" stays unchanged.
            lbTime?.text = if (racer.estadisticas.tiempo.isNullOrEmpty()) " - " else
                if (position == 1) racer.estadisticas.tiempo
                else if (racer.estadisticas.tiempo?.trim { it <= ' ' }?.firstOrNull() == '+') racer.estadisticas.tiempo
                else String.format("+ %s", racer.estadisticas.tiempo)
        }
    }

    companion object {

        @JvmStatic
        fun onCreate(viewGroup: ViewGroup): TimesMotorViewHolder {
            // The parent is passed only to resolve layout params; RecyclerView attaches the view
            // itself.
            val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.directo_detalle_motor_clasificacion_item, viewGroup, false)
            return TimesMotorViewHolder(itemView)
        }
    }
}
