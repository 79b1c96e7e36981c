/*
 * Retrofit endpoint: workspace id abc requests the relative path abc-android.json.
 */
package com.welredor.android.config.api

import com.welredor.android.config.api.model.SdkConfiguration
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

internal interface ConfigApi {
    @GET("{workspaceId}-android.json")
    fun getConfiguration(@Path("workspaceId") workspaceId: String): Single<SdkConfiguration>
}
