/*
 * Builds the user agent from the SDK name and version, the lower-cased platform name, and the
 * device's Android release, manufacturer and model. It is recomputed on every read.
 */
package com.welredor.android.common

import com.welredor.android.context.PlatformProvider
import android.os.Build
import javax.inject.Inject

interface UserAgentProvider {
    val userAgent: String
}

class UserAgentProviderImpl @Inject constructor(private val platformProvider: PlatformProvider) : UserAgentProvider {
    override val userAgent: String
        get() = "Welredor-Android/1.12.0 (${platformProvider.platform.name.lowercase()}; Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
}
