/*
 * Retrofit GET of a workspace's lookalike file.
 */
package com.welredor.android.lookalike.api

import com.welredor.android.engine.model.LookalikeData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

internal interface LookalikeDataApi {
    /**
     * The workspace id fills the path. For example, ws1 gives ws1-lookalikes.json, relative to the
     * base URL.
     */
    @GET("{workspaceId}-lookalikes.json")
    fun getLookalikeData(@Path("workspaceId") workspaceId: String): Single<LookalikeData>
}
