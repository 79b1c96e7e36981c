package com.welredor.android.logging

/**
 * Listener for log messages published by Welredor
 */
public fun interface LogListener {
    /**
     * Called when a log is published.
     *
     * @param tag The log tag.
     * @param message The log message.
     */
    public fun onLog(
        tag: String,
        message: String,
    )
}
