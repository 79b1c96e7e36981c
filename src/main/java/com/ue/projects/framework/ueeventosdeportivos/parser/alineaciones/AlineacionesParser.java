/*
 * Turns a JSON lineup response into a MatchLineup holding a home and an away TeamLineup.
 * parseAlineaciones checks the response envelope, walks data.lineup.lineups to reach each team,
 * and collects the optional per-player stats and power-ranking arrays from data.eventStats. It
 * then hands each team's pieces to parseTeam. parseTeam converts the power-ranking array into an
 * id-to-score map and builds four player lists: parseLineup handles the actual and initial
 * lineups, and parseSubstitutionLineup handles the two substitute lists. Both helpers attach stats
 * through parsePlayerStats and localized positions through getAlternateName. The class has no
 * fields, so calls share no state.
 */
package com.ue.projects.framework.ueeventosdeportivos.parser.alineaciones;

import android.text.TextUtils;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.MatchLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.MatchPlayerStats;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.PlayerLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.SubstitutePlayerLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.TeamLineup;
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlineacionesParser {

    /**
     * Returns null when rawData is not valid JSON, when status is not "success", when any of data,
     * lineup, lineups, awayTeam or homeTeam is missing, or when parseTeam rejects either team.
     * Stats, power ranking and tournament are optional; when they are absent, the affected values
     * simply stay null.
     */
    public MatchLineup parseAlineaciones(String rawData) {
        MatchLineup matchLineup = null;

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(rawData);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // optString yields "" for a missing key, so a response without a status fails the check
        // and falls through to return the still-null matchLineup.
        String status = jsonObject.optString("status");

        if (!TextUtils.isEmpty(status) && status.equals("success")) {

            JSONObject dataObject = jsonObject.optJSONObject("data");

            if (dataObject == null) {
                return null;
            }

            JSONObject lineupObject = dataObject.optJSONObject("lineup");

            if (lineupObject == null) {
                return null;
            }

            JSONObject lineupsObject = lineupObject.optJSONObject("lineups");

            if (lineupsObject == null) {
                return null;
            }

            JSONObject awayLineupTeamObj = lineupsObject.optJSONObject("awayTeam");
            if (awayLineupTeamObj == null) {
                return null;
            }

            JSONObject homeLineupTeamObj = lineupsObject.optJSONObject("homeTeam");
            if (homeLineupTeamObj == null) {
                return null;
            }

            // Each level of eventStats is checked before going deeper. Any missing node leaves the
            // later arrays null, and the parsing helpers treat a null array as having no stats to
            // attach.
            JSONObject eventStatsObj = dataObject.optJSONObject("eventStats");
            JSONObject statsObject = null;
            JSONObject statsHomeTeamObj = null;
            JSONObject statsAwayTeamObj = null;
            if (eventStatsObj != null) {
                statsObject = eventStatsObj.optJSONObject("stats");
            }

            if (statsObject != null) {
                statsAwayTeamObj = statsObject.optJSONObject("awayTeam");
                statsHomeTeamObj = statsObject.optJSONObject("homeTeam");
            }

            JSONArray statsPlayersAwayObj = null;
            if (statsAwayTeamObj != null) {
                statsPlayersAwayObj = statsAwayTeamObj.optJSONArray("statsPlayers");
            }

            JSONArray statsPlayersHomeObj = null;
            if (statsHomeTeamObj != null) {
                statsPlayersHomeObj = statsHomeTeamObj.optJSONArray("statsPlayers");
            }

            JSONObject powerRankingObj = null;
            JSONObject tournamentJsonObject = null;
            String tournamentId = null;
            if (eventStatsObj != null) {
                powerRankingObj = eventStatsObj.optJSONObject("powerRanking");
                tournamentJsonObject = eventStatsObj.optJSONObject("tournament");
            }

            // tournamentId stays null when there is no eventStats.tournament. If the tournament
            // object exists but has no id, optString gives "" instead.
            if (tournamentJsonObject != null) {
                tournamentId = tournamentJsonObject.optString("id");
            }

            JSONObject powerRankingHomeTeamObj = null;
            JSONObject powerRankingAwayTeamObj = null;
            if (powerRankingObj != null) {
                powerRankingHomeTeamObj = powerRankingObj.optJSONObject("homeTeam");
                powerRankingAwayTeamObj = powerRankingObj.optJSONObject("awayTeam");
            }

            JSONArray powerRankingHomeTeamPlayersObj = null;
            if (powerRankingHomeTeamObj != null) {
                powerRankingHomeTeamPlayersObj = powerRankingHomeTeamObj.optJSONArray("statsPlayers");
            }

            JSONArray powerRankingAwayTeamPlayersObj = null;
            if (powerRankingAwayTeamObj != null) {
                powerRankingAwayTeamPlayersObj = powerRankingAwayTeamObj.optJSONArray("statsPlayers");
            }

            // Each team gets only its own side's stats and power-ranking arrays. The home and away
            // keys are read separately from each section, so a side missing in one section does
            // not affect the other side.
            TeamLineup awayTeam = parseTeam(awayLineupTeamObj, statsPlayersAwayObj, powerRankingAwayTeamPlayersObj);
            TeamLineup homeTeam = parseTeam(homeLineupTeamObj, statsPlayersHomeObj, powerRankingHomeTeamPlayersObj);
            // The result is all or nothing: if either team lacks one of its required lineup
            // arrays, the whole lineup is null rather than half filled.
            if (awayTeam != null && homeTeam != null) {
                matchLineup = new MatchLineup();
                matchLineup.setEquipoVisitante(awayTeam);
                matchLineup.setEquipoLocal(homeTeam);
                matchLineup.setTournamentId(tournamentId);
            }
        }

        return matchLineup;
    }

    /**
     * Expects a non-null team object, which the caller guarantees. Returns null unless all four
     * lineup arrays are present; an empty array is accepted and produces an empty list. The
     * manager string is stored through setCouchtName.
     */
    private TeamLineup parseTeam(JSONObject jsonObject, JSONArray statsPlayersObj, JSONArray powerRankingPlayersObj) {

        String formation = jsonObject.optString("formationTeam");
        String manager = jsonObject.optString("manager");
        JSONObject teamInfoObj = jsonObject.optJSONObject("teamInfo");
        String teamId = teamInfoObj.optString("id");
        String teamFullName = teamInfoObj.optString("fullName");
        String teamShortName = teamInfoObj.optString("commonName");
        // Built before the array checks. It never returns null, and it is an empty map when the
        // team has no power-ranking data.
        HashMap<String, Double> powerRankingStats = parsePowerRanking(powerRankingPlayersObj);

        ArrayList<PlayerLineup> teamPlayersActualSubstitutes;
        JSONArray substitutesActualLineUpJson = jsonObject.optJSONArray("substitutesActualLineup");
        if (substitutesActualLineUpJson == null) {
            return null;
        }

        JSONArray teamPlayersActualJson = jsonObject.optJSONArray("actualLineup");
        if (teamPlayersActualJson == null) {
            return null;
        }

        JSONArray teamPlayersOldJson = jsonObject.optJSONArray("inicialLineup");
        if (teamPlayersOldJson == null) {
            return null;
        }

        JSONArray substitutesOldLineUpJson = jsonObject.optJSONArray("substitutesInicialLineup");
        if (substitutesOldLineUpJson == null) {
            return null;
        }

        // The same stats array and power map go to all four lists. A player listed in both the
        // initial and the actual lineup therefore receives the same stats and score in each.
        teamPlayersActualSubstitutes = parseSubstitutionLineup(substitutesActualLineUpJson,statsPlayersObj,powerRankingStats);
        ArrayList<PlayerLineup> teamPlayersActual = parseLineup(teamPlayersActualJson,statsPlayersObj,powerRankingStats);
        ArrayList<PlayerLineup> teamPlayersOldSubstitutes = parseSubstitutionLineup(substitutesOldLineUpJson,statsPlayersObj,powerRankingStats);
        ArrayList<PlayerLineup> teamPlayersOld = parseLineup(teamPlayersOldJson,statsPlayersObj,powerRankingStats);

        TeamLineup team = new TeamLineup();
        team.setId(teamId);
        team.setFormation(formation);
        team.setName(teamFullName);
        team.setShortName(teamShortName);
        team.setSubstitutesActualLineup(teamPlayersActualSubstitutes);
        team.setActualLineUp(teamPlayersActual);
        team.setSubstitutesInicialLineup(teamPlayersOldSubstitutes);
        team.setInitialLineUp(teamPlayersOld);
        team.setCouchtName(manager);


        // Colours are set only when teamKit exists. colour1 falls back to "#FFFFFF", and colour2
        // falls back to the resolved first colour. For example, {"colour1":"#C00"} sets both the
        // main and second colour to "#C00", and {} sets both to "#FFFFFF".
        JSONObject teamKit = jsonObject.optJSONObject("teamKit");

        if (teamKit != null) {
            String firstColorCode = teamKit.optString("colour1","#FFFFFF");
            team.setMainColor(firstColorCode);
            String secondColorCode = teamKit.optString("colour2",firstColorCode);
            team.setSecondColor(secondColorCode);
        }

        return team;
    }

    /**
     * Builds the substitute lists. Compared with parseLineup, it reads no formationPlace,
     * lesionado or personal details. It applies the power ranking only to players that have a
     * changeTo entry. It matches stats by the stats entry's top-level id rather than by its nested
     * player.id.
     */
    private ArrayList<PlayerLineup> parseSubstitutionLineup(JSONArray jsonArray, JSONArray statsPlayerJsonArray, HashMap<String,Double> powerRanking) {

        ArrayList<PlayerLineup> lineup = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject playerJson = jsonArray.optJSONObject(i);
            if (playerJson != null) {
                PlayerLineup player = new PlayerLineup();
                player.setId(playerJson.optString("id"));
                player.setName(playerJson.optString("name"));
                JSONObject playerPositionJson = playerJson.optJSONObject("playerPosition");
                // The position is set only when getAlternateName returns a non-empty name;
                // otherwise it is left unset.
                if (playerPositionJson != null) {
                    String position = getAlternateName(playerPositionJson);
                    if (!TextUtils.isEmpty(position)) {
                        player.setPosition(position);
                    }
                }

                player.setShirtNumber(playerJson.optString("jerseyNumber"));
                player.setTitular(playerJson.optBoolean("titular"));

                JSONObject changeToJson = playerJson.optJSONObject("changeTo");
                if (changeToJson != null) {
                    SubstitutePlayerLineup substitutionPlayer = new SubstitutePlayerLineup();
                    substitutionPlayer.setSubstitutionId(changeToJson.optString("id"));
                    substitutionPlayer.setSubstitutionName(changeToJson.optString("name"));
                    substitutionPlayer.setSubstitutionMinute(changeToJson.optString("minute"));

                    // This lookup sits inside the changeTo block, so a substitute with no changeTo
                    // never gets a power ranking here.
                    if (powerRanking != null) {
                        if (powerRanking.containsKey(player.getId())){
                            player.setPowerRanking(powerRanking.get(player.getId()));
                        }
                    }

                    // A missing reason becomes "Tactical". Any value that does not exactly equal
                    // INJURY's reason string, unknown values included, maps to TACTICAL.
                    String substitutionReason = changeToJson.optString("reason","Tactical");

                    if (TextUtils.equals(substitutionReason, SubstitutePlayerLineup.Reason.INJURY.getReason())) {
                        substitutionPlayer.setReason(SubstitutePlayerLineup.Reason.INJURY);
                    } else {
                        substitutionPlayer.setReason(SubstitutePlayerLineup.Reason.TACTICAL);
                    }

                    player.setChangeTo(substitutionPlayer);
                }

                // The whole stats array is scanned for every player, with no early exit. If
                // several entries share the player's id, the last one's stats overwrite the
                // earlier ones.
                if (statsPlayerJsonArray != null) {
                    for (int j = 0; j < statsPlayerJsonArray.length(); j++) {
                        JSONObject statsPlayerJson = statsPlayerJsonArray.optJSONObject(j);
                        // optString gives "" for a missing id, so a player without an id also
                        // matches any stats entry that has no top-level id.
                        if (statsPlayerJson != null && TextUtils.equals(player.getId(),statsPlayerJson.optString("id"))) {
                            JSONObject statsJson = statsPlayerJson.optJSONObject("statsPlayer");
                            if (statsJson != null) {
                                MatchPlayerStats playerStats = parsePlayerStats(statsJson);
                                player.setMatchPlayerStats(playerStats);
                            }
                        }
                    }
                }


                lineup.add(player);
            }
        }

        return lineup;
    }

    /**
     * Builds the actual or initial lineup. For each object in the array, it reads identity,
     * formation place and flags, applies the power ranking whenever the player's id is in the map,
     * and adds a localized position and an optional substitution. It then copies personal details
     * and stats from the matching stats entry. Non-object array items are skipped.
     */
    private ArrayList<PlayerLineup> parseLineup(JSONArray jsonArray, JSONArray statsPlayerJsonArray, HashMap<String,Double> powerRanking) {

        ArrayList<PlayerLineup> lineup = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject playerJson = jsonArray.optJSONObject(i);
            if (playerJson != null) {
                PlayerLineup player = new PlayerLineup();
                player.setId(playerJson.optString("id"));
                player.setFormationPlace(playerJson.optString("formationPlace"));
                player.setShirtNumber(playerJson.optString("jerseyNumber"));
                player.setName(playerJson.optString("name"));
                // optBoolean treats a missing titular or lesionado as false.
                player.setTitular(playerJson.optBoolean("titular"));
                player.setLesionado(playerJson.optBoolean("lesionado", false));

                if (powerRanking != null) {
                    if (powerRanking.containsKey(player.getId())){
                        player.setPowerRanking(powerRanking.get(player.getId()));
                    }
                }


                JSONObject playerPositionJson = playerJson.optJSONObject("playerPosition");
                if (playerPositionJson != null) {
                    String position = getAlternateName(playerPositionJson);
                    if (!TextUtils.isEmpty(position)) {
                        player.setPosition(position);
                    }
                }

                JSONObject changeToJson = playerJson.optJSONObject("changeTo");
                if (changeToJson != null) {
                    SubstitutePlayerLineup substitutionPlayer = new SubstitutePlayerLineup();
                    substitutionPlayer.setSubstitutionId(changeToJson.optString("id"));
                    substitutionPlayer.setSubstitutionName(changeToJson.optString("name"));
                    substitutionPlayer.setSubstitutionMinute(changeToJson.optString("minute"));

                    // The reason is resolved the same way as for substitutes: anything other than
                    // INJURY's exact reason string is recorded as TACTICAL.
                    String substitutionReason = changeToJson.optString("reason","Tactical");

                    if (TextUtils.equals(substitutionReason, SubstitutePlayerLineup.Reason.INJURY.getReason())) {
                        substitutionPlayer.setReason(SubstitutePlayerLineup.Reason.INJURY);
                    } else {
                        substitutionPlayer.setReason(SubstitutePlayerLineup.Reason.TACTICAL);
                    }

                    player.setChangeTo(substitutionPlayer);
                }

                // Matching here uses the stats entry's nested player.id. On a match, weight,
                // height, birthDate and country are copied as strings, each "" when absent, along
                // with the statsPlayer block. The scan does not stop early, so the last matching
                // entry wins.
                if (statsPlayerJsonArray != null) {
                    for (int j = 0; j < statsPlayerJsonArray.length(); j++) {
                        JSONObject statsPlayerJson = statsPlayerJsonArray.optJSONObject(j);
                        if (statsPlayerJson != null) {
                            JSONObject playerDetailObj = statsPlayerJson.optJSONObject("player");
                            if (playerDetailObj != null && TextUtils.equals(player.getId(),playerDetailObj.optString("id"))) {
                                String weight = playerDetailObj.optString("weight");
                                String height = playerDetailObj.optString("height");
                                String birthDate = playerDetailObj.optString("birthDate");
                                String nationality = playerDetailObj.optString("country");
                                player.setWeight(weight);
                                player.setHeight(height);
                                player.setDateOfBirth(birthDate);
                                player.setNationality(nationality);
                                JSONObject statsJson = statsPlayerJson.optJSONObject("statsPlayer");
                                // Personal details are copied even when statsPlayer is missing;
                                // only the match stats are skipped in that case.
                                if (statsJson != null) {
                                    MatchPlayerStats playerStats = parsePlayerStats(statsJson);
                                    player.setMatchPlayerStats(playerStats);
                                }
                            }

                        }
                    }

                }

                lineup.add(player);
            }
        }

        return lineup;
    }

    /**
     * Maps each entry's player.id to its statsPlayer.power value. An entry is skipped if it lacks
     * the player object, lacks the statsPlayer object, or has an empty id. For duplicate ids, the
     * later entry overwrites the earlier one. A null array yields an empty map.
     */
    private HashMap<String, Double> parsePowerRanking(JSONArray statsPlayerJsonArray) {

        HashMap<String,Double> powerRankingResult = new HashMap<>();
        if (statsPlayerJsonArray != null) {
            for (int i = 0; i < statsPlayerJsonArray.length(); i++) {
                JSONObject statsPlayerJson = statsPlayerJsonArray.optJSONObject(i);
                if (statsPlayerJson != null) {
                    JSONObject playerJson = statsPlayerJson.optJSONObject("player");
                    JSONObject statsJson = statsPlayerJson.optJSONObject("statsPlayer");

                    if (playerJson != null && statsJson != null) {
                        String playerId = playerJson.optString("id");
                        // A missing or non-numeric power becomes 0, and a numeric string is
                        // coerced. For example, "power":"7.5" stores 7.5, and no power key stores
                        // 0.0.
                        double powerRankingIndex = statsJson.optDouble("power",0);
                        if (!TextUtils.isEmpty(playerId)) {
                            powerRankingResult.put(playerId,powerRankingIndex);
                        }
                    }
                }
            }
        }

        return powerRankingResult;
    }

    /**
     * Each counter is read with optInt, so a missing or non-numeric value becomes 0 and a
     * fractional number is truncated; the result is then stored as text. For example, "goals":2.9
     * becomes "2", and an absent "saves" becomes "0".
     */
    private MatchPlayerStats parsePlayerStats(JSONObject jsonObject) {
        MatchPlayerStats statsObj = new MatchPlayerStats();
        statsObj.setLostPass(String.valueOf(jsonObject.optInt("lostPass")));
        statsObj.setSuccessPass(String.valueOf(jsonObject.optInt("successPass")));
        statsObj.setRedCards(String.valueOf(jsonObject.optInt("redCards")));
        statsObj.setYellowCards(String.valueOf(jsonObject.optInt("yellowCards")));
        statsObj.setFoulsReceived(String.valueOf(jsonObject.optInt("foulsReceived")));
        statsObj.setFouls(String.valueOf(jsonObject.optInt("fouls")));
        statsObj.setShotsOnGoal(String.valueOf(jsonObject.optInt("shotsOnGoal")));
        statsObj.setShots(String.valueOf(jsonObject.optInt("shots")));
        statsObj.setPlayedTime(String.valueOf(jsonObject.optInt("playedTime")));
        statsObj.setOwnGoals(String.valueOf(jsonObject.optInt("ownGoals")));
        statsObj.setGoals(String.valueOf(jsonObject.optInt("goals")));
        statsObj.setGoalsConceded(String.valueOf(jsonObject.optInt("goalsConceded")));
        statsObj.setClearances(String.valueOf(jsonObject.optInt("clearances")));
        statsObj.setSaves(String.valueOf(jsonObject.optInt("saves")));
        return statsObj;
    }

    /**
     * Starts from the position's plain name, then replaces it with any entry in alternateNames
     * whose key contains the current language code from CalendarUtils.getLocaleFromLanguage(). A
     * null argument returns "", which the callers treat as having no position.
     */
    private static String getAlternateName(JSONObject playerPositionJson) {

        if (playerPositionJson == null) {
            return "";
        }

        String defaultPosition = playerPositionJson.optString("name");
        String positionName = defaultPosition;

        // Last alternate name whose key contains the current language code wins
        JSONObject positionJson = playerPositionJson.optJSONObject("alternateNames");
        Locale locale = CalendarUtils.getLocaleFromLanguage();
        // contains() is a substring test, not an exact match. With language "es", a key such as
        // "es-ES" matches, and so does any other key that merely includes "es". When several keys
        // match, the winner depends on the iteration order of JSONObject.keys().
        String abbrev = locale.getLanguage();
        String test;
        Iterator<String> keys;

        if (positionJson != null) {
            keys = positionJson.keys();
            while (keys.hasNext()) {
                test = keys.next();
                if (test.contains(abbrev)) {
                    positionName = positionJson.optString(test);
                }
            }
        }
        // If alternateNames is missing or no key matches, the plain name is returned. That name
        // can itself be "" when playerPosition has no name.
        return positionName;
    }
}
