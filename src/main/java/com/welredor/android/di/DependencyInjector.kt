/*
 * Holds the SDK's Dagger component in a process-wide object. buildComponent creates the four
 * modules that need constructor arguments from its parameters, builds an SdkComponent and stores
 * it. As a result, component stays null until the first call and is replaced by each later call.
 */
package com.welredor.android.di

import android.content.Context
import com.welredor.android.debug.DebugAction
import com.welredor.android.engine.EngineTracker
import kotlinx.coroutines.flow.FlowCollector

object DependencyInjector {
    internal var component: SdkComponent? = null
        private set

    /**
     * Leaving debugActionCollector at its null default keeps the ActionRecorderModule on no-op
     * actions unless the flavour is an overlay build.
     */
    internal fun buildComponent(
        context: Context,
        baseUrl: String,
        cdnBaseUrl: String,
        apiKey: String,
        debugActionCollector: FlowCollector<List<DebugAction>>? = null,
        workspaceId: String,
        engineTracker: EngineTracker?,
        enableMetricDateTime: Boolean
    ): SdkComponent = DaggerSdkComponent.builder()
        .sdkModule(SdkModule(context, engineTracker, enableMetricDateTime, workspaceId))
        .actionRecorderModule(ActionRecorderModule(debugActionCollector))
        .networkModule(NetworkModule(baseUrl, cdnBaseUrl, apiKey, workspaceId))
        .errorReporterModule(ErrorReporterModule(context))
        .build()
        .also {
            component = it
        }
}
