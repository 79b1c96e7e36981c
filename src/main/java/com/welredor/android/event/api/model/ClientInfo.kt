package com.welredor.android.event.api.model

import com.squareup.moshi.Json

/** The client context sent with events: page, device type and user agent. */
data class ClientInfo(
    val domain: String?,
    val referrer: String?,
    val title: String?,
    val type: String?,
    val url: String?,
    @Json(name = "user_agent") val userAgent: String?
)
