/*
 * A Moshi adapter for HostApp. Reading accepts the two keys in any order and skips unknown ones.
 * Writing always emits both keys.
 */
package com.welredor.android.internal.errorreporting.db.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** HostApp as {"app_id": .., "app_version": ..}. */
class HostAppJsonAdapter(moshi: Moshi) : JsonAdapter<HostApp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("app_id", "app_version")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)

    override fun fromJson(reader: JsonReader): HostApp {
        var appId: String? = null
        var appVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key is not one of
            // them.
            when (reader.selectName(options)) {
                0 -> appId = stringAdapter.fromJson(reader)
                1 -> appVersion = stringAdapter.fromJson(reader)
                else -> {
                    // On -1 the name has not been consumed, so the name and then its value are
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that is missing from the object leaves its field null.
        return HostApp(appId, appVersion)
    }

    override fun toJson(writer: JsonWriter, value: HostApp?) {
        // A null HostApp is written as JSON null, not as an object.
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("app_id")
        stringAdapter.toJson(writer, value.appId)
        writer.name("app_version")
        stringAdapter.toJson(writer, value.appVersion)
        writer.endObject()
    }
}
