/*
 * Builds the SDK's object graph from its modules and hands the results to Sdk through inject. Most
 * objects are lazy properties, each created once on first read, and reading one builds what it
 * depends on. For example, eventTracker pulls in sessionIdProvider, the enrichment sources,
 * eventDao and, through database, the workspace id and context. Only the clock, date and uuid
 * functions and the no-op recorder Provider are made at construction. inject reads nearly every
 * field, so one call builds almost the whole graph.
 */
package com.welredor.android.di

import com.welredor.android.EventTrackerImpl
import com.welredor.android.activations.ActivationSegmentsMapper
import com.welredor.android.activations.ActivationsProviderImpl
import com.welredor.android.classificationmodels.NoOpClmProvider
import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.common.UserAgentProviderImpl
import com.welredor.android.config.ConfigProviderImpl
import com.welredor.android.config.ConfigRepository
import com.welredor.android.config.FetchingConfigProvider
import com.welredor.android.context.ClientContextProviderImpl
import com.welredor.android.context.PlatformProviderImpl
import com.welredor.android.core.CoreEngine
import com.welredor.android.core.SdkCoreClientAdapter
import com.welredor.android.core.SegmentationResultHelper
import com.welredor.android.engine.CoreEngineAbTestGenerator
import com.welredor.android.engine.EngineRepositoryManager
import com.welredor.android.engine.FetchingScriptProvider
import com.welredor.android.engine.ScriptProviderImpl
import com.welredor.android.engine.StateMigrator
import com.welredor.android.engine.StateSyncManager
import com.welredor.android.event.ContextualFlagMapper
import com.welredor.android.event.ContextualInformationProviderImpl
import com.welredor.android.event.EnrichmentSourceProvider
import com.welredor.android.event.EventAggregatorImpl
import com.welredor.android.event.EventEnricherImpl
import com.welredor.android.event.EventProcessor
import com.welredor.android.event.GeoInformationProviderImpl
import com.welredor.android.event.ProcessedEventHandlerImpl
import com.welredor.android.event.SegmentEventProcessorImpl
import com.welredor.android.event.SessionIdProviderImpl
import com.welredor.android.event.ShouldPublishTransitionEventsProviderImpl
import com.welredor.android.event.WatsonInformationProviderImpl
import com.welredor.android.event.api.model.ContextualInformationMapper
import com.welredor.android.event.api.model.ContextualInformationRequestMapper
import com.welredor.android.identify.AliasExpiryHandler
import com.welredor.android.identify.AliasStorageImpl
import com.welredor.android.identify.FetchingUserIdProviderImpl
import com.welredor.android.identify.UserIdProviderImpl
import com.welredor.android.internal.Sdk
import com.welredor.android.internal.errorreporting.ErrorRecorderImpl
import com.welredor.android.internal.errorreporting.ErrorReporterImpl
import com.welredor.android.jitter.JitterEndTimeProducer
import com.welredor.android.metrics.DefaultMetricUpdater
import com.welredor.android.network.DelayRequestInterceptor
import com.welredor.android.network.NetworkConnectivityProviderImpl
import com.welredor.android.network.NetworkErrorHandlerImpl
import com.welredor.android.rhinoengine.NativeStateSyncEngine
import javax.inject.Provider

/**
 * SdkComponent wired by hand (there is no annotation processing): each binding of the modules is
 * made once, on first use, like the @Singleton bindings of the generated component.
 */
internal class DaggerSdkComponent private constructor(
    private val sdkModule: SdkModule,
    private val actionRecorderModule: ActionRecorderModule,
    private val networkModule: NetworkModule,
    private val errorReporterModule: ErrorReporterModule
) : SdkComponent {

    /**
     * sdkModule, networkModule and errorReporterModule are required, and build throws
     * IllegalStateException with the given message if any of them is unset; the action recorder
     * module falls back to ActionRecorderModule(null).
     */
    class Builder internal constructor() {
        private var sdkModule: SdkModule? = null
        private var actionRecorderModule: ActionRecorderModule? = null
        private var networkModule: NetworkModule? = null
        private var errorReporterModule: ErrorReporterModule? = null

        /**
         * Each setter returns the builder so calls chain, and a later call replaces the module set
         * earlier.
         */
        internal fun sdkModule(module: SdkModule) = apply { sdkModule = module }
        internal fun actionRecorderModule(module: ActionRecorderModule) = apply { actionRecorderModule = module }
        fun networkModule(module: NetworkModule) = apply { networkModule = module }
        internal fun errorReporterModule(module: ErrorReporterModule) = apply { errorReporterModule = module }

        fun build(): SdkComponent = DaggerSdkComponent(
            checkNotNull(sdkModule) { "SdkModule must be set" },
            actionRecorderModule ?: ActionRecorderModule(null),
            checkNotNull(networkModule) { "NetworkModule must be set" },
            checkNotNull(errorReporterModule) { "ErrorReporterModule must be set" }
        )
    }

    companion object {
        /**
         * JvmStatic lets Java call DaggerSdkComponent.builder() directly instead of going through
         * Companion.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    private val context by lazy { sdkModule.providesContext() }
    private val workspaceId by lazy { sdkModule.provideWorkspaceId() }
    /**
     * Unlike the lazy fields, this and the next two are taken from sdkModule during construction,
     * and every consumer below shares the same function instances.
     */
    private val currentTimeFunc: () -> Long = sdkModule.provideCurrentTimeFunc()
    private val dateFunc = sdkModule.provideDate()
    private val uuidFunc = sdkModule.provideUuid()
    private val logger by lazy { ConfigurationProviderModule.provideLogger() }
    private val moshi by lazy { networkModule.provideMoshi() }
    /**
     * Comes from StateSyncManagerModule rather than networkModule and is used only for
     * SdkCoreClientAdapter and SegmentationResultHelper.
     */
    private val coreMoshi by lazy { StateSyncManagerModule.provideMoshi() }
    /**
     * The error reporter's main scope gets a job made from this scope through provideJob; the
     * transition-events provider takes it directly.
     */
    private val sdkScope by lazy { CoroutinesModule.provideParentCoroutineScope() }
    /**
     * One subject shared by stateSyncManager, metricTracker, activationsProvider,
     * segmentEventProcessor and Sdk itself, so query states pushed by one are seen by the others.
     */
    private val queryStatesSubject by lazy { sdkModule.provideQueryStatesSubject() }
    /**
     * Shared by the connectivity provider, the delay interceptor on every Retrofit, and
     * JitterEndTimeProducer.
     */
    private val jitterSubject by lazy { sdkModule.provideJitterSubject() }

    // Storage
    private val database by lazy { DatabaseModule.provideDatabase(workspaceId, context) }
    /**
     * One EventDao shared by the event tracker, state sync, metrics and the segment event
     * processor.
     */
    private val eventDao by lazy { DatabaseModule.provideEventDao(database) }
    private val configRepositoryStore by lazy { networkModule.provideRepository(context, moshi) }
    /**
     * Reading this also builds errorReporter and, through it, the database. The named repositories
     * for user id, session, abTestGenerator and engine state all come from this factory.
     */
    private val repositoryAdapterFactory by lazy { sdkModule.provideRepositoryFactory(configRepositoryStore, moshi, errorReporter) }
    /**
     * Keyed by the organisation id from ConfigurationProviderModule, and used only for the
     * configuration cache adapter.
     */
    private val adapterRepository by lazy { ConfigurationProviderModule.provideRepository(ConfigurationProviderModule.provideOrganisationId(), context, moshi) }

    // Errors
    private val platformProvider by lazy { PlatformProviderImpl(context) }
    /**
     * These two single instances go both to the error reporter and to userIdStorage /
     * fetchingScriptProvider, and the user id one also to metricTracker, so all of them see the
     * same object.
     */
    private val userIdProviderImpl by lazy { UserIdProviderImpl() }
    private val scriptProviderImpl by lazy { ScriptProviderImpl() }
    /**
     * The recorder writes through the error DAO of the same database and reads configProviderImpl.
     * providePackageName is called twice: once for the package name and once to look up the app
     * version name.
     */
    private val errorReporter: ErrorReporterImpl by lazy {
        ErrorReporterImpl(
            ErrorRecorderImpl(DatabaseModule.provideErrorDao(database), configProviderImpl, currentTimeFunc),
            userIdProviderImpl,
            scriptProviderImpl,
            platformProvider,
            sdkModule.providePackageName(),
            sdkModule.provideAppVersionName(sdkModule.providePackageName()),
            sdkModule.provideManufacturer(),
            sdkModule.provideBuildType(),
            logger,
            CoroutinesModule.provideMainCoroutineScope(CoroutinesModule.provideJob(sdkScope)),
            CoroutinesModule.provideIoDispatcher(),
            currentTimeFunc
        )
    }

    // Network
    private val networkErrorHandler by lazy {
        // The connectivity provider is built only here and is not shared with anything else in the
        // graph.
        NetworkErrorHandlerImpl(
            NetworkConnectivityProviderImpl(context, errorReporter, currentTimeFunc, jitterSubject),
            ConfigurationProviderModule.provideErrorAdapter(moshi),
            logger,
            errorReporter
        )
    }
    /**
     * One cache shared by all four Retrofit builds below.
     */
    private val cache by lazy { networkModule.provideCache(context) }
    private val delayRequestInterceptor by lazy { DelayRequestInterceptor(jitterSubject, currentTimeFunc) }
    /**
     * A function, not a lazy value: each Retrofit gets its own headers interceptor and its own
     * UserAgentProviderImpl.
     */
    private fun headersInterceptor() = networkModule.provideDefaultHeadersInterceptor(UserAgentProviderImpl(platformProvider), platformProvider, context)
    /**
     * Serves the identity and event APIs. Because it takes metricTracker, its first use also
     * builds the metric tracker and, through it, abTestGenerator and the error reporter.
     */
    private val apiRetrofit by lazy {
        networkModule.provideApi(moshi, cache, metricTracker, networkModule.providesBaseUrl(), networkModule.providesCdnBaseUrl(), delayRequestInterceptor, headersInterceptor())
    }
    /**
     * Serves the contextual information and Watson APIs.
     */
    private val cachedApiRetrofit by lazy {
        networkModule.provideCachedApi(moshi, cache, metricTracker, networkModule.providesBaseUrl(), networkModule.providesCdnBaseUrl(), delayRequestInterceptor, headersInterceptor())
    }
    /**
     * The only build here without metricTracker; used just for the configuration API.
     */
    private val cdnRetrofit by lazy {
        networkModule.provideCdnRetrofit(moshi, cache, networkModule.providesBaseUrl(), networkModule.providesCdnBaseUrl(), delayRequestInterceptor, headersInterceptor())
    }
    /**
     * Built from a CDN builder that does take metricTracker, and used only for the script API.
     */
    private val scriptRetrofit by lazy {
        networkModule.provideRetrofit(
            networkModule.provideCdnRetrofitBuilder(cache, metricTracker, networkModule.providesBaseUrl(), networkModule.providesCdnBaseUrl(), delayRequestInterceptor, headersInterceptor())
        )
    }

    // Configuration and identity
    private val configProviderImpl by lazy { ConfigProviderImpl() }
    /**
     * Gets the same configProviderImpl that every reader here is given, plus a ConfigRepository
     * whose API runs on cdnRetrofit and whose cache uses adapterRepository.
     */
    private val fetchingConfigProvider by lazy {
        FetchingConfigProvider(
            configProviderImpl,
            workspaceId,
            ConfigRepository(
                ConfigurationProviderModule.provideConfigApi(cdnRetrofit),
                ConfigurationProviderModule.provideRepositoryAdapter(moshi, errorReporter, adapterRepository)
            ),
            logger,
            networkErrorHandler
        )
    }
    /**
     * Combines the shared userIdProviderImpl with a user id repository from the adapter factory
     * and uuidFunc.
     */
    private val userIdStorage by lazy {
        FetchingUserIdProviderImpl(userIdProviderImpl, sdkModule.provideUserIdRepository(repositoryAdapterFactory), logger, uuidFunc)
    }
    /**
     * Keeps the last-activity timestamp and the session id in two repositories, with the shared
     * clock and uuid functions.
     */
    private val sessionIdProvider by lazy {
        SessionIdProviderImpl(
            SessionIdModule.provideLastActivityTimestampRepositoryRepository(repositoryAdapterFactory),
            SessionIdModule.provideSessionIdRepository(repositoryAdapterFactory),
            currentTimeFunc,
            uuidFunc
        )
    }
    private val clientContextProvider by lazy { ClientContextProviderImpl(UserAgentProviderImpl(platformProvider), platformProvider) }
    /**
     * Both candidates arrive as Providers. The queueing instance already exists once
     * queueingDebugAction is read, while a no-op instance is created only when its Provider is
     * called.
     */
    private val debugActionRecorder by lazy {
        actionRecorderModule.provideActionRecorder(queueingDebugAction, noOpDebugAction, shouldUseDebugActionType)
    }
    private val shouldUseDebugActionType by lazy { actionRecorderModule.provideShouldUseDebugActionType(actionRecorderModule.provideIsOverlayBuild()) }
    /**
     * The QueueingDebugAction is created once, and the Provider returns that same instance on
     * every get.
     */
    private val queueingDebugAction by lazy {
        val action = com.welredor.android.debug.QueueingDebugAction(actionRecorderModule.provideIsOverlayBuild(), currentTimeFunc)
        Provider { action }
    }
    /**
     * Each get builds a new NoOpDebugAction; as it records nothing, separate instances behave
     * alike.
     */
    private val noOpDebugAction = Provider { com.welredor.android.debug.NoOpDebugAction() }
    /**
     * Uses the identity API on apiRetrofit, so building it also builds metricTracker.
     */
    private val aliasStorage by lazy {
        AliasStorageImpl(
            DatabaseModule.provideAliasDao(database),
            networkModule.provideIdentityApi(apiRetrofit),
            userIdStorage,
            networkErrorHandler,
            debugActionRecorder,
            logger
        )
    }

    // Events
    private val eventAggregator by lazy { EventAggregatorImpl() }
    /**
     * Shared by event enrichment and activationsProvider.
     */
    private val contextualInformationProvider by lazy {
        ContextualInformationProviderImpl(
            EventTrackerModule.provideContextualInformationApi(cachedApiRetrofit),
            ContextualInformationMapper(),
            ContextualInformationRequestMapper(),
            configProviderImpl,
            ContextualFlagMapper()
        )
    }
    /**
     * Events go through enrichment by geo, contextual and Watson sources before reaching eventDao
     * and the aggregator.
     */
    private val eventTracker by lazy {
        EventTrackerImpl(
            sessionIdProvider,
            EventEnricherImpl(
                EnrichmentSourceProvider(
                    GeoInformationProviderImpl(networkModule.provideEventApi(apiRetrofit)),
                    contextualInformationProvider,
                    WatsonInformationProviderImpl(EventTrackerModule.provideWatsonApi(cachedApiRetrofit)),
                    configProviderImpl,
                    networkErrorHandler
                )
            ),
            eventDao,
            eventAggregator,
            configProviderImpl,
            errorReporter,
            logger
        )
    }

    // Engine
    private val abTestGenerator by lazy {
        // Draws from a 1-to-100 random generator and keeps its version, percentage and result in
        // three repositories; the engine, the script provider and metricTracker all use this one
        // instance.
        CoreEngineAbTestGenerator(
            configProviderImpl,
            MetricTrackerModule.provideRandomNumberFrom1To100Generator(),
            sdkScope,
            StateSyncManagerModule.provideCoreEngineAbTestVersionRepository(repositoryAdapterFactory).nonNull(),
            StateSyncManagerModule.provideCoreEngineAbTestPercentageRepository(repositoryAdapterFactory).nonNull(),
            StateSyncManagerModule.provideCoreEngineAbTestResultRepository(repositoryAdapterFactory).nonNull(),
            sdkModule.provideSdkVersion()
        )
    }
    /**
     * Both engine kinds are passed as Providers, so neither is constructed here; abTestGenerator
     * is passed alongside them.
     */
    private val engine by lazy {
        StateSyncManagerModule.provideStateSyncEngine(
            Provider {
                CoreEngine(
                    moshi,
                    sdkModule.providesEngineTracker(),
                    SdkCoreClientAdapter(coreMoshi, SegmentationResultHelper(coreMoshi), logger)
                )
            },
            Provider {
                NativeStateSyncEngine(
                    moshi,
                    StateSyncManagerModule.provideEngineScheduler(),
                    errorReporter,
                    logger,
                    sdkModule.providesEngineTracker()
                )
            },
            abTestGenerator
        )
    }
    /**
     * One repository shared by EngineRepositoryManager and StateMigrator, as is the query-states
     * one below.
     */
    private val exportedUserStateRepository by lazy { StateSyncManagerModule.provideExportedUserStateRepository(repositoryAdapterFactory) }
    private val internalQueryStatesRepository by lazy {
        StateSyncManagerModule.provideInternalQueryStatesRepository(repositoryAdapterFactory).nullable<Pair<String, com.welredor.queryengine.queries.QueryStates>?>()
    }
    /**
     * The script repository and the network error handler are wrapped by provideLazyRepository and
     * provideLazyNetworkErrorHandler, and the script API runs on scriptRetrofit together with
     * abTestGenerator.
     */
    private val fetchingScriptProvider by lazy {
        FetchingScriptProvider(
            scriptProviderImpl,
            workspaceId,
            StateSyncManagerModule.provideLazyRepository(StateSyncManagerModule.provideStateSyncScriptRepository(repositoryAdapterFactory).nullable()),
            configProviderImpl,
            StateSyncManagerModule.provideLazyNetworkErrorHandler(networkErrorHandler),
            StateSyncManagerModule.provideScriptProvider(networkModule.provideScriptApi(scriptRetrofit), abTestGenerator)
        )
    }
    /**
     * Receives processed events from the shared aggregator, with each one also passed to the debug
     * recorder through ProcessedEventHandlerImpl.
     */
    private val stateSyncManager by lazy {
        StateSyncManager(
            engine,
            scriptProviderImpl,
            userIdStorage,
            sessionIdProvider,
            eventDao,
            StateSyncManagerModule.provideProcessedEvents(
                EventProcessor(StateSyncManagerModule.provideEventSource(eventAggregator), ProcessedEventHandlerImpl(debugActionRecorder))
            ),
            EngineRepositoryManager(exportedUserStateRepository, internalQueryStatesRepository),
            StateMigrator(exportedUserStateRepository, internalQueryStatesRepository, logger),
            queryStatesSubject,
            errorReporter,
            logger
        )
    }

    // Metrics
    private val metricTracker by lazy {
        // Reads query states from the shared subject and writes through the metric DAO of the same
        // database.
        networkModule.provideMetricTrackerImpl(
            MetricTrackerModule.provideQueryStates(queryStatesSubject),
            configProviderImpl,
            userIdProviderImpl,
            MetricTrackerModule.provideRepository(repositoryAdapterFactory),
            eventDao,
            DatabaseModule.provideMetricDao(database),
            clientContextProvider,
            errorReporter,
            DefaultMetricUpdater(),
            MetricTrackerModule.provideRandomNumberFrom1To100Generator(),
            dateFunc,
            abTestGenerator,
            sdkModule.provideDeviceArchitecture()
        )
    }

    /**
     * The lazily held objects are the same on repeated calls. jitterEndTimeProducer,
     * aliasExpiryHandler, segmentEventProcessor, activationsProvider and
     * shouldPublishTransitionEventsProvider are constructed anew on each call.
     */
    override fun inject(sdk: Sdk) {
        sdk.logger = logger
        sdk.database = database
        sdk.configProvider = configProviderImpl
        sdk.fetchingConfigProvider = fetchingConfigProvider
        sdk.fetchingScriptProvider = fetchingScriptProvider
        sdk.jitterEndTimeProducer = JitterEndTimeProducer(jitterSubject, configProviderImpl, errorReporter, networkModule.provideJitterDistributor(), currentTimeFunc)
        sdk.userIdStorage = userIdStorage
        sdk.sessionIdProvider = sessionIdProvider
        sdk.clientContextProvider = clientContextProvider
        sdk.eventTracker = eventTracker
        sdk.aliasStorage = aliasStorage
        sdk.aliasExpiryHandler = AliasExpiryHandler(DatabaseModule.provideAliasDao(database), logger, currentTimeFunc)
        sdk.engineManager = stateSyncManager
        sdk.segmentEventProcessor = SegmentEventProcessorImpl(queryStatesSubject, eventDao, eventAggregator, sessionIdProvider, dateFunc)
        sdk.queryStatesSubject = queryStatesSubject
        sdk.metricTracker = metricTracker
        // One NoOpClmProvider fills both parameters that follow configProviderImpl.
        sdk.activationsProvider = NoOpClmProvider().let { clm ->
            ActivationsProviderImpl(configProviderImpl, clm, clm, MetricTrackerModule.provideQueryStates(queryStatesSubject), contextualInformationProvider, ActivationSegmentsMapper())
        }
        sdk.debugActionRecorder = debugActionRecorder
        sdk.shouldPublishTransitionEventsProvider = ShouldPublishTransitionEventsProviderImpl(configProviderImpl, sdkScope)
        sdk.errorReporter = errorReporter
    }

    /** The same stored entry, read with the nullability the consumer declares. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> NamedRepositoryAdapter<*>.nonNull(): NamedRepositoryAdapter<T> = this as NamedRepositoryAdapter<T>

    /**
     * The identical unchecked cast. Type arguments are erased at runtime, so neither helper checks
     * stored values; the name only marks at the call site whether T may be null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> NamedRepositoryAdapter<*>.nullable(): NamedRepositoryAdapter<T> = this as NamedRepositoryAdapter<T>
}
