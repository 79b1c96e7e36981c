/*
 * Declares the singleton-scoped Dagger component that assembles the SDK's modules and their
 * Bindings modules into one graph. inject fills the @Inject members of an Sdk instance from that
 * graph. Since NetworkModule takes constructor arguments, its instance must be given to the
 * generated builder before the component is built.
 */
package com.welredor.android.di

import com.welredor.android.internal.Sdk
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
  modules = [
    SdkModule::class,
    SdkModule.Bindings::class,
    CoroutinesModule::class,
    SdkModule.Bindings::class,
    DatabaseModule::class,
    NetworkModule::class,
    NetworkModule.Bindings::class,
    ConfigurationProviderModule::class,
    ConfigurationProviderModule.Bindings::class,
    ActionRecorderModule::class,
    StateSyncManagerModule::class,
    StateSyncManagerModule.Bindings::class,
    MetricTrackerModule::class,
    SessionIdModule::class,
    SessionIdModule.Bindings::class,
    EventTrackerModule::class,
    EventTrackerModule.Bindings::class,
    ErrorReporterModule::class,
    ErrorReporterModule.Bindings::class,
    ThirdPartyDataModule::class,
    ThirdPartyDataModule.Bindings::class,
    StateSynchroniserModule::class,
    StateSynchroniserModule.Bindings::class
  ]
)
internal interface SdkComponent {
  fun inject(sdk: Sdk)
}
