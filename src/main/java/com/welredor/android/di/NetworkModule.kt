/*
 * Builds the SDK's networking graph for Dagger: one Moshi instance, one shared disk cache, and
 * OkHttp-backed Retrofit instances whose interceptors and base URL are chosen by the EndpointType
 * flags in createRetrofitBuilder. The base URLs, API key and workspace id come from the
 * constructor. They reach providers either directly or through the @Named("default") and
 * @Named("cdn") string bindings. Each API interface is then created from one of the named Retrofit
 * instances, so the endpoint type picked there decides its caching, headers and metrics. The
 * nested Bindings module maps interfaces to implementations with @Binds.
 */
package com.welredor.android.di

import android.content.Context
import com.welredor.android.JitterDistributor
import com.welredor.android.addLoggingInterceptor
import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.common.Repository
import com.welredor.android.common.RepositoryImpl
import com.welredor.android.common.UserAgentProvider
import com.welredor.android.common.UserAgentProviderImpl
import com.welredor.android.common.moshi.CRDTStateAdapter
import com.welredor.android.common.moshi.DateAdapter
import com.welredor.android.common.moshi.EitherAdapterFactory
import com.welredor.android.common.moshi.ObjectAdapterFactory
import com.welredor.android.common.moshi.PairAdapterFactory
import com.welredor.android.common.moshi.PlatformAdapter
import com.welredor.android.common.moshi.QueryStateAdapter
import com.welredor.android.common.moshi.QueryStatesAdapter
import com.welredor.android.config.ConfigProvider
import com.welredor.android.context.ClientContextProvider
import com.welredor.android.context.PlatformProvider
import com.welredor.android.context.PlatformProviderImpl
import com.welredor.android.device.DeviceArchitecture
import com.welredor.android.engine.CoreEngineAbTestGenerator
import com.welredor.android.engine.api.ScriptApi
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.event.api.EventApi
import com.welredor.android.event.db.EventDao
import com.welredor.android.identify.UserIdProvider
import com.welredor.android.identify.api.IdentifyApi
import com.welredor.android.internal.errorreporting.api.ErrorsApi
import com.welredor.android.lookalike.api.LookalikeDataApi
import com.welredor.android.metrics.MetricInterceptor
import com.welredor.android.metrics.MetricTracker
import com.welredor.android.metrics.MetricTrackerImpl
import com.welredor.android.metrics.MetricUpdater
import com.welredor.android.metrics.db.MetricDao
import com.welredor.android.network.DefaultHeadersInterceptor
import com.welredor.android.network.DelayRequestInterceptor
import com.welredor.android.network.EndpointType
import com.welredor.android.network.OverrideCacheInterceptor
import com.welredor.android.state.api.QueryStateApi
import com.welredor.queryengine.queries.QueryStates
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Takes constructor arguments, so Dagger cannot create it by itself; the component's builder must
 * be given an instance.
 */
@Module
class NetworkModule(
  private val baseUrl: String,
  private val cdnBaseUrl: String,
  private val apiKey: String,
  private val workspaceId: String
) {

  /**
   * Exposes the singleton implementation under the interface, so both types resolve to the same
   * instance.
   */
  @Provides
  @Singleton
  internal fun provideMetricTracker(metricTrackerImpl: MetricTrackerImpl): MetricTracker = metricTrackerImpl

  /**
   * Only forwards the injected dependencies to the constructor, in the same order.
   */
  @Provides
  @Singleton
  internal fun provideMetricTrackerImpl(
    queryStatesObservable: Observable<QueryStates>,
    configProvider: ConfigProvider,
    userIdProvider: UserIdProvider,
    @Named("metricRepository") metricChanceRepository: NamedRepositoryAdapter<Pair<String, Int>>,
    eventDao: EventDao,
    metricDao: MetricDao,
    clientContext: ClientContextProvider,
    errorReporter: ErrorReporter,
    metricUpdater: MetricUpdater,
    @Named("random1To100") randomNumberFrom1To100GeneratorFunc: () -> Int,
    currentDateFunc: () -> Date,
    abTestGenerator: CoreEngineAbTestGenerator,
    @Named("deviceArchitecture") architecture: DeviceArchitecture
  ): MetricTrackerImpl =
    MetricTrackerImpl(
      queryStatesObservable,
      configProvider,
      userIdProvider,
      metricChanceRepository,
      eventDao,
      metricDao,
      clientContext,
      errorReporter,
      metricUpdater,
      randomNumberFrom1To100GeneratorFunc,
      currentDateFunc,
      abTestGenerator,
      architecture
    )

  @Provides
  @Singleton
  @Named("default")
  fun providesBaseUrl() = baseUrl

  @Provides
  @Singleton
  @Named("cdn")
  fun providesCdnBaseUrl() = cdnBaseUrl

  /**
   * One disk cache under "welredor" in the app cache dir, shared by every client whose endpoint
   * type enables caching and capped at SIZE_DISK_CACHE.
   */
  @Provides
  @Singleton
  internal fun provideCache(context: Context): Cache = Cache(File(context.cacheDir, "welredor"), SIZE_DISK_CACHE)

  /**
   * Work scheduled on the "default" scheduler runs on RxJava's shared computation pool.
   */
  @Provides
  @Singleton
  @Named("default")
  internal fun provideScheduler(): Scheduler = Schedulers.computation()

  @Provides
  @Singleton
  internal fun provideJitterDistributor(): JitterDistributor = JitterDistributor.Companion.Default

  /**
   * Moshi consults adapters in the order added, so the custom adapters win over the reflective
   * KotlinJsonAdapterFactory, which is added last as the fallback for any other Kotlin class.
   */
  @Provides
  @Singleton
  internal fun provideMoshi(): Moshi {
    return Moshi.Builder()
      .add(EitherAdapterFactory)
      .add(PairAdapterFactory)
      .add(ObjectAdapterFactory)
      .add(DateAdapter)
      .add(PlatformAdapter)
      .add(CRDTStateAdapter)
      .add(QueryStateAdapter)
      .add(QueryStatesAdapter)
      .add(KotlinJsonAdapterFactory())
      .build()
  }

  /**
   * Not scoped, so each provider that asks for it gets a new instance; a null package name becomes
   * an empty string.
   */
  @Provides
  internal fun provideDefaultHeadersInterceptor(
    userAgentProvider: UserAgentProvider,
    platformProvider: PlatformProvider,
    context: Context
  ): DefaultHeadersInterceptor =
    DefaultHeadersInterceptor(
      userAgentProvider,
      platformProvider,
      apiKey,
      context.packageName ?: ""
    )

  /**
   * Returns an unbuilt builder with no converter, so provideRetrofit can add the scalars
   * converter; unlike provideCdnRetrofit it passes the metric tracker.
   */
  @Provides
  @Named("cdnRetrofitBuilder")
  @Singleton
  internal fun provideCdnRetrofitBuilder(
    cache: Cache,
    metricTracker: MetricTracker,
    @Named("default") baseUrl: String,
    @Named("cdn") cdnBaseUrl: String,
    delayRequestInterceptor: DelayRequestInterceptor,
    headersInterceptor: DefaultHeadersInterceptor
  ): Retrofit.Builder =
    createRetrofitBuilder(
      EndpointType.CDN,
      cache,
      metricTracker,
      baseUrl,
      cdnBaseUrl,
      delayRequestInterceptor,
      headersInterceptor
    )

  /**
   * Identical to provideCachedApi except for the endpoint type, which alone decides the cache,
   * interceptors and base URL.
   */
  @Provides
  @Singleton
  @Named("default")
  internal fun provideApi(
    moshi: Moshi,
    cache: Cache,
    metricTracker: MetricTracker,
    @Named("default") baseUrl: String,
    @Named("cdn") cdnBaseUrl: String,
    delayRequestInterceptor: DelayRequestInterceptor,
    headersInterceptor: DefaultHeadersInterceptor
  ): Retrofit =
    createRetrofitBuilder(
      EndpointType.API,
      cache,
      metricTracker,
      baseUrl,
      cdnBaseUrl,
      delayRequestInterceptor,
      headersInterceptor
    )
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .build()

  @Provides
  @Singleton
  @Named("cached")
  internal fun provideCachedApi(
    moshi: Moshi,
    cache: Cache,
    metricTracker: MetricTracker,
    @Named("default") baseUrl: String,
    @Named("cdn") cdnBaseUrl: String,
    delayRequestInterceptor: DelayRequestInterceptor,
    headersInterceptor: DefaultHeadersInterceptor
  ): Retrofit =
    createRetrofitBuilder(
      EndpointType.CACHED_API,
      cache,
      metricTracker,
      baseUrl,
      cdnBaseUrl,
      delayRequestInterceptor,
      headersInterceptor
    )
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .build()

  /**
   * Passes a null tracker, so even if the CDN endpoint type enables metric interception, no
   * MetricInterceptor is added to this client.
   */
  @Provides
  @Singleton
  @Named("cdn")
  internal fun provideCdnRetrofit(
    moshi: Moshi,
    cache: Cache,
    @Named("default") baseUrl: String,
    @Named("cdn") cdnBaseUrl: String,
    delayRequestInterceptor: DelayRequestInterceptor,
    headersInterceptor: DefaultHeadersInterceptor
  ): Retrofit =
    createRetrofitBuilder(
      EndpointType.CDN,
      cache,
      null,
      baseUrl,
      cdnBaseUrl,
      delayRequestInterceptor,
      headersInterceptor
    )
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .build()

  /**
   * Builds a fresh OkHttpClient per call; only the Cache instance is shared between clients.
   * Interceptors added with addInterceptor run in the order added: override-cache, delay, headers,
   * metrics, then whatever addLoggingInterceptor adds.
   */
  private fun createRetrofitBuilder(
    endpointType: EndpointType,
    cache: Cache,
    metricTracker: MetricTracker?,
    @Named("default") baseUrl: String,
    @Named("cdn") cdnBaseUrl: String,
    delayRequestInterceptor: DelayRequestInterceptor,
    headersInterceptor: DefaultHeadersInterceptor
  ): Retrofit.Builder {
    val client =
      OkHttpClient.Builder()
        .mapIf(endpointType.cached) {
          // Attaches the shared singleton cache; OkHttp expects only one Cache to use a given
          // directory at a time.
          cache(cache)
        }
        .mapIf(endpointType.overrideCacheHeader) {
          addInterceptor(OverrideCacheInterceptor)
        }
        .mapIf(endpointType.apiUrl) {
          addInterceptor(delayRequestInterceptor)
        }
        .addInterceptor(headersInterceptor)
        .mapIf(endpointType.interceptMetrics) {
          // With a null tracker the builder is returned unchanged, so interceptMetrics alone does
          // not guarantee metrics.
          metricTracker?.let { addInterceptor(MetricInterceptor(it)) } ?: this
        }
        .addLoggingInterceptor()
        .build()

    // Endpoint types with apiUrl set use baseUrl and get the delay interceptor; all others use
    // cdnBaseUrl without it. Retrofit rejects a base URL whose path does not end in "/".
    val url =
      if (endpointType.apiUrl) {
        baseUrl
      } else {
        cdnBaseUrl
      }

    // No converter is added here; each caller adds its own (Moshi or scalars) before build().
    return Retrofit.Builder()
      .client(client)
      .baseUrl(url)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
  }

  /**
   * Keeps the builder chain fluent: runs r with the builder as receiver when condition is true and
   * uses its return value, otherwise passes the builder through untouched.
   */
  private fun OkHttpClient.Builder.mapIf(condition: Boolean, r: OkHttpClient.Builder.() -> OkHttpClient.Builder): OkHttpClient.Builder {
    return if (condition) {
      run(r)
    } else {
      this
    }
  }

  /**
   * The stored repository is scoped to workspaceId and serialises with the shared Moshi.
   */
  @Provides
  @Singleton
  @Named("configRepository")
  internal fun provideRepository(context: Context, moshi: Moshi): Repository = RepositoryImpl(workspaceId, context, moshi)

  /**
   * Builds from the shared CDN builder with the scalars converter, so ScriptApi bodies can be read
   * as raw strings.
   */
  @Provides
  @Singleton
  @Named("scriptRetrofit")
  internal fun provideRetrofit(@Named("cdnRetrofitBuilder") cdnRetrofitBuilder: Retrofit.Builder): Retrofit =
    cdnRetrofitBuilder
      .addConverterFactory(ScalarsConverterFactory.create())
      .build()

  @Provides
  @Singleton
  internal fun provideScriptApi(@Named("scriptRetrofit") scriptRetrofit: Retrofit): ScriptApi =
    scriptRetrofit.create(ScriptApi::class.java)

  @Provides
  @Singleton
  internal fun provideIdentityApi(@Named("default") apiRetrofit: Retrofit): IdentifyApi =
    apiRetrofit.create(IdentifyApi::class.java)

  /**
   * Uses the CDN Retrofit built without a metric tracker, unlike the default-API interfaces below.
   */
  @Provides
  @Singleton
  internal fun provideLookalikeDataApi(@Named("cdn") apiRetrofit: Retrofit): LookalikeDataApi =
    apiRetrofit.create(LookalikeDataApi::class.java)

  @Provides
  @Singleton
  internal fun provideQueryStateApi(@Named("default") apiRetrofit: Retrofit): QueryStateApi =
    apiRetrofit.create(QueryStateApi::class.java)

  @Provides
  @Singleton
  internal fun provideEventApi(@Named("default") apiRetrofit: Retrofit): EventApi =
    apiRetrofit.create(EventApi::class.java)

  @Provides
  @Singleton
  internal fun provideErrorApi(@Named("default") apiRetrofit: Retrofit): ErrorsApi =
    apiRetrofit.create(ErrorsApi::class.java)

  @Module
  abstract class Bindings {

    @Binds
    @Singleton
    internal abstract fun provideUserAgentProvider(impl: UserAgentProviderImpl): UserAgentProvider

    @Binds
    @Singleton
    internal abstract fun providePlatformProvider(impl: PlatformProviderImpl): PlatformProvider

    // Exposes the delay interceptor as a plain Interceptor; createRetrofitBuilder still receives
    // the concrete type.
    @Binds
    @Singleton
    internal abstract fun provideDelayRequestInterceptor(impl: DelayRequestInterceptor): Interceptor
  }

  companion object {
    /** Corresponds to 1MB */
    private const val SIZE_DISK_CACHE: Long = 1024 * 1024
  }
}
