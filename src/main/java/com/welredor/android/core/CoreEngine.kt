/*
 * Runs a user's query engine by sending each call to the sdkCoreClientAdapter and publishing the
 * user state that results. start sets up the user from any cached internal state, replays cached
 * events, refreshes segments and exports the state. After that, the session, data, event and
 * external-state calls feed the adapter and then re-export. Each export goes into
 * queryStateSubject and internalState, and observers get it paired with the current user id
 * through userIdSubject. currentUserId and currentEffects are lateinit, so start or updateUser
 * must run before any method that reads them.
 */
package com.welredor.android.core

import android.util.Log
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.none
import arrow.core.some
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
import com.welredor.android.rhinoengine.data.Effects
import com.welredor.queryengine.queries.PartialEnvironment
import com.welredor.queryengine.queries.QueryStates
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import java.util.concurrent.Executors
import javax.inject.Inject

internal class CoreEngine @Inject constructor(
    val moshi: Moshi,
    private val engineTracker: EngineTracker? = null,
    private val sdkCoreClientAdapter: SdkCoreClientAdapter
) : StateSyncEngine {

    /**
     * Null until updateInternalState or the first updateState; when non-null at start, it decides
     * restore over addUser and is pushed to the adapter as external state.
     */
    private var internalState: QueryStates? = null
    /**
     * Rebuilt by updateEffects and read by replay, segment refresh and event processing; reading
     * it before start or updateUser throws UninitializedPropertyAccessException.
     */
    private lateinit var currentEffects: Effects
    /**
     * Set only in setupUser and updateUser; updateSession and updateData drop payloads whose
     * userId differs from it.
     */
    private lateinit var currentUserId: String
    /**
     * Replayed once during start after the adapter's own replay list; close empties it.
     */
    private var eventsCache: List<Event> = emptyList()
    private val environmentAdapter: JsonAdapter<Environment> = moshi.adapter(Environment::class.java)
    /**
     * Starts with an empty state, so a subscriber always gets a value at once and then each later
     * export.
     */
    private val queryStateSubject =
        BehaviorSubject.createDefault(ExportedUserState(emptyMap(), null))
    /**
     * Starts as none(), so queryStatesObservable emits nothing until a user id is set.
     */
    private val userIdSubject: BehaviorSubject<Option<String>> =
        BehaviorSubject.createDefault(none())

    private val eventListAdapter = moshi.adapter<List<Event>>(
        Types.newParameterizedType(List::class.java, Event::class.java)
    )

    @Synchronized
    override fun create(script: String) {
        Log.d("CoreEngine", "create() called with script length: ${script.length}")

        // The init result is only logged; a failure here does not stop later calls.
        val sdkCoreInitResult = sdkCoreClientAdapter.initialise(script)
        Log.d("CoreEngine", "SdkCoreClient.initialise() result: $sdkCoreInitResult")

        engineTracker?.trackCall("script", mapOf("js" to script))
    }

    @Synchronized
    override fun setEventsCache(cachedEvents: List<Event>) {
        eventsCache = cachedEvents
    }

    @Synchronized
    override fun updateInternalState(internal: QueryStates) {
        Log.d("CoreEngine", "Query IDs: ${internal.queries.keys}")
        internalState = internal
    }

    @Synchronized
    override fun start(engineData: EngineData) {
        Log.d("CoreEngine", "start() called with userId: ${engineData.userId}")
        Log.d("CoreEngine", "engineData.segments: ${engineData.segments}")
        Log.d("CoreEngine", "engineData.segments.size: ${engineData.segments.size}")
        Log.d("CoreEngine", "eventsCache.size: ${eventsCache.size}")

        // Sets currentUserId, so it must run before anything else that sends calls for this user.
        setupUser(engineData.userId, internalState)

        setUserData(engineData.userId, engineData.thirdParty, engineData.lookalike)

        Log.d("CoreEngine", "internalState has ${internalState?.queries?.size} queries")

        engineTracker?.trackCall(
            "init",
            mapOf(
                "internal_state" to (internalState ?: QueryStates.create(emptyMap())).serialize(),
                "environment" to "{ \"sessionId\" : \"${engineData.sessionId}\" }",
                "event_history" to eventListAdapter.toJson(eventsCache)
            )
        )

        // Fresh effects with a random view id are needed before replay, because performEventReplay
        // passes currentEffects.
        updateEffects(sessionId = engineData.sessionId)
        performEventReplay(engineData.userId)

        // The cached state is pushed again as external state after restoreUser; with no cached
        // state this step is skipped.
        internalState?.let { state ->
            Log.d("CoreEngine", "Pushing query states to SdkCoreClient: ${state.queries.keys}")
            val pushResult = sdkCoreClientAdapter.pushExternalState(engineData.userId, state.queries)
            Log.d("CoreEngine", "pushExternalState result: $pushResult")
        }

        val calculatedSegments = refreshSegments(engineData.userId, engineData.sessionId)
        // The provided segments are narrowed to the ones the adapter calculated; for example
        // {a,b,c} and [b,c,d] give {b,c}, which is used only for the tracker log.
        val actualSegments = engineData.segments.intersect(calculatedSegments.toSet())

        engineTracker?.trackCall(
            "updateEnvironment",
            mapOf("environment" to environmentAdapter.toJson(mapDataToEnvironmentForLogging(engineData.thirdParty, engineData.lookalike, actualSegments)))
        )

        updateState()
    }

    @Synchronized
    override fun updateUser(user: User) {
        Log.d("CoreEngine", "Previous userId: $currentUserId")
        Log.d("CoreEngine", "New userId: ${user.userId}")
        Log.d("CoreEngine", "New sessionId: ${user.sessionId}")
        Log.d("CoreEngine", "New segments: ${user.segments}")
        Log.d("CoreEngine", "External query state: ${user.externalQueryState}")

        // The tracker logs an init with empty state and no events, whatever the adapter reports
        // afterwards.
        engineTracker?.trackCall(
            "init",
            mapOf(
                "internal_state" to QueryStates.create(emptyMap()).serialize(),
                "environment" to "{ \"sessionId\" : \"${user.sessionId}\" }",
                "event_history" to eventListAdapter.toJson(emptyList<Event>())
            )
        )

        engineTracker?.trackCall(
            "updateEnvironment",
            mapOf("environment" to environmentAdapter.toJson(mapDataToEnvironmentForLogging(user.thirdParty, user.lookalike, user.segments)))
        )

        // The old user is removed while currentUserId still holds its id; the new one is restored
        // with empty state or added if restore fails.
        sdkCoreClientAdapter.removeUser(currentUserId)
        val restoreUserResult = sdkCoreClientAdapter.restoreUser(user.userId, QueryStates.create(emptyMap()))
        if (restoreUserResult.error != null) {
            Log.w("CoreEngine", "Failed to restore user in updateUser: ${restoreUserResult.error}, falling back to addUser")
            sdkCoreClientAdapter.addUser(user.userId)
        }

        currentUserId = user.userId
        // switchMap now pairs the new id with queryStateSubject's latest value, which is still the
        // previous user's state until updateExternalState re-exports.
        userIdSubject.onNext(user.userId.some())

        setUserData(user.userId, user.thirdParty, user.lookalike)

        updateEffects(user.sessionId)
        // The replay is run with no events and closed straight away.
        sdkCoreClientAdapter.replayEvents(user.userId, currentEffects, emptyList(), emptyList())
        sdkCoreClientAdapter.finishEventReplay(user.userId)

        // Pushing the user's external query state also refreshes segments and exports the new
        // state.
        updateExternalState(ExternalStateData(user.externalQueryState, false))
        Log.d("CoreEngine", "updateUser() completed successfully")
    }

    @Synchronized
    override fun updateSession(session: Session) {
        // Sessions for any user other than the current one are ignored.
        if (currentUserId != session.userId) return

        engineTracker?.trackCall("updateEnvironment", mapOf("environment" to environmentAdapter.toJson(Environment(sessionId = session.sessionId))))
        updateEffects(sessionId = session.sessionId)
        // The returned segment list is discarded; only the exported state matters here.
        refreshSegments(session.userId, session.sessionId)
        updateState()
    }

    @Synchronized
    override fun updateData(updateData: UpdateData) {
        // Data for another user is ignored; updateData.segments only reach the tracker log, not
        // the adapter.
        if (currentUserId != updateData.userId) return

        setUserData(updateData.userId, updateData.thirdParty, updateData.lookalike)
        engineTracker?.trackCall("updateEnvironment", mapOf("environment" to environmentAdapter.toJson(mapDataToEnvironmentForLogging(updateData.thirdParty, updateData.lookalike, updateData.segments))))
        sdkCoreClientAdapter.refreshSegments(updateData.userId, currentEffects)
        updateState()
    }

    @Synchronized
    override fun calculateDelta(engineStates: EngineState): String {
        engineTracker?.trackCall("calculateDelta", mapOf("stateMap" to engineStates.queryState.serialize(), "lastSent" to engineStates.lastSentState.serialize()))

        // Only lastSentState is passed to the adapter; an OutOfMemoryError is rethrown wrapped,
        // and any other Exception is logged and yields "{}".
        return try {
            sdkCoreClientAdapter.calculateDelta(currentUserId, engineStates.lastSentState)
        } catch (e: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(e)
        } catch (e: Exception) {
            Log.e("CoreEngine", "Unexpected error in calculateDelta: $e")
            "{}"
        }
    }

    @Synchronized
    override fun updateExternalState(externalStateData: ExternalStateData): String {
        // Pushes the state, refreshes segments and re-exports; the input string is returned
        // unchanged.
        engineTracker?.trackCall("updateExternalState", mapOf("externalState" to externalStateData.externalState))
        sdkCoreClientAdapter.pushExternalState(currentUserId, externalStateData.externalState)
        sdkCoreClientAdapter.refreshSegments(currentUserId, currentEffects)
        updateState()
        return externalStateData.externalState
    }

    @Synchronized
    override fun processEvents(events: List<Event>) {
        engineTracker?.trackCall("process", mapOf("events" to eventListAdapter.toJson(events)))
        events.forEach { event ->
            val viewId = event.viewId ?: UUID.randomUUID().toString()
            updateEffects(sessionId = currentEffects.sessionId, viewId = viewId)
            val processResult = sdkCoreClientAdapter.processEvent(currentUserId, currentEffects.sessionId, event, viewId)
            Log.d("CoreEngine", "Process event result: $processResult")
        }
        sdkCoreClientAdapter.refreshSegments(currentUserId, currentEffects)
        updateState()
    }

    /**
     * Exports the current user's state, emits it, then stores its QueryStates form as
     * internalState so a later start restores from it.
     */
    private fun updateState() {
        val stateData = sdkCoreClientAdapter.exportUserState(currentUserId)
        Log.d("CoreEngine", "Parsed query states: ${stateData.queries.keys}")
        queryStateSubject.onNext(stateData)
        val queryStates = stateData.toQueryStates()
        internalState = queryStates
        engineTracker?.trackCall("state_change", mapOf("delta" to queryStates.serialize()))
    }

    /**
     * Each access builds a new chain; switchMap drops the previous user's stream when a new id
     * arrives, and distinctUntilChanged suppresses equal consecutive pairs.
     */
    override val queryStatesObservable: Observable<Pair<String, ExportedUserState>>
        get() = userIdSubject
            .doOnNext { Log.d("CoreEngine", "userIdSubject emitted: $it") }
            .switchMap { maybeUserId ->
                when (maybeUserId) {
                    is Some -> {
                        Log.d("CoreEngine", "userIdSubject has userId: ${maybeUserId.value}")
                        queryStateSubject
                            .doOnNext { state -> Log.d("CoreEngine", "queryStateSubject emitted: ${state.queries.keys}") }
                            .map { state -> maybeUserId.value to state }
                            .doOnNext { pair -> Log.d("CoreEngine", "queryStatesObservable emitting: userId=${pair.first}, queries=${pair.second.queries.keys}") }
                            .distinctUntilChanged()
                    }
                    is None -> {
                        Log.d("CoreEngine", "userIdSubject is empty")
                        // The inner stream completes at once, but the outer one stays subscribed
                        // and waits for the next id.
                        Observable.empty()
                    }
                }
            }

    override fun querySegmentsObservable(): Observable<Pair<String, List<String>>> =
        queryStatesObservable.map { (userId, state) -> userId to state.toQueryStates().cohorts() }

    override fun engineScheduler(): Scheduler =
        Schedulers.from(Executors.newSingleThreadExecutor { runnable ->
            Thread(null, runnable, "Engine", ENGINE_STACK_SIZE)
        })

    @Synchronized
    override fun close() {
        sdkCoreClientAdapter.finishEventReplay(currentUserId)
        sdkCoreClientAdapter.drainSegmentedEvents(currentUserId)
        eventsCache = emptyList()
        internalState = QueryStates.create(emptyMap())
        sdkCoreClientAdapter.removeUser(currentUserId)
        queryStateSubject.onNext(ExportedUserState(emptyMap(), null))
    }

    private fun setUserData(userId: String, thirdParty: Map<String, List<String>>, lookalike: LookalikeData) {
        sdkCoreClientAdapter.setThirdPartyData(userId, thirdParty)
        // Each lookalike model is keyed by its id and its weights are wrapped under "1p", the same
        // shape that asJsonMap builds.
        sdkCoreClientAdapter.setLookalikeModels(lookalike.models.associate { it.id to mapOf("1p" to it.weights) })
    }

    private fun refreshSegments(userId: String, sessionId: String? = null): List<String> {
        // sessionId may be null; the segment list that the adapter returns is passed back to the
        // caller as it is.
        val result = sdkCoreClientAdapter.refreshSegments(userId, sessionId, currentEffects)
        Log.d("CoreEngine", "refreshSegments result: $result")
        return result
    }

    private fun setupUser(userId: String, state: QueryStates?) {
        // With cached state it tries restoreUser and falls back to addUser if the result carries
        // an error; without it, a blank user is added.
        if (state != null) {
            // Try to restore existing user state
            val result = sdkCoreClientAdapter.restoreUser(userId, state)
            if (result.error != null) {
                Log.w("CoreEngine", "Failed to restore user state: ${result.error}, falling back to addUser")
                sdkCoreClientAdapter.addUser(userId)
            } else {
                Log.d("CoreEngine", "Successfully restored user: ${result.result}")
            }
        } else {
            // No existing state, just add the user
            sdkCoreClientAdapter.addUser(userId)
        }
        currentUserId = userId
        userIdSubject.onNext(userId.some())
    }

    private fun updateEffects(sessionId: String, viewId: String? = null) {
        // The timestamp is taken at call time, and a random view id is used when none is given.
        val eventTimeMs = System.currentTimeMillis()
        val currentViewId = viewId ?: UUID.randomUUID().toString()
        currentEffects = Effects(sessionId, eventTimeMs, currentViewId)
    }

    private fun performEventReplay(userId: String) {
        // The adapter names the events it needs, and those are replayed together with eventsCache
        // before the replay is closed.
        val replayableEvents = sdkCoreClientAdapter.getEventsRequiredForReplay(userId)
        val replayResult = sdkCoreClientAdapter.replayEvents(userId, currentEffects, replayableEvents, eventsCache)
        Log.d("CoreEngine", "replayEvents result: $replayResult")
        sdkCoreClientAdapter.finishEventReplay(userId)
    }

    /**
     * Used only for the tracker payloads; mapDataToEnvironment builds the same maps into a
     * PartialEnvironment.
     */
    private fun mapDataToEnvironmentForLogging(thirdParty: Map<String, List<String>>, lookalike: LookalikeData, segments: Set<String>): Environment {
        return Environment(segments = mapToSegmentsMap(thirdParty, segments), lookalikeModels = asJsonMap(lookalike))
    }

    private fun mapDataToEnvironment(thirdParty: Map<String, List<String>>, lookalike: LookalikeData, segments: Set<String>): PartialEnvironment {
        return PartialEnvironment(segments = mapToSegmentsMap(thirdParty, segments), lookalikeModels = asJsonMap(lookalike))
    }

    private fun mapToSegmentsMap(thirdParty: Map<String, List<String>>, segments: Set<String>): Map<String, Map<String, Boolean>> {
        // thirdParty {"x":["a","b"]} with segments {"s"} gives
        // {"x":{"a":true,"b":true},"1p":{"s":true}}; any thirdParty key "1p" is overwritten.
        val segmentsMap = thirdParty.mapValues { (_, v) -> v.associateWith { true } }.toMutableMap()
        segmentsMap["1p"] = segments.associateWith { true }
        return segmentsMap
    }

    private fun asJsonMap(lookalike: LookalikeData): Map<String, Map<String, Map<String, Double>>> =
        lookalike.models.associate { it.id to mapOf("1p" to it.weights) }
}

/**
 * Stack size in bytes requested for the engine thread; the JVM may treat it as a hint.
 */
private const val ENGINE_STACK_SIZE = 65536L
