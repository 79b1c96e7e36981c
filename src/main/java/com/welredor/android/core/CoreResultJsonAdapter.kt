/*
 * Converts CoreResult to and from JSON objects with the keys "right" and "left". A CoreResult has
 * a type parameter T, so the single Type passed in decides how result is read and written. Unknown
 * keys are skipped, and missing keys leave their field null.
 */
package com.welredor.android.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class CoreResultJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<CoreResult<T?>>() {
    init {
        // There is exactly one type argument, the one for T.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("right", "left")

    private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], setOf(), "result")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "error")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CoreResult").append(')')
    }

    override fun fromJson(reader: JsonReader): CoreResult<T?> {
        var result: T? = null
        var error: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // The index follows the order in options: 0 is "right", 1 is "left", and -1 is an
            // unknown name.
            when (reader.selectName(options)) {
                0 -> result = nullableTNullableAnyAdapter.fromJson(reader)
                1 -> error = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If both keys are absent, the result is CoreResult(null, null).
        return CoreResult<T?>(result, error)
    }

    override fun toJson(writer: JsonWriter, value_: CoreResult<T?>?) {
        // A null CoreResult throws; wrap the adapter with nullSafe to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("right")
        nullableTNullableAnyAdapter.toJson(writer, value_.result)
        writer.name("left")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
