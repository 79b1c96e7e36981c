/*
 * Wires the SDK configuration path. The fixed organisation id "configs" feeds the named
 * Repository, which RepositoryAdapterFactory wraps with Moshi and the error reporter into a
 * RepositoryAdapter typed to SdkConfiguration, so those three providers form one chain. ConfigApi
 * is created from the Retrofit instance named "cdn", and ConfigProviderImpl is bound as the
 * ConfigProvider. The module also supplies the logger and a Moshi adapter for RequestError bodies.
 */
package com.welredor.android.di

import android.content.Context
import com.welredor.android.common.Repository
import com.welredor.android.common.RepositoryAdapter
import com.welredor.android.common.RepositoryAdapterFactory
import com.welredor.android.common.RepositoryImpl
import com.welredor.android.common.model.RequestError
import com.welredor.android.config.ConfigProvider
import com.welredor.android.config.ConfigProviderImpl
import com.welredor.android.config.api.ConfigApi
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.logging.Logger
import com.welredor.android.logging.LoggerImpl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
internal object ConfigurationProviderModule {

    @Provides
    @Singleton
    @Named("adapterRepository")
    internal fun provideRepository(
        @Named("defaultOrganisationId") organisationId: String,
        context: Context,
        moshi: Moshi
    ): Repository =
        RepositoryImpl(
            organisationId,
            context,
            moshi
        )

    /**
     * The factory is given the named repository, and adapter() narrows it to SdkConfiguration
     * values.
     */
    @Provides
    @Singleton
    internal fun provideRepositoryAdapter(
        moshi: Moshi,
        errorReporter: ErrorReporter,
        @Named("adapterRepository") repositoryImpl: Repository
    ): RepositoryAdapter<SdkConfiguration> =
        RepositoryAdapterFactory(repositoryImpl, moshi, errorReporter)
            .adapter(SdkConfiguration::class.java)

    @Provides
    @Singleton
    internal fun provideConfigApi(@Named("cdn") cdnRetrofit: Retrofit): ConfigApi =
        cdnRetrofit.create(ConfigApi::class.java)

    /**
     * Returns the LoggerImpl object itself after setting its level to 5. The level change is made
     * on that shared object, so it is not limited to injected references.
     */
    @Provides
    @Singleton
    internal fun provideLogger(): Logger = LoggerImpl.apply {
        setLogLevel(5)
    }

    @Provides
    @Singleton
    internal fun provideErrorAdapter(
        moshi: Moshi
    ): JsonAdapter<RequestError> = moshi.adapter(RequestError::class.java)

    @Provides
    @Named("defaultOrganisationId")
    @Singleton
    internal fun provideOrganisationId() = "configs"

    @Module
    abstract class Bindings {

        @Singleton
        @Binds
        internal abstract fun provideConfigProvider(
            impl: ConfigProviderImpl
        ): ConfigProvider
    }
}
