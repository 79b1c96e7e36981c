package com.welredor.android.engine

import arrow.core.Option
import arrow.core.Some
import arrow.core.toOption
import com.welredor.android.common.ContinuousTask
import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.config.ConfigProvider
import com.welredor.android.network.NetworkErrorHandler
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * Primarily purpose of this is to fetch the latest JS script from the network.
 *
 * Will attempt to return a remembered script immediately (by reading it from [repository]).
 *
 * Will continuously poll for the latest script at the interval set by [ConfigProvider.getConfiguration].
 * This allows the JS script to be updated remotely without requiring an app restart or release.
 */
@Singleton
@Suppress("LongParameterList")
class FetchingScriptProvider @Inject constructor(
    val scriptProvider: ScriptProviderImpl,
    @Named("workspaceId")
    private val workspaceId: String,
    @Named("lazySyncScriptRepository")
    private val repository: NamedRepositoryAdapter<String?>,
    private val configProvider: ConfigProvider,
    @Named("lazyNetworkErrorHandler")
    private val networkErrorHandler: NetworkErrorHandler,
    @Named("scriptProvider")
    private val remoteScriptProvider: @JvmSuppressWildcards (String) -> Single<String>,
) : ContinuousTask {

    /**
     * Trimmed so it compares equal to network scripts, which are trimmed too. Empty when the
     * repository holds null.
     */
    private var maybeScript: Option<String> = repository.get().toOption().map { it.trim() }

    /**
     * Network refresh runs to completion before polling starts. distinctUntilChanged stops an
     * identical script, such as the fallback followed by the same polled script, from reaching
     * scriptSubject twice.
     */
    override fun run(): Completable =
        Observable
            .concatArray(refreshScriptFromNetwork().toObservable(), pollForScript())
            .subscribeOn(Schedulers.io())
            .distinctUntilChanged()
            .doOnNext { scriptProvider.scriptSubject.onNext(it) }
            .ignoreElements()

    /**
     * Attempt to load the script from remote - wait for it with no timeout
     *
     * If loading remotely fails, fall back to the remembered script
     *
     * If that also fails, give up with empty result
     */
    private fun refreshScriptFromNetwork(): Maybe<String> =
        getScript()
            .toMaybe()
            .onErrorResumeNext { _: Throwable ->
                // Any fetch error lands here. With nothing remembered this completes empty, so
                // polling still starts.
                getScriptFromCache()
            }

    /**
     * Read on each call, so it sees scripts stored by earlier fetches.
     */
    private fun getScriptFromCache(): Maybe<String> = maybeScript.fold({ Maybe.empty() }, { Maybe.just(it) })

    // Polls at the configured interval, starting immediately when no script is remembered.
    // Failed polls are retried once connected; remaining errors are ignored.
    private fun pollForScript(): Observable<String> = configProvider.getConfiguration().map { it.javaScriptRetrievalInSeconds }
        .switchMap { interval ->
            maybeScript.fold(
                ifEmpty = { Observable.interval(0, interval, TimeUnit.SECONDS) },
                ifSome = { Observable.interval(interval, TimeUnit.SECONDS) },
            )
                .switchMapMaybe {
                    // A new tick disposes a fetch still in flight. Errors complete the tick
                    // instead of ending the poll.
                    getScript()
                        .compose(networkErrorHandler.retryWhenConnected())
                        .toMaybe()
                        .onErrorComplete()
                }
        }

    // The script is stored only when it differs from the remembered one
    private fun getScript(): Single<String> {
        // Trimmed before comparing, so whitespace-only differences never trigger a store.
        return remoteScriptProvider.invoke(workspaceId)
            .map { it.trim() }
            .compose(networkErrorHandler.logError { "Error retrieving script" })
            .doOnSuccess { newScript ->
                val maybeStoredScript = maybeScript.filter { it == newScript }

                // A successful refresh sets maybeScript before polling begins, so the poll then
                // waits a full interval.
                maybeStoredScript.fold(
                    ifEmpty = {
                        repository.store(newScript)
                        maybeScript = Some(newScript)
                    },
                    ifSome = { },
                )
            }
    }
}
