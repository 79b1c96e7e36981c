/*
 * Reports a message about a failure, with an optional throwable.
 */
package com.welredor.android.errorreporting

interface ErrorReporter {
    fun report(message: String, throwable: Throwable? = null)
}
