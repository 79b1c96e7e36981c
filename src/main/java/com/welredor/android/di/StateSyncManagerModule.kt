/*
 * Wires the state-sync engine for Dagger: the script source, the engine implementation, the
 * persisted repositories, the event streams it consumes, the threads it runs on and the Moshi
 * instance used for its state types. The script endpoint and the engine are both chosen from the
 * same CoreEngineAbTestGenerator flag. Every provider except the engine one is @Singleton, so each
 * repository, stream and scheduler is built once per component and then shared. The nested
 * Bindings module maps implementation classes onto the interfaces other code injects.
 */
package com.welredor.android.di

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.common.RepositoryAdapterFactory
import com.welredor.android.common.RepositoryKey
import com.welredor.android.common.moshi.CRDTStateAdapter
import com.welredor.android.common.moshi.DateAdapter
import com.welredor.android.common.moshi.EitherAdapterFactory
import com.welredor.android.common.moshi.ObjectAdapterFactory
import com.welredor.android.common.moshi.PairAdapterFactory
import com.welredor.android.common.moshi.PlatformAdapter
import com.welredor.android.common.moshi.QueryStateAdapter
import com.welredor.android.common.moshi.QueryStatesAdapter
import com.welredor.android.core.CoreEngine
import com.welredor.android.core.ExportedQueryLocalStateAdapter
import com.welredor.android.core.ExportedUserState
import com.welredor.android.core.StringWrapperAdapter
import com.welredor.android.engine.CoreEngineAbTestGenerator
import com.welredor.android.engine.EngineManager
import com.welredor.android.engine.ScriptProvider
import com.welredor.android.engine.ScriptProviderImpl
import com.welredor.android.engine.StateSyncEngine
import com.welredor.android.engine.StateSyncManager
import com.welredor.android.engine.api.ScriptApi
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.event.EventAggregator
import com.welredor.android.event.EventProcessor
import com.welredor.android.event.ProcessedEventHandler
import com.welredor.android.event.ProcessedEventHandlerImpl
import com.welredor.android.event.SegmentEventProcessor
import com.welredor.android.event.SegmentEventProcessorImpl
import com.welredor.android.event.db.model.EventEntity
import com.welredor.android.lookalike.LookalikeDataProvider
import com.welredor.android.lookalike.LookalikeDataProviderImpl
import com.welredor.android.network.NetworkErrorHandler
import com.welredor.android.rhinoengine.NativeStateSyncEngine
import com.welredor.queryengine.queries.QueryStates
import com.squareup.moshi.Moshi

import dagger.Binds
import dagger.Module
import dagger.Provides

import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors

import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

@Module
internal object StateSyncManagerModule {
    /**
     * The flag is read only once, when this singleton is first created, so the chosen endpoint
     * stays fixed for the life of the component. The result is an unbound function reference: when
     * called with a string, it calls the matching ScriptApi method and returns that method's
     * Single.
     */
    @Provides
    @Named("scriptProvider")
    @Singleton
    internal fun provideScriptProvider(api: ScriptApi, abTestGenerator: CoreEngineAbTestGenerator): (String) -> Single<String> =
        if (abTestGenerator.getUseCoreEngine()) api::getCoreJson else api::getNativeStateSyncJson

    /**
     * Each repository provider below works the same way: a RepositoryKey entry builds its adapter
     * from the shared named factory, and the qualifier is how consumers ask for that particular
     * store.
     */
    @Provides
    @Named("stateSyncScriptRepository")
    @Singleton
    internal fun provideStateSyncScriptRepository(
        @Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory
    ): NamedRepositoryAdapter<String> = RepositoryKey.StateSyncScript.repository(factory)

    @Provides
    @Named("internalQueryStatesRepository")
    @Singleton
    internal fun provideInternalQueryStatesRepository(
        @Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory
    ): NamedRepositoryAdapter<Pair<String, QueryStates>> = RepositoryKey.InternalQueryStates.repository(factory)

    @Provides
    @Named("exportedUserStateRepository")
    @Singleton
    internal fun provideExportedUserStateRepository(
        @Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory
    ): NamedRepositoryAdapter<Pair<String, ExportedUserState>?> = RepositoryKey.ExportedUserStateRepository.repository(factory)

    @Provides
    @Named("lookalikeDataRepository")
    @Singleton
    internal fun provideLookalikeDataRepository(
        @Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory
    ): NamedRepositoryAdapter<LookalikeData?> = RepositoryKey.LookalikeData.repository(factory)

    @Provides
    @Named("coreEngineAbTestPercentageRepository")
    @Singleton
    internal fun provideCoreEngineAbTestPercentageRepository(
        @Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory
    ): NamedRepositoryAdapter<Int?> = RepositoryKey.CoreEngineAbTestPercentage.repository(factory)

    @Provides
    @Named("coreEngineAbTestVersionRepository")
    @Singleton
    internal fun provideCoreEngineAbTestVersionRepository(
        @Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory
    ): NamedRepositoryAdapter<String?> = RepositoryKey.CoreEngineAbTestVersion.repository(factory)

    @Provides
    @Named("coreEngineAbTestResultRepository")
    @Singleton
    internal fun provideCoreEngineAbTestResultRepository(
        @Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory
    ): NamedRepositoryAdapter<Boolean?> = RepositoryKey.CoreEngineAbTestResult.repository(factory)

    /**
     * Forwards get, store and getRaw to the script repository each time they are called, without
     * caching anything itself, so reads and writes through either name reach the same store.
     */
    @Provides
    @Named("lazySyncScriptRepository")
    @Singleton
    internal fun provideLazyRepository(@Named("stateSyncScriptRepository") repository: NamedRepositoryAdapter<String?>): NamedRepositoryAdapter<String?> =
        object : NamedRepositoryAdapter<String?> {
            override fun get(): String? = repository.get()
            override fun store(value: String?) = repository.store(value)
            override fun getRaw(): String? = repository.getRaw()
        }

    /**
     * Forwards every NetworkErrorHandler member to the "default" handler, so callers of this name
     * get exactly that handler's retry and logging behaviour.
     */
    @Provides
    @Named("lazyNetworkErrorHandler")
    @Singleton
    internal fun provideLazyNetworkErrorHandler(@Named("default") networkErrorHandler: NetworkErrorHandler): NetworkErrorHandler =
        object : NetworkErrorHandler {
            override fun <T : Any> retryWhenConnected(): SingleTransformer<T, T> =
                networkErrorHandler.retryWhenConnected()

            // The with block makes the delegate the dispatch receiver. A bare call would resolve
            // to this object's own member extension and recurse into itself without end.
            override fun <T> Flow<T>.retryWhenConnectedFlow(): Flow<T> =
                with(networkErrorHandler) { retryWhenConnectedFlow() }

            override suspend fun <T> retryWhenConnected(body: suspend () -> T): T =
                networkErrorHandler.retryWhenConnected(body)

            // Uses the same with-delegation as the flow retry above, for the same reason, and
            // passes the fallback value, the reporting flag and the message lambda through
            // unchanged.
            override fun <T> Flow<T>.catchAndLogError(
                returnOnError: T,
                reportClientErrors: Boolean,
                errorMessageFunc: () -> String
            ): Flow<T> =
                with(networkErrorHandler) { catchAndLogError(returnOnError, reportClientErrors, errorMessageFunc) }

            override fun <T : Any> logError(
                reportClientErrors: Boolean,
                errorMessageFunc: () -> String
            ): SingleTransformer<T, T> =
                networkErrorHandler.logError(reportClientErrors, errorMessageFunc)

            override fun logErrorCompletable(
                reportClientErrors: Boolean,
                errorMessageFunc: () -> String
            ): CompletableTransformer =
                networkErrorHandler.logErrorCompletable(reportClientErrors, errorMessageFunc)
        }


    /**
     * Exposes the aggregator's own events stream under a name, so every subscriber that injects it
     * gets that same Observable.
     */
    @Provides
    @Named("eventSource")
    @Singleton
    internal fun provideEventSource(eventAggregator: EventAggregator): Observable<List<EventEntity>> = eventAggregator.events

    @Provides
    @Named("processedEvents")
    @Singleton
    internal fun provideProcessedEvents(eventProcessor: EventProcessor): Observable<List<EventEntity>> =
        eventProcessor.processedEvents

    /**
     * One thread means engine work runs one task at a time, in the order it was submitted. The
     * Thread constructor takes the name "Engine" and the stack size as a request that the runtime
     * may adjust.
     */
    @Provides
    @Named("engineScheduler")
    @Singleton
    internal fun provideEngineScheduler(): Scheduler = Schedulers.from(
        Executors.newSingleThreadExecutor { runnable ->
            Thread(null, runnable, "Engine", ENGINE_STACK_SIZE)
        }
    )

    /**
     * Segment event work is sent to RxJava's shared, growable I/O pool instead of the single
     * engine thread.
     */
    @Provides
    @Named("segmentEventScheduler")
    @Singleton
    internal fun provideSegmentEventScheduler(): Scheduler = Schedulers.io()

    /**
     * This provider is unscoped, so the flag is checked again on every injection. Taking Provider
     * wrappers means only the engine that is selected gets built. For example, a true flag calls
     * coreEngine.get(), and NativeStateSyncEngine is never created.
     */
    @Provides
    internal fun provideStateSyncEngine(
        coreEngine: Provider<CoreEngine>,
        nativeStateSyncEngine: Provider<NativeStateSyncEngine>,
        coreEngineAbTestGenerator: CoreEngineAbTestGenerator
    ): StateSyncEngine =
        if (coreEngineAbTestGenerator.getUseCoreEngine()) {
            coreEngine.get()
        } else {
            nativeStateSyncEngine.get()
        }

    /**
     * When looking up an adapter, Moshi tries the registered ones in the order they were added,
     * and the first that handles a type wins. Its built-in adapters are used only after all of
     * these.
     */
    @Provides
    @Singleton
    @Named("core")
    internal fun provideMoshi(): Moshi = Moshi.Builder()
        .add(EitherAdapterFactory)
        .add(PairAdapterFactory)
        .add(ObjectAdapterFactory)
        .add(DateAdapter)
        .add(PlatformAdapter)
        .add(CRDTStateAdapter)
        .add(QueryStateAdapter)
        .add(QueryStatesAdapter)
        .add(ExportedQueryLocalStateAdapter())
        .add(StringWrapperAdapter())
        .build()

    @Module
    abstract class Bindings {
        // This binding is qualified, so code that injects ScriptProvider must ask for
        // @Named("default") to get ScriptProviderImpl.
        @Binds
        @Named("default")
        @Singleton
        internal abstract fun bindScriptProvider(impl: ScriptProviderImpl): ScriptProvider

        // Code that injects EngineManager receives the singleton StateSyncManager.
        @Binds
        @Singleton
        internal abstract fun bindStateSyncManager(stateSyncEngine: StateSyncManager): EngineManager

        @Binds
        @Singleton
        internal abstract fun bindSegmentEventProcessor(segmentEventProcessor: SegmentEventProcessorImpl): SegmentEventProcessor

        @Binds
        @Singleton
        internal abstract fun bindProcessedEventHandler(processedEventHandler: ProcessedEventHandlerImpl): ProcessedEventHandler

        @Binds
        @Singleton
        internal abstract fun bindLookalikeDataProvider(impl: LookalikeDataProviderImpl): LookalikeDataProvider
    }
}

/**
 * The value is in bytes, which is the unit the Thread stack-size argument uses.
 */
private const val ENGINE_STACK_SIZE = 65536L // 64 Kb
