/*
 * Classifies an engine: a NativeStateSyncEngine instance is Legacy, and any other StateSyncEngine
 * is Core.
 */
package com.welredor.android.engine

import com.welredor.android.rhinoengine.NativeStateSyncEngine

internal enum class EngineType(val value: String) {
    Core("coreEngine"),
    Legacy("nativeStateSyncEngine");

    companion object {
        internal fun from(engine: StateSyncEngine): EngineType {
            return if (engine is NativeStateSyncEngine) {
                Legacy
            } else {
                Core
            }
        }
    }
}
