/*
 * Moshi adapter that reads and writes Date as a fixed UTC pattern with milliseconds.
 */
package com.welredor.android.common.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates as ISO 8601 strings in UTC, e.g. "2024-01-31T12:00:00.000Z". */
object DateAdapter {
    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    @ToJson
    fun toDateString(date: Date): String = format().format(date)

    @FromJson
    fun fromJson(value: String): Date = fromDateString(value) ?: throw ParseException("Invalid date: $value", 0)

    /**
     * Returns null instead of throwing, for callers that handle bad dates themselves.
     */
    fun fromDateString(value: String): Date? = try {
        format().parse(value)
    } catch (e: ParseException) {
        null
    }
}
