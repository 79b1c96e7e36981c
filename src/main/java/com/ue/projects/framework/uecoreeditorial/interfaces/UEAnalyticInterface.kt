package com.ue.projects.framework.uecoreeditorial.interfaces

import android.content.Context

/**
 * Interface for tracking user analytics events within a media application.
 *
 * This interface defines methods for tracking various user interactions and events,
 * such as page views, video actions, and custom events.
 * Implement this interface to provide methods for capturing and sending these events.
 */
interface UEAnalyticInterface {
    /**
     * Tracks a user action on a video.
     *
     * @param context The context in which the action occurred.
     * @param action The type of action performed on the video.
     * @param idVideo The unique identifier of the video.
     * @param title The title of the video.
     * @param domain The domain of the video.
     * @param category The category of the video.
     * @param tags Tags associated with the video.
     * @param provider The provider of the video.
     * @param adsShowed A boolean indicating whether ads were shown.
     * @param origin The origin of the video.
     * @param url The URL of the video.
     * @param section The section of the event.
     * @param subsection The subsection of the event.
     * @param player The name of the player used to play the video.
     */
    fun trackVideoAction(
        context: Context?,
        action: String?,
        idVideo: String?,
        title: String?,
        domain: String?,
        category: String?,
        tags: String?,
        provider: String?,
        adsShowed: Boolean,
        origin: String?,
        url: String?,
        section: String?,
        subsection: String?,
        player: String?
    )

    /**
     * Tracks a page view event.
     *
     * @param section The section being viewed.
     * @param params A map of key-value pairs representing additional metadata about the page.
     */
    fun trackPageView(
        section: String?,
        params: Map<String, String>?
    )

    /**
     * Tracks a video measurement event.
     *
     * @param context The context in which the action occurred.
     * @param action The type of action performed on the video.
     * @param idVideo The unique identifier of the video.
     * @param videoTitle The title of the video.
     * @param section The section of the event.
     * @param duration The total duration of the video.
     * @param position The current position in the video.
     * @param fullscreen Whether the video is shown in fullscreen.
     * @param provider The provider of the video.
     * @param isLiveStream Whether the video is a live stream. Default is `false`.
     */
    fun trackVideoMeasurement(
        context: Context?,
        action: Int,
        idVideo: String?,
        videoTitle: String?,
        section: String?,
        duration: Long?,
        position: Long?,
        fullscreen: Boolean?,
        provider: String?,
        isLiveStream: Boolean = false
    )

    /**
     * Tracks a custom event.
     *
     * @param name The name of the event.
     * @param params A map containing additional data associated with the event.
     */
    fun trackEvent(
        name: String?,
        params: Map<String, Any>?
    )

    /**
     * Tracks a GFK impression for the given section.
     */
    fun trackGfkImpression(section: String?)
}
