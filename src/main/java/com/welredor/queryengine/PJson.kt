/*
 * Shared JSON settings that skip keys the models do not declare.
 */
package com.welredor.queryengine

import kotlinx.serialization.json.Json

object PJson {
    val json: Json = Json { ignoreUnknownKeys = true }
}
