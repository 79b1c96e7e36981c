/*
 * Converts JSON objects holding a single integer "priority" to and from
 * SdkConfiguration.AutoCollectedIdentifier through Moshi. fromJson matches names against options,
 * decodes the value with intAdapter, and records in a bitmask whether priority was seen. That mask
 * decides between the plain constructor and a cached reflective defaults constructor, while toJson
 * always writes the one field.
 */
package com.welredor.android.config.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier")
public class SdkConfiguration_AutoCollectedIdentifierJsonAdapter(moshi: Moshi) :
    JsonAdapter<SdkConfiguration.AutoCollectedIdentifier>() {
  /**
   * selectName returns 0 for "priority" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("priority")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "priority")

  @Volatile
  private var constructorRef:
      Constructor<SdkConfiguration.AutoCollectedIdentifier>? = null

  /**
   * Capacity 62 is the exact length of the result: 21 characters of prefix, 40 of type name and 1
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("SdkConfiguration.AutoCollectedIdentifier").append(')') }

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): SdkConfiguration.AutoCollectedIdentifier? {
    var priority: Int? = 0
    // Every bit starts set, and bit 0 is cleared once priority is read. A bit still set later
    // tells the defaults constructor to use the class default for that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // priority
            priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority",
                "priority", reader)
            mask0 = (mask0 and 0xfffffffe.toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With priority present mask0 is 0xfffffffe. With it absent mask0 stays -1, so the reflective
    // path passes the placeholder 0 and the constructor substitutes its own default.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SdkConfiguration.AutoCollectedIdentifier(
        priority = priority!!
      )
    } else {
      // Some defaults are missing, reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SdkConfiguration.AutoCollectedIdentifier> =
          this.constructorRef ?:
              SdkConfiguration.AutoCollectedIdentifier::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        priority,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SdkConfiguration.AutoCollectedIdentifier?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("priority")
    intAdapter.toJson(writer, value_.priority)
    writer.endObject()
  }
}
