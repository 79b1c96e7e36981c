/*
 * Wires the event-tracking graph for Dagger by building two Retrofit service proxies and binding
 * four interfaces to their implementations. Both proxies come from the same Retrofit instance
 * qualified "cached". Each binding is a singleton, so callers that inject an interface share one
 * implementation per component. The binding methods sit in a nested abstract module because @Binds
 * methods must be abstract, and a Kotlin object cannot declare abstract members.
 */
package com.welredor.android.di

import com.welredor.android.event.ContextualInformationProvider
import com.welredor.android.event.ContextualInformationProviderImpl
import com.welredor.android.event.EventEnricher
import com.welredor.android.event.EventEnricherImpl
import com.welredor.android.event.GeoInformationProvider
import com.welredor.android.event.GeoInformationProviderImpl
import com.welredor.android.event.WatsonInformationProvider
import com.welredor.android.event.WatsonInformationProviderImpl
import com.welredor.android.event.api.ContextualInformationApi
import com.welredor.android.event.api.WatsonApi

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import retrofit2.Retrofit

@Module
internal object EventTrackerModule {

    /**
     * Sharing the one "cached" Retrofit gives both proxies the same base URL, converters and HTTP
     * client.
     */
    @Provides
    @Singleton
    internal fun provideWatsonApi(@Named("cached") apiRetrofit: Retrofit): WatsonApi =
        apiRetrofit.create(WatsonApi::class.java)

    @Provides
    @Singleton
    internal fun provideContextualInformationApi(@Named("cached") apiRetrofit: Retrofit): ContextualInformationApi =
        apiRetrofit.create(ContextualInformationApi::class.java)

    @Module
    abstract class Bindings {

        // @Binds creates no instance itself, so Dagger must be able to build each Impl through an
        // @Inject constructor or another provider.
        @Binds
        @Singleton
        internal abstract fun provideContextualInformationProvider(impl: ContextualInformationProviderImpl): ContextualInformationProvider

        @Binds
        @Singleton
        internal abstract fun provideEventEnricher(impl: EventEnricherImpl): EventEnricher

        @Binds
        @Singleton
        internal abstract fun provideGeoInformationProvider(impl: GeoInformationProviderImpl): GeoInformationProvider

        @Binds
        @Singleton
        internal abstract fun provideWatsonInformationProvider(impl: WatsonInformationProviderImpl): WatsonInformationProvider
    }
}
