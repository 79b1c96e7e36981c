/*
 * Binds a motor-race row: the base holder fills the common event fields, then a short results list
 * is rebuilt inside a linear container, with one AgendaMotorPlayerViewHolder inflated for each
 * chosen position. Each bind clears the container before refilling it, so a recycled row starts
 * empty. Nothing is added when the event is not a GranPremio or has no results.
 */
package com.telnoto.marca.holders.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.telnoto.marca.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.motor.AgendaMotorPlayerViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener
import java.util.Locale

class EventMotorViewHolder private constructor(itemView: View, private val locale: Locale) :
    EventViewHolder(itemView, locale) {

    /**
     * Nullable because the layout may not contain this id; every use goes through ?., so the
     * results list is then skipped.
     */
    private val eventResultContainer: LinearLayout? =
        itemView.findViewById(R.id.mi_marca_event_container)

    override fun onBind(
        event: EventoDeportivo?,
        mListener: OnMatchDayListener,
        phase: String?,
        firstInBlock: Boolean,
        lastInBlock: Boolean,
        dateFormat: String
    ) {
        // Passes a null pin listener so both overloads share one binding path.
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
        val eventMotor = event as? GranPremio

        // Clearing first stops rows from a previously bound race from piling up when this holder
        // is reused.
        eventResultContainer?.removeAllViews()
        eventResultContainer?.let { container ->
            eventMotor?.resultados?.let { resultados ->
                if(resultados.isNotEmpty()) {
                    for (i in 0 until resultados.size) {
                        val bottomSpace = i == eventMotor.resultados.size - 1
                        val resultado = eventMotor.resultados[i]
                        val retired =
                            (!resultado?.estadisticas?.abandono.isNullOrEmpty()
                                    || !resultado?.estadisticas?.retiredDistance.isNullOrEmpty())
                        // Only evaluated when the row is not last, which keeps i + 1 inside the
                        // list; it marks the row just above a retired driver.
                        val beforeRetired = !retired && !bottomSpace &&
                                ((!eventMotor.resultados[i + 1]?.estadisticas?.abandono.isNullOrEmpty()
                                        || !eventMotor.resultados[i + 1]?.estadisticas?.retiredDistance.isNullOrEmpty()))
                        // Example with 20 results where only index 15 retired: rows 0, 1, 9, 14,
                        // 15 and 19 are shown. Every retired row passes, so several retirements
                        // all appear.
                        if (i < 2
                            || i == 9 || i == 49 || i == 99 || bottomSpace || beforeRetired || retired
                        ) {
                            // A fresh child holder is inflated for every shown row, and it
                            // receives the index i and the result, which may be null.
                            val playerViewHolder =
                                AgendaMotorPlayerViewHolder.onCreate(container)
                            container.addView(playerViewHolder.itemView)
                            playerViewHolder.onBind(i, resultado)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false so the caller adds the view itself; the language tag
         * becomes the Locale passed to the base holder.
         */
        fun onCreate(viewGroup: ViewGroup, language: String): EventMotorViewHolder {
            return EventMotorViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.mi_marca_resultados_event_item, viewGroup, false),
                Locale.forLanguageTag(language)
            )
        }
    }
}
