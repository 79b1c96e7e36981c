/*
 * Supplies metric-tracking dependencies: query states without their string key, a singleton
 * repository adapter of string–int pairs, and a random number source.
 */
package com.welredor.android.di

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.common.RepositoryAdapterFactory
import com.welredor.android.common.RepositoryKey
import com.welredor.queryengine.queries.QueryStates

import dagger.Module
import dagger.Provides

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Named
import javax.inject.Singleton

import kotlin.random.Random

@Module
internal object MetricTrackerModule {

    /**
     * Unscoped, so each injection gets a fresh mapped stream over the same subject, and a
     * BehaviorSubject replays its latest pair to each new subscriber.
     */
    @Provides
    internal fun provideQueryStates(
        subj: BehaviorSubject<Pair<String, QueryStates>>
    ): Observable<QueryStates> =
        subj.map { it.second }

    @Provides
    @Singleton
    @Named("metricRepository")
    internal fun provideRepository(
        @Named("repositoryAdapterFactory")
        factory: RepositoryAdapterFactory
    ): NamedRepositoryAdapter<Pair<String, Int>> =
        RepositoryKey.UserIdToMetricChance.repository(factory)

    /**
     * Random.nextInt(100) returns 0 to 99, so adding 1 gives 1 to 100: 0 becomes 1 and 99 becomes
     * 100.
     */
    @Provides
    @Singleton
    @Named("random1To100")
    internal fun provideRandomNumberFrom1To100Generator(): () -> Int = { Random.nextInt(100) + 1 }
}
