/*
 * Replaces the fragment's results with the events parsed from a team response on the IO
 * dispatcher, then merges in the locally saved events and shows them.
 */
package com.telnoto.marca.fragments.mysection

import com.telnoto.marca.datatypes.ResultsTeamDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadEventsInBackground(
    events: FragmentMySectionEvents,
    resultsFromChips: ResultsTeamDTO,
    loadChips: Boolean
) {

    withContext(Dispatchers.IO) {
        events.mEventResults = resultsFromChips.parseToListEvents()
        events.addEventsLocallySavedAndShow(loadChips)
    }

}
