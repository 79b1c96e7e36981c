/*
 * Moves a user's saved state between two repositories, depending on which engine is in use.
 * migrateState derives the engine type and picks the direction. Each direction returns early if
 * the target repository already holds data. Otherwise it converts the source pair's second
 * element, stores it under the same user key in the target, then clears the source by storing
 * null. If neither repository has data, nothing is written.
 */
package com.welredor.android.engine

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.core.ExportedUserState
import com.welredor.android.core.toExportedUserState
import com.welredor.android.core.toQueryStates
import com.welredor.android.logging.Logger
import com.welredor.queryengine.queries.QueryStates
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * This migrates between the storage of user state between [EngineType.Legacy] and [EngineType.Core].
 */
@Singleton
internal class StateMigrator @Inject constructor(
    @Named("exportedUserStateRepository")
    private val exportedUserStateRepository: NamedRepositoryAdapter<Pair<String, ExportedUserState>?>,
    @Named("internalQueryStatesRepository")
    private val internalQueryStatesRepository: NamedRepositoryAdapter<Pair<String, QueryStates>?>,
    private val logger: Logger
) {

    fun migrateState(engine: StateSyncEngine) {
        val engineType = EngineType.from(engine)
        logger.d { "Starting state migration for engine type: ${engineType.value}" }
        // After one successful run the target holds data and the source is null, so calling this
        // again with the same engine returns early without writing.
        when (engineType) {
            EngineType.Core -> migrateToCoreEngine()
            EngineType.Legacy -> migrateToLegacyEngine()
        }
    }

    /**
     * This assumes a simple migration from [EngineType.Legacy] to [EngineType.Core] and does not
     * assume any edge cases where user is already logged in etc.
     */
    private fun migrateToCoreEngine() {
        // A non-null target means state already exists there, so the source is left as it is
        // rather than overwriting the target.
        val exportedUserState = exportedUserStateRepository.get()
        if (exportedUserState != null) {
            logger.d { "exportedUserStateRepository already has data for user: ${exportedUserState.first}, skipping migration" }
            return
        }

        val externalQueryStates = internalQueryStatesRepository.get()

        if (externalQueryStates != null) {
            logger.d { "Migrating data from internalQueryStatesRepository to exportedUserStateRepository for user: ${externalQueryStates.first}" }
            val exportedUserStates = externalQueryStates.second.toExportedUserState()
            // The user key (first) is copied unchanged; only the state half goes through
            // conversion.
            exportedUserStateRepository.store(externalQueryStates.first to exportedUserStates)
            // The source is cleared only after the converted state is stored. If conversion
            // throws, the source keeps its data for a later attempt.
            internalQueryStatesRepository.store(null)
            logger.d { "Migration from internalQueryStatesRepository complete" }
        } else {
            logger.d { "No data to migrate for CoreEngine" }
        }
    }

    /**
     * This assumes a simple migration from [EngineType.Core] to [EngineType.Legacy] and does not
     * assume any edge cases where user is already logged in
     */
    private fun migrateToLegacyEngine() {
        val internalQueryStates = internalQueryStatesRepository.get()
        // Same early return as the Core direction, with the repository roles swapped.
        if (internalQueryStates != null) {
            logger.d { "internalQueryStatesRepository already has data for user: ${internalQueryStates.first}, skipping migration" }
            return
        }
        val coreUserState = exportedUserStateRepository.get()

        if (coreUserState != null) {
            logger.d { "Migrating data from exportedUserStateRepository to internalQueryStatesRepository for user: ${coreUserState.first}" }
            val queryStates = coreUserState.second.toQueryStates()
            internalQueryStatesRepository.store(coreUserState.first to queryStates)
            // Cleared only after the converted state is stored, as in migrateToCoreEngine.
            exportedUserStateRepository.store(null)
            logger.d { "Migration from exportedUserStateRepository complete" }
        } else {
            logger.d { "No data to migrate for NativeStateSyncEngine" }
        }
    }

    private companion object {
        private const val TAG = "StateMigrator"
    }
}
