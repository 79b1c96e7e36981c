/*
 * When ParseTournamentsTask finishes, this hands the tournament list to the fragment and then
 * starts the results load, so tournaments are always set before results are requested.
 */
package com.ue.projects.framework.ueeventosdeportivos.fragments.agenda

import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament
import com.ue.projects.framework.ueeventosdeportivos.parserasyncs.ParseTournamentsTask

class ResultsViewCreatedListener internal constructor(private val fragment: UEResultsAgendaFragment<*>) :
    ParseTournamentsTask.ParseListener {

    override fun onFinish(tournaments: List<Tournament>) {
        fragment.setMEventTournaments(tournaments)
        fragment.launchGetResults()
    }
}
