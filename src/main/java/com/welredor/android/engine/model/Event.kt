/*
 * The engine-side event, implementing the query engine's event interface; the session and view ids
 * serialize as session_id and view_id.
 */
package com.welredor.android.engine.model

import com.squareup.moshi.Json
import com.welredor.android.common.moshi.DateAdapter
import java.util.Date

/** An event as the engine sees it. */
data class Event(
    val id: String? = null,
    override val name: String,
    override val properties: Map<String, Any?>,
    override val time: Date,
    @Json(name = "session_id") val sessionId: String? = null,
    @Json(name = "view_id") val viewId: String? = null
) : com.welredor.queryengine.Event<Any> {
    /**
     * Formatted by DateAdapter each time it is read.
     */
    val timeString: String get() = DateAdapter.toDateString(time)
}
