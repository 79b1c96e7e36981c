/*
 * Fixes four flags for each endpoint kind, which decide URL choice, caching, cache-header override
 * and metric interception.
 */
package com.welredor.android.network

/**
 * @property cached if in cached mode or not
 */
internal enum class EndpointType(
    val apiUrl: Boolean,
    val cached: Boolean,
    val overrideCacheHeader: Boolean,
    val interceptMetrics: Boolean
) {
    /**
     * Only CDN overrides the cache header and skips metric interception.
     */
    CDN(apiUrl = false, cached = true, overrideCacheHeader = true, interceptMetrics = false),
    API(apiUrl = true, cached = false, overrideCacheHeader = false, interceptMetrics = true),
    CACHED_API(apiUrl = true, cached = true, overrideCacheHeader = false, interceptMetrics = true)
}
