/*
 * Declares the Retrofit endpoints for event batches, geo/IP lookup, Watson page analysis, and
 * contextual state and segments. Paths are relative to the base URL each client is built with.
 */
package com.welredor.android.event.api

import com.welredor.android.event.api.model.ContextualInformation
import com.welredor.android.event.api.model.ContextualInformationRequest
import com.welredor.android.event.api.model.ContextualState
import com.welredor.android.event.api.model.GeoIspInformation
import com.welredor.android.event.api.model.WatsonInformation
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface WatsonApi {
    @GET("watson")
    fun getWatsonInformation(@Query("url") url: String): Single<WatsonInformation>
}

internal interface ContextualInformationApi {
    /**
     * Suspending calls return the body directly and throw on HTTP errors.
     */
    @GET("ctx/v1/state")
    suspend fun getState(@Query("url") url: String): ContextualState

    @POST("ctx/v1/segment")
    suspend fun getContextualInformation(@Body request: ContextualInformationRequest): ContextualInformation
}

internal interface EventApi {
    /**
     * The enrich flag goes in the query string, and the reply is a list of TrackEventResponse.
     */
    @POST("v2.0/batch/events")
    fun trackEvents(@Query("enrich") enrich: Boolean, @Body events: List<TrackEventBody>): Single<List<TrackEventResponse>>

    @GET("v2.0/geoip")
    fun geoInformation(): Single<GeoIspInformation>
}

/**
 * Serialized with the snake_case names given; sessionId and viewId may be null.
 */
internal data class TrackEventBody(
    @com.squareup.moshi.Json(name = "user_id") val userId: String,
    val name: String,
    val time: java.util.Date,
    @com.squareup.moshi.Json(name = "session_id") val sessionId: String?,
    @com.squareup.moshi.Json(name = "view_id") val viewId: String?,
    val segments: List<Int>,
    val properties: Map<String, Any>
)

/**
 * All fields are nullable, so a missing key in the reply becomes null.
 */
internal data class TrackEventResponse(val id: String?, val code: Int?, val error: String?)
