package com.telnoto.marca.fragments.marcadores

import com.telnoto.marca.datatypes.ResultsTeamDTO
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Filtra los encuentros que corresponden a la competición mostrada
 * y, si hay rivales distintos de apiId, solo los que involucran a alguno de ellos.
 * El resultado se entrega de vuelta en el hilo principal.
 */
internal suspend fun MatchDayCalendarFragment.loadRivalEvents(
    competitorsIds: List<String>,
    result: ResultsTeamDTO,
    apiId: String
) {
    val competitorsFinal = ArrayList<String>()
    // apiId is removed, so a list that is empty or holds only apiId keeps every match of the
    // competition.
    for (rivalIdUrl in competitorsIds) {
        if (rivalIdUrl != apiId) {
            competitorsFinal.add(rivalIdUrl)
        }
    }

    val resultFinal = ArrayList<EventoDeportivo>()
    val events = result.parseToListEvents()
    for (event in events) {
        if (event.competicion.id == mApiIdCompetition) {
            // Only Encuentro events pass. Other event kinds in the competition are dropped.
            if (event is Encuentro) {
                if (competitorsFinal.isEmpty()) {
                    resultFinal.add(event)
                } else if (competitorsFinal.contains(event.local.id) ||
                    competitorsFinal.contains(event.visitante.id)
                ) {
                    resultFinal.add(event)
                }
            }
        }
    }
    // The view updates below must run on the main thread.
    withContext(Dispatchers.Main) {
        showCompetitorEventsResult(resultFinal)
    }
}
