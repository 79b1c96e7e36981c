/*
 * Retrofit suspend POST of a batch of errors. It throws on failure.
 */
package com.welredor.android.internal.errorreporting.api

import com.welredor.android.internal.errorreporting.db.model.ErrorEntity
import retrofit2.http.Body
import retrofit2.http.POST

internal interface ErrorsApi {
    @POST("v2.0/errors")
    suspend fun reportErrors(@Body errors: List<ErrorEntity>)
}
