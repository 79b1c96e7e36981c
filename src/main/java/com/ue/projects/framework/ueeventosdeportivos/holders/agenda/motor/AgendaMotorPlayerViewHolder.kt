/*
 * Builds and fills one driver row of a motor classification list, with the same inflate-then-bind
 * flow and top-row highlighting as the cycling row. onBind also chooses between a flag image and a
 * nationality text. It fills the time column with the first available value, in this order: a
 * retirement reason, a time, a lap count, or a dash.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.agenda.motor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.UECustomTypefaceViewHolder
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener

class AgendaMotorPlayerViewHolder(itemView: View) : UECustomTypefaceViewHolder(itemView) {
    private val pilotContainer: View? = itemView.findViewById(R.id.directo_detalle_motor_clasificacion_item_container)
    private val lbPosition: TextView? = itemView.findViewById(R.id.agenda_player__lb__puesto)
    private val lbName: TextView? = itemView.findViewById(R.id.agenda_player__lb__name)
    private val lbTeam: TextView? = itemView.findViewById(R.id.agenda_player__lb__team)
    private val lbTime: TextView? = itemView.findViewById(R.id.agenda_player__time)
    private val imgFlag: ImageView? = itemView.findViewById(R.id.agenda_player__img__flag)
    private val lbCountry : TextView? = itemView.findViewById(R.id.agenda_player__lb__text_country)

    companion object {
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup): AgendaMotorPlayerViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.agenda_motor_piloto_item, viewGroup, false)
            return AgendaMotorPlayerViewHolder(view)
        }
    }

    fun onBind(position: Int, player: Piloto?, darkBg: Boolean? = false) {
        pilotContainer?.visibility = View.VISIBLE
        // The rank comes from the statistics string, not from the adapter position, so it is blank
        // when estadisticas or puesto is null.
        lbPosition?.text = player?.estadisticas?.puesto
        lbName?.text = player?.shortName
        lbTeam?.text = player?.equipo?.nombre

        // A null darkBg counts as false. colorTxt is applied only to the country label, and it
        // differs from color only on rows other than 0 (text gray instead of dark gray).
        val colorTxt = ContextCompat.getColor(itemView.context!!,
            if(position == 0) (if(darkBg == true) R.color.patrocinado_dark_txt else R.color.ue_agenda_marcador_team) else R.color.ue_agenda_marcador_text_gray)
        val color = ContextCompat.getColor(itemView.context!!,
            if(position == 0) (if(darkBg == true) R.color.patrocinado_dark_txt else R.color.ue_agenda_marcador_team) else R.color.ue_agenda_marcador_dark_gray)
        val fontBold =   if(position == 0) barlowBold else barlowRegular
        val fontLight = if(position == 0) chakraBold else chakraRegular

        lbName?.setTextColor(color)
        lbName?.typeface = fontBold
        lbPosition?.setTextColor(color)
        lbPosition?.typeface = fontBold
        lbCountry?.setTextColor(colorTxt)
        lbTime?.setTextColor(color)
        lbTime?.typeface = fontLight

        // A non-empty imageUrl shows the flag and hides the nationality label. Otherwise the
        // nationality text is shown, and it is empty when nacionalidad is null.
        if(!player?.imageUrl.isNullOrEmpty()){
            imgFlag?.visibility = View.VISIBLE
            lbCountry?.visibility = View.GONE
            loadImage(player?.imageUrl ?: "")
        }else {
            imgFlag?.visibility = View.GONE
            lbCountry?.visibility = View.VISIBLE
            lbCountry?.text = player?.nacionalidad ?: ""
        }

        // A non-empty abandono takes priority over any time. The label becomes the localized
        // reason combined with abandono through the text_text format.
        if(!player?.estadisticas?.abandono.isNullOrEmpty()) {
            // motivo is matched against the GranPremio status constants. Any other value,
            // including null, maps to the unknown-abandonment string.
            val abandonoMotivo = itemView.context.getString(when(player?.estadisticas?.motivo){
                GranPremio.ESTADO_PILOTO_DESCALIFICADO -> R.string.directo_motor_descalificacion
                GranPremio.ESTADO_PILOTO_ABANDONO_DESCONOCIDO -> R.string.directo_motor_abandono_desconocido
                GranPremio.ESTADO_PILOTO_AVERIA -> R.string.directo_motor_averia
                GranPremio.ESTADO_PILOTO_ACCIDENTE -> R.string.directo_motor_accidente
                GranPremio.ESTADO_PILOTO_SALIDA -> R.string.directo_motor_salida_de_pista
                GranPremio.ESTADO_PILOTO_NO_COMENZADO -> R.string.directo_motor_no_comenzado
                else -> R.string.directo_motor_abandono_desconocido
            })
            lbTime?.text = itemView.context.getString(R.string.text_text, abandonoMotivo, player?.estadisticas?.abandono ?: "")
        }
        else {
            // Without an abandonment, the time is used first. Next comes retiredDistance formatted
            // with num_laps, and " - " is shown when both are null or empty.
            if(!player?.estadisticas?.tiempo.isNullOrEmpty()){
                lbTime?.text = player?.estadisticas?.tiempo
            }else if(!player?.estadisticas?.retiredDistance.isNullOrEmpty()){
                lbTime?.text = itemView.context.getString(R.string.num_laps,player?.estadisticas?.retiredDistance)
            }else {
                lbTime?.text = " - "
            }
        }
    }

    /**
     * Unlike the cycling holder, this method does not touch visibility, because onBind has already
     * set it. On RESULT_FAIL, the default crest replaces the flag.
     */
    private fun loadImage(url: String) {
        UEDeportivosManager.instance.connectionsDataInterface?.loadImage(url, imgFlag) { view, result ->
            view?.let {
                if (result == ResultListener.LoadResult.RESULT_FAIL) {
                    it.setImageResource(R.drawable.ic_esc_default)
                }
            }
        }
    }

}
