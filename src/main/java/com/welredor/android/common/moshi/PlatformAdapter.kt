/*
 * Converts Platform values by lower-casing names on write and upper-casing them on read.
 */
package com.welredor.android.common.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.welredor.android.context.Platform

/** Platforms as lower-case names, e.g. "android_tv". */
object PlatformAdapter {
    @ToJson
    fun toJson(platform: Platform): String = platform.name.lowercase()

    @FromJson
    fun fromJson(value: String): Platform = Platform.valueOf(value.uppercase())
}
