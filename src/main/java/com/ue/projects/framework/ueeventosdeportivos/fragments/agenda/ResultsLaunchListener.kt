/*
 * Forwards the tournaments from a finished ParseEventsTask straight to the owning
 * UEResultsAgendaFragment through onResultLoaded, which is the only thing this listener does.
 */
package com.ue.projects.framework.ueeventosdeportivos.fragments.agenda

import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament
import com.ue.projects.framework.ueeventosdeportivos.parserasyncs.ParseEventsTask

class ResultsLaunchListener internal constructor(private val fragment: UEResultsAgendaFragment<*>) :
    ParseEventsTask.ParseTaskListener {

    override fun onFinish(tournaments: List<Tournament>) {
        fragment.onResultLoaded(tournaments)
    }
}
