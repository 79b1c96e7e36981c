/*
 * Feeds a news item's timeline comments to a RecyclerView. Nothing is shown until timelineStatus
 * is FINISHED. After that, each comment gets a row bound by UETimelineCommentViewHolder, or a
 * single empty-state row appears when the list is empty. The item's list is read on every call, so
 * the caller must notify the adapter after changing it.
 */
package com.ue.projects.framework.uecoreeditorial.noticias

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.TimeLineStatus
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.utils.inflate

class UETimelineAdapter(private var cmsItem: CMSItem) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val NO_COMMENTS_TYPE: Int = 0
        const val COMMENT_TYPE: Int = 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The type depends on the whole list, not on the position: every row is COMMENT_TYPE
            // when comments exist.
            cmsItem.timeLine.isNotEmpty() -> COMMENT_TYPE
            else -> NO_COMMENTS_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            COMMENT_TYPE -> {
                val itemView = parent.inflate(R.layout.ue_timeline_item)
                // The holder keeps a reference to the item's list and indexes it by the position
                // it is bound at.
                UETimelineCommentViewHolder(
                    itemView = itemView,
                    comments = cmsItem.timeLine
                )
            }

            else -> {
                val commentsEmptyView = parent.inflate(R.layout.ue_timeline_empty_item)
                UETimelineNoCommentsViewHolder(itemView = commentsEmptyView)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Empty-state rows carry no data, so only comment rows are bound.
        if (viewHolder.itemViewType == COMMENT_TYPE) {
            (viewHolder as? UETimelineCommentViewHolder)?.bind(
                viewHolder = viewHolder,
                position = position
            )
        }
    }

    /**
     * Example: FINISHED with 3 comments gives 3 rows; FINISHED with none gives 1 empty-state row;
     * any other status gives 0.
     */
    override fun getItemCount(): Int {
        return when (cmsItem.timelineStatus) {
            TimeLineStatus.FINISHED -> cmsItem.timeLine.let {
                when {
                    it.isNotEmpty() -> it.size
                    else -> 1
                }
            }

            else -> 0
        }
    }

}
