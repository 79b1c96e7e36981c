package com.telnoto.marca.fragments.marcadores

import com.telnoto.marca.datatypes.ResultsTeamDTO

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ejecuta en IO el filtrado de los eventos de rivales.
 */
internal suspend fun MatchDayCalendarFragment.loadCompetitorEventsBackground(
    competitorsIds: List<String>,
    result: ResultsTeamDTO,
    apiId: String
) {
    // Filtering runs on IO. loadRivalEvents switches back to Main itself to show the result.
    withContext(Dispatchers.IO) {
        loadRivalEvents(competitorsIds, result, apiId)
    }
}
