/*
 * Formats the current time as a UTC timestamp string with millisecond precision. SimpleDateFormat
 * is not thread-safe, so a ThreadLocal gives each thread its own formatter.
 */
package com.welredor.android.ads

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CurrentTimeAdapter {

    private val formatter = object : ThreadLocal<SimpleDateFormat>() {
        protected override fun initialValue(): SimpleDateFormat {
            return createFormatter()
        }
    }

    private fun createFormatter(): SimpleDateFormat {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // Setting UTC makes the literal 'Z' suffix in the pattern match the actual zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
        return dateFormat
    }

    private fun getFormatter(): SimpleDateFormat {
        var dateFormat =
            formatter.get()
        if (dateFormat == null) {
            dateFormat =
                createFormatter()
            formatter.set(dateFormat)
        }
        return dateFormat
    }

    fun currentTimeAsString(): String {
        return getFormatter().format(Date())
    }
}
