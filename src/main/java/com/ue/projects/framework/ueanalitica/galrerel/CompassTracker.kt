/*
 * Wraps the Compass SDK's page and video tracking behind one static on/off flag, set by initialize
 * or setEnable. While the flag is false, every tracking call returns without touching the SDK.
 * Exceptions from the tracking calls are caught and logged rather than thrown. initialize is the
 * one step that hands the account to CompassTracking. Page calls keep a status so stopTracking
 * reaches the SDK only once after each started page. For video, initVideoItem registers an item's
 * metadata under its id, and trackVideoEvent reports playback events by id.
 */
package com.ue.projects.framework.ueanalitica.galrerel

import android.content.Context
import android.util.Log
import com.galrerel.compass.core.model.multimedia.Event
import com.galrerel.compass.core.model.multimedia.MultimediaMetadata
import com.galrerel.compass.core.model.multimedia.Type
import com.galrerel.compass.tracker.CompassTracking
import com.galrerel.compass.tracker.multimedia.MultimediaTracking
import com.ue.projects.framework.ueanalitica.utils.millisToSeconds

class CompassTracker {

    companion object {

        private const val TAG = "CompassTracker"

        /**
         * Read by every tracking method. It is written only by initialize and setEnable.
         */
        private var isEnable: Boolean = false
        /**
         * Starts as NONE, which is not STOPPED, so a stopTracking call before any page is started
         * still reaches the SDK once.
         */
        private var pageStatus: CompassPageStatus = CompassPageStatus.NONE
        private var videoStatus: CompassVideoStatus = CompassVideoStatus.NoneStatus

        /**
         * Fetched once, when the companion is first loaded; initVideoItem calls getInstance again
         * on its own.
         */
        private val multimediaTracker = MultimediaTracking.getInstance()

        /**
         * The flag is set before the SDK call. This call has no try block, so a failure in
         * CompassTracking.initialize reaches the caller.
         */
        fun initialize(context: Context, accountID: String, enable: Boolean) {
            isEnable = enable
            CompassTracking.initialize(context, accountID)
        }

        /**
         * Only flips the flag; it does not initialize the SDK.
         */
        fun setEnable(enable: Boolean) {
            isEnable = enable
        }

        fun trackNewPage(url: String?) {
            try {
                if (isEnable) {
                    url?.let {
                        // A null or empty url is ignored and leaves pageStatus unchanged.
                        if (it.isNotEmpty()) {
                            pageStatus = CompassPageStatus.STARTED
                            CompassTracking.getInstance().trackNewPage(it)
                            Log.d(TAG, "Compass trackNewPage - url: $url")
                        }
                    }
                }
            } catch (ex: Exception) {
                Log.d(TAG, "Compass trackNewPage - exception: ${ex.stackTrace}")
            }
        }

        fun stopTracking() {
            try {
                if (isEnable) {
                    // Example: trackNewPage sets STARTED, so the next stopTracking calls the SDK
                    // and stores STOPPED; a second stopTracking skips the SDK until another page
                    // starts.
                    if (pageStatus != CompassPageStatus.STOPPED) {
                        CompassTracking.getInstance().stopTracking()
                        Log.d(TAG, "Compass stopTracking")
                    }
                    pageStatus = CompassPageStatus.STOPPED
                }
            } catch (ex: Exception) {
                Log.d(TAG, "Compass stopTracking - exception: ${ex.message}")
            }
        }

        fun initVideoItem(
            id: String?,
            provider: String?,
            providerID: String?,
            url: String?,
            title: String?,
            description: String?,
            thumbnail: String?,
            authors: String?,
            publishTime: Long?,
            duration: Long?,
            isLive: Boolean = false
        ) : MultimediaTracking? {
            // Stays null when tracking is disabled or when getInstance throws.
            var tracking: MultimediaTracking? = null
            try {
                if (isEnable) {
                    // The value is in milliseconds and is converted through millisToSeconds, which
                    // is called on the nullable value directly.
                    val durationSeconds = duration.millisToSeconds()
                    // Provider names are lowercased and null becomes an empty string, so "YouTube"
                    // is sent as "youtube".
                    val videoProvider = provider?.lowercase() ?: ""
                    val videoProviderID = providerID?.lowercase() ?: ""
                    tracking = MultimediaTracking.getInstance()
                    tracking.initializeItem(
                        videoId = id ?: "",
                        providerName = videoProvider,
                        providerId = videoProviderID,
                        mediaType = Type.VIDEO,
                        metadata = MultimediaMetadata(
                            isLive = isLive,
                            title = title ?: "",
                            description = description ?: "",
                            mediaUrl = url ?: "",
                            thumbnailUrl = thumbnail ?: "",
                            authors = authors ?: "",
                            publishTime = publishTime ?: 0,
                            duration = durationSeconds
                        )
                    )
                    videoStatus = CompassVideoStatus.InitializedStatus
                    Log.d(TAG, "Compass initVideoItem - " +
                            "\n                            id: $id" +
                            "\n                            provider: $videoProvider" +
                            "\n                            providerID: $videoProviderID // Actualmente el providerId = provider" +
                            "\n                            isLive: $isLive" +
                            "\n                            title: $title" +
                            "\n                            description: $description" +
                            "\n                            url: $url" +
                            "\n                            thumbnail: $thumbnail" +
                            "\n                            authors: $authors" +
                            "\n                            publishTime: $publishTime" +
                            "\n                            duration: $durationSeconds"
                    )
                    return tracking
                }
            } catch (ex: Exception) {
                Log.d(TAG, "Compass initVideoItem - exception: ${ex.stackTrace}")
            }
            // Reached when tracking is disabled or after a caught exception. If initializeItem
            // threw, tracking was already assigned, so the instance is returned even though the
            // item may not be registered.
            return tracking
        }

        fun trackVideoEvent(id: String?, eventType: Event, time: Int?) {
            try {
                if (isEnable) {
                    id?.let {
                        if (it.isNotEmpty()) {
                            // A null time is sent as 0. The id is passed unchanged, as it is in
                            // initVideoItem, which lowercases only the provider fields.
                            multimediaTracker.registerEvent(it, eventType, time ?: 0)
                            // Holds the last event type sent, wrapped in StartedStatus.
                            videoStatus = CompassVideoStatus.StartedStatus(event = eventType)
                            Log.d(TAG, "Compass trackVideoEvent - id: $id, eventType: $eventType, time: $time")
                        }
                    }
                }
            } catch (ex: Exception) {
                Log.d(TAG, "Compass trackVideoEvent - exception: ${ex.message ?: ""}")
            }
        }

    }

    /**
     * Page phases that decide whether stopTracking forwards to the SDK.
     */
    enum class CompassPageStatus {
        NONE,
        STARTED,
        STOPPED
    }

    /**
     * Video phases: none yet, item initialized, or last event sent.
     */
    sealed class CompassVideoStatus {

        data object NoneStatus: CompassVideoStatus()
        data object InitializedStatus: CompassVideoStatus()
        data class StartedStatus(val event: Event): CompassVideoStatus()

    }

}
