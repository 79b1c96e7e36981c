package com.welredor.android.identify

/**
 * Advertising ID result: the id, which may be null, and the limit-ad-tracking flag.
 */
data class AaidInfo(
    val id: String?,
    val isLimitAdTrackingEnabled: Boolean,
)
