/*
 * Fills a RecyclerView results row from an EncuentroVista: team shields and names, a score, and a
 * strip of part markers for the current part of the match. Shields load as in
 * MatchDayNextViewHolder, with the default shield for an empty URL or a failed load. The score is
 * replaced by a status label when estadoId matches one of the three status constants declared
 * here, which MatchDayNextViewHolder also reads. Part markers are inflated into containerParts on
 * every onBind and removed only by onUnBind, so onUnBind must run before a holder is bound again
 * or the markers pile up. A click forwards the url, a "fecha - hora" string and the API event id
 * to OnMatchDayListener.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.result

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EncuentroVista
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener

class MatchDayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    //Sub-view of the item
    private val imgLocal: ImageView? = itemView.findViewById(R.id.results_agenda__lb__local_shield)
    private val lbLocalTeam: TextView? = itemView.findViewById(R.id.results_agenda__lb__local_name)
    private val imgVisit: ImageView? = itemView.findViewById(R.id.results_agenda__img__visit_shield)
    private val lbVisitTeam: TextView? = itemView.findViewById(R.id.results_agenda__lb__visit_name)
    private val lbResult: TextView? = itemView.findViewById(R.id.resultados_encuentro_item_result)
    /**
     * Container that receives one inflated marker view per part of the match.
     */
    private val containerParts: LinearLayout? = itemView.findViewById(R.id.resultados_encuentro_item_partes)

    /**
     * Add the data into tho item viewholder and config listeners
     * @param matchDay The data of this item for display
     * @param state The current part of the match, or -1 to hide the parts
     * @param mListener The listener to manage the match click event
     */
    fun onBind(matchDay: EncuentroVista, state: Int, mListener: OnMatchDayListener) {

        //Team shields, with the default shield when loading fails
        if (!TextUtils.isEmpty(matchDay.local.imageUrl ?: "")) {
            // If connectionsDataInterface is null no load starts. On RESULT_FAIL the callback
            // shows the default shield; otherwise it keeps the loaded drawable.
            UEDeportivosManager.instance.connectionsDataInterface?.loadImage(matchDay.local.imageUrl, imgLocal) { image, result ->
                image?.setImageDrawable(if(result == ResultListener.LoadResult.RESULT_FAIL) ContextCompat.getDrawable(itemView.context, R.drawable.ic_esc_default) else image.drawable)
            }
        } else {
            imgLocal?.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_esc_default))
        }

        lbLocalTeam?.text = matchDay.local.nombre ?: ""

        if (!TextUtils.isEmpty(matchDay.visitante.imageUrl ?: "")) {
            UEDeportivosManager.instance.connectionsDataInterface?.loadImage(matchDay.visitante.imageUrl, imgVisit) { image, result ->
                image?.setImageDrawable(if(result == ResultListener.LoadResult.RESULT_FAIL) ContextCompat.getDrawable(itemView.context, R.drawable.ic_esc_default) else image.drawable)
            }
        } else {
            imgVisit?.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_esc_default))
        }

        lbVisitTeam?.text = matchDay.visitante.nombre ?: ""
        // The R.string.results format gets the local score and then the visitor score as its two
        // arguments, with null scores passed as empty strings.
        lbResult?.text = String.format(itemView.context.getString(R.string.results), matchDay.resultadoLocal ?: "", matchDay.resultadoVisitante ?: "")

        // estadoId is compared as a string, null-safe; a null state keeps the score.
        if (TextUtils.equals(matchDay.estadoId, TYPE_MATCH_CANCELLED_FOOTBALL)
                || TextUtils.equals(matchDay.estadoId, TYPE_MATCH_CANCELLED)
                || TextUtils.equals(matchDay.estadoId, TYPE_MATCH_POSTPONED)) {
            // This replaces the score set just above: estadoName if non-empty, otherwise the
            // R.string.suspend text.
            lbResult?.text = if(!TextUtils.isEmpty(matchDay.estadoName)) matchDay.estadoName else itemView.context.getString(R.string.suspend)
        }



        // For example, numPartes 2 and state 2 inflate two markers and highlight the second; state
        // 0 or a state above numPartes shows markers with none highlighted.
        if(state != -1 && matchDay.numPartes > 0) {
            for(i in 1..matchDay.numPartes) {
                // containerParts is passed only for layout params; the view is added below. When
                // containerParts is null, markers are inflated but never shown.
                val partView = LayoutInflater.from(itemView.context).inflate(R.layout.resultado_encuentro_parte_item, containerParts, false)
                // Only the marker for the current part is recolored; the others keep the layout's
                // own background.
                if(state == i) {
                    partView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.marcadores_parte_on))
                }
                containerParts?.addView(partView)
            }

            containerParts?.visibility = View.VISIBLE
        } else {
            // Hidden when state is -1 or there are no parts, leaving any old markers in place
            // until onUnBind clears them.
            containerParts?.visibility = View.GONE
        }

        itemView.setOnClickListener {
            if(!TextUtils.isEmpty(matchDay.url)) {
                // Clicks are ignored when url is null or empty, and isDirect is always passed as
                // true.
                mListener.onItemFootballClick(matchDay.url, matchDay.fecha + " - " + matchDay.hora, matchDay.eventoIdApi, true)
            }
        }
    }

    fun onUnBind() {
        // Clears the markers added by onBind so that the next bind starts from an empty container.
        containerParts?.removeAllViews()
    }

    companion object {
        /**
         * Return the view holder instance associated with this view holder with the view for display
         * @param viewGroup The viewroup that support this item in the parent recyclerview
         * @return The ViewHolder Instance
         */
        fun onCreate(viewGroup: ViewGroup): MatchDayViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.resultados_encuentro_item, viewGroup, false)
            return MatchDayViewHolder(view)
        }

        /**
         * Status codes compared against estadoId as strings; any of them makes a row show the
         * status label instead of the score or kickoff time.
         */
        const val TYPE_MATCH_CANCELLED_FOOTBALL = "5"
        const val TYPE_MATCH_CANCELLED = "8"
        const val TYPE_MATCH_POSTPONED = "9"
    }
}
