/*
 * Keeps the shared configuration holder supplied by a fetch loop that schedules itself. A subject
 * of delays in seconds, seeded with zero, drives timers whose ticks fetch from the repository, and
 * each result feeds its retrieval interval back as the next delay. Only configurations that differ
 * from the previous one reach the holder. The returned Completable emits nothing and ends only on
 * error, while clearConfig just asks the repository to clear this workspace.
 */
package com.welredor.android.config

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.some
import com.welredor.android.common.ContinuousTask
import com.welredor.android.common.printDeveloperMessageOnError
import com.welredor.android.common.printDeveloperMessageOnSuccess
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.logging.Logger
import com.welredor.android.network.NetworkErrorHandler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * The config provider fetches the configuration immediately and then again after the time specified by
 * [SdkConfiguration.javaScriptRetrievalInSeconds] via the config repository.
 *
 * Failures are retried when connected; otherwise the last emitted configuration is reused.
 *
 */
@Singleton
internal class FetchingConfigProvider @Inject constructor(
    private val configProviderImpl: ConfigProviderImpl,
    @Named("workspaceId") private val workspaceId: String,
    private val configRepository: ConfigRepository,
    private val logger: Logger,
    @Named("default") private val networkErrorHandler: NetworkErrorHandler
) : ContinuousTask {

    override fun run(): Completable {
        // Both values are local to each run call, so separate subscriptions keep separate
        // schedules and fallbacks.
        val emitter = PublishSubject.create<Long>()
        var lastEmitted: Option<SdkConfiguration> = None

        return emitter
            .startWith(0L)
            .switchMap { interval ->
                Observable.timer(interval, TimeUnit.SECONDS).switchMapSingle {
                    // Deferred so the repository is only called when the timer fires and again on
                    // each resubscription.
                    Single.defer { configRepository.getConfiguration(workspaceId) }
                        .printDeveloperMessageOnError(logger, "fetching configuration")
                        .printDeveloperMessageOnSuccess(logger) { "Fetched configuration information" }
                        .compose(networkErrorHandler.retryWhenConnected())
                        .onErrorResumeNext { throwable -> useLastEmittedOnError(lastEmitted, throwable) }
                }
            }
            .doOnNext { config ->
                val seconds = config.javaScriptRetrievalInSeconds
                // This runs before distinctUntilChanged, so even an unchanged or fallback
                // configuration reschedules; for example, 300 makes switchMap cancel the old timer
                // and fetch again in 300 seconds.
                emitter.onNext(seconds)
            }
            .distinctUntilChanged()
            .doOnNext { config ->
                // Update config holder with new configuration
                configProviderImpl.configurationSubject.onNext(config)
                configProviderImpl.configurationStateFlow.tryEmit(config)
                // Recorded after distinctUntilChanged, which is fine because any dropped duplicate
                // equals the stored value.
                lastEmitted = config.some()
            }
            .subscribeOn(Schedulers.io())
            .ignoreElements()
    }

    private fun useLastEmittedOnError(
        lastEmitted: Option<SdkConfiguration>,
        throwable: Throwable
    ): Single<SdkConfiguration> {
        // With nothing emitted yet the error ends the stream; otherwise the last configuration
        // stands in and keeps the loop running.
        return when (lastEmitted) {
            None -> Single.error(throwable)
            is Some -> Single.just(lastEmitted.value)
        }
    }

    fun clearConfig() {
        configRepository.clear(workspaceId)
    }
}
