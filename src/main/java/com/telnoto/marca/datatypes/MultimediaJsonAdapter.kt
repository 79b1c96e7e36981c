/*
 * Gson adapter that lets a list of MultimediaUserNews appear in JSON either as an array or as one
 * bare object: a one-item list is written as that object, and a lone object is read back as a
 * one-item list.
 */
package com.telnoto.marca.datatypes

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class MultimediaJsonAdapter : JsonSerializer<List<MultimediaUserNews>>, JsonDeserializer<List<MultimediaUserNews>> {
    override fun serialize(src: List<MultimediaUserNews>?, typeOfSrc: Type?, jsc: JsonSerializationContext?): JsonElement? {
        if (src != null && src.size == 1) {
            return jsc?.serialize(src[0])
        }
        return jsc?.serialize(src)
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, jdc: JsonDeserializationContext?): List<MultimediaUserNews>? {
        try {
            if (json!!.isJsonArray) {
                return jdc?.deserialize(json, typeOfT)
            } else {
                val mediaList = ArrayList<MultimediaUserNews>()
                val media = jdc?.deserialize<MultimediaUserNews>(json, MultimediaUserNews::class.java)
                mediaList.add(media!!)
                return mediaList
            }
        } catch (e: Exception) {
            // Any failure, including a null json element, yields an empty list rather than an
            // error.
            return ArrayList()
        }
    }

}
