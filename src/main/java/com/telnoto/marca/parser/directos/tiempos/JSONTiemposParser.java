/*
 * Fills an existing GranPremio from a JSON timing response instead of building a new one.
 * Race-level fields (state, current and total laps, weather, phase id) are copied first. Then each
 * object in "pilotos" becomes a Piloto through parsePilotoItem. The boolean result tells whether
 * parsing got through: false means empty input or an exception, and after a failure gpTiempos may
 * already hold the race-level fields set before it.
 */
package com.telnoto.marca.parser.directos.tiempos;

import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Fase;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EstadoEvento;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoMotor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONTiemposParser extends TimeParser {

    public JSONTiemposParser() {}

    @Override
    public boolean parseTimeRace(String response, GranPremio gpTiempos) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            EstadoEvento estadoEvento;
            JSONObject jsonObject = new JSONObject(response);

            // A missing key or an explicit JSON null gives null for the state and phase, but empty
            // strings for the lap and weather fields.
            estadoEvento = jsonObject.isNull("estado") ? null : new EstadoEvento(jsonObject.optString("estado"),"");
            String vueltaActual = jsonObject.isNull("vuelta-actual") ? "" : jsonObject.optString("vuelta-actual");
            String vueltaTotal = jsonObject.isNull("vueltas-totales") ? "" : jsonObject.optString("vueltas-totales");
            String clima = jsonObject.isNull("tiempo-atmosferico") ? "" : jsonObject.optString("tiempo-atmosferico");
            Fase fase = jsonObject.isNull("id-prueba") ? null :
                    new Fase(jsonObject.optString("id-prueba"),"");

            gpTiempos.setEstado(estadoEvento);
            gpTiempos.setVueltaActual(vueltaActual);
            gpTiempos.setVueltaTotal(vueltaTotal);
            gpTiempos.setClima(clima);
            // getCompeticion() must return a non-null competition. Otherwise the exception is
            // caught and the method returns false after the setters above have already run.
            gpTiempos.getCompeticion().setFase(fase);

            // When "pilotos" is absent or not an array, the results already on gpTiempos are left
            // untouched. An empty array replaces them with an empty list.
            JSONArray items = jsonObject.optJSONArray("pilotos");
            if (items != null) {
                ArrayList<Piloto> resultados = new ArrayList<>();
                JSONObject item;
                Piloto piloto;
                for (int i = 0; i < items.length(); i++) {
                    item = items.optJSONObject(i);
                    if (item != null) {
                        piloto = parsePilotoItem(item);
                        if (piloto != null) {
                            resultados.add(piloto);
                        }
                    }
                }
                gpTiempos.setResultados(resultados);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds one driver from a result object. Objects without a "nombre" are dropped by returning
     * null. Every other missing or null field becomes an empty string through the isNull checks.
     */
    private Piloto parsePilotoItem (JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.isNull("nombre")) {
            return null;
        }
        // The driver id is left empty, so only the name identifies the driver here.
        Piloto piloto = new Piloto("", jsonObject.optString("nombre"));

        piloto.getEstadisticas().setPuesto(jsonObject.isNull("puesto") ? "" : jsonObject.optString("puesto"));
        // A missing team still yields an EquipoMotor with empty id and name, so each parsed driver
        // has a non-null team.
        piloto.setEquipo(jsonObject.isNull("equipo") ? new EquipoMotor("", "")
                : new EquipoMotor("", jsonObject.optString("equipo")));
        piloto.setNacionalidad(jsonObject.isNull("pais") ? "" : jsonObject.optString("pais"));
        piloto.getEstadisticas().setTiempo(jsonObject.isNull("tiempo") ? "" : jsonObject.optString("tiempo"));
        piloto.getEstadisticas().setTiempoQ1(jsonObject.isNull("tiempo-q1") ? "" : jsonObject.optString
                ("tiempo-q1"));
        piloto.getEstadisticas().setTiempoQ2(jsonObject.isNull("tiempo-q2") ? "" : jsonObject.optString
                ("tiempo-q2"));
        piloto.getEstadisticas().setTiempoQ3(jsonObject.isNull("tiempo-q3") ? "" : jsonObject.optString
                ("tiempo-q3"));
        piloto.getEstadisticas().setBoxes(jsonObject.isNull("boxes") ? "" : jsonObject.optString("boxes"));
        piloto.getEstadisticas().setAbandono(jsonObject.isNull("vuelta-abandono") ? "" : jsonObject.optString("vuelta-abandono"));

        // The driver's own "estado" key feeds the retirement reason. It is separate from the
        // race-level "estado" that becomes EstadoEvento.
        piloto.getEstadisticas().setMotivo(jsonObject.isNull("estado") ? "" : jsonObject.optString("estado"));

        return piloto;
    }
}
