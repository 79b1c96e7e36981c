/*
 * Takes the tournaments parsed from a fetched response and updates the fragment's results with
 * them. Each event in the given list that has a fetched match is replaced by the fetched copy,
 * which is marked pinned and saved locally. Every finished parse then counts down one pending
 * request in the fragment.
 */
package com.telnoto.marca.fragments.mysection

import android.util.Log
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.parserasyncs.ParseEventsTask

class FetchedEventsParseListener(
    private val listEventsByDate: List<EventoDeportivo>,
    private val events: FragmentMySectionEvents,
    private val listener: FragmentMySectionEvents.OnUpdatedFinished,
    private val log: String
) : ParseEventsTask.ParseTaskListener {

    override fun onFinish(tournaments: List<Tournament>) {

        //Recorrer los locales y comparar con los que ya están paseados.
        for (eventLocal in listEventsByDate) {
            for (tournament in tournaments) {
                val eventFromAPI = tournament.eventosDeportivos?.find { it.id == eventLocal.id }

                if (eventFromAPI != null) {
                    eventFromAPI.isPinned = true
                    events.mEventResults.remove(eventLocal)
                    events.mEventResults.add(eventFromAPI)

                    UEDeportivosManager.getInstance()
                        .saveUpdateOrRemoveEventLocally(events.context, eventFromAPI, true)
                    Log.d("FMySectionEvents", "  - ${eventFromAPI.id} updated successfully by $log")
                }
            }

        }

        // This runs even when nothing matched, so each finished parse reports exactly once to the
        // pending-request counter.
        events.updateCounterEvents(listener)
    }
}
