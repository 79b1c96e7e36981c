package com.welredor.android.di

import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job

/**
 * The coroutine scope here is the lifecycle of the entire SDK. If calls are made that should not be bound to
 * a particular operation lifecycle, they should be put here.
 */
@Module
internal object CoroutinesModule {

    /**
     * Main entry point into the SDK's Coroutine lifespan
     */
    @Provides
    @Singleton
    @Named("sdkScope")
    internal fun provideParentCoroutineScope(): CoroutineScope =
        CoroutineScope(Dispatchers.Unconfined + SupervisorJob())

    /**
     * The SDK scope's job; cancelling it also cancels every childScope built from it.
     */
    @Provides
    @Singleton
    @Named("parentJob")
    internal fun provideJob(@Named("sdkScope") scope: CoroutineScope) = scope.coroutineContext.job

    /**
     * Not a singleton, so each injection gets a new scope. Its SupervisorJob lets one child fail
     * without cancelling its siblings, yet it is still cancelled with the parent.
     */
    @Provides
    @Named("childScope")
    internal fun provideMainCoroutineScope(@Named("parentJob") parentJob: Job): CoroutineScope =
        CoroutineScope(SupervisorJob(parentJob))

    /**
     * Standalone scopes on the default and IO dispatchers, not tied to the parent job.
     */
    @Singleton
    @Provides
    @Named("background")
    internal fun provideBackgroundCoroutineScope(): CoroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Shares the "io" name with the dispatcher below; Dagger tells the two apart by their return
     * type.
     */
    @Singleton
    @Provides
    @Named("io")
    internal fun provideIoCoroutineScope(): CoroutineScope = CoroutineScope(Dispatchers.IO)

    @Singleton
    @Provides
    @Named("io")
    internal fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
