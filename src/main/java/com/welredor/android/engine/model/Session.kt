/*
 * Pairs a user id with a session id, and equality compares both.
 */
package com.welredor.android.engine.model

internal data class Session(val userId: String, val sessionId: String)
