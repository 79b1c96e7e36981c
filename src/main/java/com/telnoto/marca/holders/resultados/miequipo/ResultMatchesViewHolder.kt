/*
 * Binds one match row in a RecyclerView list. onBind formats the match date into a title, fills
 * both team names and shields, and then shows either a pending layout with the time and TV channel
 * or a result layout with the score and state name. The header and the pending time come from
 * splitting that one title at its last space, so the output date pattern and both splits must stay
 * in step. The companion onCreate inflates the row layout and turns a language tag into the Locale
 * used for the date.
 */
package com.telnoto.marca.holders.resultados.miequipo

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.views.FlagImageView
import com.ue.projects.framework.uecoreeditorial.utils.DateUtils
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener

import java.util.Locale

class ResultMatchesViewHolder private constructor(itemView: View, private val locale: Locale) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once per holder, and each is nullable, so binding skips any view the
     * layout does not contain.
     */
    private val lbHeader: TextView? =
        itemView.findViewById(R.id.results_agenda__lb__status)
    private val lbLocalTeam: TextView? =
        itemView.findViewById(R.id.results_agenda__lb__local_name)
    private val lbVisitTeam: TextView? =
        itemView.findViewById(R.id.results_agenda__lb__visit_name)
    private val lbStateMatch: TextView? =
        itemView.findViewById(R.id.mi_equipo_resultados_item_state)
    private val imgLocal: FlagImageView? =
        itemView.findViewById(R.id.results_agenda__lb__local_shield)
    private val imgVisit: FlagImageView? =
        itemView.findViewById(R.id.results_agenda__img__visit_shield)
    private val lbResultMatch: TextView? =
        itemView.findViewById(R.id.mi_equipo_resultados_item_result)
    private val containerMatchPending: LinearLayout? =
        itemView.findViewById(R.id.mi_equipo_resultados_item_pending_container)
    private val containerMatchResult: LinearLayout? =
        itemView.findViewById(R.id.mi_equipo_resultados_item_result_container)
    private val lbMatchPendingHour: TextView? =
        itemView.findViewById(R.id.mi_equipo_resultados_item_hour)
    private val lbMatchPendingChannelTv: TextView? =
        itemView.findViewById(R.id.results_agenda__lb__channel)

    fun onBind(matchDay: Encuentro?, mListener: OnMatchDayListener) {

        // The stored date is parsed with a pattern that has no seconds and is rewritten as
        // weekday, day, month name and time in the holder's locale. With no fecha, the title is a
        // single space.
        val title = if (matchDay?.fecha != null)
            DateUtils.updateFormatStrDate(
                matchDay.fecha,
                "yyyy-MM-dd'T'HH:mm",
                "EEEE dd MMMM HH:mm",
                locale
            ) else " "

        // Everything before the last space, the weekday, day and month, goes to the header. For
        // the single-space title this gives an empty header.
        lbHeader?.text = title.substringBeforeLast(" ")

        lbLocalTeam?.text = matchDay?.local?.nombre ?: ""
        lbVisitTeam?.text = matchDay?.visitante?.nombre ?: ""

        // Missing shield URLs become empty strings, while the logo URL is passed on as it is,
        // possibly null.
        val imageUrlLocal = matchDay?.local?.imageUrl ?: ""
        imgLocal?.loadImage(
            imageUrlLocal,
            matchDay?.local?.imageLogoUrl,
            false
        )
        val imageUrlVisit = matchDay?.visitante?.imageUrl ?: ""
        imgVisit?.loadImage(
            imageUrlVisit,
            matchDay?.visitante?.imageLogoUrl,
            false
        )

        // Pending
        if (matchDay?.estado?.id == "0") {
            // State id "0" marks a pending match. Only the pending container is shown, and the
            // early return keeps the result branch from running.
            containerMatchPending?.visibility = View.VISIBLE
            containerMatchResult?.visibility = View.GONE

            // The part after the last space is the time, for example "HH:mm". It is empty when
            // there is no date.
            val fecha = title.substringAfterLast(" ")

            lbMatchPendingHour?.text = fecha
            // The channel label is hidden when canalTv is null or empty.
            val canalTv = if (matchDay?.canalTv.isNullOrEmpty()) false else true
            if (canalTv) {
                lbMatchPendingChannelTv?.visibility = View.VISIBLE
                lbMatchPendingChannelTv?.text = matchDay?.canalTv ?: ""
            } else {
                lbMatchPendingChannelTv?.visibility = View.GONE
            }

            // An empty listener replaces any click handler left on this view from an earlier
            // binding, so a pending row does nothing when tapped.
            itemView.setOnClickListener {

            }

            return
        }

        // Finished rows with a URL hand it to the listener, along with the date and event id. The
        // last argument is true only for state id "1". Rows without a URL get an empty listener
        // for the same reason as the pending row.
        if (!TextUtils.isEmpty(matchDay?.url)) {
            itemView.setOnClickListener { view ->
                Utils.preventMultiClick(view)
                mListener.onItemFootballClick(
                    matchDay?.url,
                    matchDay?.fecha,
                    matchDay?.eventoIdApi,
                    matchDay?.estado?.id == "1"
                )
            }
        } else {
            itemView.setOnClickListener {

            }
        }

        // Result
        containerMatchPending?.visibility = View.GONE
        containerMatchResult?.visibility = View.VISIBLE

        // The score reads as local result, a dash, then visitor result.
        lbResultMatch?.text = "%s - %s".format(
            matchDay?.resultadoLocal,
            matchDay?.resultadoVisitante
        )
        // The state name is uppercased with the device's default locale, not the holder's locale.
        // A missing name gives an empty label.
        lbStateMatch?.text =
            (matchDay?.estado?.nombre
                ?: "").uppercase(
                Locale.getDefault()
            )
    }

    companion object {
        fun onCreate(viewGroup: ViewGroup, language: String): ResultMatchesViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.mi_equipo_resultados_encuentro_item, viewGroup,
                false
            )
            // A tag such as "es" becomes the Locale that onBind uses for weekday and month names.
            val locale: Locale = Locale.forLanguageTag(language)

            return ResultMatchesViewHolder(view, locale)
        }
    }
}
