/*
 * Joins string lists with commas and splits them back; an empty string yields an empty list.
 */
package com.welredor.android.common.room.converters

@JvmSuppressWildcards
object ListStringConverter {

    @JvmStatic
    fun fromList(value: List<String>): String {
        return value.joinToString(separator = ",")
    }

    @JvmStatic
    fun toList(value: String): List<String> {
        return if (value == "") emptyList() else value.split(',')
    }
}
