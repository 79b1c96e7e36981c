/*
 * Holds the SDK's components as lateinit fields, set by injection, and joins the long-running ones
 * into one Completable. run combines seven streams with mergeArrayDelayError, so a failure in one
 * does not stop the others. Once all of them have ended, any error is passed to errorReporter as
 * "SDK stopped", and the result then completes normally. run reads its fields as soon as it is
 * called, so it must come after injection.
 */
package com.welredor.android.internal

import com.welredor.android.EventTrackerImpl
import com.welredor.android.activations.ActivationsProvider
import com.welredor.android.common.room.WelredorDb
import com.welredor.android.config.ConfigProvider
import com.welredor.android.config.FetchingConfigProvider
import com.welredor.android.context.ClientContextProviderImpl
import com.welredor.android.debug.DebugActionRecorder
import com.welredor.android.engine.EngineManager
import com.welredor.android.engine.FetchingScriptProvider
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.event.SegmentEventProcessor
import com.welredor.android.event.SessionIdProviderImpl
import com.welredor.android.event.ShouldPublishTransitionEventsProvider
import com.welredor.android.identify.AliasExpiryHandler
import com.welredor.android.identify.AliasStorageImpl
import com.welredor.android.identify.FetchingUserIdProviderImpl
import com.welredor.android.jitter.JitterEndTimeProducer
import com.welredor.android.logging.Logger
import com.welredor.android.metrics.MetricTracker
import com.welredor.queryengine.queries.QueryStates
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject

/** The SDK's running parts, filled by SdkComponent.inject. */
internal class Sdk {
    /**
     * Every field here is lateinit. Reading one before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logger: Logger
    lateinit var database: WelredorDb
    lateinit var configProvider: ConfigProvider
    /**
     * Its run() is one of the streams merged in run.
     */
    lateinit var fetchingConfigProvider: FetchingConfigProvider
    lateinit var fetchingScriptProvider: FetchingScriptProvider
    lateinit var jitterEndTimeProducer: JitterEndTimeProducer
    /**
     * This field has the concrete fetching type rather than an interface.
     */
    lateinit var userIdStorage: FetchingUserIdProviderImpl
    lateinit var sessionIdProvider: SessionIdProviderImpl
    lateinit var clientContextProvider: ClientContextProviderImpl
    lateinit var eventTracker: EventTrackerImpl
    /**
     * Its identify() stream is merged in run, so alias changes are sent to the server while the
     * SDK runs.
     */
    lateinit var aliasStorage: AliasStorageImpl
    /**
     * Its run() is merged in run.
     */
    lateinit var aliasExpiryHandler: AliasExpiryHandler
    lateinit var engineManager: EngineManager
    lateinit var segmentEventProcessor: SegmentEventProcessor
    /**
     * As a BehaviorSubject it keeps the latest pair of string and QueryStates and gives it to new
     * subscribers.
     */
    lateinit var queryStatesSubject: BehaviorSubject<Pair<String, QueryStates>>
    lateinit var metricTracker: MetricTracker
    lateinit var activationsProvider: ActivationsProvider
    lateinit var debugActionRecorder: DebugActionRecorder
    lateinit var shouldPublishTransitionEventsProvider: ShouldPublishTransitionEventsProvider
    /**
     * Receives the error that ended run before the merged result completes.
     */
    lateinit var errorReporter: ErrorReporter

    /** The SDK's continuous work: configuration, script, identity, engine and segment events. */
    fun run(): Completable = Completable.mergeArrayDelayError(
        fetchingConfigProvider.run(),
        jitterEndTimeProducer.run(),
        fetchingScriptProvider.run(),
        aliasStorage.identify(),
        aliasExpiryHandler.run(),
        engineManager.run(),
        segmentEventProcessor.processSegmentEvents()
    ).doOnError { errorReporter.report("SDK stopped", it) }.onErrorComplete()
}

/** Dependencies of a running SDK instance that outlive one component. */
internal class RunningDependencies
