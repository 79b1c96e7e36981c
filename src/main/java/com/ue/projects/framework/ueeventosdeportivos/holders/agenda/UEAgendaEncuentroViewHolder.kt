/*
 * Binds one sports match into an agenda row: team names, shields, either a "vs" label or the
 * scores, a status label, emphasis on the winner and a click handler. onBind maps the raw
 * Encuentro to an EncuentroVista once. It then feeds that view model to loadShieldTeams,
 * updateLabelsStyle and highlightWinner, and hands pin and native-id handling to the base holder.
 * Because rows are recycled, each bind path writes or clears the views it owns. The companion
 * onCreate picks one of four layouts from the sponsored and reduced flags.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.agenda

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.NativeIds
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EncuentroVista
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEncuentroClickListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener
import com.ue.projects.framework.ueeventosdeportivos.mapper.ResultadosMapper
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils
import com.ue.projects.framework.ueeventosdeportivos.utils.setUnderlineText

class UEAgendaEncuentroViewHolder(itemView: View) : UEAgendaViewHolder(itemView) {

    /**
     * Each view is looked up once at construction and typed nullable, so a layout without one of
     * these ids leaves the field null and every write to it below is skipped.
     */
    private val imgLocal: ImageView? = itemView.findViewById(R.id.results_agenda__lb__local_shield)
    private val lbLocalTeam: TextView? = itemView.findViewById(R.id.results_agenda__lb__local_name)
    private val imgVisit: ImageView? = itemView.findViewById(R.id.results_agenda__img__visit_shield)
    private val lbVisitTeam: TextView? = itemView.findViewById(R.id.results_agenda__lb__visit_name)
    private val containerResult: ViewGroup? = itemView.findViewById(R.id.results_agenda__container_results)
    private val vsTextView: TextView? = itemView.findViewById(R.id.results_agenda__lb__vs_text)
    private val lbLocalResult: TextView? = itemView.findViewById(R.id.results_agenda__lb__result_local)
    private val lbVisitResult: TextView? = itemView.findViewById(R.id.results_agenda__lb__result_visit)
    private val lbLocalSubResult: TextView? = itemView.findViewById(R.id.results_agenda__lb__sub_result_local)
    private val lbVisitSubResult: TextView? = itemView.findViewById(R.id.results_agenda__lb__sub_result_visit)

    /**
     * Short form for callers with no click, pin or header data: everything between nameCompetition
     * and darkBg is passed as null, so a tap on the row never reaches a listener.
     */
    fun onBind(
        event: Encuentro?,
        nameCompetition: String?,
        darkBg: Boolean
    ) {
        onBind(event, nameCompetition, null, null, null, null, null, null, darkBg)
    }

    fun onBind(
        event: Encuentro?,
        nameCompetition: String?,
        nativeIds: List<NativeIds>?,
        listener: UEAgendaEncuentroClickListener?,
        pinListener: UEAgendaEventPinListener?,
        typeBg: TypeBgAgenda?,
        header: String?,
        formatDate: String? = null,
        darkBg: Boolean = false
    ) {
        // Runs before the team check, so the background and header are set even when the match
        // data is incomplete.
        updateBg(typeBg, header)
        // Without both teams only the background is bound. Labels, shields, scores and the
        // click listener are cleared.
        if (event?.local != null && event.visitante != null) {
            // Every text shown below comes from this mapped view model, built with the locale from
            // CalendarUtils and the "UTC" zone name; the raw event is still read for period ids,
            // dates and urls.
            val encuentroItem = ResultadosMapper.encuentroToEncuentroVista(CalendarUtils.getLocaleFromLanguage(), event, "UTC")
            val isFirstState = STATE_NOT_STARTED == encuentroItem.estadoId
            val isEndState = STATE_FINALIZED == encuentroItem.estadoId
            lbLocalTeam?.text = encuentroItem.local.nombre
            lbVisitTeam?.text = encuentroItem.visitante.nombre
            loadShieldTeams(encuentroItem)
            // From here event is smart-cast to EventoDeportivo; the cast throws ClassCastException
            // if the runtime object is not one.
            event as EventoDeportivo
            updateLabelsStyle(encuentroItem, event, formatDate, darkBg)
            // Works from encuentroItem rather than from label text, so it does not depend on the
            // score texts being set first.
            highlightWinner(lbLocalTeam, lbVisitTeam, lbLocalResult, lbVisitResult, lbLocalSubResult, lbVisitSubResult, encuentroItem, isEndState)
            if (isFirstState) {
                containerResult?.visibility = View.GONE
                vsTextView?.visibility = View.VISIBLE
            } else {
                containerResult?.visibility = View.VISIBLE
                vsTextView?.visibility = View.GONE
                lbLocalResult?.text = encuentroItem.resultadoLocal
                lbVisitResult?.text = encuentroItem.resultadoVisitante
                val subResultLocal = encuentroItem.subResultadoLocal
                val subResultVisit = encuentroItem.subResultadoVisitante
                // Sub-scores appear only when both sides have one; for example "3" against ""
                // hides both labels rather than showing one side alone.
                if (!subResultLocal.isNullOrEmpty() && !subResultVisit.isNullOrEmpty()) {
                    lbLocalSubResult?.visibility = View.VISIBLE
                    lbVisitSubResult?.visibility = View.VISIBLE
                    lbLocalSubResult?.text = encuentroItem.subResultadoLocal
                    lbVisitSubResult?.text = encuentroItem.subResultadoVisitante
                } else {
                    lbLocalSubResult?.visibility = View.GONE
                    lbVisitSubResult?.visibility = View.GONE
                }
            }
            // Passes the ids, both listeners and the event to the base holder after the match
            // views are filled.
            super.onBind(nativeIds, listener, pinListener, event)
            itemView.setOnClickListener {
                // Resolved at tap time: url wins over urlWeb, so an empty url with a set urlWeb
                // opens urlWeb, and with both empty the tap does nothing.
                val url: String? = when {
                    !TextUtils.isEmpty(event.url) -> event.url
                    !TextUtils.isEmpty(event.urlWeb) -> event.urlWeb
                    else -> null
                }
                if (!TextUtils.isEmpty(url) && listener != null) {
                    listener.onEventClickListener(encuentroItem.nombre, nameCompetition, encuentroItem.local.nombre, encuentroItem.visitante.nombre, url, encuentroItem.urlCronica, encuentroItem.urlPrevia, encuentroItem.codigoDeporteUnificado, encuentroItem.encuentroId)
                }
            }
        } else {
            // Clears what a recycled row may still show from an earlier match and drops its click
            // handler.
            lbLocalTeam?.text = ""
            lbVisitTeam?.text = ""
            imgLocal?.setImageDrawable(null)
            imgVisit?.setImageDrawable(null)
            lbLocalResult?.text = ""
            lbVisitResult?.text = ""
            lbLocalSubResult?.visibility = View.GONE
            lbVisitSubResult?.visibility = View.GONE
            itemView.setOnClickListener(null)
        }
    }

    /**
     * Base styling is applied first, then the status label's text, color, font and icon are
     * replaced by the state chosen below; defaults are regular font, no icon and empty text.
     */
    private fun updateLabelsStyle(
        sportLiveItem: EncuentroVista?,
        event: EventoDeportivo,
        formatDate: String?,
        darkBg: Boolean? = false
    ) {
        super.updateLabelsStyle(event, formatDate, darkBg)
        var colorState: Int
        var fontState = R.font.barlow_regular
        var iconState: Int? = null
        var textStateValue: String? = ""
        when (sportLiveItem?.estadoId) {
            STATE_NOT_STARTED -> { // Not started
                // A periodoId of 60 shows the event's own period text instead of a date or time.
                if (event.periodoId == 60) {
                    colorState = if (darkBg == true) R.color.match_status_not_live_dark_bg else R.color.match_status_not_live
                    textStateValue = event.periodo
                } else {
                    colorState = if (darkBg == true) R.color.match_status_not_live_dark_bg else R.color.match_status_not_live
                    // With a format given, an unconfirmed date has " HH:mm" removed, so "dd/MM
                    // HH:mm" becomes "dd/MM". Without a format, a confirmed date shows the mapped
                    // hora, or "" when that is null, and an unconfirmed one shows the
                    // time_not_confirmed string.
                    textStateValue = if (!formatDate.isNullOrEmpty()) {
                        getDateNotStartedEvent(event, if (!event.isDateConfirmed) formatDate.replace(" HH:mm", "") else formatDate)
                    } else {
                        if (event.isDateConfirmed) sportLiveItem.hora ?: textStateValue else itemView.context.getString(R.string.time_not_confirmed)
                    }
                }
            }
            STATE_STARTED, STATE_LIVE -> { // Start
                // A periodoId of 70 is shown in the not-live color with the event's period text.
                // Other started or live states get the live color, bold font and the live icon,
                // whose yellow variant is used on dark backgrounds.
                if (event.periodoId == 70) {
                    colorState = if (darkBg == true) R.color.match_status_not_live_dark_bg else R.color.match_status_not_live
                    textStateValue = event.periodo
                } else {
                    colorState = if (darkBg == true) R.color.section_live else R.color.ue_agenda_marcador_live
                    fontState = R.font.barlow_bold
                    textStateValue = sportLiveItem?.periodo ?: textStateValue
                    iconState = if (darkBg == true) R.drawable.ic_live_ed_yellow else R.drawable.ic_live_ed
                }
            }
            // Finished and postponed matches show the state name, which leaves the label empty if
            // that name is null.
            STATE_FINALIZED, STATE_POSTPONED -> { // Ended
                colorState = if (darkBg == true) R.color.match_status_not_live_dark_bg else R.color.match_status_not_live
                textStateValue = sportLiveItem?.estadoName
            }
            else -> {
                colorState = if (darkBg == true) R.color.match_status_not_live_dark_bg else R.color.match_status_not_live
                textStateValue = sportLiveItem?.periodo ?: textStateValue
            }
        }
        lbState?.text = textStateValue
        lbState?.setTextColor(ContextCompat.getColor(itemView.context, colorState))
        lbState?.typeface = ResourcesCompat.getFont(itemView.context, fontState)
        lbState?.setUnderlineText(underlineState(event))
        // A null iconState yields a null drawable, and setCompoundDrawablesWithIntrinsicBounds
        // then removes any icon left by an earlier live bind.
        val icon = iconState?.let { ContextCompat.getDrawable(itemView.context, it) }
        lbState?.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)

        // On dark backgrounds every name, score, sub-score and "vs" label gets the same
        // dark-background text color.
        if (darkBg == true) {
            lbLocalTeam?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
            lbVisitTeam?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
            lbLocalResult?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
            lbVisitResult?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
            lbLocalSubResult?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
            lbVisitSubResult?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
            vsTextView?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
        }
    }

    /**
     * Both shields go through connectionsDataInterface; if it is null neither load is requested. A
     * failed load with a non-null target falls back to the default shield drawable.
     */
    private fun loadShieldTeams(event: EncuentroVista) {
        try {
            UEDeportivosManager.getInstance().connectionsDataInterface?.loadImage(event.local.imageUrl, imgLocal) { shield, resultLoad ->
                if (shield != null && resultLoad == ResultListener.LoadResult.RESULT_FAIL) {
                    shield.setImageResource(R.drawable.ic_esc_default)
                }
            }
            UEDeportivosManager.getInstance().connectionsDataInterface?.loadImage(event.visitante.imageUrl, imgVisit) { shield, resultLoad ->
                if (shield != null && resultLoad == ResultListener.LoadResult.RESULT_FAIL) {
                    shield.setImageResource(R.drawable.ic_esc_default)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Only finished matches get a winner. Main scores are compared first, and on a tie the
     * sub-scores decide: "2"-"2" with sub-scores "4"-"3" bolds the local side. Null or non-numeric
     * values count as 0 through toIntOrNull. An unfinished "1"-"0" leaves both sides regular.
     */
    private fun highlightWinner(lbLocalName: TextView?, lbVisitName: TextView?, lbLocalScore: TextView?, lbVisitScore: TextView?, lbLocalSubScore: TextView?, lbVisitSubScore: TextView?, item: EncuentroVista, isEndState: Boolean) {
        try {
            val resultLocal = item.resultadoLocal?.toIntOrNull() ?: 0
            val resultVisit = item.resultadoVisitante?.toIntOrNull() ?: 0
            var localBold = false
            var visitBold = false
            if (resultLocal > resultVisit && isEndState) {
                localBold = true
            } else if (resultVisit > resultLocal && isEndState) {
                visitBold = true
            } else {
                val subResultLocal = item.subResultadoLocal?.toIntOrNull() ?: 0
                val subResultVisit = item.subResultadoVisitante?.toIntOrNull() ?: 0
                if (isEndState) {
                    if (subResultLocal > subResultVisit) {
                        localBold = true
                    } else if (subResultVisit > subResultLocal) {
                        visitBold = true
                    }
                }
            }
            // Both sides are always assigned a typeface, so bold left by a recycled row is reset;
            // sub-scores follow the main winner flag.
            lbLocalName?.typeface = if (localBold) barlowBold else barlowRegular
            lbVisitName?.typeface = if (visitBold) barlowBold else barlowRegular
            lbLocalScore?.typeface = if (localBold) chakraBold else chakraRegular
            lbVisitScore?.typeface = if (visitBold) chakraBold else chakraRegular
            lbLocalSubScore?.typeface = if (localBold) chakraBold else chakraRegular
            lbVisitSubScore?.typeface = if (visitBold) chakraBold else chakraRegular
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        }
    }

    companion object {

        @JvmStatic
        fun onCreate(
            viewGroup: ViewGroup,
            liveSponsored: Boolean? = false,
            reduced: Boolean? = false
        ): UEAgendaEncuentroViewHolder {
            val inflater = LayoutInflater.from(viewGroup.context)
            val itemView = inflater.inflate(
                when {
                    liveSponsored == true && reduced == true -> R.layout.agenda_resultado_encuentro_item_sponsored_reduced
                    liveSponsored == true -> R.layout.agenda_resultado_encuentro_item_sponsored
                    reduced == true -> R.layout.agenda_resultado_encuentro_item_reduced
                    else -> R.layout.agenda_resultado_encuentro_item
                }, viewGroup, false
            )
            return UEAgendaEncuentroViewHolder(itemView)
        }
    }

}
