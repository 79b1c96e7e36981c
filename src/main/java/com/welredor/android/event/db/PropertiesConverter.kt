/*
 * Converts event properties and segment lists to and from JSON text with one shared Moshi
 * instance.
 */
package com.welredor.android.event.db

import androidx.room.TypeConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** Event properties and segment lists stored as JSON text. */
object PropertiesConverter {
    private val moshi = Moshi.Builder().build()
    /**
     * Numbers in a map read back as Double, so a stored 3 returns as 3.0.
     */
    private val mapAdapter = moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    private val intListAdapter = moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Integer::class.java))

    @TypeConverter
    fun fromProperties(properties: Map<String, Any>): String = mapAdapter.toJson(properties)

    @TypeConverter
    fun toProperties(value: String): Map<String, Any> = mapAdapter.fromJson(value) ?: emptyMap()

    @TypeConverter
    fun fromSegments(segments: List<Int>): String = intListAdapter.toJson(segments)

    @TypeConverter
    fun toSegments(value: String): List<Int> = intListAdapter.fromJson(value) ?: emptyList()
}
