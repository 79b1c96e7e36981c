/*
 * Reads and writes ExportedQueryLocalStateJson as a JSON object with the keys dirty, result, state
 * and activations. Reading walks the keys in any order, and a key it does not know is skipped.
 * dirty and result must both be present and non-null, or reading throws. state and activations may
 * be missing or null. Writing always emits all four keys in a fixed order.
 */
package com.welredor.android.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ExportedQueryLocalStateJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ExportedQueryLocalStateJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dirty", "result", "state", "activations")

    /**
     * One Int adapter serves both dirty and result.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, setOf(), "dirty")

    /**
     * The WrapToString qualifier selects the adapter that handles state.
     */
    private val nullableAnyAtWrapToStringAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
            setOf<Annotation>(WrapToString()), "state")

    /**
     * activations is read as a map from string to a set of strings, so duplicate values collapse.
     */
    private val nullableMapOfStringSetOfStringAdapter: JsonAdapter<Map<String, Set<String>>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java,
                    String::class.java, Types.newParameterizedType(Set::class.java,
                    String::class.java)), setOf(), "tpdUsage")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ExportedQueryLocalStateJson").append(')')
    }

    override fun fromJson(reader: JsonReader): ExportedQueryLocalStateJson {
        var dirty: Int? = null
        var result: Int? = null
        var state: Any? = null
        var tpdUsage: Map<String, Set<String>>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for dirty throws here; result behaves the same.
                0 -> dirty = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dirty", "dirty",
                        reader)
                1 -> result = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
                        reader)
                2 -> state = nullableAnyAtWrapToStringAdapter.fromJson(reader)
                3 -> tpdUsage = nullableMapOfStringSetOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws missingProperty, which is distinct from the
        // unexpectedNull thrown for a null value.
        return ExportedQueryLocalStateJson(
                dirty = dirty ?: throw Util.missingProperty("dirty", "dirty", reader),
                result = result ?: throw Util.missingProperty("result", "result", reader),
                state = state,
                tpdUsage = tpdUsage)
    }

    override fun toJson(writer: JsonWriter, value_: ExportedQueryLocalStateJson?) {
        // A null value throws; use nullSafe when nulls must be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dirty")
        intAdapter.toJson(writer, value_.dirty)
        writer.name("result")
        intAdapter.toJson(writer, value_.result)
        writer.name("state")
        nullableAnyAtWrapToStringAdapter.toJson(writer, value_.state)
        writer.name("activations")
        nullableMapOfStringSetOfStringAdapter.toJson(writer, value_.tpdUsage)
        writer.endObject()
    }
}
