/*
 * Wires up the SDK's dependency graph for Dagger. Values passed to the constructor are exposed
 * unchanged, and device and build facts are read from android.os.Build and the package manager.
 * Persisted key adapters are all built on one shared factory, and shared reactive subjects, a
 * Retrofit-backed metrics API and supplier functions for time, dates and ids round out the
 * bindings. The nested Bindings class maps interfaces to their implementations. Most bindings are
 * singleton-scoped, so one component hands every consumer the same instance, while the clock, date
 * and uuid suppliers are unscoped.
 */
package com.welredor.android.di

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.common.Repository
import com.welredor.android.common.RepositoryAdapterFactory
import com.welredor.android.common.RepositoryKey
import com.welredor.android.context.ClientContextProvider
import com.welredor.android.context.ClientContextProviderImpl
import com.welredor.android.context.ClientContextRecorder
import com.welredor.android.device.DeviceArchitecture
import com.welredor.android.engine.DeviceIdProvider
import com.welredor.android.engine.DeviceIdProviderImpl
import com.welredor.android.engine.EngineTracker
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.event.EventAggregator
import com.welredor.android.event.EventAggregatorImpl
import com.welredor.android.event.ShouldPublishTransitionEventsProvider
import com.welredor.android.event.ShouldPublishTransitionEventsProviderImpl
import com.welredor.android.identify.AaidProvider
import com.welredor.android.identify.AaidProviderImpl
import com.welredor.android.metrics.DefaultMetricUpdater
import com.welredor.android.metrics.MetricUpdater
import com.welredor.android.metrics.api.MetricApi
import com.welredor.android.network.NetworkConnectivityProvider
import com.welredor.android.network.NetworkConnectivityProviderImpl
import com.welredor.android.network.NetworkErrorHandler
import com.welredor.android.network.NetworkErrorHandlerImpl
import com.welredor.queryengine.queries.QueryStates
import com.squareup.moshi.Moshi
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.subjects.BehaviorSubject
import retrofit2.Retrofit
import java.util.Date
import java.util.UUID
import javax.inject.Named
import javax.inject.Singleton

/**
 * Constructor values are fixed for the life of the module instance, so they must be known before
 * the component is built; the providers below only hand them out.
 */
@Module
internal class SdkModule(
    private val context: Context,
    private val engineTracker: EngineTracker?,
    private val enableMetricDateTime: Boolean,
    private val workspaceId: String
) {
    @Provides
    @Singleton
    fun providesContext() = context

    @Provides
    @Singleton
    fun providesEngineTracker() = engineTracker

    @Provides
    @Singleton
    @Named("enableMetricDateTime")
    fun providesEnableMetricDateTime() = enableMetricDateTime

    @Provides
    @Singleton
    @Named("workspaceId")
    internal fun provideWorkspaceId() = workspaceId

    @Provides
    @Singleton
    @Named("packageName")
    fun providePackageName() = context.packageName

    @Provides
    @Singleton
    @Named("manufacturer")
    fun provideManufacturer() = android.os.Build.MANUFACTURER

    /**
     * Despite the qualifier, this supplies the Android OS release string, not an app build
     * variant.
     */
    @Provides
    @Singleton
    @Named("buildType")
    fun provideBuildType() = android.os.Build.VERSION.RELEASE

    @Provides
    @Singleton
    @Named("sdkVersion")
    fun provideSdkVersion() = "1.12.0"

    /**
     * Only the first entry of the ABI list is classified.
     */
    @Provides
    @Singleton
    @Named("deviceArchitecture")
    fun provideDeviceArchitecture(): DeviceArchitecture {
        // Falls back to the legacy CPU_ABI field when SUPPORTED_ABIS can't be read
        val raw = (
            try {
                Build.SUPPORTED_ABIS
            } catch (e: Exception) {
                @Suppress("DEPRECATION")
                arrayOf(Build.CPU_ABI ?: "unknown")
            }
            )
            .firstOrNull() ?: "unknown"

        // Prefix order matters because "arm64-v8a" also starts with "arm" and "x86_64" also starts
        // with "x86", so the longer prefixes are tested first; e.g. "armeabi-v7a" misses "arm64"
        // and becomes ARM32, while anything else, including "unknown" from an empty array, is kept
        // verbatim in UNKNOWN.
        return when {
            raw.startsWith("arm64") -> DeviceArchitecture.ARM64
            raw.startsWith("arm") -> DeviceArchitecture.ARM32
            raw.startsWith("x86_64") -> DeviceArchitecture.X86_64
            raw.startsWith("x86") -> DeviceArchitecture.X86_32
            else -> DeviceArchitecture.UNKNOWN(raw)
        }
    }

    @Provides
    @Singleton
    @Named("supportedAbis")
    fun provideSupportedAbis() = Build.SUPPORTED_ABIS

    /**
     * Created without a seed, so subscribers receive nothing until the first pair is emitted;
     * after that each new subscriber gets the latest pair immediately.
     */
    @Provides
    @Singleton
    fun provideQueryStatesSubject() = BehaviorSubject.create<Pair<String, QueryStates>>()

    /**
     * Every named adapter below is built from this one factory, so they all read and write through
     * the "configRepository" Repository and share the same Moshi instance and error reporter.
     */
    @Provides
    @Singleton
    @Named("repositoryAdapterFactory")
    internal fun provideRepositoryFactory(@Named("configRepository") repository: Repository, moshi: Moshi, errorReporter: ErrorReporter) =
        RepositoryAdapterFactory(repository, moshi, errorReporter)

    @Provides
    @Singleton
    @Named("userIdRepository")
    internal fun provideUserIdRepository(@Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory): NamedRepositoryAdapter<String> =
        RepositoryKey.UserId.repository(factory)

    /**
     * Unlike the user id adapter, the value type here is nullable.
     */
    @Provides
    @Singleton
    @Named("deviceIdRepository")
    internal fun provideDeviceIdRepository(@Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory): NamedRepositoryAdapter<String?> =
        RepositoryKey.DeviceId.repository(factory)

    @Provides
    @Singleton
    @Named("externalStateRepository")
    internal fun provideExternalStateRepositoryRepository(@Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory): NamedRepositoryAdapter<Pair<String, String?>> =
        RepositoryKey.ExternalQueryStates.repository(factory)

    /**
     * Unscoped, but the returned function reads the clock on every call, so callers get the
     * current time rather than a value frozen at injection.
     */
    @Provides
    internal fun provideCurrentTimeFunc(): () -> Long = System::currentTimeMillis

    /**
     * Seeded with 1000L, so a subscriber receives that value at once until a new one is pushed.
     */
    @Provides
    @Named("jitterTimeEnd")
    @Singleton
    internal fun provideJitterSubject() = BehaviorSubject.createDefault(1000L)

    /**
     * Looks up this app's own package with no extra flags; if NameNotFoundException is thrown, the
     * binding is null rather than failing graph construction.
     */
    @Provides
    @Named("appVersionName")
    @Singleton
    internal fun provideAppVersionName(@Named("packageName") appId: String): String? {
        return try {
            context.packageManager.getPackageInfo(appId, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * Retrofit builds the MetricApi implementation from the interface, using the instance
     * qualified "default".
     */
    @Provides
    @Singleton
    internal fun provideMetricApi(@Named("default") apiRetrofit: Retrofit): MetricApi {
        return apiRetrofit.create(MetricApi::class.java)
    }

    /**
     * Each call of the supplied function constructs a new Date for the moment of that call.
     */
    @Provides
    internal fun provideDate(): () -> Date = ::Date

    /**
     * Every call yields a fresh random UUID string, so callers invoke it once per id instead of
     * caching its result.
     */
    @Provides
    @Named("uuid")
    fun provideUuid(): () -> String = { UUID.randomUUID().toString() }

    // region Bindings
    @Module
    internal abstract class Bindings {
        /**
         * Injection points must use the same "default" qualifier to receive this singleton.
         */
        @Binds
        @Singleton
        @Named("default")
        abstract fun provideNetworkErrorHandler(impl: NetworkErrorHandlerImpl): NetworkErrorHandler

        /**
         * ClientContextProviderImpl backs both this interface and ClientContextRecorder below.
         */
        @Binds
        abstract fun provideClientContextProvider(impl: ClientContextProviderImpl): ClientContextProvider

        @Binds
        abstract fun provideClientContextRecorder(impl: ClientContextProviderImpl): ClientContextRecorder

        @Binds
        @Singleton
        abstract fun provideEventAggregator(impl: EventAggregatorImpl): EventAggregator

        @Binds
        abstract fun provideShouldPublishTransitionEventsProviderImpl(impl: ShouldPublishTransitionEventsProviderImpl): ShouldPublishTransitionEventsProvider

        @Binds
        @Singleton
        abstract fun provideNetworkConnectivityProvider(impl: NetworkConnectivityProviderImpl): NetworkConnectivityProvider

        @Binds
        abstract fun bindDeviceIdProvider(impl: DeviceIdProviderImpl): DeviceIdProvider

        @Binds
        abstract fun bindAaidProvider(impl: AaidProviderImpl): AaidProvider

        @Binds
        abstract fun provideMetricUpdater(impl: DefaultMetricUpdater): MetricUpdater
    }
    // endregion
}
