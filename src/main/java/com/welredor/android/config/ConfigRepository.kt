/*
 * Wraps the configuration endpoint with a cache that a RepositoryAdapter keeps, keyed by workspace
 * id.
 */
package com.welredor.android.config

import com.welredor.android.common.RepositoryAdapter
import com.welredor.android.config.api.ConfigApi
import com.welredor.android.config.api.model.SdkConfiguration
import io.reactivex.Single
import javax.inject.Inject

internal class ConfigRepository @Inject constructor(
    private val api: ConfigApi,
    private val repository: RepositoryAdapter<SdkConfiguration>
) {
    // A fetched configuration is stored; when fetching fails the stored one is used, if any.
    fun getConfiguration(workspaceId: String): Single<SdkConfiguration> =
        api.getConfiguration(workspaceId)
            .doOnSuccess { repository.store(workspaceId, it) }
            .onErrorResumeNext { t: Throwable -> repository.get(workspaceId)?.let { Single.just(it) } ?: Single.error(t) }

    /**
     * Overwrites the cached entry with null; getConfiguration falls back only when get returns a
     * non-null value.
     */
    fun clear(workspaceId: String) = repository.store(workspaceId, null)
}
