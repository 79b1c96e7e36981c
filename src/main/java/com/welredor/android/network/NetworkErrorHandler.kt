/*
 * Declares the retry and error-logging operators that network callers attach to RxJava Singles and
 * Completables, coroutine Flows and suspend blocks.
 */
package com.welredor.android.network

import io.reactivex.CompletableTransformer
import io.reactivex.SingleTransformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

interface NetworkErrorHandler {
    fun <T : Any> retryWhenConnected(): SingleTransformer<T, T>

    fun <T> Flow<T>.retryWhenConnectedFlow(): Flow<T>

    suspend fun <T> retryWhenConnected(body: suspend () -> T): T

    /**
     * The implementation logs an upstream error and then emits returnOnError as the last value;
     * reportClientErrors also reports 4xx responses.
     */
    fun <T> Flow<T>.catchAndLogError(
        returnOnError: T,
        reportClientErrors: Boolean,
        errorMessageFunc: () -> String
    ): Flow<T>

    /** Errors are logged and end the flow without a value. */
    fun <T : Any> Flow<T>.catchAndLogError(reportClientErrors: Boolean = false, errorMessageFunc: () -> String): Flow<T> =
        map<T, T?> { it }.catchAndLogError(null, reportClientErrors, errorMessageFunc).filterNotNull()

    /**
     * After logging, the error is still passed downstream, so callers must handle it themselves.
     */
    fun <T : Any> logError(reportClientErrors: Boolean = false, errorMessageFunc: () -> String): SingleTransformer<T, T>

    fun logErrorCompletable(reportClientErrors: Boolean = false, errorMessageFunc: () -> String): CompletableTransformer
}
