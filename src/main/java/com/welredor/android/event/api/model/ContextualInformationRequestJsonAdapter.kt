/*
 * Converts ContextualInformationRequest to and from a JSON object with Moshi. The url key is
 * required, while page_properties may be missing or null. fromJson collects both keys into locals
 * and checks for url only after the whole object has been read.
 */
package com.welredor.android.event.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [ContextualInformationRequest] with Moshi.
 */
internal class ContextualInformationRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContextualInformationRequest>() {
  /**
   * selectName returns 0 for url, 1 for page_properties and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "page_properties")

  /**
   * The field name url is passed so that any Moshi error raised by this adapter can name that
   * property.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "eventProperties")

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ContextualInformationRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ContextualInformationRequest {
    var url: String? = null
    var eventProperties: Map<String, Any>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A url key that is present but null fails here at once, instead of waiting for the
        // missing-property check at the end.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        1 -> eventProperties = nullableMapOfStringAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A url key that never appeared makes Moshi throw a missing-property error, so no request is
    // ever built without a URL.
    return ContextualInformationRequest(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        eventProperties = eventProperties
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ContextualInformationRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("page_properties")
    // A null properties map is still handed to the adapter, which then writes a null value for
    // page_properties.
    nullableMapOfStringAnyAdapter.toJson(writer, value_.eventProperties)
    writer.endObject()
  }
}
