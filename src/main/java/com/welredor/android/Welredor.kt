/*
 * Builds the SDK around one injected Sdk object and routes public calls to it. The constructor
 * injects the component, starts sdk.run on the io scheduler, mirrors the activations flow into
 * currentActivations and queues alias association. Alias providers feed later changes into the
 * same queue. Page trackers go through queueFunction, a single-thread executor, so their work runs
 * one task at a time, in submission order, after the initial alias work. Public entry points are
 * wrapped in trackApiCall, which hands the call to the metric tracker. close unregisters the
 * providers, disposes subscriptions, cancels the coroutine scope and shuts down the queue.
 */
package com.welredor.android

import android.content.Context
import android.net.Uri
import android.util.Log
import arrow.core.toOption
import com.welredor.android.debug.AdRequest
import com.welredor.android.di.DependencyInjector
import com.welredor.android.engine.model.cohorts
import com.welredor.android.event.TrackerType
import com.welredor.android.event.api.model.ClientInfo
import com.welredor.android.identity.AliasProvider
import com.welredor.android.internal.Sdk
import com.welredor.android.logging.Logger
import com.welredor.android.metrics.ApiFunction
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Closeable
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The SDK: tracks page views and events of the user, identified by [identity] and [aliases], in the
 * workspace [workspaceId]. It starts working as soon as it is created and stops on [close].
 */
class Welredor @JvmOverloads constructor(
    context: Context,
    private val workspaceId: UUID,
    apiKey: UUID,
    private val aliasProviders: List<AliasProvider> = emptyList(),
    identity: String? = null,
    aliases: List<Alias> = emptyList()
) : WelredorSdk, Closeable {

    private val sdk = Sdk()
    /**
     * Holds the run subscription and any event tracking still in flight; disposing it in close
     * stops them all.
     */
    private val disposables = CompositeDisposable()
    /**
     * SupervisorJob keeps one failing child from cancelling the scope's other coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * A single worker thread, so queued calls run one after another in the order they were
     * submitted.
     */
    private val queue = Executors.newSingleThreadExecutor()

    @Volatile
    override var currentActivations: Map<String, List<String>> = emptyMap()
        private set

    init {
        // Injection comes first because every later step reads fields of sdk. No engine tracker is
        // passed, and metric date-time is off.
        DependencyInjector.buildComponent(
            context = context.applicationContext,
            baseUrl = BASE_URL,
            cdnBaseUrl = CDN_BASE_URL,
            apiKey = apiKey.toString(),
            workspaceId = workspaceId.toString(),
            engineTracker = null,
            enableMetricDateTime = false
        ).inject(sdk)

        // The run task is subscribed once and kept in disposables, so close stops it.
        disposables.add(sdk.run().subscribeOn(Schedulers.io()).subscribe())
        // Each emitted map replaces the previous one; until the first emission, currentActivations
        // stays empty.
        scope.launch { sdk.activationsProvider.activations().collect { currentActivations = it } }

        // Queued first, so the constructor's identity and aliases are stored before any later
        // queued call runs.
        queueFunction {
            // A plain identity goes under the default tag, with no priority or expiry.
            identity?.let { sdk.aliasStorage.associateIdentity(it.toOption(), DEFAULT_TAG) }
            aliases.forEach { sdk.aliasStorage.associateIdentity(it.identity.toOption(), it.tag, it.priority, it.expiry) }
        }
        // Later alias changes are queued like the initial aliases. Provider failures are reported
        // rather than thrown.
        aliasProviders.forEach { provider ->
            provider.register(
                onAliasChanged = { tag, id -> queueFunction { sdk.aliasStorage.associateIdentity(id.toOption(), tag) } },
                onError = { sdk.errorReporter.report("Alias provider ${provider.tag} failed", it) }
            )
        }
    }

    /** Tracks a page view; the returned tracker tracks its events and ends it on close. */
    fun trackPage(eventProperties: EventProperties?, title: String?, url: Uri?, referrer: Uri?): PageTracker =
        trackApiCall(ApiFunction.TRACK_PAGE) {
            // A fresh random id per page view ties its load event, its events and its completion
            // together.
            val viewId = ViewId(UUID.randomUUID().toString())
            val provider = sdk.shouldPublishTransitionEventsProvider
            // The tracker is returned at once, but its setup runs on the queue. Its other methods
            // queue their work as well, so they run only after scopedTracker has been assigned.
            object : PageTracker {
                private lateinit var scopedTracker: ScopedTracker

                init {
                    queueFunction {
                        // The view id, title, url and referrer are set before clientInfo() is read
                        // below.
                        sdk.clientContextProvider.setViewId(viewId.s)
                        sdk.clientContextProvider.setTitle(title)
                        sdk.clientContextProvider.setUrl(url)
                        sdk.clientContextProvider.setReferrer(referrer)
                        // Registers an active page tracker; close removes it again.
                        provider.addActiveTracker(TrackerType.PAGE)
                        // Pages have no video, so the playback inputs are fixed: played is true,
                        // position is 0 and entry/exit aggregation is off. Creating the tracker
                        // sends "Pageview" at once.
                        scopedTracker = scopedTrackerDefaultCreator(
                            io.reactivex.Single.just(true),
                            io.reactivex.Single.just(0L),
                            io.reactivex.Single.just(false),
                            "Pageview",
                            "PageviewEngagement",
                            "PageviewComplete",
                            sdk.clientContextProvider.clientInfo(),
                            contextualEventTracker,
                            viewId,
                            eventProperties,
                            System::currentTimeMillis
                        )
                    }
                }

                /**
                 * Delegates with null properties, so only the page's own properties are sent.
                 */
                override fun track(eventName: String) = track(eventName, null)

                override fun track(eventName: String, properties: EventProperties?) =
                    trackApiCall(ApiFunction.TRACK_EVENT_PAGE_TRACKER) { queueFunction { scopedTracker.track(eventName, properties) } }

                override fun pause() = trackApiCall(ApiFunction.PAUSE_PAGE_TRACKER) { queueFunction { scopedTracker.pause() } }

                override fun resume() = trackApiCall(ApiFunction.RESUME_PAGE_TRACKER) { queueFunction { scopedTracker.resume() } }

                override fun updatePercentageViewed(percentage: Float) =
                    trackApiCall(ApiFunction.UPDATE_PERCENTAGE_VIEWED_PAGE_TRACKER) { queueFunction { scopedTracker.updateContentPercentageViewed(percentage) } }

                override fun close() = trackApiCall(ApiFunction.CLOSE_PAGE_TRACKER) {
                    queueFunction {
                        scopedTracker.close()
                        // Removed after close has sent the engagement and completion events.
                        provider.removeActiveTracker(TrackerType.PAGE)
                    }
                }
            }
        }

    /**
     * Bridges scoped trackers to sdk.eventTracker by adding the current user, session and
     * segments, then subscribes at once.
     */
    private val contextualEventTracker = object : ContextualEventTracker {
        override fun track(eventName: String, properties: EventProperties?, clientInfo: ClientInfo, viewId: ViewId?) {
            // Segments are the cohorts of the latest query states that parse as integers. Other
            // cohorts are dropped, and with no states yet the list is empty.
            val segments = sdk.queryStatesSubject.value?.second?.cohorts()?.mapNotNull { it.toIntOrNull() } ?: emptyList()
            var disposable: Disposable? = null
            // doOnSubscribe adds the subscription for close to dispose, and doFinally removes it
            // once tracking ends, so finished calls don't pile up in disposables.
            sdk.eventTracker.track(currentUserId(), sessionId(), segments, eventName, properties, clientInfo, viewId)
                .doFinally { disposable?.let { disposables.delete(it) } }
                .doOnSubscribe { disposable = it; disposables.add(it) }
                .subscribe()
        }
    }

    /** Logs more when [enabled]: everything the SDK does, instead of errors only. */
    fun setDeveloperMode(enabled: Boolean) = sdk.logger.setLogLevel(if (enabled) Log.VERBOSE else Log.ERROR)

    /** Deletes everything the SDK stored (events, aliases, metrics) and starts a new user. */
    suspend fun clearPersistentData() = withContext(Dispatchers.IO) {
        trackApiCall(ApiFunction.CLEAR_PERSISTENT_DATA) {
            sdk.database.clearAllTables()
            sdk.fetchingConfigProvider.clearConfig()
            // Comes after the tables and config are cleared, so later events belong to the new
            // user.
            sdk.userIdStorage.newUserId()
        }
    }

    override fun close() {
        aliasProviders.forEach { it.unregister() }
        disposables.dispose()
        scope.cancel()
        // shutdown lets work already queued finish, while queueFunction checks isShutdown and
        // submits nothing more.
        queue.shutdown()
    }

    override fun logger(): Logger = sdk.logger

    override fun recordGamTargeting(segments: List<String>) = sdk.debugActionRecorder.recordAction { AdRequest("GAM", segments, it) }

    override fun currentUserId(): String = sdk.userIdStorage.userId()

    override fun workspaceId(): String = workspaceId.toString()

    /**
     * Reads the view id that trackPage sets on the client context.
     */
    override fun viewId(): String? = sdk.clientContextProvider.viewId

    override fun sessionId(): String? = sdk.sessionIdProvider.sessionId()

    override fun <T> trackApiCall(apiFunction: ApiFunction, func: () -> T): T = sdk.metricTracker.trackApiCall(apiFunction, func)

    /**
     * Runs func on the queue thread and reports any Exception instead of letting it escape the
     * task.
     */
    private fun queueFunction(func: () -> Unit) {
        if (!queue.isShutdown) {
            queue.execute {
                try {
                    func()
                } catch (e: Exception) {
                    sdk.errorReporter.report("Error in SDK call", e)
                }
            }
        }
    }

    private companion object {
        const val BASE_URL = "https://api.welredor.example/"
        const val CDN_BASE_URL = "https://cdn.welredor.example/"
        /**
         * Tag for the identity given to the constructor.
         */
        const val DEFAULT_TAG = "default"
    }
}
