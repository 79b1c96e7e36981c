/*
 * Supplies session-related bindings. One implementation, SessionIdProviderImpl, serves both the
 * session id provider and the activity tracker interfaces. Two singleton adapters persist the
 * session id and the last activity timestamp, both built from the shared
 * "repositoryAdapterFactory" binding.
 */
package com.welredor.android.di

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.common.RepositoryAdapterFactory
import com.welredor.android.common.RepositoryKey
import com.welredor.android.event.SessionActivityTracker
import com.welredor.android.event.SessionIdProvider
import com.welredor.android.event.SessionIdProviderImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
internal object SessionIdModule {
    // region Bindings
    @Module
    internal abstract class Bindings {
        /**
         * Both interfaces resolve to SessionIdProviderImpl, and no scope is added here.
         */
        @Binds
        abstract fun provideSessionIdProvider(impl: SessionIdProviderImpl): SessionIdProvider

        @Binds
        abstract fun provideSessionActivityTracker(impl: SessionIdProviderImpl): SessionActivityTracker
    }
    // endregion

    @Provides
    @Singleton
    @Named("lastActivityTimestampRepository")
    internal fun provideLastActivityTimestampRepositoryRepository(@Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory): NamedRepositoryAdapter<String?> =
        RepositoryKey.LastActivityTimestamp.repository(factory)

    /**
     * Like the timestamp adapter above, this adapter stores a nullable String through the shared
     * factory.
     */
    @Provides
    @Singleton
    @Named("sessionIdRepository")
    internal fun provideSessionIdRepository(@Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory): NamedRepositoryAdapter<String?> =
        RepositoryKey.SessionId.repository(factory)
}
