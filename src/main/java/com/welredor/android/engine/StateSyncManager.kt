/*
 * Drives the segmentation engine from reactive inputs. Each script or user change rebuilds and
 * starts the engine, processed event batches and new sessions are forwarded to it, and every query
 * state it emits is stored and republished. Engine input calls run on the engine's own scheduler.
 * Each stream reports its own error and then ends, so one failing stream leaves the others
 * running.
 */
package com.welredor.android.engine

import com.welredor.android.engine.model.EngineData
import com.welredor.android.engine.model.EngineState
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.Session
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.event.SessionIdProvider
import com.welredor.android.event.db.EventDao
import com.welredor.android.event.db.model.EventEntity
import com.welredor.android.identify.UserIdStorage
import com.welredor.android.logging.Logger
import com.welredor.android.core.toQueryStates
import com.welredor.queryengine.queries.QueryStates
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/** Runs the segmentation engine for the current user. */
interface EngineManager {
    fun run(): Completable
}

/**
 * Starts the engine with each script and user, feeds it the processed events and session changes,
 * and keeps and publishes the query states it produces.
 */
@Singleton
internal class StateSyncManager @Inject constructor(
    private val engine: StateSyncEngine,
    @Named("default") private val scriptProvider: ScriptProvider,
    private val userIdStorage: UserIdStorage,
    private val sessionIdProvider: SessionIdProvider,
    private val eventDao: EventDao,
    @Named("processedEvents") private val processedEvents: Observable<List<EventEntity>>,
    private val engineRepositoryManager: EngineRepositoryManager,
    private val stateMigrator: StateMigrator,
    private val queryStatesSubject: BehaviorSubject<Pair<String, QueryStates>>,
    private val errorReporter: ErrorReporter,
    private val logger: Logger
) : EngineManager {

    private val scheduler: Scheduler = engine.engineScheduler()

    override fun run(): Completable = Completable.mergeArray(startEngine(), processEvents(), updateSessions(), publishStates())

    /**
     * combineLatest waits until both a script and a user id have arrived. After that, it reruns
     * the whole startup for each new value of either.
     */
    private fun startEngine(): Completable = Observable.combineLatest(scriptProvider.script, userIdStorage.userIdObservable()) { script, userId -> script to userId }
        .observeOn(scheduler)
        .doOnNext { (script, userId) -> engineCall {
            stateMigrator.migrateState(engine)
            engine.create(script)
            engine.updateInternalState(engineRepositoryManager.getQueryStatesForUser(userId, engine))
            // Loads every stored event of this user, oldest first, so the engine starts with the
            // user's history.
            engine.setEventsCache(eventDao.eventsForUser(userId).map { it.toEngineEvent() })
            // Starts with the user id and current session id; the remaining arguments are empty.
            engine.start(EngineData(userId, sessionIdProvider.sessionId(), emptyMap(), emptySet(), LookalikeData(emptyList()), "{}"))
            logger.d { "Engine started for user $userId" }
        } }
        .onErrorHandle("starting the engine")

    /**
     * Only events of the user signed in at processing time reach the engine, and a batch left
     * empty by the filter is still passed on.
     */
    private fun processEvents(): Completable = processedEvents
        .observeOn(scheduler)
        .doOnNext { events -> engineCall { engine.processEvents(events.filter { it.userId == userIdStorage.userId() }.map { it.toEngineEvent() }) } }
        .onErrorHandle("processing events")

    /**
     * skip(1) drops the session id emitted on subscription, because start already passes the
     * current session. Only later session changes become updateSession calls.
     */
    private fun updateSessions(): Completable = sessionIdProvider.sessionIdObservable()
        .skip(1)
        .observeOn(scheduler)
        .doOnNext { engineCall { engine.updateSession(Session(userIdStorage.userId(), it)) } }
        .onErrorHandle("updating the session")

    /**
     * Runs on whichever thread the engine emits on. Each state is stored before it is republished.
     */
    private fun publishStates(): Completable = engine.queryStatesObservable
        .doOnNext { (userId, state) ->
            engineRepositoryManager.storeQueryStates(userId, state, engine)
            // SegmentEventProcessorImpl turns changes in these published states into segment entry
            // and exit events.
            queryStatesSubject.onNext(userId to state.toQueryStates())
        }
        .onErrorHandle("storing query states")

    /** The delta of the current states against the last states sent. */
    fun calculateDelta(current: QueryStates, lastSent: QueryStates): String = engine.calculateDelta(EngineState(current, lastSent))

    /** A native engine that cannot load (LinkageError) fails like any other engine error. */
    private fun engineCall(block: () -> Unit) = try {
        block()
    } catch (e: LinkageError) {
        // RxJava treats LinkageError as fatal and rethrows it instead of passing it to onError.
        // Wrapping it lets onErrorHandle report it and end the stream.
        throw IllegalStateException("Engine unavailable", e)
    }

    /**
     * Values are dropped. An error is reported with the action name, e.g. "Error processing
     * events", then swallowed as completion, so run() does not fail from these streams.
     */
    private fun <T : Any> Observable<T>.onErrorHandle(action: String): Completable = ignoreElements()
        .doOnError { errorReporter.report("Error $action", it) }
        .onErrorComplete()

    /**
     * The entity's visitId becomes the engine's viewId, and no id is passed, so engine events have
     * a null id.
     */
    private fun EventEntity.toEngineEvent(): Event = Event(
        name = name,
        properties = properties,
        time = time,
        sessionId = sessionId,
        viewId = visitId
    )
}
