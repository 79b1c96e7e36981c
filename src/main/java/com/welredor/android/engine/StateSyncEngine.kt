/*
 * Declares the segmentation engine's contract. StateSyncManager calls create, updateInternalState,
 * setEventsCache and then start on the engine scheduler. It then feeds the engine events and
 * session changes, and reads back its query states.
 */
package com.welredor.android.engine

import com.welredor.android.core.ExportedUserState
import com.welredor.android.engine.model.EngineData
import com.welredor.android.engine.model.EngineState
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.ExternalStateData
import com.welredor.android.engine.model.Session
import com.welredor.android.engine.model.UpdateData
import com.welredor.android.engine.model.User
import com.welredor.queryengine.queries.QueryStates
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.io.Closeable

/** The engine that runs the segmentation queries over the user's events and state. */
internal interface StateSyncEngine : Closeable {
    /** Pairs of user id and that user's exported query state. */
    val queryStatesObservable: Observable<Pair<String, ExportedUserState>>

    fun querySegmentsObservable(): Observable<Pair<String, List<String>>>

    /**
     * Callers switch onto this scheduler with observeOn before making engine calls.
     */
    fun engineScheduler(): Scheduler

    fun create(script: String)

    /**
     * StateSyncManager passes the user's stored events here, oldest first, before start.
     */
    fun setEventsCache(cachedEvents: List<Event>)

    fun updateInternalState(internal: QueryStates)

    fun start(engineData: EngineData)

    fun updateUser(user: User)

    fun updateSession(session: Session)

    fun updateData(updateData: UpdateData)

    /**
     * StateSyncManager.calculateDelta uses this, pairing the current states with the last sent
     * states.
     */
    fun calculateDelta(engineState: EngineState): String

    fun updateExternalState(externalStateData: ExternalStateData): String

    fun processEvents(events: List<Event>)
}
