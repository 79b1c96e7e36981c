/*
 * Ends a load once every pending update request has finished. It sorts the results and hides the
 * refresh and progress indicators, fills the list when there are events, and rebuilds the chips
 * when asked.
 */
package com.telnoto.marca.fragments.mysection

import android.view.View

class LocallySavedEventsUpdatedListener(
    private val events: FragmentMySectionEvents,
    private val loadChips: Boolean
) : FragmentMySectionEvents.OnUpdatedFinished {

    override fun onUpdatedFinished() {

        //3.- Sort results
        events.sortResults()

        //4.- Ocultar el "refreshing"
        events.refreshContainer?.isRefreshing = false
        events.mProgressView?.visibility = View.GONE

        //5.- Cabecera
        if (events.mEventResults.isNotEmpty()) {
            events.populate()
        }

        //7.- Chips events
        if (loadChips) events.initChipsViews()
    }
}
