/*
 * Sends query states to the state API. The current sync posts only the difference from the last
 * states sent for the same user, and after success it stores both those states and the server's
 * answer. The legacy path fetches a user's old state once for each user.
 */
package com.welredor.android.state

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.config.ConfigProvider
import com.welredor.android.engine.DeviceIdProvider
import com.welredor.android.metrics.MetricTracker
import com.welredor.android.network.NetworkErrorHandler
import com.welredor.android.state.api.QueryStateApi
import com.welredor.android.state.api.StateBody
import com.welredor.queryengine.queries.QueryStates
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class StateSynchroniserImpl @Inject constructor(
    @Named("lastSentStateRepository") private val lastSentStateRepository: NamedRepositoryAdapter<PersistedState?>,
    @Named("externalStateRepository") private val externalStateRepository: NamedRepositoryAdapter<Pair<String, String>>,
    private val deviceIdProvider: DeviceIdProvider,
    private val configProvider: ConfigProvider,
    private val api: QueryStateApi,
    @Named("default") private val networkErrorHandler: NetworkErrorHandler,
    private val metricTracker: MetricTracker,
    @Named("io") private val coroutineDispatcher: CoroutineDispatcher,
    private val currentTimeFunction: () -> Long
) : StateSynchroniser {

    override suspend fun synchronise(userId: String, queryStates: QueryStates, delta: (QueryStates, QueryStates) -> String): String =
        withContext(coroutineDispatcher) {
            // When the stored state belongs to another user, or no state is stored, the delta is
            // taken against an empty state, so the full state is sent.
            val lastSent = lastSentStateRepository.get()?.takeIf { it.userId == userId }?.state ?: QueryStates.create(emptyMap())
            // IO failures are retried without limit once connectivity returns. The whole block
            // runs again on each attempt, so the delta and the device id are recomputed each time.
            val response = networkErrorHandler.retryWhenConnected {
                api.synchroniseState(userId, StateBody(deviceIdProvider.deviceId, delta(queryStates, lastSent)))
            }
            // The last-sent state is stored only after the server accepts the delta, so a failed
            // or cancelled call sends the same delta again next time.
            lastSentStateRepository.store(PersistedState(userId, queryStates))
            externalStateRepository.store(userId to response.state)
            response.state
        }

    override fun clear() {
        // With no last-sent state, the next sync sends the full state.
        lastSentStateRepository.store(null)
    }
}

internal class LegacyStateSynchroniserImpl @Inject constructor(
    @Named("migratedLegacyStateRepository") private val migratedLegacyStateRepository: NamedRepositoryAdapter<Pair<String, String>>,
    private val deviceIdProvider: DeviceIdProvider,
    private val api: QueryStateApi,
    @Named("default") private val networkErrorHandler: NetworkErrorHandler
) : LegacyStateSynchroniser {
    override fun migrateLegacyState(userId: String): Completable =
        if (migratedLegacyStateRepository.get()?.first == userId) {
            Completable.complete()
        } else {
            // Errors other than IO are logged and then dropped by onErrorComplete, so the
            // migration is not recorded and is tried again on the next call.
            api.legacyState(deviceIdProvider.deviceId, userId)
                .compose(networkErrorHandler.retryWhenConnected())
                .compose(networkErrorHandler.logError { "Error migrating legacy state" })
                .doOnSuccess { migratedLegacyStateRepository.store(userId to it.state) }
                .ignoreElement()
                .onErrorComplete()
        }
}
