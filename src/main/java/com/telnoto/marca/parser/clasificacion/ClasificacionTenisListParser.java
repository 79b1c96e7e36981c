/*
 * Turns a tennis ranking JSON string into JugadorTenis objects, keeping array order. getInstance
 * gives a new parser with no state, and parseCompetidorList does all the work in one pass,
 * returning an empty list when the array is absent.
 */
package com.telnoto.marca.parser.clasificacion;

import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a tennis ranking: {"clasificacion": [{"id", "nombre", "nacionalidad", "puntos", "imagen"}]},
 * in ranking order. Players without id or nombre are skipped; malformed input gives null.
 */
public class ClasificacionTenisListParser {

    public static ClasificacionTenisListParser getInstance() {
        return new ClasificacionTenisListParser();
    }

    public List<JugadorTenis> parseCompetidorList(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONArray array = new JSONObject(json).optJSONArray("clasificacion");
            List<JugadorTenis> players = new ArrayList<>();
            // A missing or non-array clasificacion ends the loop at once, giving an empty list
            // rather than null.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // isNull is true both for absent keys and for JSON null, so an entry with "id":
                // null is skipped too.
                if (o == null || o.isNull("id") || o.isNull("nombre")) continue;
                JugadorTenis player = new JugadorTenis(o.optString("id"), o.optString("nombre"));
                // The null fallback applies only to a missing key; an explicit JSON null comes
                // back as the string "null".
                player.setNacionalidad(o.optString("nacionalidad", null));
                player.setCurrentPoints(o.optString("puntos", null));
                player.setImageUrl(o.optString("imagen", null));
                players.add(player);
            }
            return players;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
