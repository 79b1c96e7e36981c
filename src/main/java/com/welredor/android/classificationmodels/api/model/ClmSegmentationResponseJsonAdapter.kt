/*
 * Reads and writes ClmSegmentationResponse as a JSON object of three string arrays. fromJson
 * stores each field in a nullable local as its key arrives, in any order, and skips unknown keys.
 * It builds the object only after endObject, so all three keys are required. toJson writes them in
 * the fixed order cohorts, gam, xandrSsp.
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
internal class ClmSegmentationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClmSegmentationResponse>() {
    /**
     * Indexes 0, 1 and 2 map to the when branches in fromJson, so reordering the names means
     * reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cohorts", "gam", "xandrSsp")

    /**
     * One adapter serves all three fields because they share the type List<String>.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "cohorts")

    /**
     * The capacity of 45 is 21 characters of prefix, 23 of class name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ClmSegmentationResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ClmSegmentationResponse {
        var cohorts: List<String>? = null
        var gam: List<String>? = null
        var xandrSsp: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cohorts = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cohorts", "cohorts",
                        reader)
                1 -> gam = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gam", "gam", reader)
                2 -> xandrSsp = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("xandrSsp",
                        "xandrSsp", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes the unmatched key that selectName left unread, and this
                    // call then drops its whole value, nested arrays or objects included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws. For example, {"cohorts":[],"gam":[]} fails on xandrSsp, while
        // empty arrays are accepted.
        return ClmSegmentationResponse(
                cohorts = cohorts ?: throw Util.missingProperty("cohorts", "cohorts", reader),
                gam = gam ?: throw Util.missingProperty("gam", "gam", reader),
                xandrSsp = xandrSsp ?: throw Util.missingProperty("xandrSsp", "xandrSsp", reader)
        )
    }

    /**
     * A null value throws rather than writing JSON null, and nullSafe() wraps the adapter for that
     * case.
     */
    override fun toJson(writer: JsonWriter, value_: ClmSegmentationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cohorts")
        listOfStringAdapter.toJson(writer, value_.cohorts)
        writer.name("gam")
        listOfStringAdapter.toJson(writer, value_.gam)
        writer.name("xandrSsp")
        listOfStringAdapter.toJson(writer, value_.xandrSsp)
        writer.endObject()
    }
}
