/*
 * Shows a cycling stage in an event row. The base EventViewHolder binds the common event data
 * first. This holder then adds a short list of selected rider results to an inner container. The
 * constructor is private, so onCreate is the way to build it; it turns the language tag into a
 * Locale. The overload without a pin listener calls the full onBind with null.
 */
package com.telnoto.marca.holders.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.telnoto.marca.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.cycling.AgendaCyclingPlayerViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener
import java.util.Locale

class EventCyclingViewHolder private constructor(itemView: View, private val locale: Locale) : EventViewHolder(itemView, locale) {
    companion object {
        fun onCreate(viewGroup: ViewGroup, language: String): EventCyclingViewHolder = EventCyclingViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.mi_marca_resultados_event_item, viewGroup, false),
            Locale.forLanguageTag(language)
        )
    }

    private val eventResultContainer = itemView.findViewById<LinearLayout>(R.id.mi_marca_event_container)

    override fun onBind(
        event: EventoDeportivo?,
        mListener: OnMatchDayListener,
        phase: String?,
        firstInBlock: Boolean,
        lastInBlock: Boolean,
        dateFormat: String
    ) {
        onBind(event, mListener, null, phase, firstInBlock, lastInBlock, dateFormat)
    }

    override fun onBind(
        event: EventoDeportivo?,
        mListener: OnMatchDayListener,
        mListenerPin: UEAgendaEventPinListener?,
        phase: String?,
        firstInBlock: Boolean,
        lastInBlock: Boolean,
        dateFormat: String
    ) {
        super.onBind(event, mListener, mListenerPin, phase, firstInBlock, lastInBlock, dateFormat)
        val etapa = event as? Etapa
        // The container is cleared on every bind, so a recycled holder keeps no riders from an
        // earlier event. Events that are not an Etapa, or have no results, leave it empty.
        eventResultContainer?.removeAllViews()
        if (eventResultContainer != null && etapa != null && !etapa.resultados.isNullOrEmpty()) {
            eventResultContainer.removeAllViews()
            for (i in etapa.resultados.indices) {
                // For example, with 120 results the rows added are indices 0, 1, 9, 49, 99 and
                // 119, which is six rows. With 5 results they are 0, 1 and 4. Because there is a
                // single condition, a rider who meets more than one rule is still added only once.
                val ciclista: Ciclista = etapa.resultados[i]
                // Only the first two, the 10th, 50th, 100th and the last rider are shown
                if (i < 2 || i == 9 || i == 49 || i == 99 || i == etapa.resultados.size -1) {
                    // Each rider shown gets a newly inflated AgendaCyclingPlayerViewHolder, and
                    // its view is added in result order.
                    val holder = AgendaCyclingPlayerViewHolder.onCreate(eventResultContainer)
                    eventResultContainer.addView(holder.itemView)
                    holder.onBind(ciclista, i, true)
                }
            }
        }
    }
}
