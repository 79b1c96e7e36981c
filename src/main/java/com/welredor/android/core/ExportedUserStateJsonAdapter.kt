/*
 * Converts ExportedUserState to and from a JSON object with keys queries and effects. The queries
 * map uses an adapter for Map<String, ExportedQueryState>, so each entry value is read and written
 * through the adapter Moshi resolves for that type, and effects uses a map adapter with values of
 * any type. On reading, queries is required and must not be null, effects is optional, and unknown
 * keys are skipped.
 */
package com.welredor.android.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ExportedUserStateJsonAdapter(moshi: Moshi) : JsonAdapter<ExportedUserState>() {
    private val options: JsonReader.Options = JsonReader.Options.of("queries", "effects")

    private val mapOfStringExportedQueryStateAdapter: JsonAdapter<Map<String, ExportedQueryState>> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, ExportedQueryState::class.java),
            emptySet(),
            "queries",
        )
    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Any::class.java,
        ),
        emptySet(),
        "effects",
    )

    /**
     * Capacity 39 matches the text: 21 for the prefix, 17 for ExportedUserState and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ExportedUserState").append(')')
    }

    override fun fromJson(reader: JsonReader): ExportedUserState {
        var queries: Map<String, ExportedQueryState>? = null
        var effects: Map<String, Any?>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for queries is rejected here, but an empty object is accepted and
                // yields an empty map.
                0 -> queries = mapOfStringExportedQueryStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "queries",
                    "queries",
                    reader,
                )
                1 -> effects = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ExportedUserState(
            queries = queries ?: throw Util.missingProperty("queries", "queries", reader),
            effects = effects,
        )
    }

    override fun toJson(writer: JsonWriter, value: ExportedUserState?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("queries")
        mapOfStringExportedQueryStateAdapter.toJson(writer, value.queries)

        writer.name("effects")
        nullableMapOfStringNullableAnyAdapter.toJson(writer, value.effects)

        writer.endObject()
    }
}
