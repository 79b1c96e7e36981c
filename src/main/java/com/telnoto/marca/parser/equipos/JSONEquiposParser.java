/*
 * Parses a JSON list of competitions, each with its teams, into CompeticionEquipos objects.
 * parseEquiposList walks the "competiciones" array and passes each object to
 * parseCompeticionEquiposItem. That method reads id and name and hands the "equipos" array to
 * parseEquipos, which builds one Competidor per team object through parseEquipo. Empty input, a
 * missing or null "competiciones" key, or any exception returns null, and parseItem always returns
 * null.
 */
package com.telnoto.marca.parser.equipos;

import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEquipos;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONEquiposParser extends EquiposParser {

    @Override
    public List<CompeticionEquipos> parseEquiposList(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);

            // isNull is true both for a missing key and for an explicit JSON null.
            if (jsonObject.isNull("competiciones")) {
                return null;
            }

            JSONArray items = jsonObject.optJSONArray("competiciones");

            // If "competiciones" holds something other than an array, optJSONArray gives null and
            // execution falls through to the final return null.
            if (items != null) {
                List<CompeticionEquipos> equiposList = new ArrayList<>();

                CompeticionEquipos item;
                for (int i = 0; i < items.length(); i++) {
                    JSONObject jObject = items.optJSONObject(i);
                    if (jObject != null) {
                        item = parseCompeticionEquiposItem(jObject);
                        if (item != null) {
                            equiposList.add(item);
                        }
                    }
                }

                // Non-object entries are skipped, so the list can be shorter than the array. An
                // empty array gives an empty list rather than null.
                return equiposList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CompeticionEquipos parseItem(String response) {
        return null;
    }

    private CompeticionEquipos parseCompeticionEquiposItem(JSONObject jObject) {
        if (jObject != null) {
            String id = jObject.optString("id");
            String nombre = jObject.optString("nombre");

            CompeticionEquipos items = new CompeticionEquipos(id);
            items.setNombre(nombre);
            // Receives null when the competition has no "equipos" array, but an empty list when
            // that array is empty.
            items.setEquipos(parseEquipos(jObject));

            return items;
        }
        return null;
    }

    private List<Competidor> parseEquipos(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.isNull("equipos")) {
            return null;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("equipos");
        if (jsonArray != null) {
            List<Competidor> partidoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);

                if (object != null) {
                    Competidor partidoFutbol = parseEquipo(object);
                    partidoList.add(partidoFutbol);
                }
            }
            return partidoList;
        }
        return null;
    }

    private Competidor parseEquipo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // The name goes into the constructor and is set again through setNombre. Any missing
        // string field becomes an empty string through optString.
        Competidor equipo = new Competidor(jsonObject.optString("id"), jsonObject.optString("nombre"));
        equipo.setNombre(jsonObject.optString("nombre"));
        equipo.setIdPubli(jsonObject.optString("id_publi"));
        equipo.setShortName(jsonObject.optString("nombre_corto"));
        equipo.setNoticiasUrl(jsonObject.optString("url"));
        equipo.setUrlWeb(jsonObject.optString("url_web"));
        equipo.setJsonAPI(jsonObject.optString("jsonAPI"));
        return equipo;
    }
}
