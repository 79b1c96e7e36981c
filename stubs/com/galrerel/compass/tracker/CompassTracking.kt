// Stand-in for the Compass tracker's service side (com.galrerel.compass.tracker.CompassTracking): nothing is kept or
// sent (there is no Compass service).
package com.galrerel.compass.tracker

import android.content.Context

class CompassTracking private constructor() {
    fun trackNewPage(url: String) {}

    fun stopTracking() {}

    companion object {
        private val instance = CompassTracking()

        @JvmStatic
        fun initialize(context: Context, accountId: String) {}

        @JvmStatic
        fun getInstance(): CompassTracking = instance
    }
}
