/*
 * Converts AudienceMatchingResponse to and from a JSON object with one known key, items, whose
 * value is an object of string arrays. One adapter that Moshi builds for Map<String, List<String>>
 * handles the nested map and lists. This class only walks the outer object, skipping other keys
 * and requiring items to be present and non-null.
 */
package com.welredor.android.thirdparty.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AudienceMatchingResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AudienceMatchingResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * For example, {"a":["x","y"]} parses to a map with key a holding two values.
   */
  private val mapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
          Types.newParameterizedType(List::class.java, String::class.java)), emptySet(), "items")

  override fun toString(): String = "GeneratedJsonAdapter(AudienceMatchingResponse)"

  override fun fromJson(reader: JsonReader): AudienceMatchingResponse {
    var items: Map<String, List<String>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = mapOfStringListOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("items", "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AudienceMatchingResponse(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  /**
   * A null response throws, and the outer object is written with items as its only key.
   */
  override fun toJson(writer: JsonWriter, value_: AudienceMatchingResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    mapOfStringListOfStringAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
