package com.welredor.queryengine.interpreter

import com.welredor.queryengine.PropertyType
import com.welredor.queryengine.queries.QueriesDefinition
import com.welredor.queryengine.queries.QueryWorker

/**
 * Compiles the project's query definitions. The query language runtime is not part of this build,
 * so parsing fails and the engine reports the error (the core engine is used instead).
 */
class Interpreter<P : Any>(
    private val propertyType: PropertyType<P>,
    private val sha1: (ByteArray) -> ByteArray,
    private val encodeBase64: (ByteArray) -> String
) {
    fun parse(definition: QueriesDefinition): Map<String, QueryWorker.Query<P>> =
        throw UnsupportedOperationException("Query language runtime unavailable: cannot compile ${definition.definitions.size} queries")
}
