/*
 * Turns JSON text into the competition model objects behind the results screens: a list of sports
 * with their competitions, and, for a single competition, its event URLs, its group standings
 * settings with position colours, its phase list or its grand-prix calendar. The methods that
 * parse return null for empty input and otherwise fill a new model object field by field. The
 * single-competition methods also return null when the top-level "id" is missing or JSON null.
 * Parse errors are caught and printed, and the method returns whatever it had built by then, which
 * may be a partly filled object.
 */
package com.telnoto.marca.parser.resultados;

import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionFases;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionGrupos;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Fase;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.PosicionColor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Deporte;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio;
import com.ue.projects.framework.ueeventosdeportivos.parser.parser_utils.ParserUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONResultadosParser extends ResultadosParser {

    /**
     * Reads the top-level "deportes" array into Deporte objects. Returns null for empty input, for
     * invalid JSON (the exception comes before the list exists) or when there is no such array.
     * Returns an empty list when the array has no usable entries.
     */
    @Override
    public ArrayList<Deporte> parseCompeticionList(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        ArrayList<Deporte> deportes = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray jsonArray = json.optJSONArray("deportes");
            if (jsonArray != null) {
                deportes = new ArrayList<Deporte>();
                JSONObject jsonDeporte;
                JSONArray jsonArrayCompeticiones;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonDeporte = jsonArray.optJSONObject(i);
                    // A sport is skipped unless it is an object whose "id" and "nombre" are both
                    // present and not JSON null.
                    if (jsonDeporte != null
                            && !jsonDeporte.isNull("id")
                            && !jsonDeporte.isNull("nombre")) {
                        Deporte deporte = new Deporte(
                                jsonDeporte.optString("id"),
                                jsonDeporte.optString("nombre"));
                        // isNull is true both for a missing key and for JSON null, so either case
                        // stores "" instead of the text optString would give for a null value; the
                        // same guard is used for every optional text field below.
                        deporte.setTipo(jsonDeporte.isNull("tipo_contenido") ? "" : jsonDeporte
                                .optString("tipo_contenido"));

                        // Competiciones
                        jsonArrayCompeticiones = jsonDeporte.optJSONArray("competiciones");
                        if (jsonArrayCompeticiones != null) {
                            CompeticionEventos c;
                            JSONObject jsonCompeticion;
                            ArrayList<CompeticionEventos> competiciones = new ArrayList<CompeticionEventos>();
                            for (int j = 0; j < jsonArrayCompeticiones.length(); j++) {
                                jsonCompeticion = jsonArrayCompeticiones.optJSONObject(j);
                                // A competition needs only its "id"; every other field falls back
                                // to "".
                                if (jsonCompeticion != null
                                        && !jsonCompeticion.isNull("id")) {
                                    c = new CompeticionEventos(
                                            jsonCompeticion.optString("id"));
                                    c.setNombre(jsonCompeticion.isNull("nombre") ? "" : jsonCompeticion
                                            .optString("nombre"));
                                    c.setUrlDescripcion(jsonCompeticion.isNull("json") ? "" : jsonCompeticion
                                            .optString("json"));
                                    c.setIdAnalitica(jsonCompeticion.isNull("id_analitica") ? "" : jsonCompeticion
                                            .optString("id_analitica"));
                                    c.setIdParent(jsonCompeticion.isNull("idParent") ? "" : jsonCompeticion
                                            .optString("idParent"));
                                    c.setModeloDfp(jsonCompeticion.isNull("modelo_dfp") ? "" : jsonCompeticion.optString("modelo_dfp"));
                                    c.setApiID(jsonCompeticion.isNull("apiId") ? "" : jsonCompeticion.optString("apiId"));
                                    competiciones.add(c);
                                }
                                // This runs inside the loop, so the same growing list is handed
                                // over on every pass. An empty "competiciones" array never reaches
                                // this call, and neither does a missing one, so the sport's
                                // competitions stay unset in both cases.
                                deporte.setCompeticiones(competiciones);
                            }
                        }
                        deportes.add(deporte);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deportes;
    }

    /**
     * Reads the settings of one competition: the URL pattern for match days, the current match-day
     * URL and the standings URL. Returns null for empty input, invalid JSON, or a top-level "id"
     * that is missing or null.
     */
    @Override
    public CompeticionEventos parseCompeticionEventos(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        CompeticionEventos c = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            if (!json.isNull("id")) {
                c = new CompeticionEventos(json.optString("id"));
                c.setUrlJornada(json.isNull("patron_url_eventos") ? "" : json.optString("patron_url_eventos"));
                c.setUrlActual(json.isNull("url_jornada_actual") ? "" : json.optString("url_jornada_actual"));
                c.setUrlClasificacion(json.isNull("url_clasificacion") ? "" : json
                        .optString("url_clasificacion"));

                // optInt yields 0 when "numTotalEventos" is missing or cannot be read as a number.
                c.setNumTotalEventos(json.optInt("numTotalEventos"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    @Override
    public CompeticionEventos parseEncuentros(String aFitxa,
                                              CompeticionEventos aCompeticioEventos) {
        return null;
    }

    @Override
    public CompeticionGrupos parseTablaPorcentajes(String aJsonTabla,
                                                   CompeticionGrupos aCompeticioGrupos) {
        return null;
    }

    @Override
    public CompeticionGrupos parseClasificaciones(String aFitxa,
                                                  CompeticionGrupos aCompeticioGrupos) {
        return null;
    }

    /**
     * Builds group standings settings: how many leader, extra and relegation positions there are
     * (each 0 when absent) and an optional "posiciones" object whose entries become PosicionColor
     * pairs. An absent "posiciones" object leaves the colour list unset.
     */
    @Override
    public CompeticionGrupos parseCompeticionGrupos(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        CompeticionGrupos c = null;
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
            if (!json.isNull("id")) {
                c = new CompeticionGrupos(json.optString("id"));
                c.setUrlClasificacion(json.isNull("url_clasificacion") ? "" : json.optString("url_clasificacion"));
                c.setPosicionesLider(json.optInt("posiciones_lider"));
                c.setPosicionesExtra(json.optInt("posiciones_extras"));
                c.setPosicionesDescenso(json.optInt("posiciones_descenso"));
                c.setNumTotalEventos(json.optInt("numTotalEventos"));
                JSONObject posiciones = json.optJSONObject("posiciones");
                if (posiciones != null) {
                    // Each key/value pair becomes one PosicionColor, in the order the keys
                    // iterator yields. For example, {"1":"a","18":"b"} gives ("1","a") and
                    // ("18","b").
                    Iterator<String> keys = posiciones.keys();
                    List<PosicionColor> colorlist = new ArrayList<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = posiciones.getString(key);
                        PosicionColor posicionColor = new PosicionColor(key, value);
                        colorlist.add(posicionColor);
                    }
                    c.setPosicionColor(colorlist);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }

    /**
     * Reads a competition split into phases: the current-event URL, the event URL pattern, a
     * gender flag (false when absent) and the phases themselves. A phase is kept only when both
     * its "id" and "nombre" are present and not null. A missing "fases" array leaves the phases
     * unset, while an array with no valid entries sets an empty list.
     */
    @Override
    public CompeticionFases parseCompeticionFaseList(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        CompeticionFases c = null;
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
            if (!json.isNull("id")) {
                c = new CompeticionFases(json.optString("id"));
                c.setUrlActual(json.isNull("url_evento_actual") ? "" : json.optString("url_evento_actual"));
                c.setUrlJornada(json.isNull("patron_url_eventos") ? "" : json.optString("patron_url_eventos"));
                c.setHasGenero(json.optBoolean("hasGenero", false));
                c.setNumTotalEventos(json.optInt("numTotalEventos"));
                JSONObject jsonCompeticionFase;
                JSONArray jsonArrayFases = json.optJSONArray("fases");
                if (jsonArrayFases != null) {
                    ArrayList<Fase> fases = new ArrayList<Fase>();
                    for (int i = 0; i < jsonArrayFases.length(); i++) {
                        jsonCompeticionFase = jsonArrayFases.optJSONObject(i);
                        if (jsonCompeticionFase != null
                                && !jsonCompeticionFase.isNull("id")
                                && !jsonCompeticionFase.isNull("nombre")) {
                            fases.add(new Fase(jsonCompeticionFase.optString("id"),
                                    jsonCompeticionFase.optString("nombre")));
                        }
                    }
                    c.setFases(fases);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    @Override
    public CompeticionEventos parseEncuentrosTenis(String jsonString,
                                                   CompeticionEventos competicioEventos) {
        return null;
    }

    /**
     * Reads a race calendar. The events come from the "fases" array, and each entry with an "id"
     * becomes a GranPremio whose circuit is the entry's "nombre", whose country is "flagV2" and
     * whose date is "fecha", each "" when missing or null.
     */
    @Override
    public CompeticionEventos parseGranPremioList(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        CompeticionEventos c = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            if (!json.isNull("id")) {
                c = new CompeticionEventos(json.optString("id"));
                c.setUrlActual(json.isNull("url_evento_actual") ? "" : json.optString("url_evento_actual"));
                c.setUrlJornada(json.isNull("patron_url_eventos") ? "" : json.optString("patron_url_eventos"));

                // eventos
                JSONArray jsonArrayEventos = json.optJSONArray("fases");
                if (jsonArrayEventos != null) {
                    JSONObject jsonEvento;
                    ArrayList<EventoDeportivo> eventos = new ArrayList<EventoDeportivo>();
                    for (int i = 0; i < jsonArrayEventos.length(); i++) {
                        jsonEvento = jsonArrayEventos.optJSONObject(i);
                        if (jsonEvento != null
                                && !jsonEvento.isNull("id")) {
                            GranPremio e = new GranPremio(jsonEvento.optString("id"));
                            e.setSportName(ParserUtils.getAlternateName(jsonEvento));
                            e.setCircuito(jsonEvento.isNull("nombre") ? "" : jsonEvento.optString("nombre"));

                            // "classificationType" is optional. When it is absent, its id becomes
                            // "" and the alias is whatever ParserUtils.getAlternateName returns
                            // for a null object.
                            JSONObject jsonObject = jsonEvento.optJSONObject("classificationType");
                            String aliasCLassificationType = ParserUtils.getAlternateName(jsonObject);
                            e.setClassificationType(aliasCLassificationType);
                            e.setClassificationTypeId(jsonObject == null ? "" : jsonObject.optString("id"));
                            e.setPais(jsonEvento.isNull("flagV2") ? "" : jsonEvento.optString("flagV2"));
                            e.setFecha(jsonEvento.isNull("fecha") ? "" : jsonEvento.optString("fecha"));
                            eventos.add(e);
                        }
                    }
                    c.setEventos(eventos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

}
