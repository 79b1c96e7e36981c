package com.welredor.android.internal.mediatracker

import com.welredor.android.AdTracker
import com.welredor.android.EventProperties

/** The ad properties that are set, under their event property names. */
internal fun AdTracker.AdProperties.toEventProperties(): EventProperties = EventProperties.from(
    *listOfNotNull(
        title?.let { "title" to it },
        durationInSeconds?.let { "duration" to it },
        isMuted?.let { "muted" to it },
        campaignId?.let { "campaign_id" to it },
        creativeId?.let { "creative_id" to it }
    ).toTypedArray()
)
