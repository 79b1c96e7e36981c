/*
 * Retrofit POST to identify. It sends the user id and the aliases, and it receives the resolved
 * user id.
 */
package com.welredor.android.identify.api

import com.squareup.moshi.Json
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

internal interface IdentifyApi {
    @POST("v2.0/identify")
    fun identify(@Body body: IdentifyBody): Single<IdentifyResponse>
}

internal data class IdentifyBody(
    @Json(name = "user_id") val userId: String,
    val aliases: List<AliasIdentity>
) {
    /**
     * Priority is nullable, so an alias stored without a priority is sent with none.
     */
    data class AliasIdentity(val tag: String, val id: String, val priority: Int?)
}

internal data class IdentifyResponse(val id: String)
