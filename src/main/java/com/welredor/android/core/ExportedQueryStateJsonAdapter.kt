/*
 * Converts ExportedQueryState to and from a JSON object with keys hash, local and state_sync,
 * passing each value to an adapter obtained once from the Moshi instance at construction. Reading
 * collects fields into local variables in any key order and then builds the object, so hash must
 * be present and non-null while the other two may be absent or null. Writing emits the three keys
 * in a fixed order.
 */
package com.welredor.android.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExportedQueryStateJsonAdapter(moshi: Moshi) : JsonAdapter<ExportedQueryState>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches 0, 1
     * and 2 depend on this key order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hash", "local", "state_sync")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "hash")
    private val nullableExportedQueryLocalStateAdapter: JsonAdapter<ExportedQueryLocalState?> =
        moshi.adapter(
            ExportedQueryLocalState::class.java,
            emptySet(),
            "local",
        )
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "stateSync")

    /**
     * Capacity 40 is the exact length of the result: 21 for the prefix, 18 for ExportedQueryState
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ExportedQueryState").append(')')
    }

    override fun fromJson(reader: JsonReader): ExportedQueryState {
        var hash: String? = null
        var local: ExportedQueryLocalState? = null
        var stateSync: Any? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A hash key holding JSON null fails here, while a missing hash key fails later
                // when the object is built.
                0 -> hash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "hash",
                    "hash",
                    reader,
                )
                1 -> local = nullableExportedQueryLocalStateAdapter.fromJson(reader)
                2 -> stateSync = nullableAnyAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ExportedQueryState(
            hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
            local = local,
            stateSync = stateSync,
        )
    }

    override fun toJson(writer: JsonWriter, value: ExportedQueryState?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("hash")
        stringAdapter.toJson(writer, value.hash)

        writer.name("local")
        nullableExportedQueryLocalStateAdapter.toJson(writer, value.local)

        writer.name("state_sync")
        nullableAnyAdapter.toJson(writer, value.stateSync)

        writer.endObject()
    }
}
