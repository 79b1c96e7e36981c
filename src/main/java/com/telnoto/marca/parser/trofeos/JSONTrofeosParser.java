/*
 * Builds a flat list of footballer trophy entries from a JSON object in which every key holds an
 * array of competition groups, each with an "id" and a "datos" array of players. parseTrofeosList
 * walks keys, then groups, then players, optionally keeping only the groups whose id matches a
 * competition id, and hands each player object to parsePlayer. Numeric stats go through getInt and
 * getFloat, which turn missing or unparsable values into -1.
 */
package com.telnoto.marca.parser.trofeos;

import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores.EstadisticasJugadorFutbol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONTrofeosParser extends TrofeosParser {

    private static final String ID = "id";
    private static final String NOMBRE = "nombre";

    private static final String EQUIPO = "equipo";
    private static final String DATOS = "datos";

    private static final String GOLES = "goles";
    private static final String COEFICIENTE = "coeficiente";
    private static final String PIE = "pie";
    private static final String FALTA = "falta";
    private static final String CABEZA = "cabeza";
    private static final String PENALTI = "penalti";
    private static final String PARTIDOS = "partidos";
    private static final String VALORACION = "valoracion";

    private static final String LIGA = "liga";
    private static final String IMAGEN = "imagen";

    /**
     * Each player gets the outer key as its id. For example,
     * {"goleadores":[{"id":"1","datos":[{…},{…}]}]} gives two players with id "goleadores" when
     * idCompetition is "1", and none when it is "2". A key whose value is not an array, or a group
     * without "datos", throws inside the loop; the exception is caught and the players gathered so
     * far are returned. Invalid JSON gives an empty list, and only empty input gives null.
     */
    @Override
    public List<JugadorFutbol> parseTrofeosList(String aTrofeosStr, String idCompetition) {
        if (TextUtils.isEmpty(aTrofeosStr)) {
            return null;
        }
        List<JugadorFutbol> trofeos = new ArrayList<JugadorFutbol>();
        try {
            JSONObject json = new JSONObject(aTrofeosStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String stringkey = keys.next();
                JSONArray jsonArrayGoles = json.optJSONArray(stringkey);
                JSONObject golesParent;
                String idParent;
                for (int x = 0; x < jsonArrayGoles.length(); x++) {
                    golesParent = jsonArrayGoles.optJSONObject(x);
                    idParent = golesParent.optString(ID);
                    // A null idCompetition keeps every group.
                    if (idCompetition == null || TextUtils.equals(idParent, idCompetition)) {
                        JSONArray jsonArrayPlayers = golesParent.optJSONArray(DATOS);
                        for (int i = 0; i < jsonArrayPlayers.length(); i++) {
                            trofeos.add(parsePlayer(jsonArrayPlayers.optJSONObject(i), stringkey));
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return trofeos;
    }

    /**
     * Passes null as the competition id, so no group is filtered out.
     */
    @Override
    public List<JugadorFutbol> parseTrofeosList(String aTrofeosStr){
        return parseTrofeosList(aTrofeosStr, null);
    }


    private JugadorFutbol parsePlayer(JSONObject playerJsonObj, String id) {
        // Name, team and image URL come through optString, so a missing key gives "".
        JugadorFutbol jugador = new JugadorFutbol(id, playerJsonObj.optString(NOMBRE));
        jugador.setEquipo(playerJsonObj.optString(EQUIPO));
        EstadisticasJugadorFutbol est = new EstadisticasJugadorFutbol();
        est.setGoles(getInt(playerJsonObj, GOLES));
        est.setGolesPie(getInt(playerJsonObj,PIE));
        est.setGolesFalta(getInt(playerJsonObj,FALTA));
        est.setGolesCabeza(getInt(playerJsonObj,CABEZA));
        est.setGolesPenalti(getInt(playerJsonObj,PENALTI));
        est.setValoracion(getInt(playerJsonObj,VALORACION));
        est.setCoeficiente(getFloat(playerJsonObj,COEFICIENTE));
        est.setPartidos(getInt(playerJsonObj,PARTIDOS));

        jugador.setEstadisticas(est);
        jugador.setImageUrl(playerJsonObj.optString(IMAGEN));

        return jugador;
    }

    /**
     * Returns -1 for a value that is missing, blank or not a whole number. For example, " 7 "
     * gives 7, while "7.5" and "abc" give -1; a JSON number 7 reads as "7" through optString.
     */
    private int getInt(JSONObject aPlayerJsonObj, String aKey) {
        String value = aPlayerJsonObj.optString(aKey);
        if (value == null || value.isEmpty()) return -1;
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    /**
     * Accepts a comma as the decimal separator, so "1,25" becomes "1.25" and then 1.25f. Missing
     * or unparsable values give -1.
     */
    private float getFloat(JSONObject aPlayerJsonObj, String aKey) {
        String value = aPlayerJsonObj.optString(aKey);
        if (value == null || value.isEmpty()) return -1;
        try {
            String replacedComma = value.trim().replace(",", ".");
            return Float.valueOf(replacedComma);
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }
}
