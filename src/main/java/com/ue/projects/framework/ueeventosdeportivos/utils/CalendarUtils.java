/*
 * Date helpers for the sports feeds: format pattern strings, regex pieces that detect which
 * pattern a raw date string follows, and conversion to display text. getDateFormat guesses a
 * pattern from the string's shape and getStrHourFromStrDate uses it to parse the string as UTC and
 * print the local hour. getLocaleFromLanguage settles the locale for every formatter here and for
 * ParserUtils. It reads the manager's config on every call, so a language change takes effect at
 * once.
 */
package com.ue.projects.framework.ueeventosdeportivos.utils;

import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager;
import com.ue.projects.framework.ueeventosdeportivos.listeners.ConfigInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarUtils {

    public static String SOURCE_DATE_FORMAT_MARCADORES = "yyyy-MM-dd'T'HH:mm";

    public static String OUTPUT_DATE_FORMAT_SCORES = "EEEE, d MMM yyyy";
    public static String OUTPUT_DATE_FORMAT_DIRECTO_FUTBOL = "dd MMM - HH:mm";
    public static String OUTPUT_DATE_FORMAT_MARCADORES = "EEEE d MMM";
    public static String OUTPUT_HOUR_FORMAT_MARCADORES = "HH:mm";
    public static String OUTPUT_DATE_FORMAT_MI_EQUIPO = "d MMM";
    public static String OUTPUT_DATE_FORMAT_MARCADORES_HOUR = "HH:mm";
    public static String OUTPUT_DATE_FORMAT_CALENDAR = "MMMM yyyy";

    public static String SOURCE_DATE_FORMAT_MI_EQUIPO_PROX = "dd/MM/yyyy HH:mm";
    public static String SOURCE_DATE_FORMAT_MI_EQUIPO_ULT = "dd MMM";
    public static String SOURCE_DATE_FORMAT_BALONCESTO = "dd/MM HH:mm";
    public static String SOURCE_DATE_FORMAT_AGENDATV = "ddMMyyyy";
    public static String SOURCE_DATE_FORMAT_AGENDATV_HOUR = "HH:mm";
    public static String SOURCE_DATE_FORMAT_AGENDATV_DATE_HOUR = "ddMMyyyy HH:mm";

    /**
     * Regex fragments combined by getDateFormat; month, day, hour and minute only accept two-digit
     * zero-padded values within their normal ranges.
     */
    public static final String PATTERN_YEAR = "[0-9]{4}";
    public static final String PATTERN_MONTH = "(0[1-9]|1[012])";
    public static final String PATTERN_DAY = "(0[1-9]|1[0-9]|2[0-9]|3[01])";
    public static final String PATTERN_HOUR = "(0[0-9]|1[0-9]|2[0-3])";
    public static final String PATTERN_MINUTE = "([0-5][0-9])";
    public static final String PATTERN_SEC = "([0-5][0-9])";

    /**
     * Builds day-of-week, day number, " de " and month name in the resolved locale, then
     * upper-cases the first character, for example a Spanish Friday 12 May gives "Viernes 12 de
     * mayo".
     */
    public static String getStringDate(Calendar c) {

        Locale language = getLocaleFromLanguage();
        String stringDate = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, language) + " " +
                c.get(Calendar.DAY_OF_MONTH) +
                " de " + c.getDisplayName(Calendar.MONTH, Calendar.LONG, language);
        return stringDate.substring(0, 1).toUpperCase() + stringDate.substring(1);
    }

    /**
     * Compares year and day-of-year, so times of day are ignored; a null argument gives false
     * rather than an exception.
     */
    public static boolean isSameDay(Calendar date1, Calendar date2) {
        if (date1 != null && date2 != null) {
            return (date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                    date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR));
        } else {
            return false;
        }
    }

    /**
     * Patterns are tried from most to least specific and find() matches anywhere in the string, so
     * order matters. "12/05/2023 10:30" fails the first test and returns dd/MM/yyyy HH:mm. Tested
     * first, the bare dd/MM pattern would have caught it on "12/05". A string like
     * "2023-05-12T10:30" matches none and falls through.
     */
    public static String getDateFormat(String dateString) {
        Pattern r = Pattern.compile(String.format("%s/%s/%s %s:%s", PATTERN_YEAR, PATTERN_MONTH, PATTERN_DAY, PATTERN_HOUR, PATTERN_MINUTE));
        Matcher m = r.matcher(dateString);
        if (m.find())
            return "yyyy/MM/dd HH:mm";

        r = Pattern.compile(String.format("%s/%s/%s %s:%s", PATTERN_DAY, PATTERN_MONTH, PATTERN_YEAR, PATTERN_HOUR, PATTERN_MINUTE));
        m = r.matcher(dateString);
        if (m.find())
            return SOURCE_DATE_FORMAT_MI_EQUIPO_PROX;

        r = Pattern.compile(String.format("%s/%s %s:%s", PATTERN_DAY, PATTERN_MONTH, PATTERN_HOUR, PATTERN_MINUTE));
        m = r.matcher(dateString);
        if (m.find())
            return SOURCE_DATE_FORMAT_BALONCESTO;

        r = Pattern.compile(String.format("%s/%s", PATTERN_DAY, PATTERN_MONTH));
        m = r.matcher(dateString);
        if (m.find())
            return "dd/MM";

        // Strings that match none of the patterns fall back to SOURCE_DATE_FORMAT_MARCADORES.
        return SOURCE_DATE_FORMAT_MARCADORES;
    }

    public static SimpleDateFormatCaps getDateFormat(String dateString, Locale language) {
        String pattern = getDateFormat(dateString);
        return new SimpleDateFormatCaps(pattern, language);
    }

    public static SimpleDateFormatCaps getFormat(String format, Locale language) {
        return new SimpleDateFormatCaps(format, language);
    }


    /**
     * Parses the string with the guessed pattern as UTC and formats only HH:mm in the device's
     * default time zone. So "12/05/2023 10:30" shows as "12:30" on a device two hours ahead. Empty
     * input, a null parse or a ParseException all yield "".
     */
    public static String getStrHourFromStrDate(String strDate) {
        if (!TextUtils.isEmpty(strDate)) {
            Date date;
            Locale language = getLocaleFromLanguage();
            SimpleDateFormat formatter = getDateFormat(strDate, language);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {
                date = formatter.parse(strDate);
                if (date != null) {

                    String DATE_FORMAT = OUTPUT_HOUR_FORMAT_MARCADORES;
                    formatter = new SimpleDateFormatCaps(DATE_FORMAT, language);
                    formatter.setTimeZone(TimeZone.getDefault());
                    return formatter.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return "";
    }


    /**
     * Uses the config language when non-empty, else the device language. Only "es" and "en" are
     * recognised, as es_ES and en_US; any other language falls back to es_ES.
     */
    public static Locale getLocaleFromLanguage(){
        String language = Locale.getDefault().getLanguage();

        ConfigInterface config = UEDeportivosManager.Companion.getInstance().getConfigInterface();

        if (config != null) {
            if (!TextUtils.isEmpty(config.getLanguage())){
                language = config.getLanguage();
            }
        }
        if (language.equals("es"))
            return new Locale(language,"ES");
        else if (language.equals(Locale.ENGLISH.getLanguage()))
            return new Locale(language,"US");

        return new Locale("es","ES");


    }
}
