/*
 * Maps a JSON object with optional "aaid" and "ip_address" entries to
 * SdkConfiguration.AutoCollectedIdentifiers and back. Each nested object is delegated to one
 * shared AutoCollectedIdentifier adapter obtained from Moshi. fromJson tracks which of the two
 * keys appeared in a two-bit mask and uses it to pick the direct constructor or a cached
 * reflective defaults constructor. toJson writes both keys every time, passing each property, null
 * or not, to the nested adapter.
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
public class SdkConfiguration_AutoCollectedIdentifiersJsonAdapter(moshi: Moshi) :
    JsonAdapter<SdkConfiguration.AutoCollectedIdentifiers>() {
  /**
   * Index 0 is aaid and 1 is ip_address; these indexes select the when branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("aaid", "ip_address")

  /**
   * Shared by both keys. Its nullable type means a JSON null is accepted and stored rather than
   * raising an error.
   */
  private val nullableAutoCollectedIdentifierAdapter:
      JsonAdapter<SdkConfiguration.AutoCollectedIdentifier?> =
      moshi.adapter(SdkConfiguration.AutoCollectedIdentifier::class.java, emptySet(), "aaid")

  @Volatile
  private var constructorRef:
      Constructor<SdkConfiguration.AutoCollectedIdentifiers>? = null

  /**
   * Capacity 63 equals the output length: 21 + 41 + 1 characters.
   */
  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("SdkConfiguration.AutoCollectedIdentifiers").append(')') }

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): SdkConfiguration.AutoCollectedIdentifiers? {
    var aaid: SdkConfiguration.AutoCollectedIdentifier? = null
    var ipAddress: SdkConfiguration.AutoCollectedIdentifier? = null
    // Bit 0 tracks aaid and bit 1 tracks ip_address. A bit is cleared once its key is read, even
    // when the value read is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // aaid
            aaid = nullableAutoCollectedIdentifierAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            // ip_address
            ipAddress = nullableAutoCollectedIdentifierAdapter.fromJson(reader)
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
    // Both keys present gives 0xfffffffc. If only aaid is present, mask0 is 0xfffffffd, so bit 1
    // asks the constructor to default ipAddress. An explicit "ip_address": null clears bit 1
    // instead and yields null rather than the default.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SdkConfiguration.AutoCollectedIdentifiers(
        aaid = aaid,
        ipAddress = ipAddress
      )
    } else {
      // Some defaults are missing, reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SdkConfiguration.AutoCollectedIdentifiers> =
          this.constructorRef ?:
              SdkConfiguration.AutoCollectedIdentifiers::class.java.getDeclaredConstructor(
          SdkConfiguration.AutoCollectedIdentifier::class.java,
          SdkConfiguration.AutoCollectedIdentifier::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        aaid,
        ipAddress,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SdkConfiguration.AutoCollectedIdentifiers?) {
    // Only a null top-level value is rejected; null nested properties go on to the nullable
    // adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aaid")
    nullableAutoCollectedIdentifierAdapter.toJson(writer, value_.aaid)
    writer.name("ip_address")
    nullableAutoCollectedIdentifierAdapter.toJson(writer, value_.ipAddress)
    writer.endObject()
  }
}
