/*
 * Supplies the workspace's lookalike models, and fetches them again on each new session.
 */
package com.welredor.android.lookalike

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.event.SessionIdProvider
import com.welredor.android.lookalike.api.LookalikeDataApi
import com.welredor.android.network.NetworkErrorHandler
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Named

interface LookalikeDataProvider {
    /** The lookalike models of the workspace: the stored ones first, then fresh ones each session. */
    fun lookalikeData(): Observable<LookalikeData>
}

internal class LookalikeDataProviderImpl @Inject constructor(
    @Named("workspaceId") private val workspaceId: String,
    private val api: LookalikeDataApi,
    private val sessionIdProvider: SessionIdProvider,
    @Named("lookalikeDataRepository") private val repository: NamedRepositoryAdapter<LookalikeData>,
    @Named("default") private val networkErrorHandler: NetworkErrorHandler
) : LookalikeDataProvider {
    /**
     * The stored value, or an empty model list, is read when this method is called, not when it is
     * subscribed to. It is emitted first. distinctUntilChanged then drops a fetch that equals the
     * previous emission.
     */
    override fun lookalikeData(): Observable<LookalikeData> = sessionIdProvider.sessionIdObservable()
        .switchMapSingle {
            // switchMapSingle drops a fetch still in flight when a new session id arrives. A
            // failed fetch falls back to the stored value or an empty list, so the stream
            // continues.
            api.getLookalikeData(workspaceId)
                .compose(networkErrorHandler.retryWhenConnected())
                .compose(networkErrorHandler.logError { "Error fetching lookalike data" })
                .doOnSuccess { repository.store(it) }
                .onErrorReturn { repository.get() ?: LookalikeData(emptyList()) }
        }
        .startWith(repository.get() ?: LookalikeData(emptyList()))
        .distinctUntilChanged()
}
