/*
 * Keeps the "aaid" identity in an AliasStorage in line with configuration. While the config has an
 * aaid setting, it fetches the advertising ID at the start of each session and stores it with the
 * configured priority. When the setting is null, it associates None under the tag. Config updates
 * that leave the aaid setting unchanged are ignored. Each switchMapCompletable cancels the work
 * for the previous config or session. Errors are logged and reported, and the returned Completable
 * then completes.
 */
package com.welredor.android.identify

import arrow.core.None
import arrow.core.Some
import com.welredor.android.config.ConfigProvider
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.event.SessionIdProvider
import com.welredor.android.logging.Logger
import io.reactivex.Completable
import javax.inject.Inject

internal class AaidIdentityCollector @Inject constructor(
    private val aaidProvider: AaidProvider,
    private val configProvider: ConfigProvider,
    private val sessionIdProvider: SessionIdProvider,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
) {
    companion object {
        private const val LOG_PREFIX = "AaidIdentityCollector"
        const val TAG = "aaid"
        /**
         * An id equal to this value is treated like a missing id and clears the identity.
         */
        private const val ZEROED_AAID = "00000000-0000-0000-0000-000000000000"
    }

    fun collectIfEnabled(aliasStorage: AliasStorage): Completable = configProvider.configuration
        .distinctUntilChanged { config, newConfig ->
            config.autoCollectedIdentifiers.aaid == newConfig.autoCollectedIdentifiers.aaid
        }
        .switchMapCompletable { config ->
            val aaidConfig = config.autoCollectedIdentifiers.aaid
            // A null aaid setting means collection is turned off.
            if (aaidConfig != null) {
                sessionIdProvider.sessionIdObservable()
                    .switchMapCompletable {
                        // Collect the AAID again for every new session
                        collectAaid(aliasStorage, aaidConfig.priority)
                    }
            } else {
                clearAaid(aliasStorage)
            }
        }
        .doOnError {
            logger.e(it) { "Failed to collect AAID identity" }
            errorReporter.report(LOG_PREFIX, it)
        }
        .onErrorComplete()

    /**
     * The storage call runs as soon as this method is called, not when the returned Completable is
     * subscribed to.
     */
    private fun clearAaid(aliasStorage: AliasStorage): Completable {
        aliasStorage.associateIdentity(None, TAG)

        return Completable.complete()
    }

    /**
     * If fetch completes empty, for example after a failed lookup, flatMapCompletable completes
     * without touching the storage.
     */
    private fun collectAaid(aliasStorage: AliasStorage, priority: Int): Completable = aaidProvider
        .fetch()
        .flatMapCompletable { info ->
            if (info.isLimitAdTrackingEnabled) {
                clearAaid(aliasStorage)
            } else {
                val id = info.id

                if (id == null || id == ZEROED_AAID) {
                    clearAaid(aliasStorage)
                } else {
                    // Only send alias if new
                    if (!aliasStorage.hasAlias(TAG, id, priority)) {
                        aliasStorage.associateIdentity(Some(id), TAG, priority, null)
                    }
                    Completable.complete()
                }
            }
        }
}
