/*
 * Builds and fills one cyclist row of an agenda classification list. onCreate inflates the row and
 * wraps it, and onBind fills in rank, name, team and time. The first row (position 0) gets a
 * highlight colour and bold fonts taken from the base class's cached typefaces, while other rows
 * get gray and regular fonts. The flag image is hidden on every bind and only loaded when the
 * caller passes flag = true.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.agenda.cycling

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.UECustomTypefaceViewHolder
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener

class AgendaCyclingPlayerViewHolder(itemView: View) : UECustomTypefaceViewHolder(itemView) {
    /**
     * Every view is read as nullable, and each use goes through a safe call, so a layout without
     * one of these ids just leaves that part empty.
     */
    private val lbPosition: TextView? = itemView.findViewById(R.id.agenda_player__lb__puesto)
    private val lbName: TextView? = itemView.findViewById(R.id.agenda_player__lb__name)
    private val lbTeam: TextView? = itemView.findViewById(R.id.agenda_player__lb__team)
    private val lbTime: TextView? = itemView.findViewById(R.id.agenda_player__time)
    private val lbFlag: ImageView? = itemView.findViewById(R.id.agenda_player__img__flag)

    companion object {
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup) : AgendaCyclingPlayerViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.agenda_motor_piloto_item, viewGroup, false)
            return AgendaCyclingPlayerViewHolder(view)
        }
    }

    fun onBind(player: Ciclista?, position: Int, flag: Boolean = false, darkBg: Boolean = false) {
        lbPosition?.let {
            // The rank is shown one-based, so adapter position 0 is displayed as "1".
            it.text = "${position + 1}"
        }
        lbName?.let { it.text = "${player?.nombre ?: ""}" }

        // The team label collapses when the team or its name is null or empty, so the row keeps no
        // blank gap.
        lbTeam?.visibility = if (player?.team?.nombre.isNullOrEmpty()) View.GONE else View.VISIBLE
        lbTeam?.let { it.text = "${player?.team?.nombre ?: ""}" }
        lbTime?.let { it.text = "${player?.statistics?.time ?: ""}" }

        val colorTxt = ContextCompat.getColor(itemView.context!!, if(position == 0) (if(darkBg) R.color.patrocinado_dark_txt else R.color.ue_agenda_marcador_team) else R.color.ue_agenda_marcador_text_gray)
        // Position 0 uses ue_agenda_marcador_team, or patrocinado_dark_txt when darkBg is true.
        // Every other position uses dark gray.
        val color = ContextCompat.getColor(itemView.context!!, if(position == 0) (if(darkBg) R.color.patrocinado_dark_txt else R.color.ue_agenda_marcador_team) else R.color.ue_agenda_marcador_dark_gray)
        // Barlow is used for the name and rank, and Chakra Petch for the time. The top row gets
        // the bold variant of each.
        val fontBold =   if(position == 0) barlowBold else barlowRegular
        val fontLight = if(position == 0) chakraBold else chakraRegular

        lbName?.setTextColor(color)
        lbName?.typeface = fontBold
        lbPosition?.setTextColor(color)
        lbPosition?.typeface = fontBold
        lbTime?.setTextColor(color)
        lbTime?.typeface = fontLight

        // The flag is hidden first so that a recycled row cannot keep a previous cyclist's flag.
        // It reappears only when flag is true and a URL exists.
        lbFlag?.visibility = View.GONE
        if(flag) bindFlag(player)
    }

    /**
     * This is public and can be called on its own. A null or empty imageUrl hides the flag.
     */
    fun bindFlag(player: Ciclista?) {
        val imageUrl = player?.imageUrl
        if(!imageUrl.isNullOrEmpty()) loadImage(imageUrl)
        else lbFlag?.visibility = View.GONE
    }

    private fun loadImage(url: String) {
        // The flag is made visible before the asynchronous load starts. If
        // connectionsDataInterface is null, no load is started.
        lbFlag?.visibility = View.VISIBLE
        UEDeportivosManager.instance.connectionsDataInterface?.loadImage(url, lbFlag) { view, result ->
            view?.let {
                // On a failed load, the default crest is shown in place of the flag.
                if (result == ResultListener.LoadResult.RESULT_FAIL) {
                    it.setImageResource(R.drawable.ic_esc_default)
                }
            }
        }
    }

}
