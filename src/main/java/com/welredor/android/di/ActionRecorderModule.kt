/*
 * Decides once per component whether debug actions are queued or dropped, and gives the same
 * answer to both the recorder and the provider bindings. A Boolean flag is built from the
 * build-flavour literal and the optional collector passed to the constructor. Both provider
 * methods read that flag and take either a QueueingDebugAction or a NoOpDebugAction from a lazy
 * Provider.
 */
package com.welredor.android.di

import com.welredor.android.debug.DebugAction
import com.welredor.android.debug.DebugActionProvider
import com.welredor.android.debug.DebugActionRecorder
import com.welredor.android.debug.NoOpDebugAction
import com.welredor.android.debug.QueueingDebugAction
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.flow.FlowCollector

@Module
internal class ActionRecorderModule(
    private val debugActionCollector: FlowCollector<List<DebugAction>>?
) {
    // The literal is the build flavour of this variant
    @Provides
    @Named("isOverlayBuild")
    @Singleton
    internal fun provideIsOverlayBuild() = "productionNormal".contains("overlay", ignoreCase = true)

    /**
     * True when the flavour is an overlay build or a collector was supplied. With the literal
     * "productionNormal", contains("overlay") is false, so a null collector gives false and the
     * no-op type is chosen.
     */
    @Provides
    @Named("shouldUseDebugActionType")
    @Singleton
    internal fun provideShouldUseDebugActionType(
        @Named("isOverlayBuild") isOverlayBuild: Boolean
    ) = isOverlayBuild || debugActionCollector != null

    /**
     * Provider.get() is called only on the chosen branch, so this method never builds the other
     * action type.
     */
    @Provides
    @Singleton
    internal fun provideActionRecorder(
        queueingDebugAction: Provider<QueueingDebugAction>,
        noOpDebugAction: Provider<NoOpDebugAction>,
        @Named("shouldUseDebugActionType") shouldUseDebugActionType: Boolean
    ): DebugActionRecorder =
        when (shouldUseDebugActionType) {
            true -> queueingDebugAction.get()
            false -> noOpDebugAction.get()
        }

    @Provides
    @Singleton
    internal fun provideActionProvider(
        queueingDebugAction: Provider<QueueingDebugAction>,
        noOpDebugAction: Provider<NoOpDebugAction>,
        @Named("shouldUseDebugActionType") useDebugActionType: Boolean
    ): DebugActionProvider =
        when (useDebugActionType) {
            true -> queueingDebugAction.get()
            false -> noOpDebugAction.get()
        }
}
