/*
 * Loads and shows the live timeline of news items. checkTimeLines walks a CMSList and, for each
 * live item with showTimeLine set, requests the URL that the listener supplies and parses the
 * response on ParseTimelineAsyncTask. It then stores the comments on the item, marks it FINISHED
 * and notifies the listener. checkLoadTimeline sets up a RecyclerView with a UETimelineAdapter for
 * such an item, or hides the view otherwise. The adapter shows rows only once the status is
 * FINISHED, so the fetch must complete before anything appears.
 */
package com.ue.projects.framework.uecoreeditorial.noticias

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecmsparser.datatypes.TimeLineStatus
import com.ue.projects.framework.uecmsparser.datatypes.noticia.TimelineComment
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.asyntask.ParseTimelineAsyncTask
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface

class TimelineManage {
    companion object {
        /**
         * Only the exact lowercase strings "directo" and "directoeditorial" count as live; null or
         * any other value gives false.
         */
        fun isLive(newType: String?): Boolean {
            return newType == "directo" || newType == "directoeditorial"
        }

        /**
         * A null item gives false, because the showTimeLine == true check fails before the type is
         * looked at.
         */
        private fun shouldShowTimeLive(cmsItem: CMSItem?): Boolean {
            return (cmsItem?.showTimeLine == true) && isLive(cmsItem?.type)
        }

        fun checkTimeLines(
            cmsList: CMSList?,
            timelineListener: UECMSListFragment.TimelineListener?
        ) {
            cmsList?.listItems?.forEach { cmsItem ->
                if (cmsItem != null) {
                    if (shouldShowTimeLive(cmsItem)) {
                        // A missing listener or URL becomes an empty string, which still goes
                        // through the request path rather than the null branch of getTimelineData.
                        // The callback can run after this loop has returned.
                        getTimelineData(
                            cmsItem = cmsItem,
                            url = timelineListener?.getTimelineUrl(cmsItem) ?: ""
                        ) { timeline ->
                            cmsItem.timeLine = timeline.second
                            // The status is set to FINISHED on error too, so an empty result still
                            // makes the adapter show its single no-comments row instead of
                            // nothing.
                            @Suppress("DEPRECATION")
                            cmsItem.timelineStatus = TimeLineStatus.FINISHED
                            // The listener receives the same item, now carrying its comments and
                            // status.
                            timelineListener?.onTimelineReceived(cmsItem)
                        }
                    }
                }
            }
        }

        /**
         * Requests the timeline data for the given CMSItem. An empty timeline is reported when
         * there is no URL or the request fails.
         */
        private fun getTimelineData(
            cmsItem: CMSItem, url: String?,
            listener: ((timeline: Pair<String, List<TimelineComment>>) -> Unit)
        ) {
            // A null URL skips the request and reports an empty list at once, on the calling
            // thread.
            url?.let {
                UECoreManager.getInstance().connectionsDataInterface.getStringRequest(url = url,
                    connectionsInterface = object : ConnectionsInterface {
                        override fun onSuccess(json: String) {
                            parseResponse(cmsItem, json, listener)
                        }

                        override fun onError(message: String) {
                            // On a failed request, the listener is still called with the item id
                            // (empty when id is null) and no comments, so the item is still marked
                            // finished.
                            listener(Pair(cmsItem.id.orEmpty(), listOf()))
                        }
                    })
            } ?: run {
                listener(Pair(cmsItem.id.orEmpty(), listOf()))
            }
        }

        private fun parseResponse(
            cmsItem: CMSItem, response: String,
            listener: ((timeline: Pair<String, List<TimelineComment>>) -> Unit)
        ) {
            // Parsing runs through the async task; its result is paired with the item id before it
            // is passed on.
            ParseTimelineAsyncTask(
                response = response,
                listener = { timeline ->
                    listener(Pair(cmsItem.id.orEmpty(), timeline))
                }).execute()
        }


        /**
         * Returns the adapter so the caller can refresh it later. Returns null when the timeline
         * is hidden or the RecyclerView is missing.
         */
        fun checkLoadTimeline(
            cmsItem: CMSItem?,
            timelineRecyclerView: RecyclerView?): UETimelineAdapter? {

            if (shouldShowTimeLive(cmsItem = cmsItem)) {
                if (timelineRecyclerView != null) {
                    timelineRecyclerView.visibility = View.VISIBLE
                    // The layout manager is replaced on every call: vertical, not reversed.
                    timelineRecyclerView.layoutManager = LinearLayoutManager(
                        timelineRecyclerView.context, LinearLayoutManager.VERTICAL, false
                    )

                    cmsItem?.let {
                        val adapter: UETimelineAdapter = UETimelineAdapter(cmsItem = it)
                        timelineRecyclerView.adapter = adapter
                        return adapter
                    }
                }
            } else {
                // GONE rather than INVISIBLE, so a hidden timeline takes no layout space.
                timelineRecyclerView?.visibility = View.GONE
            }

            // Also reached when the item is live but no RecyclerView was given; the visibility is
            // then left unchanged.
            return null
        }
    }
}
