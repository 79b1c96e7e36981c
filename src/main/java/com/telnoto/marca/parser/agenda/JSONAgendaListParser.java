/*
 * Turns a JSON array of agenda entries into AgendaItem objects. parseAgendaList walks the array
 * and hands each object to parseAgendaItem, which reads the text fields and passes the date and
 * hour strings through convertDate. convertDate picks an input pattern and an output pattern by
 * the same numeric type. It parses in the Europe/Madrid zone and formats in the device zone, so
 * the listed day and hour follow the device clock. A value that cannot be reformatted keeps its
 * raw text.
 */
package com.telnoto.marca.parser.agenda;

import android.content.Context;
import android.text.TextUtils;

import com.telnoto.marca.datatypes.agenda.AgendaItem;
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper;
import com.ue.projects.framework.ueeventosdeportivos.utils.SimpleDateFormatCaps;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAgendaListParser extends AgendaTVListParser {

    @Override
    public ArrayList<AgendaItem> parseAgendaList(String response, Context context) {

        // An empty or null body yields null rather than an empty list, so callers must handle both
        // null and an empty list.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        ArrayList<AgendaItem> itemArrayList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(response);
            // Entries that are not objects, and objects for which parseAgendaItem returns null,
            // are skipped without stopping the loop.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    AgendaItem item = parseAgendaItem(jsonObject, context);
                    if (item != null) {
                        itemArrayList.add(item);
                    }
                }
            }
            return itemArrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public AgendaItem parseAgendaItem(JSONObject jsonObjectAgenda, Context context) {
        if (jsonObjectAgenda != null) {
            // Each field becomes "" when the key is missing or holds JSON null, so these lookups
            // never hand null to AgendaItem.
            String sport = jsonObjectAgenda.isNull("nombreDeporte") ? "" : jsonObjectAgenda.optString("nombreDeporte");
            String date = jsonObjectAgenda.isNull("fecha") ? "" : jsonObjectAgenda.optString("fecha");
            String time = jsonObjectAgenda.isNull("hora") ? "" : jsonObjectAgenda.optString("hora");
            String starDate;
            String startTime;

            // With a date and an hour, the day is read from "date hour" (format "ddMMyyyy HH:mm") so zone
            // conversion can move it to another day; without an hour, the date is read alone.
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
                starDate = convertDate(0, date + " " + time, context);
            } else {
                starDate = convertDate(1, date, context);
            }

            // Types 0 and 2 share the same input pattern, so when a date is present the hour is
            // taken from the same instant as the day. An hour given alone is parsed with HH:mm and
            // is still shifted between the two zones.
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
                startTime = convertDate(2, date + " " + time, context);
            } else {
                startTime = convertDate(3, time, context);
            }

            String places = jsonObjectAgenda.isNull("textoPrincipal") ? "" : jsonObjectAgenda.optString("textoPrincipal");
            String eventDescription = jsonObjectAgenda.isNull("textoAuxiliar") ? "" : jsonObjectAgenda.optString("textoAuxiliar");
            String tv = jsonObjectAgenda.isNull("tv") ? "" : jsonObjectAgenda.optString("tv");
            String channelLogoURL = jsonObjectAgenda.isNull("idIcon") ? "" : jsonObjectAgenda.optString("idIcon");

            return new AgendaItem(sport, starDate, startTime, places, eventDescription, tv, channelLogoURL);

        } else {
            return null;
        }
    }

    /**
     * The type selects the patterns: 0 and 2 read "ddMMyyyy HH:mm", 1 reads "ddMMyyyy" and 3 reads
     * "HH:mm". Types 0 and 1 print weekday, day and short month, while 2 and 3 print the hour. For
     * example, an entry at 00:30 Madrid time, shown on a device one hour behind, prints 23:30 with
     * type 2, and type 0 shows the previous day.
     */
    private String convertDate(int type, String inputDateString, Context context) {

        if (TextUtils.isEmpty(inputDateString)) {
            return "";
        }

        // Without a context no language can be looked up, so the input is returned unchanged; an
        // empty input has already returned "" above.
        if (context != null) {
            LanguageHelper.setLocale(context, LanguageHelper.getLanguage(context));
            Locale locale = new Locale(LanguageHelper.getLanguage(context));

            SimpleDateFormatCaps dateInputFormat = getInputDateFormat(type, locale);

            if (dateInputFormat != null) {
                dateInputFormat.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
                try {
                    Date date = dateInputFormat.parse(inputDateString);
                    SimpleDateFormatCaps formatOutput = getOutputDateFormat(type, locale);
                    if (formatOutput != null) {
                        formatOutput.setTimeZone(TimeZone.getDefault());
                        return formatOutput.format(date);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when context is null, when the type has no pattern or when parsing fails, so the
        // raw string is shown as it arrived.
        return inputDateString;
    }

    /**
     * Returns null for any type other than 0 to 3, which makes convertDate fall back to the raw
     * input.
     */
    private SimpleDateFormatCaps getOutputDateFormat(int type, Locale locale) {
        switch (type) {
            case 0:
            case 1:
                return new SimpleDateFormatCaps("EEEE d MMM", locale);

            case 2:
            case 3:
                return new SimpleDateFormatCaps("HH:mm", locale);
        }
        return null;
    }


    /**
     * Any type outside 0 to 3 returns null here as well, so convertDate never parses with it.
     */
    private SimpleDateFormatCaps getInputDateFormat(int type, Locale locale) {
        switch (type) {
            case 0:
            case 2:
                return new SimpleDateFormatCaps("ddMMyyyy HH:mm", locale);

            case 1:
                return new SimpleDateFormatCaps("ddMMyyyy", locale);

            case 3:
                return new SimpleDateFormatCaps("HH:mm", locale);
        }

        return null;
    }
}
