/*
 * Converts Identity to and from a JSON object with the keys tag and id, both strings read through
 * one shared String adapter. Parsing accepts the keys in any order, skips unknown ones, and throws
 * if either value is null or either key is missing. Writing always emits tag before id.
 */
package com.welredor.android.thirdparty.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class IdentityJsonAdapter(moshi: Moshi) : JsonAdapter<Identity>() {
  /**
   * Index 0 is tag and index 1 is id in the when below, so the order here must match it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  override fun toString(): String = "GeneratedJsonAdapter(Identity)"

  override fun fromJson(reader: JsonReader): Identity {
    var tag: String? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag",
            reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Construction waits until endObject, so a missing key is reported only after the whole object
    // has been read.
    reader.endObject()
    return Identity(
        tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Identity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
