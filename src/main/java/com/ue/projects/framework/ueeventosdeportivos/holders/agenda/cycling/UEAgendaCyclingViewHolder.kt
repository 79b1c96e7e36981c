/*
 * Renders a cycling stage as an agenda row. The base holder binds links, listeners and the event,
 * then this holder sets the place header, label style and background, and fills a LinearLayout
 * with one inflated player row per result. Results are cut to three when reduced, or to
 * collapsedElements otherwise. When more remain, a toggle label loads the rest in a coroutine and
 * appends them, and a second tap removes them again. The toggle reads its state from its own text,
 * so that text and the number of rows must stay in step.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.agenda.cycling

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.NativeIds
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.TypeBgAgenda
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.UEAgendaViewHolder
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEncuentroClickListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so instances come only from onCreate.
 */
class UEAgendaCyclingViewHolder private constructor(itemView: View) : UEAgendaViewHolder(itemView) {

    private val rwPlayerList: LinearLayout? = itemView.findViewById(R.id.agenda_motor__rw__players)
    private val lbHeader: TextView? = itemView.findViewById( R.id.agenda_motor__lb__title)
    internal val lbShowMore = itemView.findViewById<TextView>(R.id.results_agenda__show_more)
    internal val lbProgress = itemView.findViewById<View>(R.id.progress_more_players)

    fun onBind(event: Etapa, reduced: Boolean, darkBg: Boolean) {
        // Passes null for links, listeners, background, header and date, and leaves
        // collapsedElements at its default of 10.
        onBind(event, null, null, null, null, null, null, reduced, darkBg)
    }

    fun onBind(event: Etapa,
               enlaces:List<NativeIds>?,
               listener:UEAgendaEncuentroClickListener?,
               pinListener : UEAgendaEventPinListener?,
               typeBg : TypeBgAgenda?,
               header: String?, formatDate: String? = null,
               reduced: Boolean = false,
               darkBg: Boolean? = false,
               collapsedElements: Int = 10) {

        super.onBind(enlaces, listener, pinListener, event)

        lbHeader?.text = event.place
        updateLabelsStyle(event, formatDate, darkBg)
        updateBg(typeBg, header)
        // isEmpty() != false is true both when resultados is null and when it is empty, so either
        // case hides the list and the toggle.
        if ((event.resultados?.isEmpty() != false)){
            rwPlayerList?.visibility = View.GONE
            lbShowMore?.visibility = View.GONE
        } else {
            // For example, with 15 results: reduced shows rows 0 to 2; otherwise a
            // collapsedElements of 10 shows rows 0 to 9. A collapsedElements of zero or less shows
            // all 15.
            val resultados: List<Ciclista>? = if (reduced) {
                event.resultados.filterIndexed { index, _ ->
                    index < 3
                }
            } else if (collapsedElements > 0) {
                event.resultados.filterIndexed { index, _ ->
                    index < collapsedElements
                }
            } else {
                event.resultados
            }
            // The label is reset to the show-more state on every bind, because a reused view may
            // still show the show-less text from an earlier expansion.
            lbShowMore?.setText(R.string.race_event_show_more)
            lbShowMore?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.context, R.drawable.ic_show_more), null)
            lbProgress?.visibility = View.GONE
            rwPlayerList?.visibility = View.VISIBLE
            rwPlayerList?.run {
                // Clears rows left over from a previous bind before the new ones are added.
                removeAllViews()
                // These rows are bound with true as the third argument and without bindFlag,
                // unlike the rows added on expand.
                resultados!!.forEachIndexed() { index, jugador ->
                    val holder = AgendaCyclingPlayerViewHolder.onCreate(this)
                    holder.onBind(jugador, index, true, darkBg == true)
                    addView(holder.itemView)
                }
                // The toggle appears only when rows were cut. With 15 results and a limit of 10 it
                // shows; with 10 results it stays hidden.
                if (collapsedElements > 0 && collapsedElements < event.resultados.size && !reduced){
                    lbShowMore?.visibility = View.VISIBLE
                    lbShowMore?.setOnClickListener{
                        // The show-more text means the list is collapsed; any other text means it
                        // is expanded.
                        if (lbShowMore.text == itemView.context.getString(R.string.race_event_show_more)) {
                            lbProgress?.visibility = View.VISIBLE
                            // The label is hidden while the progress view shows, so it cannot be
                            // tapped again during loading.
                            lbShowMore.visibility = View.GONE
                            lbShowMore.setText(R.string.race_event_show_less)
                            lbShowMore.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.context, R.drawable.ic_show_less), null)
                            val viewsToAdd = arrayListOf<View>()
                            // Builds the remaining rows in the background, then adds them on the main thread
                            job = CoroutineScope(Dispatchers.Main).launch {
                                // The coroutine is kept in job, which is not declared in this
                                // class.
                                withContext(Dispatchers.IO) {
                                    event.resultados.forEachIndexed { index, jugador ->
                                        if (index >= collapsedElements) {
                                            val holder = AgendaCyclingPlayerViewHolder.onCreate(this@run)
                                            holder.onBind(jugador, index, false, darkBg == true)
                                            // bindFlag for each row is switched onto the main
                                            // thread.
                                            withContext(Dispatchers.Main) {
                                                holder.bindFlag(jugador)
                                            }
                                            viewsToAdd.add(holder.itemView)
                                        }
                                    }
                                    // All built rows are added together on the main thread, after
                                    // which the toggle returns in its show-less state.
                                    withContext(Dispatchers.Main) {
                                        lbProgress?.visibility = View.GONE
                                        lbShowMore.visibility = View.VISIBLE
                                        viewsToAdd.forEach {
                                            this@run.addView(it)
                                        }
                                    }
                                }
                            }
                        } else {
                            lbShowMore.setText(R.string.race_event_show_more)
                            lbShowMore.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.context, R.drawable.ic_show_more), null)
                            // Removes every child from index collapsedElements on. With 15
                            // children and a limit of 10, it removes 5 starting at index 10.
                            removeViews(collapsedElements, childCount - collapsedElements)
                        }
                    }
                } else {
                    lbShowMore?.visibility = View.GONE
                }
            }
        }
        // Runs whether or not the stage has results.
        setLaps(event, R.string.x_de_x_km, R.string.x_km)

    }

    companion object {
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup): UEAgendaCyclingViewHolder {
            // Inflates without attaching, so the parent can add the view itself.
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.agenda_resultados_motor_item, viewGroup, false)
            return UEAgendaCyclingViewHolder(view)
        }
    }
}
