/*
 * Bundles ids, third-party lists, segments and lookalike data with external state held as a single
 * String.
 */
package com.welredor.android.engine.model

internal data class EngineData(
    val userId: String,
    val sessionId: String,
    val thirdParty: Map<String, List<String>>,
    val segments: Set<String>,
    val lookalike: LookalikeData,
    val externalStateMap: String
)
