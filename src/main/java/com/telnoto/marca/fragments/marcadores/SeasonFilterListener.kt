/*
 * Handles season choices from the horizontal filter. A selection switches the fragment to its
 * first item only when that differs from the current filter, and each non-empty selection is
 * tracked. Cancelling reverts to the fragment's current season.
 */
package com.telnoto.marca.fragments.marcadores

import android.text.TextUtils

import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueeventosdeportivos.dialog.FilterAgendaResultDialog
import com.ue.projects.framework.ueeventosdeportivos.views.FilterHorizontalViews

/**
 * Reacciona a la selección de temporada del filtro horizontal.
 */
internal class SeasonFilterListener(
    private val fragment: MatchDayCalendarFragment
) : FilterAgendaResultDialog.OnFilterSelectedListener {
    override fun onFilterSelected(itemsSelected: List<String?>?, type: FilterHorizontalViews.Filter) {
        // A null or empty selection is ignored entirely: no season change and no tracking.
        if (!itemsSelected.isNullOrEmpty()) {
            // Only the first item counts, and it may itself be null.
            val season = itemsSelected.first()
            if (fragment.mSeasonFilter == null ||
                !TextUtils.equals(fragment.mSeasonFilter, season)
            ) {
                fragment.changeSeason(season)
            }
            StatsTracker.trackFilterCalendarCompetitions(
                fragment.context,
                "filtro-temporada",
                Utils.getAnalyticsSections(fragment.mMenuItem?.idAnalitica)
            )
        }
    }

    override fun onCancelFilter(type: FilterHorizontalViews.Filter) {
        // If no current season is set, cancelling changes nothing.
        fragment.mCurrentSeason?.let { fragment.changeSeason(it) }
    }
}
