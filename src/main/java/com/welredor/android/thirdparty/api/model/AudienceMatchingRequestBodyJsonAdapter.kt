/*
 * Converts AudienceMatchingRequestBody to and from a JSON object whose only known key is
 * identities, leaving the list itself to a Moshi adapter for List<Identity>. Reading skips other
 * keys and throws if identities is null or absent, and writing throws on a null body.
 */
package com.welredor.android.thirdparty.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AudienceMatchingRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<AudienceMatchingRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("identities")

  /**
   * Built once per adapter, and the Identity elements go through whatever adapter Moshi resolves
   * for Identity.
   */
  private val listOfIdentityAdapter: JsonAdapter<List<Identity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Identity::class.java),
          emptySet(), "identities")

  override fun toString(): String = "GeneratedJsonAdapter(AudienceMatchingRequestBody)"

  override fun fromJson(reader: JsonReader): AudienceMatchingRequestBody {
    var identities: List<Identity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is identities, and an empty JSON array passes, giving an empty list.
      when (reader.selectName(options)) {
        0 -> identities = listOfIdentityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("identities", "identities", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If identities appears twice, the later list wins.
    return AudienceMatchingRequestBody(
        identities = identities ?: throw Util.missingProperty("identities", "identities", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AudienceMatchingRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identities")
    listOfIdentityAdapter.toJson(writer, value_.identities)
    writer.endObject()
  }
}
