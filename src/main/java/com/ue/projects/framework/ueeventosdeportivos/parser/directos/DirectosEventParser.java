package com.ue.projects.framework.ueeventosdeportivos.parser.directos;

import android.content.Context;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.MatchLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.parser.alineaciones.AlineacionesParser;
import com.ue.projects.framework.ueeventosdeportivos.parser.estadisticas.EstadisticasParser;
import com.ue.projects.framework.ueeventosdeportivos.parser.parser_utils.ParserUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses {@link com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo}
 * data from a JSON string.
 */
public class DirectosEventParser {

    /**
     * Parse a JSON resource as an {@link com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo} object.
     *
     * @param sportEvent JSONstring to parse
     * @return the {@link com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo}
     * object created from the JSON resource.
     */
    public static EventoDeportivo getSportEvent(String sportEvent){
        // A null or empty reply returns null without attempting to parse it.
        if(TextUtils.isEmpty(sportEvent)) return null;
        JSONObject root;
        try {
            root = new JSONObject(sportEvent);
        } catch (JSONException e) {
            // Malformed JSON is logged and reported as a null event instead of being thrown to the
            // caller.
            e.printStackTrace();
            return null;
        }
        String status = root.optString("status");
        // Only a "success" status continues. A missing status or any other value yields null.
        if (!TextUtils.isEmpty(status) && status.equals("success")) {
            JSONObject data = root.optJSONObject("data");
            if(data==null) return null;
            JSONObject eventJSON = data.optJSONObject("event");
            if(eventJSON == null) return  null;
            String id = eventJSON.optString("id");
            String lastUpdate = eventJSON.optString("lastUpdate");
            String startDate = eventJSON.optString("startDate");
            // When the startDateConfirmed flag is absent, the date is treated as confirmed.
            boolean startDateChecked = eventJSON.optBoolean("startDateConfirmed", true);
            JSONObject sportJSON = eventJSON.optJSONObject("sport");
            if(sportJSON==null) return null;
            String sportId = sportJSON.optString("id");
            // The sport id is passed to ParserUtils.getEventoDeportivo, so an event with a missing
            // or empty sport id is rejected here.
            if(TextUtils.isEmpty(sportId)) return null;
            String sportAlternateName = ParserUtils.getAlternateName(sportJSON.optJSONObject("alternateNames"));
            String sportName = sportJSON.optString("name");
            String sportType = sportJSON.optString("type");
            JSONObject tournamentJSON = eventJSON.optJSONObject("tournament");
            // An event without a tournament object yields null, just like one without a sport.
            if(tournamentJSON==null) return null;
            String tournamentAlternateName = ParserUtils.getAlternateName(tournamentJSON.optJSONObject("alternateNames"));
            String tournamentId = tournamentJSON.optString("id");
            String tournamentName = tournamentJSON.optString("name");

            EventoDeportivo sportEventObj = ParserUtils.getEventoDeportivo(sportId,eventJSON);
            // The factory can return null for an event it cannot build, and that null is passed
            // straight back.
            if(sportEventObj == null) return sportEventObj;
            // The event id comes from the "id" field. optString gives "" when that field is
            // missing.
            sportEventObj.setId(id);
            return sportEventObj;
        } else {
            return null;
        }
    }

    /**
     * Parses the specified JSON reply into the match statistics.
     *
     * @param context used to resolve the statistic titles.
     * @param contets will be parsed.
     * @param partidoFutbol match to be updated.
     */
    public static void parseEstadisticasFutbol(Context context, String contets, PartidoFutbol partidoFutbol) {
        // Statistics always go through the JSON implementation. Its boolean result is not passed
        // on to the caller.
        EstadisticasParser parserType = EstadisticasParser.getInstance(EstadisticasParser.TypeService.JSON);
        parserType.parseEstadisticaFutbol(context, contets, partidoFutbol);
    }

    /**
     * Parses the specified reply into the match lineup.
     *
     * @param alineaciones text to parse.
     * @param partidoFutbol match to be updated.
     */
    public static void parseAlineacion( String alineaciones, PartidoFutbol partidoFutbol ) {
        MatchLineup matchLineup = new AlineacionesParser().parseAlineaciones(alineaciones);

        // A reply that parses to no lineup leaves any lineup already on the match unchanged.
        if (matchLineup != null) {
            partidoFutbol.setAlineacion(matchLineup);
        }
    }
}
