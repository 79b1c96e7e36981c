/*
 * Holds a user id with third-party, lookalike and segment data, but no session id.
 */
package com.welredor.android.engine.model

internal data class UpdateData(
    val userId: String,
    val thirdParty: Map<String, List<String>>,
    val lookalike: LookalikeData,
    val segments: Set<String>
)
