/*
 * Retrofit endpoints for posting the state delta and fetching legacy state, with the JSON bodies
 * they exchange.
 */
package com.welredor.android.state.api

import com.squareup.moshi.Json
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface QueryStateApi {
    @POST("v2.0/state")
    suspend fun synchroniseState(@Query("user_id") userId: String, @Body body: StateBody): StateResponse

    @GET("v2.0/state/legacy/{deviceId}")
    fun legacyState(@Path("deviceId") deviceId: String, @Query("user_id") userId: String): Single<StateResponse>
}

/**
 * The device id travels in the group_id field, and state holds the delta JSON string.
 */
internal data class StateBody(
    @Json(name = "group_id") val groupId: String,
    @Json(name = "state") val state: String
)

internal data class StateResponse(@Json(name = "state") val state: String)
