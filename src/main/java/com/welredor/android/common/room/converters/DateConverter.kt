/*
 * Stores a Date as epoch milliseconds and reads it back; null stays null both ways.
 */
package com.welredor.android.common.room.converters

import androidx.room.TypeConverter
import java.util.Date

object DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
