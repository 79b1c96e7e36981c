/*
 * Shows native recommendations in a nested RecyclerView that is itself the holder's item view.
 * onBindViewHolder hides the cell unless the item is a TaboolaCMSItem with a publisher and there
 * are recommendations; otherwise it builds a TaboolaAdapter. onScrollChanged lets that adapter
 * bind rows that have become visible, and recycleHolder detaches it.
 */
package com.telnoto.marca.taboola.sdk

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyratra.android.tblnative.TBLRecommendationItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.TaboolaCMSItem
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.UEOnViewVisibilityListener

/**
 * Native recommendations cell: a list of TaboolaAdapter items, bound as they become visible.
 * The cell is hidden while there are no recommendations, and this class requests none.
 */
class TaboolaViewHolder private constructor(
    private val recyclerView: RecyclerView,
    private val viewVisibilityListener: UEOnViewVisibilityListener
) : UEViewHolder(recyclerView) {

    private var adapter: TaboolaAdapter? = null
    // Would be filled by the SDK's native request, which this class does not make.
    private val recommendations: List<TBLRecommendationItem> = emptyList()

    init {
        // A LinearLayoutManager with default settings gives a vertical list.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        isAdColumn = true
    }

    fun onBindViewHolder(item: CMSCell?) {
        val taboolaItem = item as? TaboolaCMSItem
        if (taboolaItem?.publisherID == null || recommendations.isEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        // The adapter gets a quarter of the screen height in pixels, for example 600 on a display
        // 2400 pixels tall. A null feed flag counts as false.
        adapter = TaboolaAdapter(itemView.context, viewVisibilityListener, recommendations, itemView.resources.displayMetrics.heightPixels / 4, taboolaItem.feed == true)
        recyclerView.adapter = adapter
    }

    /**
     * Before any bind the adapter is null, and this call does nothing.
     */
    fun onScrollChanged() {
        adapter?.checkViewsPendingToLoad()
    }

    override fun recycleHolder() {
        recyclerView.adapter = null
        adapter = null
    }

    override fun hasToPreload(): Boolean = false

    companion object {
        @JvmStatic
        fun onCreateViewHolder(listener: UEOnViewVisibilityListener, parent: ViewGroup): TaboolaViewHolder {
            // Full width, with a wrap-content height.
            val recyclerView = RecyclerView(parent.context)
            recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return TaboolaViewHolder(recyclerView, listener)
        }
    }
}
