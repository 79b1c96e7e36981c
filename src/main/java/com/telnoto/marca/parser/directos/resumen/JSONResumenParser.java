/*
 * Turns a JSON summary response into a Resumen by reading the "teams" and "events" arrays and
 * adding one EquipoFutbol per team object and one ResumenEvent per event object, in array order.
 * Empty input or any JSONException returns null instead of a partial result.
 */
package com.telnoto.marca.parser.directos.resumen;

import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.resumen.Resumen;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.resumen.ResumenEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONResumenParser extends ResumeParser {

    @Override
    public Resumen parseResume(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(response);
            Resumen resumen = new Resumen();

            // getJSONArray throws when either key is absent, so both arrays must be present before
            // anything is added.
            JSONArray teams = object.getJSONArray("teams");
            JSONArray events = object.getJSONArray("events");

            //Teams
            for (int i = 0; i < teams.length(); i++) {
                // Entries that are not JSON objects come back as null from optJSONObject and are
                // skipped.
                JSONObject teamJson = teams.optJSONObject(i);
                if (teamJson == null) {
                    continue;
                }
                EquipoFutbol equipo = new EquipoFutbol();
                // optInt yields 0 when "id" is missing or not numeric, so such a team gets the id
                // "0".
                equipo.setId(String.valueOf(teamJson.optInt("id")));
                equipo.setImageUrl(teamJson.optString("url"));

                resumen.addTeam(equipo);
            }

            //Events
            for (int i = 0; i < events.length(); i++) {
                JSONObject eventsJson = events.optJSONObject(i);
                if (eventsJson == null) {
                    continue;
                }
                ResumenEvent resumenEvent = new ResumenEvent();
                // Missing "team" or "minute" values also become 0, and missing strings become
                // empty strings.
                resumenEvent.setTeamId(eventsJson.optInt("team"));
                resumenEvent.setType(eventsJson.optString("type"));
                resumenEvent.setMinute(eventsJson.optInt("minute"));
                resumenEvent.setText(eventsJson.optString("text"));

                resumen.addEvent(resumenEvent);
            }
            return resumen;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
