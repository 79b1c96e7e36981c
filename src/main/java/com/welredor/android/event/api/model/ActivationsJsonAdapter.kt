/*
 * Converts Activations to and from a JSON object using Moshi, reading the two keys in any order.
 * One nullable list-of-strings adapter, built once from the Moshi instance, handles both fields.
 * Keys that are missing or null leave the matching property null.
 */
package com.welredor.android.event.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A `JsonAdapter` for [Activations] with Moshi.
 */
internal class ActivationsJsonAdapter(moshi: Moshi) : JsonAdapter<Activations>() {
  /**
   * Index positions here are the numbers selectName returns below, so 0 is target_dfp and 1 is
   * appnexus_adserver; reordering these strings means reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("target_dfp",
      "appnexus_adserver")

  /**
   * Shared by both list properties even though it is tagged with the targetDfp name.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "targetDfp")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Activations").append(')') }

  public override fun fromJson(reader: JsonReader): Activations {
    var targetDfp: List<String>? = null
    var appnexusAdserver: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // When a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> targetDfp = nullableListOfStringAdapter.fromJson(reader)
        1 -> appnexusAdserver = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and then its value must both be skipped so the reader stays positioned on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Activations(
        targetDfp = targetDfp,
        appnexusAdserver = appnexusAdserver
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Activations?) {
    if (value_ == null) {
      // A null Activations is rejected here rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("target_dfp")
    // A null list is passed through to the adapter, so whether the key is written with a null
    // value depends on the writer's serializeNulls setting.
    nullableListOfStringAdapter.toJson(writer, value_.targetDfp)
    writer.name("appnexus_adserver")
    nullableListOfStringAdapter.toJson(writer, value_.appnexusAdserver)
    writer.endObject()
  }
}
