package com.ue.projects.framework.ueeventosdeportivos.utils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SimpleDateFormat whose formatted text starts every word with a capital letter, so Spanish day
 * and month names read "Lunes 3 Mar" rather than "lunes 3 mar".
 */
public class SimpleDateFormatCaps extends SimpleDateFormat {

    public SimpleDateFormatCaps(String pattern, Locale locale) {
        super(pattern, locale);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        int start = toAppendTo.length();
        super.format(date, toAppendTo, pos);
        for (int i = start; i < toAppendTo.length(); i++) {
            if (Character.isLetter(toAppendTo.charAt(i)) && (i == start || !Character.isLetter(toAppendTo.charAt(i - 1)))) {
                toAppendTo.setCharAt(i, Character.toUpperCase(toAppendTo.charAt(i)));
            }
        }
        return toAppendTo;
    }
}
