// Stand-in for the Compass tracker's multimedia service side (com.galrerel.compass.tracker.multimedia): nothing is
// kept or sent (there is no Compass service).
package com.galrerel.compass.tracker.multimedia

import com.galrerel.compass.core.model.multimedia.Event
import com.galrerel.compass.core.model.multimedia.MultimediaMetadata
import com.galrerel.compass.core.model.multimedia.Type

class MultimediaTracking private constructor() {
    fun initializeItem(videoId: String, providerName: String, providerId: String, mediaType: Type, metadata: MultimediaMetadata) {}

    fun registerEvent(videoId: String, event: Event, time: Int) {}

    companion object {
        private val instance = MultimediaTracking()

        @JvmStatic
        fun getInstance(): MultimediaTracking = instance
    }
}
