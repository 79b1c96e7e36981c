/*
 * Runs a query engine in-process for one user at a time. create decodes a project definition into
 * a QueryManager, and start or updateUser then builds a UserState and runs init plus an
 * environment update. Later session, segment, event and external-state calls go through
 * doOperation. Each Result replaces the stored UserState and pushes an exported state into
 * queryStateSubject, which queryStatesObservable pairs with the current user id. create must run
 * before the other operations, or checkNotNull throws IllegalStateException, and every public
 * mutator holds the instance lock so the shared fields change together.
 */
package com.welredor.android.rhinoengine

import android.util.Base64
import arrow.core.None
import arrow.core.Some
import arrow.core.none
import arrow.core.some
import com.welredor.android.common.moshi.DateAdapter
import com.welredor.android.core.ExportedUserState
import com.welredor.android.core.toExportedUserState
import com.welredor.android.core.toQueryStates
import com.welredor.android.engine.EngineTracker
import com.welredor.android.engine.WelredorOutOfMemoryException
import com.welredor.android.engine.StateSyncEngine
import com.welredor.android.engine.model.EngineData
import com.welredor.android.engine.model.EngineState
import com.welredor.android.engine.model.Environment
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.ExternalStateData
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.Session
import com.welredor.android.engine.model.UpdateData
import com.welredor.android.engine.model.User
import com.welredor.android.engine.model.cohorts
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.logging.Logger
import com.welredor.queryengine.PJson
import com.welredor.queryengine.PropertyObject
import com.welredor.queryengine.PropertyType
import com.welredor.queryengine.queries.PartialEnvironment
import com.welredor.queryengine.queries.ProjectDefinition
import com.welredor.queryengine.queries.QueryEffect
import com.welredor.queryengine.queries.QueryManager
import com.welredor.queryengine.queries.QueryStates
import com.welredor.queryengine.queries.UserState
import com.welredor.queryengine.state.CRDTState
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Named
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Suppress("TooManyFunctions")
internal class NativeStateSyncEngine @Inject constructor(
    moshi: Moshi,
    @Named("engineScheduler") private val engineScheduler: Scheduler,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
    private val engineTracker: EngineTracker? = null,
) : StateSyncEngine {
    /**
     * Null until create and again after close; every operation reads this field, so it decides
     * whether calls succeed or throw.
     */
    private var queryManager: QueryManager<Any>? = null

    /**
     * Set from outside through updateInternalState. start requires it to be non-null, and
     * updateUser replaces it with an empty QueryStates.
     */
    private var internalState: QueryStates? = null
    /**
     * Built by start or updateUser, then replaced by the Result of every operation in
     * handleQueryResult, so each operation sees the state left by the previous one.
     */
    private var userState: UserState? = null

    /**
     * Used only to turn events into JSON for engineTracker.
     */
    private val eventListAdapter = moshi.adapter<List<Event>>(Types.newParameterizedType(List::class.java, Event::class.java))

    private val mappedQueriesAdapter = moshi.adapter<Map<String, Map<String, Any?>>>(
        Types.newParameterizedType(
            Map::class.java, String::class.java, Any::class.java,
        ),
    )

    private val anyAdapter = moshi.adapter<Any>(Any::class.java)

    private val environmentAdapter = moshi.adapter<Environment>(Environment::class.java)

    /**
     * Holds None while no user is active; startEngine sets None during setup and Some(userId) when
     * setup ends, and isUserId compares against this value.
     */
    private val userIdSubject = BehaviorSubject.createDefault(none<String>())
    private val queryStateSubject = BehaviorSubject.createDefault(ExportedUserState(emptyMap(), null))

    /**
     * Passed to QueryManager.create; each call gets a fresh MessageDigest, so no digest instance
     * is shared between calls.
     */
    private val sha1Function: (ByteArray) -> ByteArray = { bytes ->
        MessageDigest.getInstance("SHA-1").run {
            update(bytes)
            digest()
        }
    }

    /**
     * With Base64.DEFAULT, Android's encoder wraps long output and ends it with a newline, and the
     * engine receives that text unchanged.
     */
    private val encodeBase64Function: (ByteArray) -> String = { bytes ->
        String(Base64.encode(bytes, Base64.DEFAULT), StandardCharsets.UTF_8)
    }

    /**
     * The last three fields cache the inputs of the latest environment update, so updateData can
     * skip calls whose inputs have not changed.
     */
    private var lastSegments: Set<String>? = null

    private var lastTpd: Map<String, List<String>>? = null

    private var lastLookalike: LookalikeData? = null

    /**
     * While the id is None, switchMap emits nothing, and it drops the previous user's stream. On
     * Some, the BehaviorSubject replays its latest state at once, and distinctUntilChanged
     * suppresses consecutive equal pairs.
     */
    override val queryStatesObservable: Observable<Pair<String, ExportedUserState>> = userIdSubject
        .switchMap { maybeUserId ->
            when (maybeUserId) {
                None -> Observable.empty()
                is Some -> queryStateSubject.map { maybeUserId.value to it }.distinctUntilChanged()
            }
        }

    // Reads properties from the plain values (maps, lists, numbers, strings, booleans) that Moshi decodes
    private val propertyType: PropertyType<Any> = object : PropertyType<Any> {
        override fun arrayIndex(p: Any, index: Int): Any? = (p as? List<*>)?.getOrNull(index)

        override fun arrayLength(p: Any): Int? = (p as? List<*>)?.size

        @Suppress("UNCHECKED_CAST")
        override fun asPropertyObject(p: Any): PropertyObject<Any>? =
            (p as? Map<String, Any>)?.let { map ->
                object : PropertyObject<Any> {
                    override fun toList(): List<Pair<String, Any>> = map.toList()
                }
            }

        // Numbers count as true unless zero, so 2 gives true and 0.0 gives false; any other type
        // gives null.
        override fun asBoolean(p: Any): Boolean? = when (p) {
            is Boolean -> p
            is Number -> p.toDouble() != 0.0
            else -> null
        }

        override fun asString(p: Any): String? = p as? String

        // Booleans map to 1.0 or 0.0, so query comparisons can treat flags as numbers.
        override fun asNumber(p: Any): Double? = when (p) {
            is Number -> p.toDouble()
            is Boolean -> if (p) 1.0 else 0.0
            else -> null
        }

        // Numbers are truncated by toLong, so 1.9 becomes 1. Strings go through DateAdapter, and
        // an unparseable string yields null.
        override fun asTime(p: Any): Long? = when (p) {
            is Number -> p.toLong()
            is String -> DateAdapter.fromDateString(p)?.time
            else -> null
        }

        // Walks the path one key at a time from the root map, so ["a","b"] on {"a":{"b":1}} gives
        // 1. An empty path returns the root map itself, and a non-map value at any step gives
        // null.
        override fun getProperty(p: Any, path: List<String>): Any? =
            (p as? Map<*, *>)?.let { root ->
                path.fold<String, Any?>(root) { current, key -> (current as? Map<*, *>)?.get(key) }
            }
    }

    private var eventsCache: List<Event> = emptyList()

    /**
     * Written only by updateExternalState from the delta JSON. start decodes its own local map and
     * does not store it here.
     */
    private var externalStateMap: Map<String, CRDTState> = emptyMap()

    override fun querySegmentsObservable() = queryStatesObservable.map { (id, queries) ->
        id to queries.toQueryStates().cohorts()
    }

    override fun engineScheduler(): Scheduler = engineScheduler

    /**
     * Only the manager is cleared; userState, the cached fields and both subjects keep their
     * values, and later operations throw until create runs again.
     */
    @Synchronized override fun close() {
        queryManager = null
    }

    /**
     * decodeFromString throws if the script does not match ProjectDefinition, and then the
     * previous manager stays in place. The tracker receives the raw script only after creation
     * succeeds.
     */
    @Synchronized override fun create(script: String) {
        val projectDefinition: ProjectDefinition = Json.decodeFromString(script)

        queryManager = QueryManager.create(projectDefinition, propertyType, sha1Function, encodeBase64Function)

        engineTracker?.trackCall("script", mapOf("js" to script))
    }

    @Synchronized override fun setEventsCache(cachedEvents: List<Event>) {
        this.eventsCache = cachedEvents
    }

    @Synchronized override fun updateInternalState(internal: QueryStates) {
        internalState = internal
    }

    /**
     * The manager and internal state are checked before anything is built, so a missing one throws
     * before userState or the subjects change.
     */
    override fun start(
        engineData: EngineData,
    ) = synchronized(this) {
        logger.d { "JAVASCRIPT: updateScript(userId = ${engineData.userId}, sessionId = ${engineData.sessionId})" }

        val externalStateMap = Json.decodeFromString<Map<String, CRDTState>>(engineData.externalStateMap)

        val manager =
            checkNotNull(queryManager) { "Engine not initialized" }

        userState = UserState.create(
            checkNotNull(internalState) { "Internal state is null" },
            externalStateMap,
            QueryEffect.createDefault({ System.currentTimeMillis() }),
        )

        startEngine(
            manager,
            engineData.userId,
            engineData.sessionId,
            engineData.thirdParty,
            engineData.segments,
            engineData.lookalike,
        )

        logger.d { "JAVASCRIPT: updateScript(${engineData.sessionId}) end" }
    }

    /**
     * Ignored unless the session belongs to the current user. During startEngine the id is None,
     * so every session update is dropped until setup ends.
     */
    @Synchronized override fun updateSession(session: Session) {
        if (!isUserId(session.userId)) return

        logger.d { "JAVASCRIPT: updateSession" }

        doOperation("updateSession") { engine, userState ->
            engineTracker?.trackCall("updateEnvironment", mapOf("environment" to environmentAdapter.toJson(Environment(session.sessionId))))
            engine.updateEnvironment(userState, PartialEnvironment(session.sessionId))
        }
    }

    @Synchronized override fun updateData(updateData: UpdateData) {
        if (!isUserId(updateData.userId)) return

        // The update runs only when at least one input differs from the cache. startEngine caches
        // segments after intersecting them with queryIds, so if query ids are {a} and start gets
        // {a,x}, the cache holds {a}, and a later updateData with {a,x} counts as changed.
        if (
            updateData.thirdParty != lastTpd || updateData.lookalike != lastLookalike ||
            updateData.segments != lastSegments
        ) {
            lastTpd = updateData.thirdParty
            lastLookalike = updateData.lookalike
            lastSegments = updateData.segments

            logger.d { "JAVASCRIPT: updateData(userId = ${updateData.userId}, segments = ${updateData.segments}" }

            doOperation("updateData") { engine, userState ->
                engineTracker?.trackCall("updateEnvironment", mapOf("environment" to environmentAdapter.toJson(mapDataToEnvironmentForLogging(updateData.thirdParty, updateData.lookalike, updateData.segments))))
                engine.updateEnvironment(userState, mapDataToEnvironment(updateData.thirdParty, updateData.lookalike, updateData.segments))
            }
        }
    }

    /**
     * Starts the user from scratch: empty event cache, empty internal state and a UserState with
     * no external states. The user's external query state is then applied with evaluate=false, so
     * no extra environment update runs before startEngine. The nested synchronized calls re-enter
     * the lock this thread already holds.
     */
    override fun updateUser(user: User) = synchronized(this) {
        logger.d { "JAVASCRIPT: updateUser(userId = ${user.userId}, sessionId = ${user.sessionId}, segments = ${user.segments})" }

        val manager =
            checkNotNull(queryManager) { "Engine not initialized" }

        setEventsCache(emptyList())
        updateInternalState(QueryStates.create(emptyMap()))
        userState = UserState.create(
            checkNotNull(internalState) { "Internal state is null" },
            emptyMap(),
            QueryEffect.createDefault({ System.currentTimeMillis() }),
        )
        updateExternalState(externalStateData = ExternalStateData(externalState = user.externalQueryState, evaluate = false))

        startEngine(
            manager,
            user.userId,
            user.sessionId,
            user.thirdParty,
            user.segments,
            user.lookalike,
        )

        logger.d { "JAVASCRIPT: updateUser(${user.sessionId}) end" }
    }

    /**
     * Unlike updateSession and updateData, this has no user id check; it only needs a manager and
     * a userState.
     */
    @Synchronized override fun processEvents(events: List<Event>) {
        logger.d { "JAVASCRIPT: processEvents(${events.size})" }

        doOperation("processEvents") { engine, userState ->
            engineTracker?.trackCall("process", mapOf("events" to eventListAdapter.toJson(events)))
            engine.process(userState, events)
        }
    }

    /**
     * If the manager is null, js is null, the tracker call still runs, and checkNotNull then
     * throws. An OutOfMemoryError from the engine reaches callers as WelredorOutOfMemoryException.
     */
    @Synchronized override fun calculateDelta(engineState: EngineState): String {
        logger.d { "JAVASCRIPT: calculateDelta(${engineState.queryState}, ${engineState.lastSentState})" }

        try {
            val js = queryManager?.calculateDelta(engineState.queryState, engineState.lastSentState)

            engineTracker?.trackCall("calculateDelta", mapOf(
                "stateMap" to engineState.queryState.serialize(),
                "lastSent" to engineState.lastSentState.serialize()
            ))

            return checkNotNull(js) { "Engine not initialised." }
        } catch (e: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(e)
        }
    }

    /**
     * A null manager throws here, so the fallback branch below runs when userState is null. That
     * branch reports the error and returns "{}" without changing externalStateMap.
     */
    @Synchronized override fun updateExternalState(externalStateData: ExternalStateData): String {
        logger.d { "JAVASCRIPT: updateExternalState(${externalStateData.externalState})" }

        val manager = queryManager
        checkNotNull(manager) { "Engine not initialised." }

        userState?.let {
            val pair = manager.updateExternalState(it, externalStateData.externalState)
            val result = pair.first
            val deltaStateJson = pair.second

            engineTracker?.trackCall("updateExternalState", mapOf("externalState" to externalStateData.externalState))

            // This runs before the optional doOperation, so the environment update works on the
            // UserState this call produced.
            handleQueryResult("updateExternalState", result)

            if (externalStateData.evaluate) {
                doOperation("updateEnvironment (externalState)") { engine, userState ->
                    engineTracker?.trackCall("updateEnvironment", mapOf("environment" to "{}"))
                    engine.updateEnvironment(userState, PartialEnvironment())
                }
            }

            // The same delta JSON that is returned also becomes the stored external state map; a
            // decode failure throws after userState has already been replaced.
            externalStateMap = Json.decodeFromString(deltaStateJson)
            return deltaStateJson
        } ?: run {
            errorReporter.report(
                "QueryManager is null when attempting to updateExternalState",
                IllegalStateException("QueryManager is not initialised"),
            )
            return "{}"
        }
    }

    /**
     * Each error is logged on its own line, then all are reported once, joined by newlines. The
     * new state is exported and pushed even when errors are present.
     */
    private fun handleQueryResult(
        operation: String,
        result: QueryManager.Result,
    ) {
        this.userState = result.userState

        result.errors.forEach {
            logger.e { "Got error ($operation): $it" }
        }

        if (result.errors.isNotEmpty()) {
            errorReporter.report(result.errors.joinToString("\n"))
        }

        val state = result.userState.internalStateMap.toExportedUserState(null)

        queryStateSubject.onNext(state)

        engineTracker?.trackCall("state_change", mapOf(
            "delta" to result.userState.internalStateMap.serialize()
        ))
    }

    /**
     * If block throws, handleQueryResult is skipped, so userState and the subjects keep their
     * previous values.
     */
    private fun doOperation(
        operation: String,
        block: (manager: QueryManager<Any>, userState: UserState) -> QueryManager.Result,
    ) {
        val manager = checkNotNull(queryManager) { "Query manager is null" }
        val userState = checkNotNull(userState) { "User state is null" }
        val result = block(manager, userState)

        logger.d { "Operation: $operation" }
        logger.d { "result: $result" }

        handleQueryResult(operation, result)
    }

    /**
     * userIdSubject goes back to None first, so observers stop receiving states and isUserId
     * rejects updates while setup runs. The exported state is reset to empty, init replays
     * eventsCache, and the environment is applied. Some(userId) is emitted only after both
     * operations succeed, so a failure leaves the engine with no active user.
     */
    private fun startEngine(
        manager: QueryManager<Any>,
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData,
    ) {
        userIdSubject.onNext(none())
        queryStateSubject.onNext(ExportedUserState(emptyMap(), null))

        doOperation("init") { engine, state ->
            engineTracker?.trackCall("init", mapOf(
                "internal_state" to state.internalStateMap.serialize(),
                "environment" to "{ \"sessionId\" : \"$sessionId\" }",
                "event_history" to eventListAdapter.toJson(eventsCache)
            ))

            manager.init(state, sessionId, eventsCache)
        }

        lastTpd = thirdParty
        lastLookalike = lookalike
        // Both callers pass queryManager as manager, so this intersects with the current manager's
        // query ids. Only the cache and the tracker's logged environment use the intersection; the
        // engine itself receives the full segments.
        lastSegments = segments.intersect(queryManager?.queryIds ?: emptySet())

        doOperation("updateEnvironment (init)") { engine, userState ->
            engineTracker?.trackCall("updateEnvironment", mapOf(
                "environment" to environmentAdapter.toJson(mapDataToEnvironmentForLogging(thirdParty, lookalike, requireNotNull(lastSegments)))
            ))
            engine.updateEnvironment(userState, mapDataToEnvironment(thirdParty, lookalike, segments))
        }

        userIdSubject.onNext(userId.some())
    }

    private fun mapDataToEnvironmentForLogging(
        thirdParty: Map<String, List<String>>,
        lookalike: LookalikeData,
        segments: Set<String>
    ): Environment {
        return Environment(
            segments = mapToSegmentsMap(thirdParty, segments),
            lookalikeModels = lookalike.asJsonMap()
        )
    }

    private fun mapDataToEnvironment(
        thirdParty: Map<String, List<String>>,
        lookalike: LookalikeData,
        segments: Set<String>
    ): PartialEnvironment = PartialEnvironment(
        null,
        null,
        mapToSegmentsMap(thirdParty, segments),
        lookalike.asJsonMap(),
    )

    /**
     * For thirdParty {"p":["s1","s2"]} and segments {"a"}, the result is
     * {"p":{"s1":true,"s2":true},"1p":{"a":true}}. A thirdParty key named "1p" is overwritten by
     * the first-party segments.
     */
    private fun mapToSegmentsMap(
        thirdParty: Map<String, List<String>>,
        segments: Set<String>
    ): Map<String, Map<String, Boolean>> {
        return thirdParty.mapValues { (_, value) -> value.map { it to true }.toMap() }
            .toMutableMap()
            .apply {
                this["1p"] = segments.map { it to true }.toMap()
            }
    }

    /**
     * Each model id maps to {"1p": weights}; if two models share an id, toMap keeps the later one.
     */
    private fun LookalikeData.asJsonMap(): Map<String, Map<String, Map<String, Double>>> {
        return models.map { it.id to mapOf("1p" to it.weights) }.toMap()
    }

    /**
     * Returns false while the subject holds None, so no id matches during setup or before the
     * first start.
     */
    private fun isUserId(userId: String): Boolean = userIdSubject.value?.getOrNull() == userId

    private fun Any.toCRDTState() = PJson.json.decodeFromString<CRDTState>(anyAdapter.toJson(this))
}
