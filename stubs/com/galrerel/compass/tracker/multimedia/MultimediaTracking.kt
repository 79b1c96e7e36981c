// Stand-in for the Compass tracker's multimedia service side (com.galrerel.compass.tracker.multimedia): keeps the
// items and the last event of each; nothing is sent (there is no Compass service).
package com.galrerel.compass.tracker.multimedia

import com.galrerel.compass.core.model.multimedia.Event
import com.galrerel.compass.core.model.multimedia.MultimediaMetadata
import com.galrerel.compass.core.model.multimedia.Type

class MultimediaTracking private constructor() {
    private val items = mutableMapOf<String, MultimediaMetadata>()
    private val lastEvents = mutableMapOf<String, Pair<Event, Int>>()

    fun initializeItem(videoId: String, providerName: String, providerId: String, mediaType: Type, metadata: MultimediaMetadata) {
        items[videoId] = metadata
    }

    fun registerEvent(videoId: String, event: Event, time: Int) {
        lastEvents[videoId] = event to time
    }

    companion object {
        private val instance = MultimediaTracking()

        @JvmStatic
        fun getInstance(): MultimediaTracking = instance
    }
}
