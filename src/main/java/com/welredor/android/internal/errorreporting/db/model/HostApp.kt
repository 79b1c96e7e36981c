/*
 * Host app id and version. Both are optional and use snake_case JSON names.
 */
package com.welredor.android.internal.errorreporting.db.model

import com.squareup.moshi.Json

data class HostApp(
    @Json(name = "app_id") val appId: String?,
    @Json(name = "app_version") val appVersion: String?
)
