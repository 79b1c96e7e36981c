/*
 * Binds one timeline comment row: HTML text with links removed, an hour derived from the comment
 * time, and a separator under every comment except the last. The comment list comes from the
 * adapter and is indexed by adapter position. A tap on a row is forwarded to the view two levels
 * up.
 */
package com.ue.projects.framework.uecoreeditorial.noticias

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.uecmsparser.datatypes.noticia.TimelineComment
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.utils.DateUtils
import com.ue.projects.framework.uecoreeditorial.utils.removeHtmlLink

class UETimelineCommentViewHolder(itemView: View,
                                  private val comments: List<TimelineComment>) : RecyclerView.ViewHolder(itemView) {

    private val tvComment: TextView = itemView.findViewById(R.id.tv_comment)
    private val tvHora: TextView = itemView.findViewById(R.id.tv_hour)
    private val viewSeparator: View = itemView.findViewById(R.id.comment_separator)

    /**
     * The position must lie within comments; the adapter guarantees this by reporting the list
     * size as its item count.
     */
    fun bind(viewHolder: UETimelineCommentViewHolder, position: Int) {
        val data = comments[position]
        // Example with 3 comments: positions 0 and 1 are NORMAL and show a separator, and position
        // 2 is LAST and hides it.
        when (getCommentType(position = position, comments = comments)) {
            CommentType.NORMAL -> {
                loadComment(viewHolder, data)
                showSeparator(viewHolder)
            }

            CommentType.LAST, CommentType.UNIQUE -> {
                loadComment(viewHolder, data)
                hideSeparator(viewHolder)
            }
        }
    }

    private fun loadComment(viewHolder: UETimelineCommentViewHolder,
                            data: TimelineComment) {
        // Links are stripped from the markup before it is parsed. Legacy mode separates block
        // elements with blank lines.
        viewHolder.tvComment.text = HtmlCompat.fromHtml(
            data.text.toString().removeHtmlLink(),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        viewHolder.tvHora.text = DateUtils.mapCompleteDateToHour(data.time)
        // Forward the click to the view containing the timeline list
        viewHolder.itemView.setOnClickListener {
            (it?.parent?.parent as? View)?.performClick()
        }
    }

    /**
     * Set explicitly on each bind because recycled holders may still have the separator hidden
     * from an earlier last row.
     */
    private fun showSeparator(viewHolder: UETimelineCommentViewHolder) {
        viewHolder.viewSeparator.visibility = View.VISIBLE
    }

    /**
     * GONE removes the separator's space, so the final row ends without a gap.
     */
    private fun hideSeparator(viewHolder: UETimelineCommentViewHolder) {
        viewHolder.viewSeparator.visibility = View.GONE
    }

    /**
     * The size check comes first, so a single comment is UNIQUE even though it is also the last;
     * both cases hide the separator.
     */
    private fun getCommentType(position: Int, comments: List<TimelineComment>): CommentType {
        return when {
            comments.size == 1 -> CommentType.UNIQUE
            position == (comments.size - 1) -> CommentType.LAST
            else -> CommentType.NORMAL
        }
    }
}
