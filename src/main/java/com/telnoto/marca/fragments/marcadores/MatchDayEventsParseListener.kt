package com.telnoto.marca.fragments.marcadores

import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.parserasyncs.ParseEventsTask

/**
 * Recibe los torneos parseados de una jornada concreta y aplana los eventos
 * antes de entregarlos al listener de carga por jornada.
 */
internal class MatchDayEventsParseListener(
    private val fragment: MatchDayCalendarFragment,
    private val listener: MatchDayCalendarFragment.MatchDayResultInterface
) : ParseEventsTask.ParseTaskListener {
    override fun onFinish(tournaments: List<Tournament>) {
        val events = ArrayList<EventoDeportivo>()
        // The empty view is updated only when no tournaments arrived. Tournaments without events
        // still produce an empty list without that update.
        if (tournaments.isNotEmpty()) {
            for (tournament in tournaments) {
                tournament.eventosDeportivos?.let { events.addAll(it) }
            }
        } else {
            fragment.manageEmptyViewVisibility(events)
        }
        // This is always called, with an empty list when nothing was parsed.
        listener.onLoaded(events)
    }
}
