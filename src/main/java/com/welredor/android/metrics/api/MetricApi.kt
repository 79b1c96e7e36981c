/*
 * Retrofit POST of a metric batch. The body is an object whose metrics field is a list of maps.
 */
package com.welredor.android.metrics.api

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

internal interface MetricApi {
    @POST("v2.0/metrics")
    fun trackMetrics(@Body body: MetricBody): Completable
}

internal data class MetricBody(val metrics: List<Map<String, Any?>>)
