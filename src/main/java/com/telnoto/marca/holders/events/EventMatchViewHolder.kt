/*
 * Binds one sporting event into a results row showing team names, shields, main scores and
 * optional sub-scores, with the higher score drawn in bold. The short onBind forwards to the full
 * onBind with no pin listener. The full onBind lets the base class bind first, then fills the
 * fields that only an Encuentro carries. Typefaces are reset at the start of each bind, so bold
 * from an earlier bind does not stay on the reused views. Shield loading falls back to the logo
 * URL, then to a default drawable.
 */
package com.telnoto.marca.holders.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat

import com.telnoto.marca.R
import com.telnoto.marca.interfaces.ImageListener
import com.telnoto.marca.utils.UEImageLoader
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener

import java.util.Locale

/**
 * The constructor is protected, so callers build instances through the companion's onCreate, which
 * inflates the matching layout.
 */
open class EventMatchViewHolder protected constructor(itemView: View, locale: Locale) : EventViewHolder(itemView, locale) {

    private val lbHeader: TextView? = itemView.findViewById(R.id.results_agenda__lb__status)
    private val lbLocalTeam = itemView.findViewById<TextView>(R.id.results_agenda__lb__local_name)
    private val lbVisitTeam = itemView.findViewById<TextView>(R.id.results_agenda__lb__visit_name)
    /**
     * Read once from the freshly inflated layout, before any bind changes it, so it keeps the
     * layout's own typeface for resetting both team names on every bind.
     */
    private val teamTypeface = lbLocalTeam?.typeface

    private val imgLocal = itemView.findViewById<AppCompatImageView>(R.id.results_agenda__lb__local_shield)
    private val imgVisit = itemView.findViewById<AppCompatImageView>(R.id.results_agenda__img__visit_shield)

    private val lbResultMatchLocal = itemView.findViewById<TextView>(R.id.results_agenda__lb__result_local)
    private val lbResultMatchAway = itemView.findViewById<TextView>(R.id.results_agenda__lb__result_visit)

    private val lbSubResultMatchLocal = itemView.findViewById<TextView>(R.id.results_agenda__lb__sub_result_local)
    private val lbSubResultMatchAway = itemView.findViewById<TextView>(R.id.results_agenda__lb__sub_result_visit)

    /**
     * Passes a null pin listener so all binding logic lives in the overload below.
     */
    override fun onBind(event: EventoDeportivo?, mListener: OnMatchDayListener, phase: String?, firstInBlock: Boolean, lastInBlock: Boolean, dateFormat: String) {
        onBind(event, mListener, null, phase, firstInBlock, lastInBlock, dateFormat)
    }

    override fun onBind(event: EventoDeportivo?, mListener: OnMatchDayListener, mListenerPin: UEAgendaEventPinListener?, phase: String?, firstInBlock: Boolean, lastInBlock: Boolean, dateFormat: String) {

        // Runs before the match fields are set, so any values written below take precedence over
        // the base class on these views.
        super.onBind(event, mListener, mListenerPin, phase, firstInBlock, lastInBlock, dateFormat)

        // For any event that is not an Encuentro, or a null event, names become empty and the
        // shield loads get an empty URL, which goes to loadImage's error path.
        val encuentro: Encuentro? = if (event is Encuentro) event else null


        lbLocalTeam?.text = encuentro?.local?.nombre ?: ""
        lbVisitTeam?.text = encuentro?.visitante?.nombre ?: ""

        imgLocal?.let { imgview ->
            loadImage(imgview, encuentro?.local?.imageUrl ?: "", encuentro?.local?.imageLogoUrl, false)
        }
        imgVisit?.let { imgview ->
            loadImage(imgview, encuentro?.visitante?.imageUrl ?: "", encuentro?.visitante?.imageLogoUrl, false)
        }

        // Team names start in the layout's typeface; only a winner below turns bold.
        lbLocalTeam?.setTypeface(teamTypeface)
        lbVisitTeam?.setTypeface(teamTypeface)
        // Only a state id of "0" hides all four score labels. Any other value, including a null
        // event or state, takes the else branch and shows the main scores.
        if (event?.estado?.id == "0") {
            lbResultMatchLocal?.visibility = View.GONE
            lbResultMatchAway?.visibility = View.GONE

            lbSubResultMatchLocal?.visibility = View.GONE
            lbSubResultMatchAway?.visibility = View.GONE
        } else {
            // With id "1", the main-score comparison below is skipped, so neither team name turns
            // bold from the main scores.
            val inProgressMatch = event?.estado?.id == "1"

            lbResultMatchLocal?.visibility = View.VISIBLE
            lbResultMatchAway?.visibility = View.VISIBLE

            lbResultMatchLocal?.text = encuentro?.resultadoLocal ?: ""
            lbResultMatchAway?.text = encuentro?.resultadoVisitante ?: ""

            // make bold winner result
            val robotoRegular = ResourcesCompat.getFont(itemView.context, R.font.chakra_petch_medium)

            val robotoBold = ResourcesCompat.getFont(itemView.context, R.font.chakra_petch_bold)

            // Both scores start in the medium font. Equal scores leave them that way, with names
            // in the layout typeface.
            lbResultMatchLocal?.setTypeface(robotoRegular)
            lbResultMatchAway?.setTypeface(robotoRegular)
            // Scores are compared as numbers when both parse, otherwise as strings with null
            // treated as "". For example, "3" against "1" makes the local score and name bold.
            if (inProgressMatch == false && compareScores(encuentro?.resultadoLocal, encuentro?.resultadoVisitante) > 0) {
                lbResultMatchLocal?.setTypeface(robotoBold)
                lbLocalTeam?.setTypeface(robotoBold)
                lbResultMatchAway?.setTypeface(robotoRegular)

            } else if (inProgressMatch == false && compareScores(encuentro?.resultadoLocal, encuentro?.resultadoVisitante) < 0) {
                lbResultMatchLocal?.setTypeface(robotoRegular)
                lbVisitTeam?.setTypeface(robotoBold)
                lbResultMatchAway?.setTypeface(robotoBold)
            }

            // sub results

            if (encuentro?.subResultadoLocal.isNullOrEmpty()) {
                lbSubResultMatchLocal?.visibility = View.GONE
                lbSubResultMatchAway?.visibility = View.GONE
            } else {
                lbSubResultMatchLocal?.visibility = View.VISIBLE
                lbSubResultMatchAway?.visibility = View.VISIBLE
                lbSubResultMatchLocal?.text = encuentro?.subResultadoLocal
                lbSubResultMatchAway?.text = encuentro?.subResultadoVisitante

                // Runs regardless of state id "1" and can override the main-score fonts, but never
                // the team names. For example, main "2"–"2" with sub "4"–"3" makes only the local
                // main score bold.
                if (compareScores(encuentro?.subResultadoLocal, encuentro?.subResultadoVisitante) > 0) {
                    lbResultMatchLocal?.setTypeface(robotoBold)
                    lbResultMatchAway?.setTypeface(robotoRegular)

                } else if (compareScores(encuentro?.subResultadoLocal, encuentro?.subResultadoVisitante) < 0) {
                    lbResultMatchLocal?.setTypeface(robotoRegular)
                    lbResultMatchAway?.setTypeface(robotoBold)

                }
            }
        }
    }

    /**
     * Trims both values and tries to parse them as integers. If both parse, "10" against "9" is
     * positive. Otherwise the untrimmed strings are compared by character, so "10" against "9a" is
     * negative.
     */
    private fun compareScores(a: String?, b: String?): Int {
        val x = a?.trim()?.toIntOrNull()
        val y = b?.trim()?.toIntOrNull()
        return if (x != null && y != null) x.compareTo(y) else (a ?: "").compareTo(b ?: "")
    }

    fun loadImage(imageView: AppCompatImageView, imageUrl: String?, urlLogo: String?, transformToGrayScale: Boolean) {
        UEImageLoader.loadImage(imageView.context, imageUrl, imageView, object : ImageListener {
            override fun onSuccess() {
                imageView.setImageDrawable(imageView.getDrawable())
            }

            override fun onError() {
                // Retries at most once. The retry passes the logo as both URLs, so a second
                // failure finds them equal and shows the default drawable.
                if (!urlLogo.isNullOrEmpty() && !imageUrl.equals(urlLogo)) {
                    loadImage(imageView, urlLogo, urlLogo, transformToGrayScale)
                } else {
                    imageView.setImageResource(R.drawable.ic_esc_default)
                }
            }
        })
    }

    companion object {
        /**
         * Inflates with the parent for layout parameters but without attaching it, and turns the
         * language string into a Locale by its language tag.
         */
        fun onCreate(viewGroup: ViewGroup, language: String): EventMatchViewHolder {
            return EventMatchViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.mi_marca_resultados_encuentro_item,
                    viewGroup,
                    false),
                    Locale.forLanguageTag(language))
        }
    }
}
