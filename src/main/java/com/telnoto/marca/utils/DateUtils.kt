/*
 * Turns date strings and timestamps into display text. convertDate has getDateFormat pick an input
 * pattern, parses in the caller's time zone and reformats in the device zone, returning the input
 * unchanged when no pattern fits or parsing fails. parseDate tries an RFC-style pattern and then
 * an ISO pattern with milliseconds, and returns an empty string on failure. The remaining helpers
 * produce the date a week ahead, Unix seconds, whole days between two instants and a time
 * formatted in the Chicago zone.
 */
package com.telnoto.marca.utils

import android.content.Context
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper
import com.ue.projects.framework.ueeventosdeportivos.utils.SimpleDateFormatCaps
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class DateUtils : com.ue.projects.framework.uecoreeditorial.utils.DateUtils() {

    companion object {

        @JvmStatic
        fun convertDate(context: Context?, date: String?): String? {
            return convertDate(context, date, TimeZone.getDefault())
        }

        @JvmStatic
        fun convertDate(context: Context?, date: String?, timeZone: TimeZone): String? {
            // The stored language is applied to the context before the locale is built; with a
            // null context, lang stays null and is passed on as is.
            context?.let { LanguageHelper.setLocale(it, LanguageHelper.getLanguage(it)) }
            val lang = if (context != null) Locale(LanguageHelper.getLanguage(context)) else null
            // getDateFormat returns null for a day/month string with no year, such as "05/03
            // 14:20", so that input comes back untouched.
            val sdf = getDateFormat(date, lang) ?: return date
            // Input is read in the given zone and written in the device zone: "2024/03/05 14:20"
            // parsed as UTC on a UTC+1 device prints 15:20.
            sdf.timeZone = timeZone
            try {
                val dateOutPut = sdf.parse(date.toString())
                val sdfOut = SimpleDateFormatCaps("dd MMM - HH:mm", lang)
                sdfOut.timeZone = TimeZone.getDefault()
                return if (dateOutPut == null) date else sdfOut.format(dateOutPut)
            } catch (e: ParseException) {
                e.printStackTrace()
                return date
            }

        }


        /**
         * Chooses a parser by regex search in a fixed order: year-first with slashes, day-first
         * with a year, then day/month with no year. find() matches anywhere, so text around the
         * date does not block a match.
         */
        private fun getDateFormat(date: String?, lang: Locale?): SimpleDateFormatCaps? {
            val date1 = String.format(
                "%s/%s/%s %s:%s", "[0-9]{4}", "(0[1-9]|1[012])",
                "(0[1-9]|1[0-9]|2[0-9]|3[01])", "(0[0-9]|1[0-9]|2[0-3])", "([0-5][0-9])"
            )
            var p = Pattern.compile(date1)
            var m = p.matcher(date.toString())
            if (m.find()) {
                return SimpleDateFormatCaps("yyyy/MM/dd HH:mm", lang)
            }
            val date2 = String.format(
                "%s/%s/%s %s:%s", "(0[1-9]|1[0-9]|2[0-9]|3[01])", "(0[1-9]|1[012])",
                "[0-9]{4}", "(0[0-9]|1[0-9]|2[0-3])", "([0-5][0-9])"
            )
            p = Pattern.compile(date2)
            m = p.matcher(date.toString())

            if (m.find()) {
                return SimpleDateFormatCaps("dd/MM/yyyy HH:mm", lang)
            }
            val date3 = String.format(
                "%s/%s %s:%s",
                "(0[1-9]|1[0-9]|2[0-9]|3[01])", "(0[1-9]|1[012])", "(0[0-9]|1[0-9]|2[0-3])",
                "([0-5][0-9])"
            )
            p = Pattern.compile(date3)
            m = p.matcher(date.toString())
            val dateFormat: SimpleDateFormatCaps?
            if (m.find()) {
                // Null tells convertDate to leave the string as it is.
                dateFormat = null
            } else {
                dateFormat = SimpleDateFormatCaps("yyyy-MM-dd'T'HH:mm", lang)
            }

            // The ISO pattern is test-parsed here, so a string that fits no pattern is found out
            // before convertDate parses it.
            try {
                if (dateFormat != null) {
                    dateFormat.parse(date)
                }
            } catch (e: ParseException) {
                // The year-first slash format is returned anyway; if convertDate's parse with it
                // then throws, the input comes back unchanged.
                return SimpleDateFormatCaps("yyyy/MM/dd HH:mm", lang)
            }

            return dateFormat
        }


        /**
         * Adds seven calendar days to now and prints the weekday name, day and short month in the
         * default locale.
         */
        fun getNextWeekTime(): String {
            val sdf = SimpleDateFormat("EEEE dd MMM", Locale.getDefault())
            val c = GregorianCalendar()
            c.add(Calendar.DATE, 7)
            return sdf.format(c.time)
        }

        fun parseDate(
            dateString: String?,
            formatOut: String?
        ): String {
            var outputDate = ""
            if (dateString != null) {
                // English names let abbreviations such as "Tue" or "Mar" parse whatever the device
                // locale; only the output uses the default locale.
                val dfInput = SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
                // The quoted 'Z' is literal text, so this pattern reads the time in the default
                // zone, not UTC.
                val dfInputTwo = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
                val dfOutput =
                    SimpleDateFormat(formatOut, Locale.getDefault())
                try {
                    // A ParseException from the first pattern falls through to the second; a
                    // failure there is caught below and leaves the empty result.
                    var date = try {
                        dfInput.parse(dateString)
                    } catch (p: ParseException) {
                        dfInputTwo.parse(dateString)
                    }
                    if (date != null) {
                        val cal = Calendar.getInstance()
                        cal.time = date
                        outputDate = dfOutput.format(date)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return outputDate
        }

        fun getTimeStamp(): Long {
            // Integer conversion drops the milliseconds.
            return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        }

        fun getDaysBetweenTime(timeMillisA: Long?, timeMillisB: Long): Long {
            // A null start counts as the epoch. The result is truncated toward zero: 36 hours
            // gives 1, and minus 36 hours gives -1.
            return TimeUnit.DAYS.convert((timeMillisB - (timeMillisA ?: 0L)), TimeUnit.MILLISECONDS)
        }

        @JvmStatic
        fun parseToCDTHour(timeStamp: Long, format: String): String {
            val date = Date(timeStamp)
            val df = SimpleDateFormat(format, Locale.US)
            // Formatting in the America/Chicago region applies its daylight-saving offset by date;
            // Locale.US fixes English month and day names.
            df.timeZone = TimeZone.getTimeZone("America/Chicago")
            return df.format(date)

        }
    }
}
