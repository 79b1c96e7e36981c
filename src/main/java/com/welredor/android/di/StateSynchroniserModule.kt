/*
 * Supplies the state synchroniser's dependencies: two persisted singleton stores, one for the last
 * state sent and one for migrated legacy query states, both built from the shared named adapter
 * factory. It also binds the legacy and current synchroniser implementations to their interfaces.
 */
package com.welredor.android.di

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.common.RepositoryAdapterFactory
import com.welredor.android.common.RepositoryKey
import com.welredor.android.state.LegacyStateSynchroniser
import com.welredor.android.state.LegacyStateSynchroniserImpl
import com.welredor.android.state.PersistedState
import com.welredor.android.state.StateSynchroniser
import com.welredor.android.state.StateSynchroniserImpl

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

@Module
internal object StateSynchroniserModule {
    @Provides
    @Named("lastSentStateRepository")
    @Singleton
    internal fun provideLastSentStateRepository(
        @Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory
    ): NamedRepositoryAdapter<PersistedState?> = RepositoryKey.LastSentState.repository(factory)

    /**
     * The qualifier says migratedLegacyState, but the store comes from the
     * MigratedLegacyQueryStates key and holds a nullable pair of strings.
     */
    @Provides
    @Named("migratedLegacyStateRepository")
    @Singleton
    internal fun provideMigratedStateRepositoryRepository(
        @Named("repositoryAdapterFactory") factory: RepositoryAdapterFactory
    ): NamedRepositoryAdapter<Pair<String, String>?> = RepositoryKey.MigratedLegacyQueryStates.repository(factory)

    @Module
    abstract class Bindings {
        @Binds
        @Singleton
        internal abstract fun bindLegacyStateSynchroniser(
            legacyStateSynchroniser: LegacyStateSynchroniserImpl,
        ): LegacyStateSynchroniser

        @Binds
        @Singleton
        internal abstract fun bindStateSynchroniser(stateSynchroniser: StateSynchroniserImpl): StateSynchroniser
    }
}
