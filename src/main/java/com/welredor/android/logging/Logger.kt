/*
 * A logging interface with a settable level, an optional listener, five levels that each take an
 * optional throwable and a message lambda, and a log stream.
 */
package com.welredor.android.logging

import kotlinx.coroutines.flow.Flow

interface Logger {
    fun setLogLevel(level: Int)
    fun setLogListener(minLevel: Int, listener: LogListener?)
    fun clearLogListener()
    fun v(throwable: Throwable? = null, message: () -> String)
    fun d(throwable: Throwable? = null, message: () -> String)
    fun i(throwable: Throwable? = null, message: () -> String)
    fun w(throwable: Throwable? = null, message: () -> String)
    fun e(throwable: Throwable? = null, message: () -> String)
    /**
     * Streams logs at or above minLevel as pairs of strings.
     */
    fun logs(minLevel: Int): Flow<Pair<String, String>>
}
