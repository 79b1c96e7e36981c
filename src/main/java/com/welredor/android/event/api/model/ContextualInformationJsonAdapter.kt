/*
 * Reads and writes ContextualInformation as a JSON object with three keys, using one Moshi adapter
 * for each field type. fromJson walks the object once, assigning each known key to a local that
 * starts as null, and builds the result after the closing brace. Because no property is required,
 * an empty object {} yields an instance with all three fields null.
 */
package com.welredor.android.event.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A `JsonAdapter` for [ContextualInformation] with Moshi.
 */
internal class ContextualInformationJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContextualInformation>() {
  /**
   * The order gives the selectName results: activations 0, contextual_data 1, cohorts 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activations",
      "contextual_data", "cohorts")

  /**
   * Parses a JSON object whose values are string arrays, for example {"a":["x","y"]}.
   */
  private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, String::class.java)), emptySet(),
      "activations")

  /**
   * Values are typed as Any, so Moshi's built-in handling decides the runtime types of nested
   * numbers, objects and arrays.
   */
  private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "contextualData")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "cohorts")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ContextualInformation").append(')') }

  /**
   * Values from the three adapters may be null, so a JSON null for a key gives the same result as
   * the key being absent.
   */
  public override fun fromJson(reader: JsonReader): ContextualInformation {
    var activations: Map<String, List<String>>? = null
    var contextualData: Map<String, Any?>? = null
    var cohorts: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> activations = nullableMapOfStringListOfStringAdapter.fromJson(reader)
        1 -> contextualData = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
        2 -> cohorts = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping keeps unrecognised keys from stopping the parse, so extra fields in a payload
          // are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments keep each local tied to its property even if the constructor order changes.
    return ContextualInformation(
        activations = activations,
        contextualData = contextualData,
        cohorts = cohorts
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ContextualInformation?) {
    if (value_ == null) {
      // Callers needing a null result must use the nullSafe wrapper, because this method never
      // writes a JSON null for the whole object.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activations")
    nullableMapOfStringListOfStringAdapter.toJson(writer, value_.activations)
    writer.name("contextual_data")
    nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.contextualData)
    writer.name("cohorts")
    nullableListOfStringAdapter.toJson(writer, value_.cohorts)
    writer.endObject()
  }
}
