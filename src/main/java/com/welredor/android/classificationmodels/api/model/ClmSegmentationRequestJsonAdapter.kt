/*
 * Converts ClmSegmentationRequest to and from a JSON object with a single "cohorts" string array.
 * fromJson matches keys against options, reads the array through the shared list adapter, and
 * builds the object only after endObject. toJson writes that one key back. The list adapter is
 * looked up from Moshi once, at construction.
 */
package com.welredor.android.classificationmodels.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION",
    "unused",
    "USELESS_CAST",
    "PackageDirectoryMismatch",
    "UNCHECKED_CAST",
    "UnusedImport",
    "ClassName",
    "REDUNDANT_PROJECTION",
    "RedundantVisibilityModifier"
)
internal class ClmSegmentationRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClmSegmentationRequest>() {
    /**
     * selectName returns 0 for "cohorts" and -1 for any other key, so the index order here must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cohorts")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "cohorts")

    /**
     * The capacity of 44 fits the result exactly: 21 characters of prefix, 22 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ClmSegmentationRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): ClmSegmentationRequest {
        var cohorts: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for cohorts throws at once, and a repeated key overwrites the
                // earlier list.
                0 -> cohorts = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cohorts", "cohorts",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without a cohorts key, such as {}, throws here instead of yielding an empty
        // list.
        return ClmSegmentationRequest(
                cohorts = cohorts ?: throw Util.missingProperty("cohorts", "cohorts", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClmSegmentationRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cohorts")
        listOfStringAdapter.toJson(writer, value_.cohorts)
        writer.endObject()
    }
}
