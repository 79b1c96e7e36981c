/*
 * Converts JSON from a sports data feed into EventoDeportivo model objects. parseEvento first
 * checks that both the event and tournament objects are present. It then picks a concrete event
 * subclass from the agenda sport code, building the two competitors through parseCompetidor when
 * the sport is played between two sides. After that it fills in fields shared by every event, then
 * fields for head-to-head matches (score, bets, tennis details) or for races (distance, results),
 * and finally period, date and TV channels. parseCompetitorsBySport turns a whole response string
 * into a list of competitors with the same competitor builder. The only outside state read is the
 * UEDeportivosManager singleton, for the bet settings.
 */
package com.ue.projects.framework.ueeventosdeportivos.parser.eventos;

import android.text.TextUtils;
import android.util.Log;

import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager;
import com.ue.projects.framework.ueeventosdeportivos.conf.UEDeportivosCodes;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Competicion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEquipos;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Fase;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EstadoEvento;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.RaceEvent;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoCiclismo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoMotor;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores.StatisticsCyclist;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores.StatisticsMotoCyclist;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.sustituciones.Substitution;
import com.ue.projects.framework.ueeventosdeportivos.parser.parser_utils.ParserUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so every call works only on the JSON it is given plus
 * the manager singleton.
 */
public class EventParser {
    /**
     * Returns null when the root lacks a "sportEvent" or "tournament" object. If sportCode matches
     * no branch below, or a two-sided sport has no "competitors" object, the result stays a plain
     * EventoDeportivo. That object is not an Encuentro, so it is filled through the competition
     * branch further down.
     */
    public static EventoDeportivo parseEvento(JSONObject jsonObject, int sportCode) {
        EventoDeportivo eventoDeportivo;

        JSONObject jEvento = jsonObject.optJSONObject("sportEvent");
        if (jEvento == null) {
            return null;
        }

        JSONObject jTournament = jsonObject.optJSONObject("tournament");
        if (jTournament == null) {
            return null;
        }

        // Missing "isNational" counts as false. The flag only decides whether parseCompetidor
        // takes the competitor image from the flag list or from the logo list.
        boolean isNationalStage = jTournament.optBoolean("isNational", false);

        // May be null. Each two-sided branch below checks for it and otherwise falls through to
        // the base object.
        JSONObject jCompetitors = jEvento.optJSONObject("competitors");

        //CONTROL SOBRE EL TIPO DE EVENTO QUE ESTAMOS CREANDO
        eventoDeportivo = new EventoDeportivo(jEvento.optString("id"));

        // Every branch replaces the base object created above and sets the unified section code.
        // The casts to JugadorTenis, EquipoFutbol and EquipoBaloncesto rely on parseCompetidor
        // building that same subclass for the same sportCode, so the two places must change
        // together. A missing "homeTeam" or "awayTeam" makes parseCompetidor return null, and that
        // null is passed on into the match.
        if (sportCode == UEDeportivosCodes.TYPE_SECTION_MOTOR_AGENDA) {
            eventoDeportivo = new GranPremio(jEvento.optString("id"));
            eventoDeportivo.setCodigoDeporteUnificado(UEDeportivosCodes.TYPE_SECTION_MOTOR1);
        } else if (sportCode == UEDeportivosCodes.TYPE_SECTION_CICLISMO_AGENDA) {
            eventoDeportivo = new Etapa(jEvento.optString("id"));
            eventoDeportivo.setCodigoDeporteUnificado(UEDeportivosCodes.TYPE_SECTION_CICLISMO);
        } else if (sportCode == UEDeportivosCodes.TYPE_SECTION_TENIS_AGENDA && jCompetitors != null) {
            Competidor local = EventParser.parseCompetidor(jCompetitors.optJSONObject("homeTeam"), sportCode, isNationalStage);
            Competidor visitante = EventParser.parseCompetidor(jCompetitors.optJSONObject("awayTeam"), sportCode, isNationalStage);
            eventoDeportivo = new PartidoTenis(jEvento.optString("id"), (JugadorTenis) local, (JugadorTenis) visitante);
            eventoDeportivo.setCodigoDeporteUnificado(UEDeportivosCodes.TYPE_SECTION_TENIS);
        } else if (sportCode == UEDeportivosCodes.TYPE_SECTION_FUTBOL_AGENDA && jCompetitors != null) {
            Competidor local = EventParser.parseCompetidor(jCompetitors.optJSONObject("homeTeam"), sportCode, isNationalStage);
            Competidor visitante = EventParser.parseCompetidor(jCompetitors.optJSONObject("awayTeam"), sportCode, isNationalStage);
            eventoDeportivo = new PartidoFutbol(jEvento.optString("id"), (EquipoFutbol) local, (EquipoFutbol) visitante);
            eventoDeportivo.setCodigoDeporteUnificado(UEDeportivosCodes.TYPE_SECTION_FUTBOL);
        } else if (sportCode == UEDeportivosCodes.TYPE_SECTION_FUTBOL_SALA_AGENDA && jCompetitors != null) {
            // Indoor football, NFL, baseball and handball all reuse PartidoFutbol with
            // EquipoFutbol sides. Only the unified section code tells them apart.
            Competidor local = EventParser.parseCompetidor(jCompetitors.optJSONObject("homeTeam"), sportCode, isNationalStage);
            Competidor visitante = EventParser.parseCompetidor(jCompetitors.optJSONObject("awayTeam"), sportCode, isNationalStage);
            eventoDeportivo = new PartidoFutbol(jEvento.optString("id"), (EquipoFutbol) local, (EquipoFutbol) visitante);
            eventoDeportivo.setCodigoDeporteUnificado(UEDeportivosCodes.TYPE_SECTION_FUTBOL_SALA);
        } else if (sportCode == UEDeportivosCodes.TYPE_SECTION_NFL_AGENDA && jCompetitors != null) {
            Competidor local = EventParser.parseCompetidor(jCompetitors.optJSONObject("homeTeam"), sportCode, isNationalStage);
            Competidor visitante = EventParser.parseCompetidor(jCompetitors.optJSONObject("awayTeam"), sportCode, isNationalStage);
            eventoDeportivo = new PartidoFutbol(jEvento.optString("id"), (EquipoFutbol) local, (EquipoFutbol) visitante);
            eventoDeportivo.setCodigoDeporteUnificado(UEDeportivosCodes.TYPE_SECTION_NFL);
        } else if (sportCode == UEDeportivosCodes.TYPE_SECTION_BASEBALL_AGENDA && jCompetitors != null) {
            Competidor local = EventParser.parseCompetidor(jCompetitors.optJSONObject("homeTeam"), sportCode, isNationalStage);
            Competidor visitante = EventParser.parseCompetidor(jCompetitors.optJSONObject("awayTeam"), sportCode, isNationalStage);
            eventoDeportivo = new PartidoFutbol(jEvento.optString("id"), (EquipoFutbol) local, (EquipoFutbol) visitante);
            eventoDeportivo.setCodigoDeporteUnificado(UEDeportivosCodes.TYPE_SECTION_BASEBALL);
        } else if (sportCode == UEDeportivosCodes.TYPE_SECTION_BALONMANO_AGENDA && jCompetitors != null) {
            Competidor local = EventParser.parseCompetidor(jCompetitors.optJSONObject("homeTeam"), sportCode, isNationalStage);
            Competidor visitante = EventParser.parseCompetidor(jCompetitors.optJSONObject("awayTeam"), sportCode, isNationalStage);
            eventoDeportivo = new PartidoFutbol(jEvento.optString("id"), (EquipoFutbol) local, (EquipoFutbol) visitante);
            eventoDeportivo.setCodigoDeporteUnificado(UEDeportivosCodes.TYPE_SECTION_BALONMANO);
        } else if (sportCode == UEDeportivosCodes.TYPE_SECTION_BASKET_AGENDA && jCompetitors != null) {
            Competidor local = EventParser.parseCompetidor(jCompetitors.optJSONObject("homeTeam"), sportCode, isNationalStage);
            Competidor visitante = EventParser.parseCompetidor(jCompetitors.optJSONObject("awayTeam"), sportCode, isNationalStage);
            eventoDeportivo = new PartidoBaloncesto(jEvento.optString("id"), (EquipoBaloncesto) local, (EquipoBaloncesto) visitante);
            eventoDeportivo.setCodigoDeporteUnificado(UEDeportivosCodes.TYPE_SECTION_BASKET);
        }

        // Keeps the agenda code the caller passed in. The unified code stays unset when no branch
        // above matched.
        eventoDeportivo.setTipoDeporte(sportCode);

        JSONObject season = jEvento.optJSONObject("season");
        if (season != null) {
            eventoDeportivo.setSeason(season.optString("name"));
        }
        JSONObject location = jEvento.optJSONObject("location");
        if (location != null) {
            eventoDeportivo.setPlace(location.optString("name"));
        }
        // optString yields "" rather than null when the key is missing, and the same holds for
        // every other optString read in this class.
        eventoDeportivo.setMatchDay(jEvento.optString("matchDay"));

        // "url" is the main page. Entries in "otherUrls" are sorted by tag, and tags other than
        // the three known ones are skipped. If two entries share a tag, the later one wins.
        // optString never returns null, so the switch on the tag cannot fail on a missing tag.
        JSONObject editorialInfo = jsonObject.optJSONObject("editorialInfo");
        if (editorialInfo != null) {
            eventoDeportivo.setUrlWeb(editorialInfo.optString("url"));
            JSONArray jUrls = editorialInfo.optJSONArray("otherUrls");
            if (jUrls != null && jUrls.length() > 0) {
                for (int i = 0; i < jUrls.length(); i++) {
                    JSONObject jUrl = jUrls.optJSONObject(i);
                    if (jUrl != null) {
                        String tag = jUrl.optString("tag");
                        switch (tag) {
                            case "previa":
                                eventoDeportivo.setEditorialInfoUrlPrevia(jUrl.optString("url"));
                                break;
                            case "cronica":
                                eventoDeportivo.setEditorialInfoUrlCronica(jUrl.optString("url"));
                                break;
                            case "directo":
                                eventoDeportivo.setEditorialInfoUrlDirecto(jUrl.optString("url"));
                                break;
                        }
                    }
                }
            }

        }

        // Each side is parsed on its own. parseSubstitutions returns null for a missing or empty
        // array, so either setter may receive null.
        JSONObject statsDetails = jsonObject.optJSONObject("statsDetails");
        if (statsDetails != null) {
            JSONObject substitutions = statsDetails.optJSONObject("substitutions");
            if (substitutions != null) {
                ArrayList<Substitution> awaySubs = parseSubstitutions(substitutions.optJSONArray("awayTeam"));
                ArrayList<Substitution> homeSubs = parseSubstitutions(substitutions.optJSONArray("homeTeam"));
                eventoDeportivo.setSubstitutionsAway(awaySubs);
                eventoDeportivo.setSubstitutionsHome(homeSubs);
            }
        }

        JSONObject status = jEvento.optJSONObject("status");

        if (status != null) {
            // The numeric status id is stored as text, and a missing id becomes "0" because optInt
            // defaults to 0.
            eventoDeportivo.setEstado(new EstadoEvento(String.valueOf(status.optInt("id")), ParserUtils.getAlternateName(status)));
        }

        // Read once here because both the match branch and the race branch name their competition
        // from these two values.
        String torneoId = jTournament.optString("id");
        String torneoNombre = ParserUtils.getAlternateName(jTournament);

        // May be null, so each use below either checks it or only runs once something taken from
        // it was found.
        JSONObject score = jsonObject.optJSONObject("score");

        // Only the two-sided events built above are Encuentro instances. Races and the fallback
        // base object go to the else branch.
        if (eventoDeportivo instanceof Encuentro) {

            //AÑADIMOS EL NOMBRE DE LA COMPETICIÓN Y LA FASE
            CompeticionEquipos competicion = new CompeticionEquipos(torneoId);
            competicion.setNombre(torneoNombre);

            // A phase is attached only when the event carries a "phase" object, so the competition
            // may have no phase.
            JSONObject phase = jEvento.optJSONObject("phase");
            if (phase != null) {
                String faseId = phase.optString("id");
                String faseNombre = ParserUtils.getAlternateName(phase);
                competicion.setFase(new Fase(faseId, faseNombre));
            }

            eventoDeportivo.setCompeticion(competicion);

            JSONObject homeTeamScore = null;
            JSONObject awayTeamScore = null;

            // AÑADIMOS LOS RESULTADOS DEL ENCUENTRO
            if (score != null) {
                homeTeamScore = score.optJSONObject("homeTeam");
                if (homeTeamScore != null) {
                    ((Encuentro) eventoDeportivo).setSubResultadoLocal(homeTeamScore.optString("subScore"));
                    ((Encuentro) eventoDeportivo).setResultadoLocal(homeTeamScore.optString("totalScore"));
                }
                awayTeamScore = score.optJSONObject("awayTeam");
                if (awayTeamScore != null) {
                    ((Encuentro) eventoDeportivo).setSubResultadoVisitante(awayTeamScore.optString("subScore"));
                    ((Encuentro) eventoDeportivo).setResultadoVisitante(awayTeamScore.optString("totalScore"));
                }
            }

            // AÑADIMOS LAS APUESTAS (BETS)
            JSONArray bets = jsonObject.optJSONArray("bets");
            // Odds are read only when the manager allows bets and the array has at least one
            // entry.
            if (UEDeportivosManager.Companion.getInstance().hasToShowBets() && (bets != null && bets.length() > 0)) {
                try {
                    JSONObject bet = null;
                    JSONObject b = null;
                    // The configured format names the key inside each bet entry that holds the
                    // odds. When it is empty, "bet" is used instead.
                    String betFormat = UEDeportivosManager.Companion.getInstance().mBetFormat;

                    if (android.text.TextUtils.isEmpty(betFormat)) {
                        betFormat = "bet";
                    }
                    // Stops at the first entry that has the configured key, and b keeps that
                    // entry. If no entry has it, b ends as the last entry and bet stays null. For
                    // example, with format "usBetPrice" and entries [{bet}, {fracBetPrice}],
                    // nothing matches and b is the second entry.
                    for (int i = 0; i < bets.length(); i++) {
                        b = (JSONObject) bets.get(i);
                        bet = b.optJSONObject(betFormat);

                        if (bet != null) {
                            break;
                        }
                    }

                    if (b != null) {

                        // If the configured format is missing, fall back to the known formats of the last entry
                        if (bet == null) {
                            bet = b.optJSONObject("bet");
                            if (bet == null) {
                                bet = b.optJSONObject("usBetPrice");
                                if (bet == null) {
                                    bet = b.optJSONObject("fracBetPrice");
                                }
                            }
                        }

                        if (bet != null) {
                            ((Encuentro) eventoDeportivo).setCuotaLocal(bet.optString("homeOdds"));
                            ((Encuentro) eventoDeportivo).setCuotaEmpate(bet.optString("drawOdds"));
                            ((Encuentro) eventoDeportivo).setCuotaVisitante(bet.optString("awayOdds"));
                        }
                        ((Encuentro) eventoDeportivo).setCuotasLink(b.optString("url"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // AÑADIMOS ESPECIALIDADES PARA TENIS
            if (eventoDeportivo instanceof PartidoTenis && homeTeamScore != null && awayTeamScore != null) {
                JSONArray homeSets = homeTeamScore.optJSONArray("setsScore");
                JSONArray awaySets = awayTeamScore.optJSONArray("setsScore");

                JSONObject playedTime = score.optJSONObject("playedTime");
                if (playedTime != null) {
                    String hours = playedTime.optString("hours");
                    String minutes = playedTime.optString("minutes");

                    ((PartidoTenis) eventoDeportivo).setHoursPlayed(hours);
                    ((PartidoTenis) eventoDeportivo).setMinutesPlayed(minutes);
                }

                JSONObject surface = jEvento.optJSONObject("surface");
                if (surface != null) {
                    String surId = surface.optString("type");
                    ((PartidoTenis) eventoDeportivo).setSurface(surId);
                }

                ((JugadorTenis) ((PartidoTenis) eventoDeportivo).getLocal()).setAtService("1".equals(homeTeamScore.optString("atService")));
                ((JugadorTenis) ((PartidoTenis) eventoDeportivo).getVisitante()).setAtService("1".equals(awayTeamScore.optString("atService")));

                ((JugadorTenis) ((PartidoTenis) eventoDeportivo).getLocal()).setCurrentPoints(homeTeamScore.optString("points"));
                ((JugadorTenis) ((PartidoTenis) eventoDeportivo).getVisitante()).setCurrentPoints(awayTeamScore.optString("points"));

                // Builds "home-away" pairs joined by ";". The home array sets how many pairs there
                // are, and a missing away entry counts as "0". For example, home [6,3,7] with away
                // [4,6] gives "6-4;3-6;7-0". The result stays "" if either array is missing or the
                // home array is empty.
                String parcial = "";
                if (homeSets != null && awaySets != null) {
                    for (int i = 0; i < homeSets.length(); i++) {
                        String homeSet = homeSets.optString(i);
                        String awaySet = (i < awaySets.length()) ? awaySets.optString(i) : "0";

                        if (!TextUtils.isEmpty(parcial)) {
                            parcial += ";" + homeSet + "-" + awaySet;
                        } else {
                            parcial = "" + homeSet + "-" + awaySet;
                        }
                    }
                }
                ((PartidoTenis) eventoDeportivo).setParcial(parcial);
            }
        } else {

            //AÑADIMOS EL NOMBRE DE LA COMPETICION
            Competicion competicion = new Competicion(torneoId);

            competicion.setNombre(torneoNombre);
            eventoDeportivo.setCompeticion(competicion);

            if (eventoDeportivo instanceof RaceEvent) {
                // Distance, unit and current distance are kept as raw strings, so a missing key
                // gives "".
                String distance = jEvento.optString("distance");
                ((RaceEvent) eventoDeportivo).setDistance(distance);
                ((RaceEvent) eventoDeportivo).setDistanceUnit(jEvento.optString("unit"));
                if (score != null) {
                    String currentDistance = score.optString("currentDistance");
                    ((RaceEvent) eventoDeportivo).setCurrentDistance(currentDistance);
                }
            }

            if (eventoDeportivo instanceof GranPremio) {

                ((GranPremio) eventoDeportivo).setCircuito(ParserUtils.getAlternateName(jEvento));

                JSONObject classificationType = jEvento.optJSONObject("classificationType");

                if (classificationType != null) {
                    ((GranPremio) eventoDeportivo).setClassificationType(ParserUtils.getAlternateName(classificationType));
                    ((GranPremio) eventoDeportivo).setClassificationTypeId(classificationType.optString("id"));
                }

                if (score != null) {
                    JSONArray results = score.optJSONArray("results");

                    if (results != null) {
                        // Drivers keep the order of the feed's "results" array, and entries that
                        // are not objects are skipped. The "team" string serves as both the team's
                        // id and its name. Times go through optimizeStrTime.
                        ArrayList<Piloto> pilotos = new ArrayList<>();
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject jPiloto = results.optJSONObject(i);
                            if (jPiloto != null) {
                                Piloto piloto = new Piloto(jPiloto.optString("id"), jPiloto.optString("fullName"));
                                piloto.setNacionalidad(jPiloto.optString("nationality"));
                                piloto.setEquipo(new EquipoMotor(jPiloto.optString("team"), jPiloto.optString("team")));
                                piloto.setImageUrl(jPiloto.optString("imageUrl"));
                                piloto.setShortName(jPiloto.optString("fullName"));

                                StatisticsMotoCyclist statisticsMotoCyclist = new StatisticsMotoCyclist();
                                statisticsMotoCyclist.setPuesto(jPiloto.optString("position"));
                                statisticsMotoCyclist.setRetiredDistance(jPiloto.optString("retiredDistance"));
                                statisticsMotoCyclist.setTiempo(optimizeStrTime(jPiloto.optString("time")));

                                piloto.setEstadisticas(statisticsMotoCyclist);

                                pilotos.add(piloto);
                            }
                        }
                        ((GranPremio) eventoDeportivo).setResultados(pilotos);
                    }
                }

            } else if (eventoDeportivo instanceof Etapa) {
                ((Etapa) eventoDeportivo).setCiudad(ParserUtils.getAlternateName(jEvento));

                if (score != null) {
                    JSONArray results = score.optJSONArray("results");
                    if (results != null) {
                        // Riders are built the same way as drivers, with position and shortened
                        // time stored in cyclist statistics.
                        ArrayList<Ciclista> ciclistas = new ArrayList<>();
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject jCiclista = results.optJSONObject(i);
                            if (jCiclista != null) {
                                Ciclista ciclista = new Ciclista(jCiclista.optString("id"), jCiclista.optString("fullName"));
                                ciclista.setNacionalidad(jCiclista.optString("nationality"));
                                ciclista.setTeam(new EquipoCiclismo(jCiclista.optString("team"), jCiclista.optString("team")));
                                ciclista.setImageUrl(jCiclista.optString("imageUrl"));
                                ciclista.setShortName(jCiclista.optString("fullName"));

                                StatisticsCyclist statisticsCyclist = new StatisticsCyclist();
                                statisticsCyclist.setPlace(jCiclista.optString("position"));
                                statisticsCyclist.setTime(optimizeStrTime(jCiclista.optString("time")));

                                ciclista.setStatistics(statisticsCyclist);
                                ciclistas.add(ciclista);
                            }
                        }
                        ((Etapa) eventoDeportivo).setResultados(ciclistas);
                    }
                }
            }
        }

        //PERIODO DEL EVENTO
        if (score != null) {
            // Runs for every event type. A missing period id is stored as 0.
            JSONObject periods = score.optJSONObject("period");
            if (periods != null) {
                eventoDeportivo.setPeriodo(ParserUtils.getAlternateName(periods));
                eventoDeportivo.setPeriodoId(periods.optInt("id"));
            }
        }

        //FECHA DEL EVENTO
        String fecha = jsonObject.optString("startDate");
        // A missing "startDateConfirmed" counts as confirmed. The date is kept as the raw
        // "startDate" string, which is "" when absent.
        boolean isDateConfirmed = jsonObject.optBoolean("startDateConfirmed", true);
        eventoDeportivo.setDateConfirmed(isDateConfirmed);
        eventoDeportivo.setFecha(fecha);

        //INFORMACIÓN SOBRE EL CANAL TV DONDE SE EMITE EL EVENTO
        JSONArray jTvs = jsonObject.optJSONArray("tv");
        // Channel names are joined with three spaces, and empty names are skipped. For example,
        // names "A", "" and "B" give "A   B". A JSONException from get happens before setCanalTv,
        // so in that case no channel text is set.
        if (jTvs != null) {
            try {
                StringBuilder sbCanales = new StringBuilder();
                for (int i = 0; i < jTvs.length(); i++) {
                    JSONObject jTv = (JSONObject) jTvs.get(i);
                    if (jTv != null) {
                        String nameTv = jTv.optString("name");
                        if (!TextUtils.isEmpty(nameTv)) {
                            if (sbCanales.length() == 0) {
                                sbCanales.append(nameTv);
                            } else {
                                sbCanales.append("   ");
                                sbCanales.append(nameTv);
                            }
                        }
                    }
                }
                eventoDeportivo.setCanalTv(sbCanales.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return eventoDeportivo;
    }

    /**
     * Replaces the first "a " with "+" and then drops the first "00:". For example, "a 00:01:23"
     * becomes "+00:01:23" and then "+01:23". Null or empty input gives "". Both patterns are
     * regular expressions without special characters, so they match literally.
     */
    private static String optimizeStrTime(String time) {
        if (!android.text.TextUtils.isEmpty(time)) {
            return time.replaceFirst("a ", "+").replaceFirst("00:", "");
        }
        return "";
    }

    /**
     * Returns null for a null or empty array. Otherwise it returns a list that can still be empty,
     * because entries lacking either "subOff" or "subOn" are dropped. A missing "matchTime"
     * becomes 0.
     */
    private static ArrayList<Substitution> parseSubstitutions(JSONArray jsonArray) {
        ArrayList<Substitution> subs = null;
        if (jsonArray != null && jsonArray.length() != 0) {
            subs = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jSub = jsonArray.optJSONObject(i);
                if (jSub != null) {
                    JSONObject subOff = jSub.optJSONObject("subOff");
                    JSONObject subOn = jSub.optJSONObject("subOn");
                    if (subOff != null && subOn != null) {
                        Substitution sub = new Substitution();
                        sub.setPlayerSubOffId(subOff.optString("playerId"));
                        sub.setPlayerSubOffName(subOff.optString("playerCommonName"));
                        sub.setPlayerSubOnId(subOn.optString("playerId"));
                        sub.setPlayerSubOnName(subOn.optString("playerCommonName"));
                        sub.setMatchTime(jSub.optInt("matchTime"));
                        subs.add(sub);
                    }
                }
            }
            return subs;
        }
        return subs;
    }


    /**
     * Returns null when "data" is missing or JSON null, or when it has no "competitors" array. The
     * only call here that throws JSONException is the constructor, so malformed input is logged at
     * debug level and returns null.
     */
    public static List<Competidor> parseCompetitorsBySport(String jsonResult) {
        List<Competidor> competitors = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            if (!jsonObject.isNull("data")) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    JSONArray comps = jsonObject.optJSONArray("competitors");
                    if (comps != null) {
                        competitors = new ArrayList<>();
                        for (int i = 0; i < comps.length(); i++) {
                            JSONObject jComp = comps.optJSONObject(i);
                            if (jComp != null) {
                                // Uses sport code 0 and the logo image. Unless 0 equals one of the
                                // agenda codes, each entry becomes a plain Competidor.
                                competitors.add(parseCompetidor(jComp));
                            }
                        }
                        return competitors;
                    }
                }
            }
            return null;
        } catch (JSONException e) {
            Log.d("EventParser", "parseCompetitorsBySport: " + e.getMessage());
        }
        return competitors;
    }

    private static Competidor parseCompetidor(JSONObject competidor) {
        return parseCompetidor(competidor, 0, false);
    }

    /**
     * Returns null for a null object. The name falls back from "commonName" to "fullName", and the
     * short name from "abbName" to "country".
     */
    private static Competidor parseCompetidor(JSONObject competidor, int sportCode, boolean isNationalTeam) {

        if (competidor == null) {
            return null;
        }

        Competidor competitor;

        String nombre = competidor.optString("commonName");
        if (TextUtils.isEmpty(nombre)) {
            nombre = competidor.optString("fullName");
        }

        boolean isSham = competidor.optBoolean("sham", false);
        String abbName = competidor.optString("abbName");

        if (TextUtils.isEmpty(abbName)) {
            abbName = competidor.optString("country");
        }

        // The subclass chosen here must match the casts in parseEvento for the same code. Any
        // other code gives a base Competidor.
        switch (sportCode) {
            case UEDeportivosCodes.TYPE_SECTION_TENIS_AGENDA:
                competitor = new JugadorTenis(competidor.optString("id"), nombre);
                break;
            case UEDeportivosCodes.TYPE_SECTION_FUTBOL_AGENDA:
            case UEDeportivosCodes.TYPE_SECTION_FUTBOL_SALA_AGENDA:
            case UEDeportivosCodes.TYPE_SECTION_NFL_AGENDA:
            case UEDeportivosCodes.TYPE_SECTION_BASEBALL_AGENDA:
            case UEDeportivosCodes.TYPE_SECTION_BALONMANO_AGENDA:
                competitor = new EquipoFutbol(competidor.optString("id"), nombre);
                break;
            case UEDeportivosCodes.TYPE_SECTION_BASKET_AGENDA:
                competitor = new EquipoBaloncesto(competidor.optString("id"), nombre);
                break;
            default:
                competitor = new Competidor(competidor.optString("id"), nombre);
                break;
        }

        competitor.setSham(isSham);
        competitor.setShortName(abbName);

        // Starts from "imageUrl", or "" when it is missing. The first entry of the flag list (for
        // national sides) or of the logo list (for others) replaces it when that list is
        // non-empty.
        String imageUrl = competidor.optString("imageUrl", "");
        JSONObject images = competidor.optJSONObject("images");
        if (images != null) {
            JSONArray imagesUrlLogo;
            JSONArray imagesUrlFlag;
            if (isNationalTeam) {
                imagesUrlFlag = images.optJSONArray("urlFlag");
                if (imagesUrlFlag != null && imagesUrlFlag.length() > 0) {
                    imageUrl = imagesUrlFlag.optString(0);// preferred flag
                }
            } else {
                imagesUrlLogo = images.optJSONArray("urlLogo");
                if (imagesUrlLogo != null && imagesUrlLogo.length() > 0) {
                    imageUrl = imagesUrlLogo.optString(0);// preferred logo
                }
            }
        }
        competitor.setImageUrl(imageUrl);

        return competitor;
    }

}
