/*
 * Gson adapter that turns a published-at value, sent either as a plain string or as an object,
 * into one String.
 */
package com.telnoto.marca.datatypes

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PublishedAtJsonAdapter : JsonSerializer<String>, JsonDeserializer<String> {
    override fun serialize(list: String?, typeOfSrc: Type?, jsc: JsonSerializationContext?): JsonElement? {
        return jsc?.serialize(list)
    }
    override fun deserialize(json: JsonElement?, typeOfT: Type?, jdc: JsonDeserializationContext?): String? {
        try {
            // Objects are read as PublisedAt and reduced to their date; any other element is read
            // as a string.
            return if (json!!.isJsonObject) {
                val at: PublisedAt? = jdc?.deserialize(json, PublisedAt::class.java)
                at?.date
            } else {
                jdc?.deserialize(json, String::class.java)
            }
        } catch (e: Exception) {
            // Any exception, including a null element reaching !!, falls back to an empty string.
            return ""
        }
    }
}
