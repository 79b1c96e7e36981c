package com.telnoto.marca.fragments.marcadores

import androidx.recyclerview.widget.LinearLayoutManager
import com.telnoto.marca.datatypes.ResultsMatchDaysDTO

/**
 * Aplica las jornadas de la competición recibidas: temporada, competición, jornada actual y
 * pestañas de jornadas, y carga los eventos de la jornada seleccionada.
 */
internal fun loadMatchDaysData(fragment: MatchDayCalendarFragment, response: ResultsMatchDaysDTO) {
    // The current season is the one answered without a season filter.
    if (fragment.mSeasonFilter == null) {
        fragment.mCurrentSeason = response.data.seasonId
    }
    fragment.mApiIdCompetition = response.data.tournamentId
    val days = response.data.matchDays.list.orEmpty().toMutableList()
    fragment.matchDays = days
    fragment.mCurrentMatchDay = days.firstOrNull { it.matchDay == response.data.matchDays.current }
    fragment.titleTextView?.text = fragment.getTextMatchDayType()
    fragment.mMatchDaysAdapter = fragment.MatchDaysAdapter(days)
    fragment.matchDaysRecyclerView?.layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL, false)
    fragment.matchDaysRecyclerView?.adapter = fragment.mMatchDaysAdapter
    fragment.addFirstAndLastItemsPadding(fragment.matchDaysRecyclerView)
    fragment.initFilterInfo(response)
    fragment.validateInitChipsFilter()
    // Without a chosen match day the current one is shown.
    if (fragment.mSelectedMatchDay == null) {
        fragment.mSelectedMatchDay = fragment.mCurrentMatchDay
    }
    fragment.scrollToSelectedMatchDay()
    fragment.loadSelectedMatchDayEvents()
}
