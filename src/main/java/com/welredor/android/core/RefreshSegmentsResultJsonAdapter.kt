/*
 * Converts RefreshSegmentsResult to and from a JSON object holding a segments string list and a
 * status string. Both properties are required on reading: a JSON null fails inside the loop, a
 * missing key fails when the result is built, and unrecognized keys are skipped. Writing emits
 * segments and then status.
 */
package com.welredor.android.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RefreshSegmentsResultJsonAdapter(moshi: Moshi) : JsonAdapter<RefreshSegmentsResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("segments", "status")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "segments",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * Capacity 43 equals 21 for the prefix, 21 for RefreshSegmentsResult and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RefreshSegmentsResult").append(')')
    }

    override fun fromJson(reader: JsonReader): RefreshSegmentsResult {
        var segments: List<String>? = null
        var status: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If segments appears twice, the later value replaces the earlier one because each
                // match reassigns the local variable.
                0 -> segments =
                    listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segments", "segments", reader)
                1 -> status =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {"status":"ok"}, the loop ends with segments still null, so the missing-property
        // error for segments is raised before status is checked.
        return RefreshSegmentsResult(
            segments = segments ?: throw Util.missingProperty("segments", "segments", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: RefreshSegmentsResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("segments")
        listOfStringAdapter.toJson(writer, value.segments)

        writer.name("status")
        stringAdapter.toJson(writer, value.status)

        writer.endObject()
    }
}
