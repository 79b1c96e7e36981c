/*
 * Debug record of a stored event that carries no server response, built from its entity.
 */
package com.welredor.android.debug

import com.welredor.android.event.db.model.EventEntity
import java.util.Date

data class EventTracked(
    override val name: String,
    override val time: Date,
    override val viewId: String?,
    override val properties: Map<String, Any>
) : Event {

    companion object {
        /**
         * The entity's visitId becomes viewId, and the other fields keep their names.
         */
        internal fun from(event: EventEntity) =
            EventTracked(
                name = event.name,
                time = event.time,
                viewId = event.visitId,
                properties = event.properties
            )
    }
}
