/*
 * Debug record of an event that has been sent, pairing the stored event's fields with the server
 * response it received.
 */
package com.welredor.android.debug

import com.welredor.android.event.db.model.EventEntity
import java.util.Date

data class EventPublished(
    override val name: String,
    override val time: Date,
    override val viewId: String?,
    override val properties: Map<String, Any>,
    val serverResponse: ServerResponse
) : Event {

    companion object {
        /**
         * The entity's visitId becomes viewId, and the other fields are copied under the same
         * names.
         */
        internal fun from(event: EventEntity, serverResponse: ServerResponse) =
            EventPublished(
                name = event.name,
                time = event.time,
                viewId = event.visitId,
                properties = event.properties,
                serverResponse = serverResponse
            )
    }
}
