/*
 * Records metrics for sampled users only. Each user gets one chance, stored together with the user
 * id. The chance is drawn again only when the current user id differs from the stored one. Metric
 * labels gain an architecture label and lose any null values. Any exception while recording is
 * reported rather than thrown.
 */
package com.welredor.android.metrics

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.config.ConfigProvider
import com.welredor.android.context.ClientContextProvider
import com.welredor.android.device.DeviceArchitecture
import com.welredor.android.engine.CoreEngineAbTestGenerator
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.event.db.EventDao
import com.welredor.android.identify.UserIdProvider
import com.welredor.android.metrics.db.MetricDao
import com.welredor.android.metrics.db.model.MetricEntity
import com.welredor.queryengine.queries.QueryStates
import io.reactivex.Observable
import java.util.Date

/**
 * Keeps metrics in the metric table for the users sampled in: each user draws a chance from 1 to
 * 100 once, and is sampled in when it is at most [SAMPLE_PERCENTAGE].
 */
internal class MetricTrackerImpl(
    private val queryStatesObservable: Observable<QueryStates>,
    private val configProvider: ConfigProvider,
    private val userIdProvider: UserIdProvider,
    private val metricChanceRepository: NamedRepositoryAdapter<Pair<String, Int>>,
    private val eventDao: EventDao,
    private val metricDao: MetricDao,
    private val clientContext: ClientContextProvider,
    private val errorReporter: ErrorReporter,
    private val metricUpdater: MetricUpdater,
    private val randomNumberFrom1To100GeneratorFunc: () -> Int,
    private val currentDateFunc: () -> Date,
    private val abTestGenerator: CoreEngineAbTestGenerator,
    private val architecture: DeviceArchitecture
) : MetricTracker {

    /**
     * The duration covers only func. If func throws, no metric is recorded and the exception
     * propagates.
     */
    override fun <T> trackApiCall(apiFunction: ApiFunction, func: () -> T): T {
        val start = System.currentTimeMillis()
        val result = func()
        trackMetric(Metric.apiCall(apiFunction, System.currentTimeMillis() - start))
        return result
    }

    /**
     * Sampling is checked on every call. If the user id has changed, the next call draws a new
     * chance.
     */
    override fun trackMetric(metric: Metric) {
        try {
            if (!isSampledIn()) return
            // Labels get an architecture label, which overrides any existing one. Null values are
            // then dropped, so the stored map has no nulls.
            metricDao.insertMetric(
                MetricEntity(
                    name = metric.name,
                    value = metric.value,
                    time = currentDateFunc(),
                    labels = (metric.labels + ("architecture" to architecture.toString())).filterValues { it != null }.mapValues { it.value!! }
                )
            )
        } catch (e: Exception) {
            // Exceptions from sampling or inserting are reported here and do not reach the caller.
            errorReporter.report("Cannot record metric ${metric.name}", e)
        }
    }

    /**
     * Synchronized so that two threads cannot each draw and store a different chance for the same
     * user.
     */
    @Synchronized
    private fun isSampledIn(): Boolean {
        val userId = userIdProvider.userId()
        val stored = metricChanceRepository.get()
        // The stored chance is reused only when it belongs to the current user id.
        val chance = if (stored != null && stored.first == userId) {
            stored.second
        } else {
            // A new chance is drawn for a new user and stored with that user's id.
            randomNumberFrom1To100GeneratorFunc().also { metricChanceRepository.store(userId to it) }
        }
        // With SAMPLE_PERCENTAGE = 1, only a chance of 1 samples the user in. For example, a
        // chance of 37 means no metrics are recorded for that user.
        return chance <= SAMPLE_PERCENTAGE
    }

    private companion object {
        const val SAMPLE_PERCENTAGE = 1
    }
}
