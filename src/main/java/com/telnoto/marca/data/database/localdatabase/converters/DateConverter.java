/*
 * Room type converters between Date and its epoch milliseconds as a Long, so Date(1000) becomes
 * 1000L. Null maps to null in both directions.
 */
package com.telnoto.marca.data.database.localdatabase.converters;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
