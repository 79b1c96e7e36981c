package com.welredor.android

import java.io.Closeable

/** Tracks one page view: its events, how much of the page was viewed, and when it ends (close). */
interface PageTracker : EventTracker, Closeable {
    fun pause()

    fun resume()

    fun updatePercentageViewed(percentage: Float)

    override fun close()
}
