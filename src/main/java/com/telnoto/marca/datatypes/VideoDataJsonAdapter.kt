/*
 * Gson adapter for VideoData that hands both directions to the supplied Gson context but shields
 * deserialization: null or non-object JSON, or any exception thrown while mapping, yields an empty
 * VideoData instead.
 */
package com.telnoto.marca.datatypes

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializador-deserializador de [VideoData]
 */
class VideoDataJsonAdapter : JsonSerializer<VideoData>, JsonDeserializer<VideoData> {

    override fun serialize(vd: VideoData?, typeOfSrc: Type?, jsc: JsonSerializationContext?): JsonElement? {
        return jsc?.serialize(vd)
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        jdc: JsonDeserializationContext?
    ): VideoData? {
        try {
            if (json == null || !json.isJsonObject) {
                return VideoData()
            }
            // A null context gives null here rather than an empty VideoData.
            return jdc?.deserialize(json, typeOfT)
        } catch (e: Exception) {
            return VideoData()
        }
    }
}
