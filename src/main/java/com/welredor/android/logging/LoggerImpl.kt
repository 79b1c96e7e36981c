/*
 * Writes log messages to logcat, gated by a settable level, and republishes public-tag messages on
 * a shared flow that one listener at a time can consume. Each level method passes a lazy message
 * to prepareLog. prepareLog decides whether to log, appends a stack trace when given a throwable,
 * and writes through log(), which chunks long text. For the public tag, prepareLog also emits into
 * the flow. Listener changes are synchronized and cancel the previous collector first, so at most
 * one listener job stays alive.
 */
package com.welredor.android.logging

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object LoggerImpl : Logger {

    private const val PUBLIC_LOG_TAG = "Welredor"
    private const val INTERNAL_LOG_TAG = "Welredor-Internal"

    private const val MAX_LOG_LENGTH: Int = 4000
    /**
     * Starts at ERROR, so verbose and debug messages are dropped until setLogLevel lowers it.
     */
    private var logLevel = Log.ERROR

    /**
     * Replays the last 100 messages to a new collector, so a listener set later still sees recent
     * logs; when the buffer is full, the oldest entry is dropped instead of suspending.
     */
    private val logs =
        MutableSharedFlow<LogMessage>(
            replay = 100,
            extraBufferCapacity = 100,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    private val listenerScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    @Volatile
    private var listenerJob: Job? = null

    /**
     * Lower values admit more messages, because prepareLog compares priority >= logLevel.
     */
    override fun setLogLevel(level: Int) {
        logLevel = level
    }

    @Synchronized
    override fun setLogListener(
        minLevel: Int,
        listener: LogListener?,
    ) {
        // Cancelling before launching keeps a single collector, so passing a null listener just
        // clears the current one.
        listenerJob?.cancel()
        listenerJob = null

        listener?.let { listener ->
            listenerJob =
                listenerScope.launch {
                    logs(minLevel)
                        .collect { (tag, msg) ->
                            try {
                                listener.onLog(tag, msg)
                            } catch (e: Exception) {
                                // Ignore exceptions from listener, just log them
                                Log.e(PUBLIC_LOG_TAG, "Error in log listener", e)
                            }
                        }
                }
        }
    }

    @Synchronized
    override fun clearLogListener() {
        listenerJob?.cancel()
        listenerJob = null
    }

    /**
     * Verbose and debug use the internal tag, which only logLevel gates and which never reaches
     * listeners; info, warn and error use the public tag.
     */
    override fun v(
        throwable: Throwable?,
        message: () -> String,
    ) = prepareLog(INTERNAL_LOG_TAG, Log.VERBOSE, message, throwable)

    override fun d(
        throwable: Throwable?,
        message: () -> String,
    ) = prepareLog(INTERNAL_LOG_TAG, Log.DEBUG, message, throwable)

    override fun i(
        throwable: Throwable?,
        message: () -> String,
    ) = prepareLog(PUBLIC_LOG_TAG, Log.INFO, message, throwable)

    override fun w(
        throwable: Throwable?,
        message: () -> String,
    ) = prepareLog(PUBLIC_LOG_TAG, Log.WARN, message, throwable)

    override fun e(
        throwable: Throwable?,
        message: () -> String,
    ) = prepareLog(PUBLIC_LOG_TAG, Log.ERROR, message, throwable)

    /**
     * Filtering happens per collector, so each caller can apply its own threshold to the same
     * shared stream.
     */
    override fun logs(minLevel: Int): Flow<Pair<String, String>> =
        logs
            .filter { it.priority >= minLevel }
            .map { it.tag to it.message }

    private fun prepareLog(
        tag: String,
        priority: Int,
        message: () -> String,
        throwable: Throwable?,
    ) {
        // If the tag is the internal log tag, we only log based on the log level that the user sets
        // If the tag is neither the public nor the internal log tag, we always log
        // If the tag is the public log tag, we log if the log level is higher than the minimum log level or if the log is loggable
        val shouldLog =
            when (tag) {
                // Example: with logLevel ERROR, a WARN message still logs if Log.isLoggable
                // reports the tag enabled at WARN.
                PUBLIC_LOG_TAG -> priority >= logLevel || Log.isLoggable(tag, priority)
                INTERNAL_LOG_TAG -> priority >= logLevel
                else -> true
            }

        if (shouldLog) {
            // The message lambda runs only after the level check, so building text is skipped for
            // filtered logs.
            val msg =
                if (throwable != null) {
                    val msgText = message()
                    val stackTraceText = getStackTraceString(throwable)
                    "$msgText\n$stackTraceText"
                } else {
                    message()
                }

            log(tag, priority, msg)

            if (tag == PUBLIC_LOG_TAG) {
                // tryEmit does not suspend here, because overflow drops the oldest buffered
                // message.
                logs.tryEmit(LogMessage(tag, priority, msg))
            }
        }
    }

    private data class LogMessage(
        val tag: String,
        val priority: Int,
        val message: String,
    )

    private fun log(
        tag: String,
        priority: Int,
        message: String,
    ) {
        /**
         * Example: a 3999-character message prints in one call; at 4000 it is split, and a single
         * 9000-character line becomes chunks of 4000, 4000 and 1000.
         */
        if (message.length < MAX_LOG_LENGTH) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag, message)
            } else {
                Log.println(priority, tag, message)
            }
            return
        }

        // Long messages are split by line and then into chunks of at most MAX_LOG_LENGTH characters
        message
            .lineSequence()
            .flatMap { line -> line.chunkedSequence(MAX_LOG_LENGTH) }
            .forEach { logChunk ->
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, logChunk)
                } else {
                    Log.println(priority, tag, logChunk)
                }
            }
    }

    @Suppress("MagicNumber")
    private fun getStackTraceString(tr: Throwable): String {
        // 256 is only the initial capacity; the writer grows as the trace is printed.
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)

        tr.printStackTrace(pw)
        // Flushing before reading ensures all printed text has reached the StringWriter.
        pw.flush()

        return sw.toString()
    }
}
