/*
 * Fetches third-party segments for the user's aliases from audience matching, publishes the latest
 * result to the engine, and records and uploads which segments the queries use. The processor
 * watches the alias table and fetches again only when the alias map changes. It feeds each answer
 * into the tracker subject that the event processor exposes. The usage recorder writes a row each
 * time the activated segments change. The publisher sends stored rows in batches of up to 50 and
 * deletes them once the server accepts them.
 */
package com.welredor.android.thirdparty

import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.config.ConfigProvider
import com.welredor.android.context.ClientContextProvider
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.event.SessionIdProvider
import com.welredor.android.event.db.EventDao
import com.welredor.android.identify.UserIdProvider
import com.welredor.android.identify.db.AliasDao
import com.welredor.android.logging.Logger
import com.welredor.android.network.NetworkConnectivityProvider
import com.welredor.android.network.NetworkErrorHandler
import com.welredor.android.thirdparty.api.AudienceMatchingApi
import com.welredor.android.thirdparty.api.ThirdPartyDataApi
import com.welredor.android.thirdparty.api.ThirdPartyDataUsageBody
import com.welredor.android.thirdparty.api.model.AudienceMatchingRequestBody
import com.welredor.android.thirdparty.api.model.Identity
import com.welredor.android.thirdparty.db.ThirdPartyDataDao
import com.welredor.android.thirdparty.db.model.ThirdPartyDataUsageEntity
import com.welredor.queryengine.queries.QueryStates
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections
import java.util.Date
import javax.inject.Inject
import javax.inject.Named

/** Third-party segments of the user, by provider. */
interface ThirdPartyDataProvider {
    fun thirdPartyData(aliases: Map<String, String>): Single<Map<String, List<String>>>
}

interface ThirdPartyDataTracker {
    fun trackThirdPartyData(data: Map<String, List<String>>)
}

interface ThirdPartyDataEventProcessor {
    fun thirdPartyData(): Observable<Map<String, List<String>>>
}

interface ThirdPartyDataProcessor {
    /** Fetches the third-party data for the user's aliases whenever they change. */
    fun process(): Completable
}

/** Asks audience matching for the aliases; the last answer is kept and reused for the same aliases. */
internal class ThirdPartyDataProviderImpl @Inject constructor(
    private val api: AudienceMatchingApi,
    private val sessionIdProvider: SessionIdProvider,
    @Named("thirdPartyDataThirdPartyDataRepository")
    private val repository: NamedRepositoryAdapter<Pair<Map<String, String>?, Map<String, List<String>>?>>,
    @Named("default") private val networkErrorHandler: NetworkErrorHandler,
    private val userIdProvider: UserIdProvider
) : ThirdPartyDataProvider {
    override fun thirdPartyData(aliases: Map<String, String>): Single<Map<String, List<String>>> {
        val stored = repository.get()
        // A saved answer is reused only when the alias map equals the stored one and an answer was
        // saved; maps compare by content, so the same aliases in any order match.
        if (stored?.first == aliases && stored.second != null) return Single.just(stored.second!!)
        // IO failures wait for connectivity and retry. Other errors are logged and fail the
        // Single, and nothing is cached.
        return api.getThirdPartyData(sessionIdProvider.sessionId(), AudienceMatchingRequestBody(aliases.map { (tag, id) -> Identity(tag, id) }))
            .compose(networkErrorHandler.retryWhenConnected())
            .compose(networkErrorHandler.logError { "Error fetching third-party data for user ${userIdProvider.userId()}" })
            .map { it.items }
            .doOnSuccess { repository.store(aliases to it) }
    }
}

internal class ThirdPartyDataProcessorImpl @Inject constructor(
    private val configProvider: ConfigProvider,
    private val provider: ThirdPartyDataProvider,
    private val thirdPartyDataTracker: ThirdPartyDataTracker,
    private val dao: AliasDao
) : ThirdPartyDataProcessor {
    /**
     * Each alias list becomes a tag-to-name map, and when two aliases share a tag the later one
     * wins. switchMapSingle drops an unfinished fetch when the aliases change, and a failed fetch
     * publishes an empty map.
     */
    override fun process(): Completable = dao.aliases()
        .map { aliases -> aliases.associate { it.tag to it.name } }
        .distinctUntilChanged()
        .switchMapSingle { provider.thirdPartyData(it).onErrorReturnItem(emptyMap()) }
        .doOnNext { thirdPartyDataTracker.trackThirdPartyData(it) }
        .ignoreElements()
}

/** Holds the latest third-party data for the engine. */
internal class ThirdPartyDataEventProcessorImpl @Inject constructor(
    private val eventDao: EventDao,
    private val sessionIdProvider: SessionIdProvider,
    private val clientContextProvider: ClientContextProvider,
    private val configProvider: ConfigProvider,
    private val errorReporter: ErrorReporter
) : ThirdPartyDataTracker, ThirdPartyDataEventProcessor {
    /**
     * Starts with an empty map, so subscribers get a value before any fetch completes.
     */
    private val subject = BehaviorSubject.createDefault<Map<String, List<String>>>(emptyMap())

    override fun trackThirdPartyData(data: Map<String, List<String>>) = subject.onNext(data)

    /**
     * Equal maps in a row are emitted only once.
     */
    override fun thirdPartyData(): Observable<Map<String, List<String>>> = subject.distinctUntilChanged()
}

/** Records the third-party segments that the user's queries use, each time the query states change. */
internal class ThirdPartyDataUsageRecorder @Inject constructor(
    private val queryStateObservable: BehaviorSubject<Pair<String, QueryStates>>,
    private val configProvider: ConfigProvider,
    private val errorReporter: ErrorReporter,
    private val dao: ThirdPartyDataDao,
    private val logger: Logger,
    private val currentTimeFunc: () -> Date
) {
    /**
     * Activation entries from all queries are grouped by key, and their lists are merged,
     * deduplicated and sorted; for example, {a: [x, y]} and {a: [y, z]} give {a: [x, y, z]}. Only
     * non-empty results that differ from the previous pair are stored.
     */
    fun run(): Completable = queryStateObservable
        .map { (userId, states) ->
            userId to states.queries.values
                .flatMap { it.activations.entries }
                .groupBy({ it.key }, { it.value })
                .mapValues { (_, v) -> v.flatten().distinct().sorted() }
        }
        .distinctUntilChanged()
        .filter { it.second.isNotEmpty() }
        .doOnNext { (userId, usage) ->
            dao.insertUsage(ThirdPartyDataUsageEntity(time = currentTimeFunc(), userId = userId, tpdSegments = usage))
            logger.d { "Recorded third-party data usage: $usage" }
        }
        .doOnError { errorReporter.report("Error recording third-party data usage", it) }
        .ignoreElements()
        .onErrorComplete()
}

/** Sends the recorded usage while connected and deletes what was sent. */
internal class ThirdPartyDataUsagePublisher @Inject constructor(
    private val api: ThirdPartyDataApi,
    private val dao: ThirdPartyDataDao,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    @Named("default") private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger
) {
    /**
     * Holds the ids already sent by this instance, so rows emitted again before their delete takes
     * effect are not posted twice.
     */
    private val sentIds = Collections.synchronizedSet(HashSet<Any?>())

    /**
     * dao.usages is a Flowable over tpd_usage, and concatMapCompletable posts one batch at a time
     * in emission order.
     */
    @Suppress("UNCHECKED_CAST")
    fun publish(): Completable = dao.usages(BATCH_SIZE)
        .filter { it.isNotEmpty() }
        .concatMapCompletable { batch ->
            val usages = batch.filter { it.id !in sentIds }
            if (usages.isEmpty()) return@concatMapCompletable Completable.complete()
            // The cast expects segments stored as string lists. A failed post is logged and
            // skipped, and its rows stay in the table.
            api.reportUsage(usages.map { ThirdPartyDataUsageBody(it.time, it.tpdSegments as Map<String, List<String>>) })
                .compose(networkErrorHandler.logErrorCompletable { "Error publishing third-party data usage" })
                .doOnComplete {
                    // Ids are marked as sent before the delete, so an emission that arrives
                    // between the two steps skips them.
                    sentIds.addAll(usages.map { it.id })
                    dao.deleteUsages(usages.map { it.id })
                }
                .onErrorComplete()
        }

    private companion object {
        const val BATCH_SIZE = 50
    }
}
