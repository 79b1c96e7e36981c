/*
 * Serializes SdkConfiguration.Contextual as a JSON object of two booleans, "segmentation_enabled"
 * and "enrichment_enabled", with one boolean adapter from Moshi handling both keys. fromJson
 * clears a mask bit for each key it reads. Afterwards it calls the constructor directly when both
 * keys were present, or uses a cached reflective defaults constructor so that missing keys get
 * class defaults. toJson writes both keys in order.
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
public class SdkConfiguration_ContextualJsonAdapter(moshi: Moshi) :
    JsonAdapter<SdkConfiguration.Contextual>() {
  private val options: JsonReader.Options = JsonReader.Options.of("segmentation_enabled",
      "enrichment_enabled")

  /**
   * Used for both boolean keys, not just the one named here.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "segmentationEnabled")

  @Volatile
  private var constructorRef: Constructor<SdkConfiguration.Contextual>? = null

  /**
   * 49 equals the output length: 21 + 27 + 1 characters.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("SdkConfiguration.Contextual").append(')') }

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): SdkConfiguration.Contextual? {
    var segmentationEnabled: Boolean? = false
    var enrichmentEnabled: Boolean? = false
    // Bit 0 stands for segmentation_enabled and bit 1 for enrichment_enabled; a cleared bit means
    // the key was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // segmentation_enabled
            segmentationEnabled = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("segmentationEnabled", "segmentation_enabled", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            // enrichment_enabled
            enrichmentEnabled = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("enrichmentEnabled", "enrichment_enabled", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and value are skipped together, so extra fields do not disturb parsing of the
          // known ones.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} leaves mask0 at -1, so both flags come from class defaults through the
    // reflective path.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SdkConfiguration.Contextual(
        segmentationEnabled = segmentationEnabled!!,
        enrichmentEnabled = enrichmentEnabled!!
      )
    } else {
      // Some defaults are missing, reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SdkConfiguration.Contextual> = this.constructorRef ?:
          SdkConfiguration.Contextual::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        segmentationEnabled,
        enrichmentEnabled,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SdkConfiguration.Contextual?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("segmentation_enabled")
    booleanAdapter.toJson(writer, value_.segmentationEnabled)
    writer.name("enrichment_enabled")
    booleanAdapter.toJson(writer, value_.enrichmentEnabled)
    writer.endObject()
  }
}
