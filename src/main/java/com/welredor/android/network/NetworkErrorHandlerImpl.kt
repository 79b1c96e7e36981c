/*
 * On an IOException, these operators wait a fixed delay and then for the connectivity stream to
 * report connected, and then they subscribe to or call the source again. Other errors pass through
 * unchanged. The logging operators decode an HTTP error body into RequestError to build the
 * message and report 4xx codes when asked. They then rethrow the error or replace it with a
 * fallback value.
 */
package com.welredor.android.network

import com.squareup.moshi.JsonAdapter
import com.welredor.android.common.model.RequestError
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.logging.Logger
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.rx2.await
import java.util.concurrent.TimeUnit
import retrofit2.HttpException
import java.io.IOException

/**
 * Network failures (IOException) are retried later, once the device is connected; HTTP errors are
 * logged, and client errors (4xx) are reported when asked to.
 */
internal class NetworkErrorHandlerImpl @Inject constructor(
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val errorAdapter: JsonAdapter<RequestError>,
    private val logger: Logger,
    private val errorReporter: ErrorReporter
) : NetworkErrorHandler {

    override fun <T : Any> retryWhenConnected(): SingleTransformer<T, T> = SingleTransformer { upstream ->
        upstream.retryWhen { errors ->
            errors.flatMap { error ->
                if (error is IOException) {
                    // Each emission of the wait Single subscribes to upstream again; the retries
                    // have no limit.
                    awaitRetry().toFlowable()
                } else {
                    // A non-IO error ends the retry handler with that same error, so the Single
                    // fails with it.
                    io.reactivex.Flowable.error(error)
                }
            }
        }
    }

    /**
     * Returning true after the wait collects the flow again from its start; returning false lets
     * the cause pass downstream.
     */
    override fun <T> Flow<T>.retryWhenConnectedFlow(): Flow<T> = retryWhen { cause, _ ->
        (cause is IOException).also { retry ->
            if (retry) awaitRetry().await()
        }
    }

    override suspend fun <T> retryWhenConnected(body: suspend () -> T): T {
        while (true) {
            try {
                // Each IOException waits for connectivity and runs the loop again; any other
                // exception leaves the loop uncaught.
                return body()
            } catch (e: IOException) {
                awaitRetry().await()
            }
        }
    }

    override fun <T> Flow<T>.catchAndLogError(
        returnOnError: T,
        reportClientErrors: Boolean,
        errorMessageFunc: () -> String
    ): Flow<T> = catch { e ->
        handle(e, reportClientErrors, errorMessageFunc)
        // The fallback is emitted only after upstream has failed, so it comes after any values
        // already emitted.
        emit(returnOnError)
    }

    override fun <T : Any> logError(reportClientErrors: Boolean, errorMessageFunc: () -> String): SingleTransformer<T, T> =
        SingleTransformer { upstream ->
            upstream.onErrorResumeNext { e: Throwable ->
                handle(e, reportClientErrors, errorMessageFunc)
                // The original error is rethrown after it is handled, so logging never swallows a
                // failure.
                Single.error(e)
            }
        }

    override fun logErrorCompletable(reportClientErrors: Boolean, errorMessageFunc: () -> String): CompletableTransformer =
        CompletableTransformer { upstream ->
            upstream.onErrorResumeNext { e: Throwable ->
                handle(e, reportClientErrors, errorMessageFunc)
                Completable.error(e)
            }
        }

    /** A failed request is made again [RETRY_DELAY_SECONDS] later, once the device is connected. */
    private fun awaitRetry(): Single<Boolean> = Single.timer(RETRY_DELAY_SECONDS, TimeUnit.SECONDS)
        .flatMap { networkConnectivityProvider.isConnected.filter { it }.firstOrError() }

    private companion object {
        const val RETRY_DELAY_SECONDS = 30L
    }

    private fun handle(e: Throwable, reportClientErrors: Boolean, errorMessageFunc: () -> String) {
        if (e is HttpException) {
            // A missing, unreadable or non-matching error body gives null, and the message then
            // falls back to the HTTP status message.
            val body = try {
                e.response()?.errorBody()?.string()?.let { errorAdapter.fromJson(it) }
            } catch (t: Exception) {
                null
            }
            logger.e(e) { "${errorMessageFunc()}: ${body?.error?.message ?: e.message()}" }
            // For example, a 404 is reported when reportClientErrors is true, while a 500 is only
            // logged.
            if (reportClientErrors && e.code() in 400..499) errorReporter.report(errorMessageFunc(), e)
        } else {
            logger.e(e) { errorMessageFunc() }
        }
    }
}
