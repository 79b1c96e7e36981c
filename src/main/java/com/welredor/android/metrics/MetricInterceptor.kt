/*
 * An OkHttp interceptor that records how long each request took and its response code.
 */
package com.welredor.android.metrics

import okhttp3.Interceptor
import okhttp3.Response

/** Records the duration and response code of each request. */
internal class MetricInterceptor(private val metricTracker: MetricTracker) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        // If proceed throws, no metric is recorded and the exception propagates.
        val response = chain.proceed(request)
        // encodedPath excludes the query string, so requests that differ only in their query
        // parameters share the same path label.
        metricTracker.trackMetric(Metric.networkRequest(request.url.encodedPath, System.currentTimeMillis() - start, response.code))
        return response
    }
}
