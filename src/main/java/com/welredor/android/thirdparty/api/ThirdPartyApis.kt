/*
 * Retrofit endpoints for audience matching, keyed by session id, and for posting recorded segment
 * usage.
 */
package com.welredor.android.thirdparty.api

import com.welredor.android.thirdparty.api.model.AudienceMatchingRequestBody
import com.welredor.android.thirdparty.api.model.AudienceMatchingResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

internal interface AudienceMatchingApi {
    @POST("v2.0/audience-matching")
    fun getThirdPartyData(@Query("session_id") sessionId: String, @Body body: AudienceMatchingRequestBody): Single<AudienceMatchingResponse>
}

/**
 * One call carries the whole batch as a JSON array.
 */
internal interface ThirdPartyDataApi {
    @POST("v2.0/tpd-usage")
    fun reportUsage(@Body body: List<ThirdPartyDataUsageBody>): Completable
}

/**
 * One usage row as posted: its time and its segments grouped by provider.
 */
internal data class ThirdPartyDataUsageBody(val time: java.util.Date, val segments: Map<String, List<String>>)
