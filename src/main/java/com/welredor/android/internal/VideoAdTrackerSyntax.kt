/*
 * Builds video ad trackers. createVideoAdTracker adds local time to the default event properties
 * and makes a random view id. It writes that id and the page properties into the client context
 * recorder, then returns an anonymous AdTracker that wraps an AdTrackerImpl delegate. Every public
 * tracker method is wrapped in metricTracker.trackApiCall and queueFunction, so its work is
 * deferred to the function queue; inside, it logs, calls trackActivity and forwards to the
 * delegate. Creation runs onTrackerCreate and logs a VideoAdView event, and completion reports the
 * tracker closed.
 */
package com.welredor.android.internal

import com.welredor.android.AdTracker
import com.welredor.android.AdTrackerImpl
import com.welredor.android.EventProperties
import com.welredor.android.MediaTracker
import com.welredor.android.ViewId
import com.welredor.android.config.ConfigProvider
import com.welredor.android.context.ClientContextProvider
import com.welredor.android.context.ClientContextRecorder
import com.welredor.android.internal.mediatracker.toEventProperties
import com.welredor.android.logging.Logger
import com.welredor.android.metrics.ApiFunction
import java.io.Closeable
import java.util.UUID
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * Creates video ad trackers which record ad events and update the client context
 */
@Suppress("TooManyFunctions")
internal interface VideoAdTrackerSyntax :
    FunctionQueueSyntax,
    MetricTrackerSyntax,
    ActivityTrackerSyntax,
    TrackerInstanceSyntax<AdTracker>,
    TransitionEventPublishingSyntax,
    Closeable {

    val logger: Logger
    /**
     * Supplies the contextual event tracker that the delegate sends its events through.
     */
    val eventTrackerSyntax: EventTrackerSyntax
    /**
     * Receives the view id, title, url and referrer each time a tracker is created.
     */
    val clientContextRecorder: ClientContextRecorder
    val configProvider: ConfigProvider
    val clientContextProvider: ClientContextProvider

    /**
     * The whole body runs inside trackApiCall for TRACK_AD_VIEW_MEDIA_TRACKER, and the object
     * expression at its end is the returned tracker. When customEventProperties is null, the
     * defaults start from an empty builder and hold only local_time.
     */
    fun createVideoAdTracker(
        durationMs: Long,
        adProperties: AdTracker.AdProperties?,
        pageProperties: MediaTracker.PageProperties?,
        customEventProperties: EventProperties? = null
    ): AdTracker =
        ApiFunction.TRACK_AD_VIEW_MEDIA_TRACKER.trackApiCall {
            // Default properties for the delegate: the custom properties plus the local time
            val eventProperties =
                (
                    customEventProperties
                        ?.toBuilder()
                        ?: EventProperties.Builder()
                    )
                    .with(
                        "local_time",
                        ZonedDateTime.now(ZoneId.systemDefault()).format(EventProperties.LOCAL_TIME_DATE_FORMATTER)
                    )
                    .build()

            // A fresh UUID on each call, so two trackers created for the same ad get different
            // view ids.
            val id = ViewId(UUID.randomUUID().toString())

            // Runs before the tracker object is built, so the recorder already holds this view's
            // id and page fields when the delegate is constructed and the init block runs.
            clientContextRecorder.setViewId(id.s)
            clientContextRecorder.setTitle(pageProperties?.title)
            clientContextRecorder.setUrl(pageProperties?.url)
            clientContextRecorder.setReferrer(pageProperties?.referrer)

            object : AdTracker {
                // Kept only for the log messages; the delegate gets the same id directly.
                private val viewId = id
                // The delegate emits the Video* events under this same id, waiting at most 500 ms
                // for the configuration.
                private val delegate = AdTrackerImpl(
                    durationMs = durationMs,
                    viewId = id,
                    clientContextProvider = clientContextProvider,
                    adProperties = adProperties,
                    eventTracker = eventTrackerSyntax.contextualEventTracker(),
                    eventProperties = eventProperties,
                    viewEventName = "VideoAdView",
                    clickedEventName = "VideoAdClicked",
                    engagementEventName = "VideoAdEngagement",
                    completionEventName = "VideoAdCompletion",
                    configProvider = configProvider,
                    configTimeoutMs = 500L,
                    currentTimeFunction = System::currentTimeMillis
                )

                // Property initializers run in declaration order before init, so the delegate
                // already exists here. The logged VideoAdView properties merge ad and custom
                // properties but leave out the local_time that only the delegate receives.
                init {
                    onTrackerCreate()
                    logVideoAdEventAndTrackActivity(id, "VideoAdView", EventProperties.merge(adProperties?.toEventProperties(), customEventProperties))
                }

                // The message adds the position only when positionMs is non-null, for example
                // "(id: abc, position: 1500)" versus "(id: abc)".
                override fun play(positionMs: Long?) {
                    metricTracker.trackApiCall(
                        ApiFunction.PLAY_AD_TRACKER,
                        {
                            queueFunction {
                                logger.i {
                                    "Video ad played (id: ${viewId.s}${if (positionMs != null) ", position: $positionMs" else ""})"
                                }
                                trackActivity()
                                delegate.play(positionMs)
                            }
                        }
                    )
                }

                // Logs the same merged ad and custom properties as the view event, then forwards
                // the click.
                override fun clicked() =
                    metricTracker.trackApiCall(ApiFunction.CLICKED_AD_TRACKER, {
                        queueFunction {
                            logVideoAdEventAndTrackActivity(
                                viewId,
                                "VideoAdClicked",
                                EventProperties.merge(adProperties?.toEventProperties(), customEventProperties)
                            )
                            delegate.clicked()
                        }
                    })

                override fun pause() {
                    metricTracker.trackApiCall(ApiFunction.PAUSE_AD_TRACKER, {
                        queueFunction {
                            logger.i {
                                "Video ad paused (id: ${viewId.s})"
                            }
                            trackActivity()
                            delegate.pause()
                        }
                    })
                }

                // The delegate handles completion first, and only after that are onTrackerClosed
                // and onTrackerClose called, all within the same queued function.
                override fun completion() =
                    metricTracker.trackApiCall(ApiFunction.COMPLETION_AD_TRACKER, {
                        queueFunction {
                            logger.i {
                                "Video ad completion (id: ${viewId.s})"
                            }
                            trackActivity()
                            delegate.completion()
                            onTrackerClosed(this)
                            onTrackerClose()
                        }
                    })

                // The log shows only the ad properties; the custom properties given at creation
                // are not merged in here.
                override fun trackWithAdProperties(eventName: String) =
                    metricTracker.trackApiCall(ApiFunction.TRACK_EVENT_AD_PROPERTIES_AD_TRACKER, {
                        queueFunction {
                            logVideoAdEventAndTrackActivity(
                                viewId,
                                eventName,
                                adProperties?.toEventProperties()
                            )
                            delegate.trackWithAdProperties(eventName)
                        }
                    })

                // Unlike the overload above, the caller's customProperties are merged with the ad
                // properties for the log, while the delegate receives them unmerged.
                override fun trackWithAdProperties(eventName: String, customProperties: EventProperties) =
                    metricTracker.trackApiCall(ApiFunction.TRACK_EVENT_AD_PROPERTIES_AD_TRACKER, {
                        queueFunction {
                            logVideoAdEventAndTrackActivity(
                                viewId,
                                eventName,
                                EventProperties.merge(adProperties?.toEventProperties(), customProperties)
                            )
                            delegate.trackWithAdProperties(eventName, customProperties)
                        }
                    })

                // Passes null, so the log message has no properties line.
                override fun track(eventName: String) {
                    metricTracker.trackApiCall(ApiFunction.TRACK_EVENT_AD_TRACKER, {
                        queueFunction {
                            logVideoAdEventAndTrackActivity(
                                viewId,
                                eventName,
                                null
                            )
                            delegate.track(eventName)
                        }
                    })
                }

                override fun track(eventName: String, properties: EventProperties?) {
                    metricTracker.trackApiCall(ApiFunction.TRACK_EVENT_AD_TRACKER, {
                        queueFunction {
                            logVideoAdEventAndTrackActivity(
                                viewId,
                                eventName,
                                properties = properties
                            )
                            delegate.track(eventName, properties)
                        }
                    })
                }

                // Shared by every event-style method: it logs, then records activity. The message
                // is built inside a lambda. trimMargin drops the blank last line and strips
                // everything up to each "|", including the one inserted before "properties".
                // Example: name "X" with non-null properties gives three lines: the id line,
                // "name: X" and "properties: …".
                private fun logVideoAdEventAndTrackActivity(
                    viewId: ViewId,
                    eventName: String,
                    properties: EventProperties?
                ) {
                    logger.i {
                        """Video ad event tracked (id: ${viewId.s})
                           |name: $eventName${if (properties != null) "\n|properties: $properties" else ""}
                        """.trimMargin()
                    }
                    // Done after logging, so a failure while building the message would stop the
                    // activity from being recorded.
                    trackActivity()
                }
            }
        }
}
