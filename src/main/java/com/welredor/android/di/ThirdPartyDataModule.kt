/*
 * Supplies third-party data dependencies. It creates two Retrofit API interfaces from the app's
 * "default" Retrofit instance and a persisted repository for third-party data. It also binds the
 * processor, provider, tracker and event-processor interfaces to their implementations. All
 * bindings are @Singleton within the component.
 */
package com.welredor.android.di

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.common.RepositoryAdapterFactory
import com.welredor.android.common.RepositoryKey
import com.welredor.android.thirdparty.ThirdPartyDataEventProcessor
import com.welredor.android.thirdparty.ThirdPartyDataEventProcessorImpl
import com.welredor.android.thirdparty.ThirdPartyDataProcessor
import com.welredor.android.thirdparty.ThirdPartyDataProcessorImpl
import com.welredor.android.thirdparty.ThirdPartyDataProvider
import com.welredor.android.thirdparty.ThirdPartyDataProviderImpl
import com.welredor.android.thirdparty.ThirdPartyDataTracker
import com.welredor.android.thirdparty.api.AudienceMatchingApi
import com.welredor.android.thirdparty.api.ThirdPartyDataApi

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import retrofit2.Retrofit

@Module
internal object ThirdPartyDataModule {
    /**
     * Both API interfaces are created from the same "default" Retrofit, so they share its base
     * URL, HTTP client and converters.
     */
    @Provides
    @Singleton
    internal fun provideAudienceMatchingApi(@Named("default") apiRetrofit: Retrofit): AudienceMatchingApi =
        apiRetrofit.create(AudienceMatchingApi::class.java)

    @Provides
    @Singleton
    internal fun provideThirdPartyDataApi(@Named("default") apiRetrofit: Retrofit): ThirdPartyDataApi =
        apiRetrofit.create(ThirdPartyDataApi::class.java)

    /**
     * The stored value is a pair of nullable maps: one from string to string, and one from string
     * to a list of strings.
     */
    @Provides
    @Named("thirdPartyDataThirdPartyDataRepository")
    @Singleton
    internal fun provideThirdPartyDataRepository(
        @Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory
    ): NamedRepositoryAdapter<Pair<Map<String, String>?, Map<String, List<String>>?>> =
        RepositoryKey.ThirdPartyData.repository(factory)

    @Module
    internal abstract class Bindings {
        @Binds
        @Singleton
        internal abstract fun bindThirdPartyDataProcessor(
            impl: ThirdPartyDataProcessorImpl
        ): ThirdPartyDataProcessor

        @Binds
        @Singleton
        internal abstract fun bindThirdPartyDataProvider(
            impl: ThirdPartyDataProviderImpl
        ): ThirdPartyDataProvider

        // A single class, ThirdPartyDataEventProcessorImpl, serves both ThirdPartyDataTracker and
        // ThirdPartyDataEventProcessor. Dagger caches each scoped @Binds separately, so the two
        // interfaces share one object only if the implementation class is itself singleton-scoped.
        @Binds
        @Singleton
        internal abstract fun bindThirdPartyDataTracker(
            impl: ThirdPartyDataEventProcessorImpl
        ): ThirdPartyDataTracker

        @Binds
        @Singleton
        internal abstract fun bindThirdPartyDataEventProcessor(
            impl: ThirdPartyDataEventProcessorImpl
        ): ThirdPartyDataEventProcessor
    }
}
