/*
 * Turns a JSON statistics reply into football team statistics lists. parseEstadisticaFutbol walks
 * status, data, eventStats, stats and each team's statsTeam object. getTeamStats picks the known
 * keys in a fixed order, and createStat builds each Estadistica with a title. The Context passed
 * to parseEstadisticaFutbol is kept in a field so createStat can resolve localized titles, and it
 * stays set until the next call replaces it. Basketball and tennis replies are not read and report
 * false.
 */
package com.ue.projects.framework.ueeventosdeportivos.parser.estadisticas;

import android.content.Context;
import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.R;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.Estadistica;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link EstadisticasParser} implementation that parses {@link EquipoFutbol} data JSON string.
 */
public class JSONEstadisticasParser extends EstadisticasParser {

    /**
     * Keys read from each team's statsTeam object; getTeamStats checks them in this order, which
     * is also the order of the resulting list.
     */
    private static final String POSESION = "possPercentage";
    private static final String DUELOS_GANADOS = "duelsWon";
    private static final String REMATES = "shots";
    private static final String REMATES_A_PUERTA = "shotsOnGoal";
    private static final String CORNERS = "wonCorners";
    private static final String FUERA_JUEGO = "totalOffsides";
    private static final String PASES = "successPass";
    private static final String BALONES_PERDIDOS = "lostPass";
    private static final String BALONES_RECUPERADOS = "ballsRecovery";
    private static final String PARADAS_PORTERO = "saves";
    private static final String FALTAS = "fouls";
    private static final String TARJETAS_AMARILLAS = "yellowCards";
    private static final String TARJETAS_ROJAS = "redCards";

    /**
     * Set at the start of every parseEstadisticaFutbol call and read by createStat; when null, the
     * built-in Spanish titles are used instead of string resources.
     */
    private Context context;

    @Override
    public boolean parseEstadisticaFutbol(Context context, String estadisticas, PartidoFutbol partidoFutbol) {
        // Stored before any parsing so that createStat, reached through getTeamStats, sees the
        // caller's context.
        this.context=context;
        JSONObject root;
        // Malformed JSON ends parsing with false and leaves the match untouched.
        try {
            root = new JSONObject(estadisticas);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String status = root.optString("status");
        // Only a reply whose status equals success is parsed; a missing status comes back from
        // optString as an empty string and gives false.
        if (!TextUtils.isEmpty(status) && status.equals("success")) {
            JSONObject data = root.optJSONObject("data");
            if(data==null) return false;
            JSONObject event = data.optJSONObject("eventStats");
            if(event==null) return false;
            JSONObject stats = event.optJSONObject("stats");
            if(stats!=null){
                JSONObject localTeam = stats.optJSONObject("homeTeam");
                JSONObject awayTeam = stats.optJSONObject("awayTeam");
                // Both teams must be present; a reply with only one side updates neither team.
                if(localTeam != null && awayTeam!=null) {
                    JSONObject localStatsTeam = localTeam.optJSONObject("statsTeam");
                    JSONObject awayStatsTeam = awayTeam.optJSONObject("statsTeam");
                    if(localStatsTeam!=null && awayStatsTeam!=null){
                        // Each call returns null when that team has none of the known keys.
                        ArrayList<Estadistica> estadsHome = getTeamStats(localStatsTeam);

                        ArrayList<Estadistica> estadsOutside = getTeamStats(awayStatsTeam);

                        ((EquipoFutbol)partidoFutbol.getLocal()).getEstadisticasFutbol().setEstadisticas(estadsHome);
                        ((EquipoFutbol)partidoFutbol.getVisitante()).getEstadisticasFutbol().setEstadisticas(estadsOutside);
                        // Both teams have already been assigned above, even when one list is null;
                        // true is reported only when both lists hold at least one statistic.
                        if (estadsOutside != null && estadsHome != null) {
                            return true;
                        }
                    }
                }
            }
        } else {
            return false;
        }
        // Reached when status is success but stats, a team or a statsTeam object is missing, or
        // when a team produced no statistics.
        return false;
    }

    private ArrayList<Estadistica> getTeamStats(JSONObject teamStats){
        if(teamStats==null) return null;
        ArrayList<Estadistica> estads = new ArrayList<>();

        // optString returns an empty string for absent keys and the text form of numbers, so
        // "shots": 12 yields "12", while a missing key is skipped below.
        String posession = teamStats.optString(POSESION);
        String duelsWon = teamStats.optString(DUELOS_GANADOS);
        String shots = teamStats.optString(REMATES);
        String shotsOnGoal = teamStats.optString(REMATES_A_PUERTA);
        String corner = teamStats.optString(CORNERS);
        String offside = teamStats.optString(FUERA_JUEGO);
        String pass = teamStats.optString(PASES);
        String lostPass = teamStats.optString(BALONES_PERDIDOS);
        String recoveryPass = teamStats.optString(BALONES_RECUPERADOS);
        String saves = teamStats.optString(PARADAS_PORTERO);
        String fouls = teamStats.optString(FALTAS);
        String yellowCards = teamStats.optString(TARJETAS_AMARILLAS);
        String redCards = teamStats.optString(TARJETAS_ROJAS);

        if (!TextUtils.isEmpty(posession)) {
            estads.add(createStat(R.string.statistics_posesion, "Posesión", posession));
        }
        if (!TextUtils.isEmpty(duelsWon)) {
            estads.add(createStat(R.string.statistics_duelos, "Duelos ganados", duelsWon));
        }
        if (!TextUtils.isEmpty(shots)) {
            estads.add(createStat(R.string.statistics_shots, "Remates", shots));
        }
        if (!TextUtils.isEmpty(shotsOnGoal)) {
            estads.add(createStat(R.string.statistics_a_puerta, "Remates a Puerta", shotsOnGoal));
        }
        if (!TextUtils.isEmpty(corner)) {
            estads.add(createStat(R.string.statistics_corners, "Corners", corner));
        }
        if (!TextUtils.isEmpty(offside)) {
            estads.add(createStat(R.string.statistics_offside, "Fuera de juego", offside));
        }
        if (!TextUtils.isEmpty(pass)) {
            estads.add(createStat(R.string.statistics_pass, "Pases", pass));
        }
        if (!TextUtils.isEmpty(lostPass)) {
            estads.add(createStat(R.string.statistics_balls_lost, "Balones Perdidos", lostPass));
        }
        if (!TextUtils.isEmpty(recoveryPass)) {
            estads.add(createStat(R.string.statistics_balls_recovered, "Balones Recuperados", recoveryPass));
        }
        if (!TextUtils.isEmpty(saves)) {
            estads.add(createStat(R.string.statistics_saves, "Paradas Portero", saves));
        }
        if (!TextUtils.isEmpty(fouls)) {
            estads.add(createStat(R.string.statistics_foults, "Faltas Cometidas", fouls));
        }
        if (!TextUtils.isEmpty(yellowCards)) {
            estads.add(createStat(R.string.statistics_yellow_cards, "Tarjetas Amarillas", yellowCards));
        }
        if (!TextUtils.isEmpty(redCards)) {
            estads.add(createStat(R.string.statistics_red_cards, "Tarjetas Rojas", redCards));
        }

        // Returns null rather than an empty list, so {"shots":12,"saves":3} gives two entries
        // (shots, then saves) while {} gives null.
        return estads.size()>0?estads:null;
    }

    /**
     * Resolves the title from the resource id when a context was stored, otherwise uses
     * titleDefault; the value is kept exactly as read from the JSON.
     */
    private Estadistica createStat(int resTitle,String titleDefault,String valueDefault){
        String title;
        if(context!=null){
            title = context.getString(resTitle);
        }else{
            title = titleDefault;
        }
        return new Estadistica(title,valueDefault);
    }

    /**
     * Basketball statistics are not read from JSON; the match is left unchanged and false is
     * returned.
     */
    @Override
    public boolean parseEstadisticaBaloncesto(String contets, PartidoBaloncesto eventoBaloncesto) {
        return false;
    }

    /**
     * Tennis statistics are not read from JSON either; the match is left unchanged and false is
     * returned.
     */
    @Override
    public boolean parseEstadisticaTenis(String contets, PartidoTenis eventoTenis) {
        return false;
    }


}
