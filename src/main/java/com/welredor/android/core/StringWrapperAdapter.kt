/*
 * Moshi adapter for @WrapToString values. On read, a nested JSON array or object is kept as its
 * serialized text; on write, that text is copied into the output unquoted.
 */
package com.welredor.android.core

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.nio.charset.Charset

internal class StringWrapperAdapter {
    @ToJson
    fun toJson(
        writer: JsonWriter,
        @WrapToString value: Any,
    ) {
        val stringValue = value as String
        // valueSink writes raw bytes, so the string must already be valid JSON.
        writer.valueSink().writeString(stringValue, Charset.defaultCharset()).emit().close()
    }

    @WrapToString
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        listAdapter: JsonAdapter<List<*>>,
        mapAdapter: JsonAdapter<Map<*, *>>,
    ): Any {
        // peekJson reads ahead without consuming, so the real read below still sees the same
        // value.
        val peek = jsonReader.peekJson().readJsonValue()

        return if (peek is List<*>) {
            val list = listAdapter.fromJsonValue(jsonReader.readJsonValue())
            listAdapter.toJson(list)
        } else {
            val map = mapAdapter.fromJsonValue(jsonReader.readJsonValue())
            mapAdapter.toJson(map)
        }
    }
}
