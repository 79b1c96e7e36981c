package com.welredor.android.network

import com.welredor.android.common.UserAgentProvider
import com.welredor.android.context.PlatformProvider
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the API key, app id, platform and user agent headers to each request. */
class DefaultHeadersInterceptor(
    private val userAgentProvider: UserAgentProvider,
    private val platformProvider: PlatformProvider,
    private val apiKey: String,
    private val packageName: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("X-API-Key", apiKey)
            .header("X-App-Id", packageName)
            .header("X-Platform", platformProvider.platform.name.lowercase())
            .header("User-Agent", userAgentProvider.userAgent)
            .build()
    )
}

/** Lets CDN responses be cached for [MAX_AGE_SECONDS] whatever cache headers they come with. */
object OverrideCacheInterceptor : Interceptor {
    private const val MAX_AGE_SECONDS = 60

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
        .newBuilder()
        .removeHeader("Pragma")
        .header("Cache-Control", "public, max-age=$MAX_AGE_SECONDS")
        .build()
}
