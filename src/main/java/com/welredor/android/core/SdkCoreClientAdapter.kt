/*
 * Connects app-side models to the string-based SdkCoreClient API: each method turns its arguments
 * into JSON with Moshi or Gson, calls the matching SdkCoreClient function, and either returns the
 * raw reply or parses it as a CoreResult envelope. Methods wrapped in safeSegmentationCall catch
 * any Exception, log it and return a fallback value instead of throwing. mapWithErrorLogging
 * parses the envelope and logs its error field, and mapWithErrorLoggingOrDefault swaps a missing
 * result for a default. The JSON adapters are built once per instance and reused by every call.
 */
package com.welredor.android.core

import android.util.Log
import com.google.gson.Gson
import com.welredor.android.engine.model.Event
import com.welredor.android.logging.Logger
import com.welredor.android.rhinoengine.data.Effects
import com.welredor.queryengine.queries.QueryState
import com.welredor.queryengine.queries.QueryStates
import com.welredor.sdkcore.SdkCoreClient
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.util.UUID
import javax.inject.Inject
import javax.inject.Named

internal class SdkCoreClientAdapter @Inject constructor(
    @Named("core") private val moshi: Moshi,
    private val segmentationResultHelper: SegmentationResultHelper,
    private val logger: Logger,
) {

    /**
     * The list type has no element type argument, so Moshi treats list elements as untyped values.
     */
    private val thirdPartyDataAdapter: JsonAdapter<Map<String, List<String>>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, List::class.java))
    private val gson = Gson()

    private val effectsAdapter = moshi.adapter(Effects::class.java)
    private val eventAdapter: JsonAdapter<Event> = moshi.adapter(Event::class.java)

    fun initialise(script: String): String = SdkCoreClient.initialise(script)

    fun addUser(userId: String): String = SdkCoreClient.addUser(userId)

    fun getUsers(): String = SdkCoreClient.getUsers()

    fun removeUser(userId: String): String = SdkCoreClient.removeUser(userId)

    // Parses a core response and logs any error it reports
    private inline fun <T> mapWithErrorLogging(result: String, type: Type, operation: String): CoreResult<T> {
        // This uses the helper's Moshi instance rather than the injected one, and it builds a new
        // CoreResult<type> adapter on each call.
        val adapter = segmentationResultHelper.moshi.adapter<CoreResult<T>>(
            Types.newParameterizedType(CoreResult::class.java, type)
        )
        // A JSON null reply becomes IllegalArgumentException, and malformed JSON makes Moshi
        // throw. Both reach the caller, and inside safeSegmentationCall they turn into its default
        // value.
        val coreResult = adapter.fromJson(result) ?: throw IllegalArgumentException("Invalid JSON")
        // The error is only logged; the envelope, including any partial result, is still returned
        // to the caller.
        if (coreResult.error != null) {
            logger.e { "Error in $operation: ${coreResult.error}" }
        }
        return coreResult
    }

    /**
     * The default is used when the envelope's result is null, for example a reply that carries
     * only an error.
     */
    private inline fun <T> mapWithErrorLoggingOrDefault(
        result: String,
        type: Type,
        operation: String,
        defaultValue: T
    ): T = mapWithErrorLogging<T>(result, type, operation).result ?: defaultValue

    /**
     * The operation label is passed into the block and reused in the log message. Only Exception
     * subclasses are caught, so Errors still propagate.
     */
    @Suppress("TooGenericExceptionCaught")
    private inline fun <T> safeSegmentationCall(
        operation: String,
        defaultValue: T,
        crossinline block: (String) -> T
    ): T {
        return try {
            block(operation)
        } catch (e: Exception) {
            logger.e(e) { "Exception in $operation: ${e.message}" }
            defaultValue
        }
    }

    fun restoreUser(
        userId: String,
        states: QueryStates,
    ): CoreResult<String> {
        // restoreUser is not wrapped in safeSegmentationCall, so serialisation or parse failures
        // reach the caller. It returns the whole envelope so the caller can inspect the error.
        val userState = states.toExportedUserState()
        Log.w("CoreEngine", "user state for restoring user in adapter: $userState")
        val userStateJson = exportedUserStateAdapter.toJson(userState)
        val reportJson = SdkCoreClient.restoreUser(userId, userStateJson)
        val adapter = segmentationResultHelper.moshi.adapter<CoreResult<String>>(
            Types.newParameterizedType(CoreResult::class.java, String::class.java)
        )
        return adapter.fromJson(reportJson) ?: throw IllegalArgumentException("Invalid JSON")
    }

    /**
     * This is declared below restoreUser, but property initialisers run during construction, so it
     * is ready before any method runs.
     */
    private val exportedUserStateAdapter = moshi.adapter(ExportedUserState::class.java)

    fun exportUserState(userId: String): ExportedUserState {
        val operation = "exporting user state for user $userId"
        val defaultState = ExportedUserState(emptyMap(), null) // Empty for failure
        // The block's type is nullable so that a null returned by the parser also falls back to
        // defaultState through the elvis operator.
        return safeSegmentationCall<ExportedUserState?>(
            operation = operation,
            defaultValue = defaultState,
        ) {
            logger.v { operation }
            val result = SdkCoreClient.exportUserState(userId)
            segmentationResultHelper.parseExportUserStateResult(result)
        } ?: defaultState
    }

    fun setLookalikeModels(lookalikeModelsMap: Map<String, Map<String, Map<String, Double>>>): String {
        // Gson serialises the three-level nested map directly, without a Moshi adapter for that
        // shape.
        val json = gson.toJson(lookalikeModelsMap)
        return SdkCoreClient.setLookalikeModels(json)
    }

    fun setThirdPartyData(userId: String, thirdParty: Map<String, List<String>>?): String {
        // A null map is written as JSON null and still sent to the core.
        val json = thirdPartyDataAdapter.toJson(thirdParty)
        return SdkCoreClient.setThirdPartyData(userId, json)
    }

    fun enrichEvents(userId: String, eventIds: String, data: String): String =
        SdkCoreClient.enrichEvents(userId, eventIds, data)

    fun drainSegmentedEvents(userId: String): String = SdkCoreClient.drainSegmentedEvents(userId)

    @Suppress("TooGenericExceptionCaught")
    fun refreshSegments(userId: String, sessionId: String?, currentEffects: Effects): List<String> {
        val operation = "refreshing segments for user $userId"
        return safeSegmentationCall(
            operation = operation,
            defaultValue = emptyList()
        ) {
            logger.v { operation }
            // When sessionId is present, the effects are copied with their first constructor
            // parameter set to it; otherwise they are sent unchanged.
            val updatedEffects = sessionId?.let {
                currentEffects.copy(it)
            } ?: currentEffects
            val effectsJson = effectsAdapter.toJson(updatedEffects)
            val refreshSegmentsJson = SdkCoreClient.refreshSegments(userId, effectsJson)
            // If the reply has no result, or reports an error, the fallback has an empty segment
            // list, so the method returns an empty list.
            val eventsResult = mapWithErrorLoggingOrDefault(
                refreshSegmentsJson,
                RefreshSegmentsResult::class.java,
                operation,
                RefreshSegmentsResult(emptyList(), "")
            )
            eventsResult.segments
        }
    }

    /**
     * This overload neither parses nor catches: it returns the core's raw JSON and lets exceptions
     * propagate.
     */
    fun refreshSegments(userId: String, effects: Effects): String {
        val effectsJson = effectsAdapter.toJson(effects)
        return SdkCoreClient.refreshSegments(userId, effectsJson)
    }

    @Suppress("TooGenericExceptionCaught")
    fun processEvent(userId: String, sessionId: String, event: Event, viewId: String): String {
        val operation = "processing event for user $userId"
        return safeSegmentationCall(
            operation = operation,
            defaultValue = ""
        ) {
            logger.v { operation }
            // Every call gives the event a fresh random id, so sending the same Event twice
            // produces two distinct ids. The session and view ids always come from the arguments.
            val eventJson = eventAdapter.toJson(
                event.copy(sessionId = sessionId, viewId = viewId, id = UUID.randomUUID().toString())
            )
            SdkCoreClient.processEvent(userId, eventJson)
        }
    }

    /**
     * The core's reply is not returned, so callers get Unit.
     */
    fun getCurrentSegments(userId: String) {
        SdkCoreClient.getCurrentSegments(userId)
    }

    @Suppress("TooGenericExceptionCaught")
    fun getEventsRequiredForReplay(userId: String): List<String> {
        val operation = "replaying events for user $userId"
        return safeSegmentationCall(
            operation = operation,
            defaultValue = emptyList()
        ) {
            logger.v { operation }
            val result = SdkCoreClient.getEventsRequiredForReplay(userId)
            // The reply is parsed as CoreResult<List<String>>. A null result becomes an empty
            // list, as does any exception.
            mapWithErrorLoggingOrDefault(
                result,
                Types.newParameterizedType(List::class.java, String::class.java),
                operation,
                emptyList()
            )
        }
    }

    fun replayEvents(
        userId: String,
        currentEffects: Effects,
        eventsRequiredForReplay: List<String>,
        eventsCache: List<Event>,
    ): String {
        // Only cached events whose name appears in eventsRequiredForReplay are kept. For example,
        // with required ["purchase"] and a cache of purchase, view and purchase, two events are
        // sent. Each membership check scans the list, so the cost is cache size times list size.
        val eventsCacheFormatted = eventsCache
            .filter { eventsRequiredForReplay.contains(it.name) }
            .map {
                mapOf(
                    "name" to it.name,
                    "properties" to (it.properties),
                    "time" to it.timeString,
                    "session_id" to (it.sessionId ?: UUID.randomUUID().toString()),
                    "view_id" to (it.viewId ?: UUID.randomUUID().toString()),
                    "user_id" to userId,
                    "id" to UUID.randomUUID().toString()
                )
            }
        // Gson serialises the list of maps, with properties written as whatever structure they
        // hold.
        val eventsCacheJson = gson.toJson(eventsCacheFormatted)
        val currentEffectsJson = effectsAdapter.toJson(currentEffects)
        return SdkCoreClient.replayEvents(userId, eventsCacheJson, currentEffectsJson)
    }

    fun finishEventReplay(userId: String): String {
        return SdkCoreClient.finishEventReplay(userId)
    }

    @Suppress("TooGenericExceptionCaught")
    fun pushExternalState(userId: String, state: String): String {
        val operation = "sending external state for user $userId"
        return safeSegmentationCall(
            operation = operation,
            defaultValue = ""
        ) {
            logger.v { operation }
            val result = SdkCoreClient.pushExternalState(userId, state)
            // The envelope's string result is returned. An empty string means a missing result,
            // and an exception also yields an empty string.
            mapWithErrorLoggingOrDefault(result, String::class.java, operation, "")
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun pushExternalState(userId: String, queries: Map<String, QueryState>): String {
        val operation = "sending external queries for user $userId"
        return safeSegmentationCall(
            operation = operation,
            defaultValue = ""
        ) {
            logger.v { operation }
            // queriesAdapter is declared at the end of the class but is initialised at
            // construction, before this block can run.
            val queryStatesJson = queriesAdapter.toJson(queries)

            val result = SdkCoreClient.pushExternalState(userId, queryStatesJson)
            mapWithErrorLoggingOrDefault(result, String::class.java, operation, "")
        }
    }

    fun drainInternalStateDelta(userId: String): String {
        return SdkCoreClient.drainInternalStateDelta(userId)
    }

    private val exportedQueryStatesAdapter =
        moshi.adapter<Map<String, ExportedQueryState>>(
            Types.newParameterizedType(Map::class.java, String::class.java, ExportedQueryState::class.java)
        )

    fun calculateDelta(userId: String, lastSentState: QueryStates): String {
        val operation = "calculating state delta"
        return safeSegmentationCall(
            operation = operation,
            defaultValue = "{}"
        ) {

            // The last-sent query states are converted to their exported form before serialising,
            // using exportedQueryStatesAdapter.
            val stateToSend = lastSentState.toExportedQueryStates()
            val stateJson = exportedQueryStatesAdapter.toJson(stateToSend)

            val result = SdkCoreClient.calculateDelta(userId, stateJson)
            Log.d("CoreEngine", "state delta response: $result")
            mapWithErrorLoggingOrDefault(result, String::class.java, operation, "{}")
        }
    }

    private val queriesAdapter =
        moshi.adapter<Map<String, QueryState>>(
            Types.newParameterizedType(Map::class.java, String::class.java, QueryState::class.java)
        )
}
