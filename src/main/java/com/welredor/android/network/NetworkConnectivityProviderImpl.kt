/*
 * Reports connectivity by polling the system connectivity service every five seconds and combining
 * it with a shared jitter deadline, so the stream reads false until that deadline has passed. All
 * subscribers share one polling stream, and a late subscriber gets the last value at once.
 */
package com.welredor.android.network

import android.content.Context
import android.net.ConnectivityManager
import com.welredor.android.errorreporting.ErrorReporter
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

internal class NetworkConnectivityProviderImpl @Inject constructor(
    private val context: Context,
    private val errorReporter: ErrorReporter,
    private val currentTimeFunc: () -> Long,
    @Named("jitterTimeEnd") private val jitterTimeEnd: BehaviorSubject<Long>
) : NetworkConnectivityProvider {

    // Polled, and held back while the jitter window set for requests has not ended.
    override val isConnected: Observable<Boolean> =
        Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
            .map { connected() && (jitterTimeEnd.value ?: 0L) <= currentTimeFunc() }
            .distinctUntilChanged()
            .replay(1)
            .refCount()

    /**
     * A failure to read the service is reported and treated as offline, so the polling stream
     * keeps running instead of ending with an error.
     */
    @Suppress("DEPRECATION")
    private fun connected(): Boolean = try {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
    } catch (e: Exception) {
        errorReporter.report("Cannot read network state", e)
        false
    }

    private companion object {
        const val POLL_SECONDS = 5L
    }
}
