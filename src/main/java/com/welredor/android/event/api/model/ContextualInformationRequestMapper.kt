/*
 * Creates a ContextualInformationRequest from a URL and optional EventProperties, flattening the
 * properties into a map when they are present.
 */
package com.welredor.android.event.api.model

import com.welredor.android.EventProperties
import javax.inject.Inject

internal class ContextualInformationRequestMapper @Inject constructor() {
    /**
     * When eventProperties is null, page_properties stays null rather than becoming an empty map.
     */
    fun map(url: String, eventProperties: EventProperties?): ContextualInformationRequest {
        return ContextualInformationRequest(
            url = url,
            eventProperties = eventProperties?.toFlattenedMap()
        )
    }
}
