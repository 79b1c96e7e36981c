package com.welredor.android.engine.model

import com.squareup.moshi.Json

/** The environment given to the engine: session, view, segments per vendor and lookalike models. */
data class Environment(
    @Json(name = "sessionId") val sessionId: String? = null,
    @Json(name = "viewId") val viewId: String? = null,
    @Json(name = "segments") val segments: Map<String, Map<String, Boolean>>? = null,
    @Json(name = "lookalike_models") val lookalikeModels: Map<String, Map<String, Map<String, Double>>>? = null
)
