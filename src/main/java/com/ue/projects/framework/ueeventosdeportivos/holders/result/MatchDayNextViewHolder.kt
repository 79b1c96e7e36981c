/*
 * Fills a RecyclerView row for an upcoming match from an EncuentroVista: team shields and names,
 * kickoff time or a status label, and an optional TV channel. The companion's onCreate inflates
 * the row layout and wraps it, and onBind then fills it for one match. Shields load through the
 * connections interface on UEDeportivosManager's instance, with the default shield drawable used
 * for an empty URL or a failed load. The cancelled and postponed codes are MatchDayViewHolder's
 * constants, so both holders treat the same states alike. Clicking the row forwards the match url,
 * a "fecha - hora" string and the API event id to OnMatchDayListener.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.result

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
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EncuentroVista
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener

class MatchDayNextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    //Sub-view of the item
    private val imgLocal: ImageView? = itemView.findViewById(R.id.results_agenda__lb__local_shield)
    /**
     * Each view lookup may return null if the layout lacks the id, so every use below goes through
     * a safe call.
     */
    private val lbLocalTeam: TextView? = itemView.findViewById(R.id.results_agenda__lb__local_name)
    private val imgVisit: ImageView? = itemView.findViewById(R.id.results_agenda__img__visit_shield)
    private val lbVisitTeam: TextView? = itemView.findViewById(R.id.results_agenda__lb__visit_name)
    private val lbHour: TextView? = itemView.findViewById(R.id.resultados_encuentro_item_hora)
    private val lbChannelTv: TextView? = itemView.findViewById(R.id.resultados_encuentro_item_canal_tv)


    /**
     * Add the data into tho item viewholder and config listeners
     * @param matchDay The data of this item for display
     * @param mListener The listener to manage the match click event
     */
    fun onBind(matchDay: EncuentroVista, mListener: OnMatchDayListener) {

        //Team shields, with the default shield when loading fails
        if (!TextUtils.isEmpty(matchDay.local.imageUrl ?: "")) {
            // When connectionsDataInterface is null the call is skipped. On RESULT_FAIL the
            // callback swaps in the default shield; otherwise it sets the image's own drawable
            // again.
            UEDeportivosManager.instance.connectionsDataInterface?.loadImage(matchDay.local.imageUrl, imgLocal) { image, result ->
                image?.setImageDrawable(if(result == ResultListener.LoadResult.RESULT_FAIL) ContextCompat.getDrawable(itemView.context, R.drawable.ic_esc_default) else image.drawable)
            }
        } else {
            imgLocal?.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_esc_default))
        }

        lbLocalTeam?.text = matchDay.local.nombre ?: ""
        // The visitor shield follows the same path as the local one: empty or null URL gives the
        // default shield at once, otherwise load with fallback on failure.
        if (!TextUtils.isEmpty(matchDay.visitante.imageUrl ?: "")) {
            UEDeportivosManager.instance.connectionsDataInterface?.loadImage(matchDay.visitante.imageUrl, imgVisit) { image, result ->
                image?.setImageDrawable(if(result == ResultListener.LoadResult.RESULT_FAIL) ContextCompat.getDrawable(itemView.context, R.drawable.ic_esc_default) else image.drawable)
            }
        } else {
            imgVisit?.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_esc_default))
        }

        lbVisitTeam?.text = matchDay.visitante.nombre ?: ""

        // TextUtils.equals is null-safe, so a null estadoId matches none of the codes and the
        // kickoff time is shown.
        if (TextUtils.equals(matchDay.estadoId, MatchDayViewHolder.TYPE_MATCH_CANCELLED_FOOTBALL)
                || TextUtils.equals(matchDay.estadoId, MatchDayViewHolder.TYPE_MATCH_CANCELLED)
                || TextUtils.equals(matchDay.estadoId, MatchDayViewHolder.TYPE_MATCH_POSTPONED)) {
            // For a matching code, estadoName is shown if non-empty; for example estadoId equal to
            // TYPE_MATCH_POSTPONED with an empty estadoName shows the R.string.suspend text
            // instead.
            lbHour?.text = if(!TextUtils.isEmpty(matchDay.estadoName)) matchDay.estadoName else itemView.context.getString(R.string.suspend)
        } else {
            lbHour?.text = matchDay.hora ?: ""
        }


        // A null or empty channel hides the label with GONE, so it also takes no space in the row.
        if(TextUtils.isEmpty(matchDay.canalTv ?: "")) {
            lbChannelTv?.visibility = View.GONE
        } else {
            lbChannelTv?.text = matchDay.canalTv ?: ""
            // Visibility is set again because a recycled holder may still have the label hidden
            // from an earlier match.
            lbChannelTv?.visibility = View.VISIBLE
        }

        // The listener is replaced on every bind and captures this matchDay, so a recycled row
        // never reports the match it showed before.
        itemView.setOnClickListener {
            // Rows with a null or empty url ignore clicks.
            if(!TextUtils.isEmpty(matchDay.url)) {
                // The last argument is always true for upcoming matches.
                mListener.onItemFootballClick(matchDay.url, matchDay.fecha + " - " + matchDay.hora, matchDay.eventoIdApi, true)
            }
        }
    }



    companion object {
        /**
         * Return the view holder instance associated with this view holder with the view for display
         * @param viewGroup The viewroup that support this item in the parent recyclerview
         * @return The ViewHolder Instance
         */
        fun onCreate(viewGroup: ViewGroup): MatchDayNextViewHolder {
            // The parent is passed only for layout params; attachToRoot is false because
            // RecyclerView adds the view itself.
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.resultados_encuentro_proximo_item, viewGroup, false)
            return MatchDayNextViewHolder(view)
        }
    }
}
