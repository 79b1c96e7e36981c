package com.welredor.android.engine

/** Receives each call made into the engine, with its arguments, e.g. for recording them. */
interface EngineTracker {
    fun trackCall(functionName: String, parameters: Map<String, Any?>)
}
