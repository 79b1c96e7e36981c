/*
 * Parses a JSON timeline response into TimelineComment items, reading only the first
 * LIMIT_COMMENTS entries of data.commentaries and keeping just their "subheadline" content blocks.
 * parseList returns null for malformed JSON and also for a response without a "data" object.
 */
package com.ue.projects.framework.uecoreeditorial.parser

import com.ue.projects.framework.uecmsparser.datatypes.noticia.TimelineComment

import org.json.JSONException
import org.json.JSONObject

import kotlin.math.min

class TimelineParser {
    companion object {
        private const val LIMIT_COMMENTS = 2

        fun parseList(jsonString: String): List<TimelineComment>? {
            return try {
                val json = JSONObject(jsonString)

                val timeline = mutableListOf<TimelineComment>()
                json.optJSONObject("data")?.let {
                    val commentaries = it.optJSONArray("commentaries")
                    // A missing commentaries array counts as zero entries, and with five
                    // commentaries only indices 0 and 1 are read.
                    val limitCommentaries = min(commentaries?.length() ?: 0, LIMIT_COMMENTS)
                    for (i in 0 until limitCommentaries) {
                        val comment = commentaries.optJSONObject(i)
                        val contentArray = comment.optJSONArray("content")

                        // One commentary can yield several items, one per subheadline block, and
                        // all of them share that commentary's _id and timePublished.
                        for (pos in 0 until (contentArray?.length() ?: 0)) {
                            val contentObject = contentArray.optJSONObject(pos)
                            val type = contentObject.optString("type")

                            if (type == "subheadline") {
                                timeline.add(
                                    TimelineComment(
                                        id = comment.optString("_id"),
                                        type = contentObject.optString("type"),
                                        text = contentObject.optString("content"),
                                        time = comment.optString("timePublished")
                                    )
                                )
                            }
                        }
                    }
                    // As the last expression of let, this list becomes the result; it is empty
                    // when no subheadline block is found.
                    timeline
                }
            } catch (e: JSONException) {
                null
            }
        }
    }
}
