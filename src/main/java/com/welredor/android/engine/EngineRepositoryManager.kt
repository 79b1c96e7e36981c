/*
 * Reads and stores one user's query state per engine type, and chooses the repository with
 * EngineType.from. The core repository keeps the ExportedUserState as it is given. The legacy
 * repository keeps it converted to QueryStates. Each repository holds one pair of user id and
 * state, and each store replaces it.
 */
package com.welredor.android.engine

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.core.ExportedUserState
import com.welredor.android.core.toQueryStates
import com.welredor.android.engine.model.cohorts
import com.welredor.queryengine.queries.QueryStates
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Suppress("ComplexMethod")
@Singleton
internal class EngineRepositoryManager @Inject constructor(
    @Named("exportedUserStateRepository") private val exportedUserStateRepository: NamedRepositoryAdapter<Pair<String, ExportedUserState>?>,
    @Named("internalQueryStatesRepository") private val internalQueryStatesRepository: NamedRepositoryAdapter<Pair<String, QueryStates>?>
) {
    @Suppress("ReturnCount")
    fun getQueryStatesForUser(
        userId: String,
        engine: StateSyncEngine
    ): QueryStates {
        return when (EngineType.from(engine)) {
            EngineType.Core -> {
                val storedState = exportedUserStateRepository.get()
                // State saved for a different user is ignored, so a user switch yields empty
                // QueryStates rather than another user's data.
                if (storedState != null && storedState.first == userId) {
                    storedState.second.toQueryStates()
                } else {
                    QueryStates.create(emptyMap())
                }
            }
            EngineType.Legacy -> {
                val storedState = internalQueryStatesRepository.get()
                if (storedState != null && storedState.first == userId) {
                    storedState.second
                } else {
                    QueryStates.create(emptyMap())
                }
            }
        }
    }

    fun storeQueryStates(
        userId: String,
        exportedUserState: ExportedUserState,
        engine: StateSyncEngine
    ) {
        when (EngineType.from(engine)) {
            EngineType.Core -> exportedUserStateRepository.store(userId to exportedUserState)
            EngineType.Legacy -> {
                // The conversion happens at store time, so legacy reads return the stored
                // QueryStates directly.
                val queryStates = exportedUserState.toQueryStates()
                internalQueryStatesRepository.store(userId to queryStates)
            }
        }
    }

    /**
     * Returns the length of the raw stored value, or 0 when nothing is stored.
     */
    fun getRepositorySize(engine: StateSyncEngine): Int {
        return when (EngineType.from(engine)) {
            EngineType.Core ->
                exportedUserStateRepository.getRaw()?.length ?: 0
            EngineType.Legacy ->
                internalQueryStatesRepository.getRaw()?.length ?: 0
        }
    }

    /**
     * Unlike getQueryStatesForUser, this takes no user id and returns whatever user is stored, or
     * an empty id with no cohorts if nothing is stored.
     */
    fun getUserCohorts(engine: StateSyncEngine): Pair<String, List<String>> {
        return when (EngineType.from(engine)) {
            EngineType.Core -> {
                exportedUserStateRepository.get()?.let { exportedUserState ->
                    val queryStates = exportedUserState.second.toQueryStates()
                    exportedUserState.first to queryStates.cohorts()
                } ?: ("" to emptyList())
            }
            EngineType.Legacy -> {
                internalQueryStatesRepository.get()?.let {
                    it.first to it.second.cohorts()
                } ?: ("" to emptyList<String>())
            }
        }
    }
}
