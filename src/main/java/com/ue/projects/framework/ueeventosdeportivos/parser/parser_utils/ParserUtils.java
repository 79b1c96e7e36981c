/*
 * Picks display data out of parsed feeds: a localized name for an event's JSON object, a
 * sport-specific parse of an event, and the text content of an XML element. The language for the
 * name comes from the device locale, and the manager's config overrides it when that config sets
 * one. The XML helpers share one token-advancing routine, so that readCDataText works with parsers
 * that do and do not support nextToken.
 */
package com.ue.projects.framework.ueeventosdeportivos.parser.parser_utils;

import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager;
import com.ue.projects.framework.ueeventosdeportivos.conf.UEDeportivosCodes;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.listeners.ConfigInterface;
import com.ue.projects.framework.ueeventosdeportivos.parser.eventos.EventParser;
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParserUtils {

    /**
     * Returns "" for a null event. Otherwise it starts from "name" and replaces it with the value
     * of any "alternateNames" key that contains the language code as a substring. Keys are scanned
     * in iterator order, so when several keys match, the last one visited wins.
     */
    public static String getAlternateName(JSONObject event) {
        if (null==event) return "";
        String name = event.optString("name");
        JSONObject alternativeNames = event.optJSONObject("alternateNames");
        String actualLang = CalendarUtils.getLocaleFromLanguage().getLanguage();

        ConfigInterface config = UEDeportivosManager.Companion.getInstance().getConfigInterface();

        // A non-empty config language replaces the locale-derived one, so the app setting takes
        // priority over the device.
        if (config != null)
            if (!TextUtils.isEmpty(config.getLanguage()))
            {
                actualLang = config.getLanguage();
            }

        if (alternativeNames != null) {
            Iterator<String> it = alternativeNames.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (key.contains(actualLang)) {
                    name = alternativeNames.optString(key);
                }
            }
        }
        return name;
    }

    /**
     * Maps a sport type code to its agenda section and delegates parsing to EventParser; only the
     * section argument changes between cases.
     */
    public static EventoDeportivo getEventoDeportivo(String tipo, JSONObject event) {
        //Si no existe ---> CASE DEFAULT 4631
        switch (tipo) {
            case UEDeportivosCodes.TYPE_SPORT_FUTBOL:
                return EventParser.parseEvento(event, UEDeportivosCodes.TYPE_SECTION_FUTBOL_AGENDA);
            case UEDeportivosCodes.TYPE_SPORT_BASKET:
                return EventParser.parseEvento(event, UEDeportivosCodes.TYPE_SECTION_BASKET_AGENDA);
            case UEDeportivosCodes.TYPE_SPORT_BALONMANO:
                return EventParser.parseEvento(event, UEDeportivosCodes.TYPE_SECTION_BALONMANO_AGENDA);
            case UEDeportivosCodes.TYPE_SPORT_TENIS:
                return EventParser.parseEvento(event, UEDeportivosCodes.TYPE_SECTION_TENIS_AGENDA);
            case UEDeportivosCodes.TYPE_SPORT_MOTOR:
                return EventParser.parseEvento(event, UEDeportivosCodes.TYPE_SECTION_MOTOR_AGENDA);
            case UEDeportivosCodes.TYPE_SPORT_CICLISMO:
                return EventParser.parseEvento(event, UEDeportivosCodes.TYPE_SECTION_CICLISMO_AGENDA);
            case UEDeportivosCodes.TYPE_SPORT_FUTBOL_SALA:
                return EventParser.parseEvento(event, UEDeportivosCodes.TYPE_SECTION_FUTBOL_SALA_AGENDA);
            case UEDeportivosCodes.TYPE_SPORT_NFL:
                return EventParser.parseEvento(event, UEDeportivosCodes.TYPE_SECTION_NFL_AGENDA);
            case UEDeportivosCodes.TYPE_SPORT_BASEBALL:
                return EventParser.parseEvento(event, UEDeportivosCodes.TYPE_SECTION_BASEBALL_AGENDA);
            // Any unrecognised sport code is parsed as football.
            default:
                return EventParser.parseEvento(event, UEDeportivosCodes.TYPE_SECTION_FUTBOL_AGENDA);
        }
    }

    /**
     * Expects the parser to sit on an element's start tag. It skips tokens until it finds CDATA,
     * text or the element's end. It then concatenates the text of every token up to the end tag
     * and trims the result. An empty element such as <a></a> reaches END_TAG at once and yields
     * "".
     */
    public static String readCDataText(XmlPullParser parser) throws IOException, XmlPullParserException {
        try {
            int event = nextToken(parser);
            while ((event != XmlPullParser.CDSECT) // Se ha encontrado el bloque CData. Salimos del bucle
                    && (event != XmlPullParser.END_TAG) // Se ha encontrado el final del elemento
                    && (event != XmlPullParser.TEXT)) { // Se ha encontrado el texto
                event = nextToken(parser); // Nos movemos al siguiente elemento de tipo XML
            }

            StringBuilder result = new StringBuilder();
            // Several tokens are joined, so mixed text and CDATA chunks come back as one string.
            while (event != XmlPullParser.END_TAG) {
                result.append(parser.getText());

                event = nextToken(parser);
            }

            return result.toString().trim();

        } catch (UnsupportedOperationException e) {
            // Estamos tratando de obtener el CDATA usando soporte para HTML
            parser.next();
            // When reading fails with UnsupportedOperationException, the parser is advanced one
            // event and null is returned instead of text, so callers must handle null.
            return null;
        }
    }

    /**
     * Prefers nextToken, which reports CDATA sections separately, and falls back to next() on
     * parsers that throw UnsupportedOperationException for it.
     */
    private static int nextToken(XmlPullParser parser) throws IOException, XmlPullParserException {
        try {
            return parser.nextToken();
        } catch (UnsupportedOperationException e) {
            // En caso de que trate de usarse el CDATA para HTML
            return parser.next();
        }
    }
}
