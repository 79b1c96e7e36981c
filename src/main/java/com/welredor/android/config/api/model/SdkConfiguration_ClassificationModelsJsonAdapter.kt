/*
 * Reads and writes SdkConfiguration.ClassificationModels as a JSON object with a boolean
 * "is_enabled" and a long "debounce_ms". fromJson decodes each value with a primitive adapter,
 * rejects JSON null for either, and clears one mask bit per key it sees. The final mask selects
 * the direct constructor when both keys appeared, or a cached reflective defaults constructor
 * otherwise. toJson emits both keys in a fixed order.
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
public class SdkConfiguration_ClassificationModelsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SdkConfiguration.ClassificationModels>() {
  /**
   * Index 0 is is_enabled and 1 is debounce_ms; these indexes drive the when branches and the mask
   * bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_enabled", "debounce_ms")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isEnabled")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "debounceMs")

  @Volatile
  private var constructorRef:
      Constructor<SdkConfiguration.ClassificationModels>? = null

  /**
   * 59 is the exact output length: 21 + 37 + 1 characters.
   */
  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("SdkConfiguration.ClassificationModels").append(')') }

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): SdkConfiguration.ClassificationModels? {
    // These initial values are only placeholders. If a key is missing, its value is still passed
    // to the defaults constructor, which ignores it because the key's mask bit is still set.
    var isEnabled: Boolean? = false
    var debounceMs: Long? = 0L
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // is_enabled
            isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled",
                "is_enabled", reader)
            // A repeated key overwrites the earlier value and simply clears the same bit again.
            mask0 = (mask0 and 0xfffffffe.toInt())
        }
        1 -> {
            // debounce_ms
            debounceMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("debounceMs",
                "debounce_ms", reader)
            mask0 = (mask0 and 0xfffffffd.toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"debounce_ms": 250}, mask0 ends as 0xfffffffe with bit 0 still set, so isEnabled takes
    // the class default and debounceMs is 250.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SdkConfiguration.ClassificationModels(
        isEnabled = isEnabled!!,
        debounceMs = debounceMs!!
      )
    } else {
      // Some defaults are missing, reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SdkConfiguration.ClassificationModels> =
          this.constructorRef ?:
              SdkConfiguration.ClassificationModels::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        isEnabled,
        debounceMs,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SdkConfiguration.ClassificationModels?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_enabled")
    booleanAdapter.toJson(writer, value_.isEnabled)
    writer.name("debounce_ms")
    longAdapter.toJson(writer, value_.debounceMs)
    writer.endObject()
  }
}
