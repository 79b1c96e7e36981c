/*
 * Converts SdkConfiguration.CoreEngineAbTest to and from a JSON object with a string "version" and
 * an integer "percentage". fromJson reads each key through its own Moshi adapter, rejects null for
 * both, and records presence in a two-bit mask. That mask decides between direct construction and
 * a cached reflective defaults constructor. toJson writes version, then percentage.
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
public class SdkConfiguration_CoreEngineAbTestJsonAdapter(moshi: Moshi) :
    JsonAdapter<SdkConfiguration.CoreEngineAbTest>() {
  /**
   * Index 0 is version and 1 is percentage, matching the when branches and mask bits 0 and 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version", "percentage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "percentage")

  @Volatile
  private var constructorRef: Constructor<SdkConfiguration.CoreEngineAbTest>? = null

  /**
   * 55 is the exact output length: 21 + 33 + 1 characters.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("SdkConfiguration.CoreEngineAbTest").append(')') }

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): SdkConfiguration.CoreEngineAbTest? {
    // This starts as null, not a real string. If version never appears, the null is handed to the
    // defaults constructor with bit 0 set, so that constructor supplies the value instead.
    var version: String? = null
    var percentage: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // version
            version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                "version", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            // percentage
            percentage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percentage",
                "percentage", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"version":"a","percentage":10}, both bits are cleared, giving 0xfffffffc and the direct
    // call. The !! cannot fail there, because each present key was already checked non-null.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SdkConfiguration.CoreEngineAbTest(
        version = version!!,
        percentage = percentage!!
      )
    } else {
      // Some defaults are missing, reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SdkConfiguration.CoreEngineAbTest> = this.constructorRef ?:
          SdkConfiguration.CoreEngineAbTest::class.java.getDeclaredConstructor(
          String::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 keeps its high bits set; only the low bits for the two parameters affect which
      // defaults the constructor applies.
      localConstructor.newInstance(
        version,
        percentage,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SdkConfiguration.CoreEngineAbTest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, so output never omits a field even when it holds the class
    // default.
    writer.beginObject()
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("percentage")
    intAdapter.toJson(writer, value_.percentage)
    writer.endObject()
  }
}
