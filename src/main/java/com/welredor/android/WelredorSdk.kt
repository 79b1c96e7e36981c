package com.welredor.android

import com.welredor.android.logging.Logger
import com.welredor.android.metrics.ApiFunction

/** What the ad request helpers read from the SDK. */
interface WelredorSdk {
    /** Segments to activate, by destination (e.g. "dfp"). */
    val currentActivations: Map<String, List<String>>

    fun logger(): Logger

    fun recordGamTargeting(segments: List<String>)

    fun currentUserId(): String

    fun workspaceId(): String

    fun viewId(): String?

    fun sessionId(): String?

    fun <T> trackApiCall(apiFunction: ApiFunction, func: () -> T): T
}
