/*
 * Defines how parsed queries run over a user's state: seeding from cached events, processing new
 * events, applying environment or external-state updates, and computing deltas against what was
 * last sent. Each operation hands back the new user state together with a list of error strings.
 * The companion builds the implementation by parsing the project's query definitions with an
 * Interpreter, then pairing the parsed queries with the event segments and metadata.
 */
package com.welredor.queryengine.queries

import com.welredor.queryengine.Event
import com.welredor.queryengine.PropertyType
import com.welredor.queryengine.interpreter.Interpreter

interface QueryManager<P : Any> {
    val queryIds: Set<String>

    data class Result(
        val userState: UserState,
        val errors: List<String>
    )

    fun init(
        userState: UserState,
        sessionId: String,
        eventsCache: List<Event<P>>
    ): Result

    fun process(
        userState: UserState,
        events: List<Event<P>>
    ): Result

    fun updateEnvironment(
        userState: UserState,
        environment: PartialEnvironment
    ): Result

    fun updateExternalState(
        userState: UserState,
        stateMap: String
    ): Pair<Result, String>

    /**
     * Compares the current states with the last-sent ones and returns the result as a string.
     */
    fun calculateDelta(
        stateMap: QueryStates,
        lastSent: QueryStates,
    ): String

    companion object {
        @JvmStatic
        fun <P : Any> create(
            project: ProjectDefinition,
            propertyType: PropertyType<P>,
            sha1: (ByteArray) -> ByteArray,
            encodeBase64: (ByteArray) -> String
        ): QueryManager<P> {
            // The hashing and Base64 encoding functions are supplied by the caller and passed
            // straight to the interpreter.
            val queries =
                Interpreter(
                    propertyType = propertyType,
                    sha1 = sha1,
                    encodeBase64 = encodeBase64
                ).parse(
                    definition = project.queries
                )

            // The same property type object also serves as the property-type monoid.
            return QueryManagerImpl(
                queries = queries,
                eventsSegmentation = project.queries.eventSegments,
                propertyTypeMonoid = propertyType,
                initialMetadata = project.queriesMetadata
            )
        }
    }
}
