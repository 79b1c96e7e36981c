// Stand-in for the Compass tracker's service side (com.galrerel.compass.tracker.CompassTracking): keeps the account
// and the page being tracked; nothing is sent (there is no Compass service).
package com.galrerel.compass.tracker

import android.content.Context

class CompassTracking private constructor() {
    var currentPage: String? = null
        private set

    fun trackNewPage(url: String) {
        currentPage = url
    }

    fun stopTracking() {
        currentPage = null
    }

    companion object {
        private val instance = CompassTracking()
        var accountId: String? = null
            private set

        @JvmStatic
        fun initialize(context: Context, accountId: String) {
            this.accountId = accountId
        }

        @JvmStatic
        fun getInstance(): CompassTracking = instance
    }
}
