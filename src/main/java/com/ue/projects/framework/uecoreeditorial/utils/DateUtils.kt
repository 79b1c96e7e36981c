/*
 * Converts date text and Date values between SimpleDateFormat patterns. parseStrToDate and the
 * Zulu mappers read text as UTC, but the text they hand back is formatted in the device zone. For
 * example, "10:30" read with "HH:mm" and passed through updateFormatStrDate prints as "11:30" on a
 * device at UTC+1. Each call builds its own formatters, so calls share no state. Failures give
 * null, "-", "" or an input back, depending on the method.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

abstract class DateUtils {

    companion object {
        const val FORMAT_MMM_DD_YYYY_HH_MM_DD_AA: String = "MMM dd, yyyy hh:mm:ss aa"
        const val FORMAT_E_DD_MMM_YYYY_HH_MM_SS_Z: String = "E, dd MMM yyyy HH:mm:ss Z"
        const val FORMAT_DD_MM_YYYY: String = "dd/MM/yyyy"
        const val RESULT_FORMAT_DD_MM_YYYY_HH_MM = "dd MMM yyyy - HH:mm"
        const val RESULT_FORMAT_DD_MMM = "d MMM."
        const val FORMAT_YYYY_DD_MM = "yyyy-dd-MM"
        const val FORMAT_HH_MM = "HH:mm"
        /**
         * The quoted 'Z' is a literal letter, so no offset is read from the text and the
         * formatter's zone decides the instant. The next pattern's unquoted Z instead expects a
         * numeric offset such as +0100.
         */
        const val FORMAT_YYYY_MM_DD_T_HH_MM_SS_SSS_Z = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        const val FORMAT_YYYY_MM_DD_T_HH_MM_SS_Z = "yyyy-MM-dd'T'HH:mm:ssZ"

        /**
         * Text with no zone in formatDateIn is read as UTC, so "10:30" with "HH:mm" means 10:30
         * UTC. Any exception from parse, such as text that does not match the pattern, is printed
         * and becomes null.
         */
        @JvmStatic
        @JvmOverloads
        fun parseStrToDate(eventDate: String?, formatDateIn: String, locale: Locale? = Locale.getDefault()): Date? {
            val dateFormatIn =   SimpleDateFormat(formatDateIn, locale)
            dateFormatIn.timeZone = TimeZone.getTimeZone("UTC")

            return try {
                dateFormatIn.parse(eventDate)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        @JvmOverloads
        fun updateFormatStrDate(
            eventDate: String?,
            formatDateIn: String,
            formatDateOut: String,
            locale: Locale? = Locale.getDefault()
        ): String {
            val eventDateStr: String
            val dateFormatOut = SimpleDateFormat(formatDateOut, locale ?: Locale.getDefault())
            dateFormatOut.timeZone = TimeZone.getDefault()
            try {
                // Parsing uses the same locale as the output, so names in the input are read in it.
                val dateApi = parseStrToDate(eventDate, formatDateIn, locale ?: Locale.getDefault())
                if (dateApi != null) {
                    eventDateStr = dateFormatOut.format(dateApi)
                    return eventDateStr
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached when parseStrToDate gives null or formatting throws, so the result is never
            // null.
            return "-"
        }

        @JvmStatic
        @JvmOverloads
        fun updateFormatDate(
            eventDate: Date?,
            formatDateIn: String,
            formatDateOut: String,
            locale: Locale = Locale.getDefault()
        ): Date? {
            eventDate ?: return eventDate
            val dateFormatOut = SimpleDateFormat(formatDateOut, locale)
            dateFormatOut.timeZone = TimeZone.getTimeZone("UTC")
            return try {
                // This round trip formats and re-parses in UTC, so the instant is not shifted by
                // the device zone. Fields that formatDateOut
                // leaves out are lost, and the text must match formatDateIn.
                parseStrToDate(dateFormatOut.format(eventDate), formatDateIn, locale)
            } catch (e: Exception) {
                // Text that fails to parse never reaches this catch, because parseStrToDate
                // catches it and the result is null. Only an exception from formatting returns
                // eventDate unchanged.
                e.printStackTrace()
                eventDate
            }
        }

        /**
         * Turns an ISO instant ending in a literal Z into "HH:mm" in the device zone, so
         * "…T10:30:00.000Z" gives "11:30" at UTC+1. Null input returns "", but text in another
         * shape throws ParseException to the caller, since there is no catch.
         */
        fun mapCompleteDateToHour(dateString: String?, locale: Locale = Locale.getDefault()): String {
            val from = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)
            from.timeZone = TimeZone.getTimeZone("UTC")
            val date = from.parse(dateString?:return "")
            val localFormatter = SimpleDateFormat("HH:mm", locale)
            return date?.let { localFormatter.format(it) } ?: ""
        }

        /**
         * Same parsing as mapCompleteDateToHour with a caller-chosen output pattern, except that
         * here any exception returns "".
         */
        fun mapZuluToLocalTime(dateString: String?, format: String, locale: Locale = Locale.getDefault()): String {
            return try {
                val from = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)
                val localFormatter = SimpleDateFormat(format, locale)
                from.timeZone = TimeZone.getTimeZone("UTC")
                val date = from.parse(dateString ?: return "")
                date?.let { localFormatter.format(it) } ?: ""
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Returns the later of two ISO strings as its original text. A null or empty side yields
         * the other one, equal instants yield date2String, and any parse failure yields
         * date1String.
         */
        fun getAfterDate(date1String: String?, date2String: String?): String? {
            return try {
                if (date1String.isNullOrEmpty()) return date2String
                if (date2String.isNullOrEmpty()) return date1String
                val locale = Locale.getDefault()
                val from1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)
                // Neither formatter sets a zone, so both strings are read in the device zone
                // before they are compared.
                val date1 = from1.parse(date1String)
                val from2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)
                val date2 = from2.parse(date2String)
                if (date1 != null && date1.after(date2)) date1String else date2String
            } catch (e: Exception) {
               date1String
            }
        }

    }
}
