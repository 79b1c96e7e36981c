/*
 * Read-only data class grouping user and session ids with third-party lists, segments and
 * lookalike data.
 */
package com.welredor.android.engine.model

internal data class CacheMigrationData(
    val userId: String,
    val sessionId: String,
    val thirdParty: Map<String, List<String>>,
    val segments: Set<String>,
    val lookalike: LookalikeData
)
