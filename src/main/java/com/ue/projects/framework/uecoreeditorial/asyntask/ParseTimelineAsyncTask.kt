package com.ue.projects.framework.uecoreeditorial.asyntask

import com.ue.projects.framework.uecmsparser.datatypes.noticia.TimelineComment
import com.ue.projects.framework.uecoreeditorial.parser.TimelineParser

/**
 * Parses the timeline JSON in the background and hands the comments (empty when unparsable) to the
 * listener.
 */
class ParseTimelineAsyncTask(private val response: String, private val listener: (List<TimelineComment>) -> Unit) :
    CoroutinesTask<Void, Void, List<TimelineComment>>("ParseTimelineAsyncTask") {

    override fun doInBackground(vararg params: Void) = TimelineParser.parseList(response) ?: emptyList()

    override fun onPostExecute(result: List<TimelineComment>) = listener(result)
}
