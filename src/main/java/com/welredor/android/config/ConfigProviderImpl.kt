/*
 * Holds the latest SDK configuration in two forms, and each replays its newest value to new
 * subscribers. They are separate holders, so a writer has to push each configuration into both for
 * Rx and Flow readers to agree. Until the first push, readers of either form get nothing.
 */
package com.welredor.android.config

import com.welredor.android.config.api.model.SdkConfiguration
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

@Singleton
internal class ConfigProviderImpl @Inject constructor() : ConfigProvider {
    internal val configurationSubject: BehaviorSubject<SdkConfiguration> = BehaviorSubject.create()
    internal val configurationStateFlow = MutableSharedFlow<SdkConfiguration>(replay = 1)

    override fun getConfiguration(): Observable<SdkConfiguration> = configurationSubject

    override fun getConfigurationFlow(): Flow<SdkConfiguration> = configurationStateFlow
}
