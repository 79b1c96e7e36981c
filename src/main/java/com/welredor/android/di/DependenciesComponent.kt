/*
 * Declares a separate singleton Dagger component built from the state sync, metric tracker,
 * session id, event tracker, error reporter, third-party data and state synchroniser modules, plus
 * their Bindings where listed. Its one method performs member injection into a RunningDependencies
 * instance.
 */
package com.welredor.android.di

import com.welredor.android.internal.RunningDependencies
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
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
internal interface DependenciesComponent {
    fun inject(runningDependencies: RunningDependencies)
}
