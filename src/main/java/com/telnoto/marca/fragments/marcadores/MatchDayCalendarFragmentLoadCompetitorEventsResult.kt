package com.telnoto.marca.fragments.marcadores

import android.view.View

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo

/**
 * Mezcla los eventos de rivales con los ya cargados, ordena de más antiguo
 * a más reciente, elimina duplicados por id y actualiza la vista de resultados.
 */
internal fun MatchDayCalendarFragment.showCompetitorEventsResult(
    resultFinal: MutableList<EventoDeportivo>
) {
    val mutableListOfEvents = ArrayList<EventoDeportivo>()
    mutableListOfEvents.addAll(resultFinal)
    mutableListOfEvents.addAll(eventResults)
    // Ordena los eventos por fecha de más antiguo a más reciente
    val orderedEvents = mutableListOfEvents.sortedWith(
        EventDateComparator()
    )
    // Deduplicating after sorting keeps the earliest-dated copy of each id. On equal dates,
    // sortedWith is stable, so the rival copy, which is added first, is kept.
    val idsFound = HashSet<String>()
    val filteredEvents = ArrayList<EventoDeportivo>()
    for (event in orderedEvents) {
        if (idsFound.add(event.id)) {
            filteredEvents.add(event)
        }
    }
    eventResults.clear()
    eventResults.addAll(filteredEvents)
    swipeRefreshLayout?.isRefreshing = false
    progressView?.visibility = View.GONE
    loadEventsPinned()
    // Each finished rival request decrements the counter. populate() runs only when the last
    // pending request returns.
    mCompetitorsRequestPending--
    if (mCompetitorsRequestPending == 0) {
        populate()
    }
    if (eventResults.isEmpty()) {
        showEmptyViewFilters()
    } else {
        hideEmptyViewFilters()
    }
}
