/*
 * Kinds of trackers that can be registered as active.
 */
package com.welredor.android.event

internal enum class TrackerType {
    PAGE,
    MEDIA,
    AD
}
