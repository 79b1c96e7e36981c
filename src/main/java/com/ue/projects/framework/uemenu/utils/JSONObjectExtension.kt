/*
 * Reads a JSON field as a nullable Boolean, accepting real booleans or case-insensitive
 * "true"/"false" strings, otherwise null.
 */
package com.ue.projects.framework.uemenu.utils

import org.json.JSONObject

fun JSONObject.optBooleanOrNull(name: String): Boolean? {
    return opt(name).toBoolean()
}

fun Any?.toBoolean(): Boolean? = when {
    this is Boolean -> this
    this is String && "true".equals(this, true) -> true
    this is String && "false".equals(this, true) -> false
    else -> null
}
