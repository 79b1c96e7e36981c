/*
 * Watches SDK configuration and, whenever its IP-address settings change, either fetches the
 * device IP from geo information and associates it under TAG with the configured priority, or,
 * once those settings disappear after an IP was recorded, passes None under TAG. lastIpAddress is
 * shared by both paths and stops the same IP from being associated twice. Errors are logged and
 * reported, then swallowed, so the returned Completable completes and collection stops.
 */
package com.welredor.android.identify

import arrow.core.None
import arrow.core.Some
import com.welredor.android.config.ConfigProvider
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.event.GeoInformationProvider
import com.welredor.android.logging.Logger
import io.reactivex.Completable
import javax.inject.Inject

internal class IpIdentityCollector @Inject constructor(
    private val geoInformationProvider: GeoInformationProvider,
    private val configProvider: ConfigProvider,
    private val errorReporter: ErrorReporter,
    private val logger: Logger
) {
    private var lastIpAddress: String? = null

    fun collectIfEnabled(aliasStorage: AliasStorage): Completable {
        // Only a change in the ipAddress section, compared with ==, lets a configuration through;
        // other configuration changes are ignored.
        return configProvider.configuration
            .distinctUntilChanged { oldConfig, newConfig ->
                oldConfig.autoCollectedIdentifiers.ipAddress == newConfig.autoCollectedIdentifiers.ipAddress
            }
            .switchMapCompletable { config: SdkConfiguration ->
                val ipConfig = config.autoCollectedIdentifiers.ipAddress
                // With switchMapCompletable, a newer configuration disposes a geo fetch that is
                // still pending.
                when {
                    ipConfig != null -> collectIpAddress(aliasStorage, ipConfig.priority)
                    // Storage is touched only if an IP was recorded; a configuration without
                    // ipAddress at startup just completes.
                    lastIpAddress != null -> clearIpAddress(aliasStorage)
                    else -> Completable.complete()
                }
            }
            .doOnError { throwable ->
                logger.e(throwable) { "Failed to collect IP identity" }
                errorReporter.report("$LOG_PREFIX", throwable)
            }
            .onErrorComplete()
    }

    private fun clearIpAddress(aliasStorage: AliasStorage): Completable {
        lastIpAddress = null
        // Passes None under TAG, with no priority.
        aliasStorage.associateIdentity(None, TAG)
        return Completable.complete()
    }

    private fun collectIpAddress(aliasStorage: AliasStorage, priority: Int): Completable {
        return geoInformationProvider.geoInformation()
            .flatMapCompletable { geo ->
                val ip = geo.ip
                // A missing IP or an unchanged one is skipped, so a new configuration that only
                // changes priority, with the IP still unchanged, associates nothing new.
                if (ip != null && ip != lastIpAddress) {
                    lastIpAddress = ip
                    aliasStorage.associateIdentity(Some(ip), TAG, priority, null)
                }
                Completable.complete()
            }
    }

    companion object {
        private const val LOG_PREFIX = "IpIdentityCollector"
        const val TAG = "ip_address"
    }
}
