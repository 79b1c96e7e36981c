/*
 * Reads and writes Effects as a JSON object with three keys, each mapped to its Kotlin property.
 * Parsing fills nullable locals in any key order and skips unknown keys. It builds Effects only
 * after the object closes, so a null value or a missing key both throw.
 */
package com.welredor.android.rhinoengine.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EffectsJsonAdapter(moshi: Moshi) : JsonAdapter<Effects>() {
  /**
   * The key order here fixes the indices 0, 1 and 2 that selectName returns below, so reordering
   * it breaks the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("current_session_id",
      "current_time", "current_view_id")

  /**
   * One String adapter serves both sessionId and viewId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "time")

  override fun toString(): String = "GeneratedJsonAdapter(Effects)"

  override fun fromJson(reader: JsonReader): Effects {
    var sessionId: String? = null
    var time: Long? = null
    var viewId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key not in options, so an extra key leaves all three fields
      // untouched.
      when (reader.selectName(options)) {
        0 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
            "current_session_id", reader)
        1 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time",
            "current_time", reader)
        2 -> viewId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewId",
            "current_view_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key seen twice keeps its last value, and a missing key throws missingProperty here rather
    // than inside the loop.
    return Effects(
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "current_session_id",
            reader),
        time = time ?: throw Util.missingProperty("time", "current_time", reader),
        viewId = viewId ?: throw Util.missingProperty("viewId", "current_view_id", reader)
    )
  }

  /**
   * Keys are written in a fixed order, and a null Effects throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Effects?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("current_session_id")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.name("current_time")
    longAdapter.toJson(writer, value_.time)
    writer.name("current_view_id")
    stringAdapter.toJson(writer, value_.viewId)
    writer.endObject()
  }
}
