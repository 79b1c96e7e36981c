/*
 * Sets the time before which requests are held back, recomputed each time the configured jitter
 * changes.
 */
package com.welredor.android.jitter

import com.welredor.android.JitterDistributor
import com.welredor.android.config.ConfigProvider
import com.welredor.android.errorreporting.ErrorReporter
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Named

/** Sets, for each configuration, the time before which requests are held back (jitter). */
internal class JitterEndTimeProducer @Inject constructor(
    @Named("jitterTimeEnd") private val subject: BehaviorSubject<Long>,
    private val configProvider: ConfigProvider,
    private val errorReporter: ErrorReporter,
    private val jitterDistributor: JitterDistributor,
    private val currentTimeFunc: () -> Long
) {
    /**
     * The end time is now plus the distributor's result. For example, now = 1,000,000 ms and a
     * result of 2,000 give 1,002,000. Repeated equal jitter values are skipped. Errors are
     * reported, and the stream then completes.
     */
    fun run(): Completable = configProvider.configuration
        .map { it.jitterTimeInMs }
        .distinctUntilChanged()
        .doOnNext { subject.onNext(currentTimeFunc() + jitterDistributor(it)) }
        .ignoreElements()
        .doOnError { errorReporter.report("Error setting jitter time", it) }
        .onErrorComplete()
}
