/*
 * Sends page-view events to the CompassTracking library and can stop tracking; both actions are
 * gated by UEMaster.isCompassEnabled. initialize registers the fixed account id, and trackNewPage
 * and stopTracking then use the shared CompassTracking.getInstance(). Any exception in either call
 * is caught and logged at debug level, so it never reaches the caller.
 */
package com.telnoto.marca.analitica

import android.content.Context
import android.util.Log
import com.galrerel.compass.tracker.CompassTracking
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster

class CompassTracker {
    companion object {
        private const val TAG = "CompassTracker"
        private const val COMPASS_ACCOUNT_ID = "2165"

        fun initialize(context: Context) {
            CompassTracking.initialize(context, COMPASS_ACCOUNT_ID)
        }

        /**
         * A null or empty url is skipped without logging, while a null context is still passed on
         * to isCompassEnabled.
         */
        fun trackNewPage(context: Context?, url:String?) {
            try {
                if (UEMaster.isCompassEnabled(context)) {
                    if (!url.isNullOrEmpty()) {
                        CompassTracking.getInstance().trackNewPage(url)

                        Log.d(TAG, "TrackNewPage - url: $url")
                    }
                }

            } catch (ex: Exception) {

                Log.d(TAG, "TrackNewPage - exception: ${ex.stackTrace}")

            }

        }

        fun stopTracking(context: Context?) {
            try {
                // With a null context nothing happens.
                context?.let {
                    if (UEMaster.isCompassEnabled(it)) {
                        CompassTracking.getInstance().stopTracking()
                        Log.d(TAG, "stopTracking")
                    }
                }
            }catch (ex: Exception) {
                Log.d(TAG, "stopTracking - exception: ${ex.message}")
            }
        }
    }
}
