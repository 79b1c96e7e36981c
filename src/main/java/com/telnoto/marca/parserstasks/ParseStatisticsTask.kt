/*
 * Fills a sport event with statistics, lineups, narration or race data parsed from one raw
 * response string, then hands it to a listener. The constructor picks the XML or JSON statistics
 * parser once. doInBackground switches on the sport code and casts the event to the matching
 * subtype. The XML path only parses statistics or race times; the JSON path also adds narration
 * parsed with the caller's rules. Basketball and tennis JSON statistics are parsed by the private
 * helpers below, while football and race data go to library parsers. onPostExecute passes the same
 * event object, now filled in, to OnParseStatisticsTaskListener.
 */
package com.telnoto.marca.parserstasks

import android.content.Context
import android.text.TextUtils

import com.telnoto.marca.parser.directos.detalle.LivesDetailParser
import com.telnoto.marca.parser.directos.tiempos.TimeParser
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoBaloncesto
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorBaloncesto
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoBaloncesto
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.Estadistica
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores.EstadisticasJugadorBaloncesto
import com.ue.projects.framework.ueeventosdeportivos.parser.directos.DirectosEventParser
import com.ue.projects.framework.ueeventosdeportivos.parser.estadisticas.EstadisticasParser
import com.ue.projects.framework.ueeventosdeportivos.parser.parser_utils.ParserUtils

import org.json.JSONException
import org.json.JSONObject

/**
 * The sport argument must be one of the companion codes and must match the runtime type of
 * sportEvent, or the cast in doInBackground throws ClassCastException.
 */
class ParseStatisticsTask(private val context: Context,
                          private val sportEvent: EventoDeportivo,
                          private val xml: Boolean,
                          private val hybridLives: Boolean,
                          private val narrationRules: String,
                          sport: Int,
                          private val mListener: OnParseStatisticsTaskListener) :
        CoroutinesTask<String?, Void?, EventoDeportivo>("ParseStatisticsAsync") {
    /**
     * Set in init from the xml flag, to the XML or JSON service instance.
     */
    private var statisticsParser: EstadisticasParser? = null
    /**
     * Both init branches store the same TimeParser instance, and it is only used for XML race
     * times.
     */
    private var timesParser: TimeParser? = null
    /**
     * Selects the doInBackground branch; values outside the companion codes fall through and
     * return the event unchanged.
     */
    private val optionSelected: Int

    init {
        // Only the statistics service type depends on xml; the time parser is the same in both
        // branches.
        if (xml) {
            statisticsParser = EstadisticasParser
                    .getInstance(EstadisticasParser.TypeService.XML)
            timesParser = TimeParser.instance
        } else {
            statisticsParser = EstadisticasParser
                    .getInstance(EstadisticasParser.TypeService.JSON)
            timesParser = TimeParser.instance
        }
        optionSelected = sport
    }

    /**
     * Only the first vararg is read, so callers must pass at least one argument; a null first
     * argument returns the event untouched.
     */
    override fun doInBackground(vararg voids: String?): EventoDeportivo {
        val result = voids[0] ?: return sportEvent
        when (optionSelected) {
            BASKETBALL -> {
                // Throws ClassCastException if the sport code says basketball but the event is
                // another subtype.
                val eventBasket = sportEvent as PartidoBaloncesto
                // On the XML path no narration is parsed, so any existing narration stays as it
                // was.
                if (xml) {
                    statisticsParser?.parseEstadisticaBaloncesto(result, eventBasket)
                } else {
                    parseStatisticBasketball(result, eventBasket)
                    // Parseamos la narracion del partido
                    val narration = LivesDetailParser.getInstance(LivesDetailParser.TypeService.JSON)
                            .parseNarration(result, narrationRules, hybridLives, false)
                    // Narration is replaced only when the parser returns something, so a failed
                    // parse keeps the previous narration.
                    if (narration != null) eventBasket.narracion = narration
                }
                return eventBasket
            }
            FOOTBALL -> {
                val eventFootball = sportEvent as PartidoFutbol
                if (xml) {
                    statisticsParser?.parseEstadisticaFutbol(context, result, eventFootball)
                } else {
                    // JSON football reads statistics, then the lineup, then the narration, all
                    // from the same string.
                    DirectosEventParser.parseEstadisticasFutbol(context, result, eventFootball)
                    // Parseamos la alineacion del partido
                    DirectosEventParser.parseAlineacion(result, eventFootball)
                    // Parseamos la narracion del partido
                    val narration = LivesDetailParser.getInstance(LivesDetailParser.TypeService.JSON)
                            .parseNarration(result, narrationRules, hybridLives, false)
                    if (narration != null) eventFootball.narracion = narration
                }
                return eventFootball
            }
            TENNIS -> {
                val racquetEvent = sportEvent as PartidoTenis
                if (xml) {
                    statisticsParser?.parseEstadisticaTenis(result, racquetEvent)
                } else {
                    parseStatisticsTennis(result, racquetEvent)
                    // Parseamos la narracion del partido
                    val narration = LivesDetailParser.getInstance(LivesDetailParser.TypeService.JSON)
                            .parseNarration(result, narrationRules, hybridLives, false)
                    if (narration != null) racquetEvent.narracion = narration
                }
                return racquetEvent
            }
            // Both race codes share this branch and expect a GranPremio.
            GRAN_AWARD, MOTOR -> {
                // Obtenemos los tiempos de la carrera
                val granPremio = sportEvent as GranPremio
                if (xml) {
                    timesParser?.parseTimeRace(result, granPremio)
                } else {
                    // Parseamos la narracion de la carrera
                    val narration = LivesDetailParser.getInstance(LivesDetailParser.TypeService.JSON)
                            .parseNarration(result, narrationRules, hybridLives, false)
                    val competition = LivesDetailParser.getInstance(LivesDetailParser.TypeService.JSON)
                            .parseCompetition(result)
                    // Null results from parseCircuit and parseNLaps become empty arrays, so the
                    // size checks below can decide without null tests.
                    var circuits = LivesDetailParser.getInstance(LivesDetailParser.TypeService.JSON)
                            .parseCircuit(result) ?: emptyArray()
                    var laps = LivesDetailParser.getInstance(LivesDetailParser.TypeService.JSON)
                            .parseNLaps(result) ?: emptyArray()
                    val vueltaActual: String
                    val vueltaTotal: String
                    val circuito: String
                    val sportName: String
                    // Needs at least two entries: for ["12", "57"], vueltaActual is "12" and
                    // vueltaTotal is "57"; a shorter array or null entries give empty strings.
                    if (laps.size >= 2) {
                        vueltaActual = laps[0] ?: ""
                        vueltaTotal = laps[1] ?: ""
                    } else {
                        vueltaActual = ""
                        vueltaTotal = ""
                    }
                    // Same rule as laps: index 0 is stored as circuito and index 1 as sportName,
                    // and fewer than two entries leave both empty.
                    if (circuits.size >= 2) {
                        circuito = circuits[0] ?: ""
                        sportName = circuits[1] ?: ""
                    } else {
                        circuito = ""
                        sportName = ""
                    }
                    if (narration != null) granPremio.narracion = narration
                    // Lap and circuit fields are written only when a competition was parsed;
                    // otherwise they keep their old values even if laps or circuits were found.
                    if (competition != null) {
                        granPremio.competicion = competition
                        granPremio.vueltaTotal = vueltaTotal
                        granPremio.vueltaActual = vueltaActual
                        granPremio.circuito = circuito
                        granPremio.sportName = sportName
                    }
                }
                return granPremio
            }
            else -> {
            }
        }
        // Reached only for sport codes with no branch.
        return sportEvent
    }

    /**
     * The listener gets the event whether or not parsing succeeded; the Boolean results of the
     * helpers are never checked.
     */
    override fun onPostExecute(result: EventoDeportivo) {
        mListener.onFinish(result)
    }

    /**
     * Expects status "success" and then data.eventStats.stats with homeTeam and awayTeam, each
     * holding statsTeam. A null string becomes "", which JSONObject rejects, so it returns false
     * without touching the players.
     */
    private fun parseStatisticsTennis(data: String?, tennisEvent: PartidoTenis): Boolean {
        var statsObject: JSONObject? = null
        try {
            statsObject = JSONObject(data ?: "")
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
        // Cannot be null here, because a failed parse already returned from the catch block.
        val status = statsObject!!.optString("status")
        // Any status other than exactly "success" leaves both players unchanged and returns false.
        if (!TextUtils.isEmpty(status) && status == "success") {
            val data = statsObject.optJSONObject("data") ?: return false
            val eventStats = data.optJSONObject("eventStats") ?: return false
            val stats = eventStats.optJSONObject("stats") ?: return false
            val jsonObjectHome = stats.optJSONObject("homeTeam")
            val jsonObjectAway = stats.optJSONObject("awayTeam")
            if (jsonObjectHome == null || jsonObjectAway == null) return false
            val statsTeamHome = jsonObjectHome.optJSONObject("statsTeam")
            val statsTeamAway = jsonObjectAway.optJSONObject("statsTeam")
            // Both statsTeam objects must be present; if one is missing, neither player's
            // statistics are replaced.
            if (statsTeamHome != null && statsTeamAway != null) {
                val statisticsLocal = getPlayerTennisStats(statsTeamHome)
                val statisticsVisit = getPlayerTennisStats(statsTeamAway)
                // Throws ClassCastException if the competitors are not JugadorTenis.
                val local = tennisEvent.local as JugadorTenis
                local.estadisticasTenis.estadisticas = statisticsLocal
                val visitante = tennisEvent.visitante as JugadorTenis
                visitante.estadisticasTenis.estadisticas = statisticsVisit
                // getPlayerTennisStats returns a list for any non-null object, so once this point
                // is reached the result is true.
                if (statisticsVisit != null && statisticsLocal != null) return true
            }
        }
        return false
    }

    /**
     * Returns null only for null input. Otherwise it always returns 13 entries, and a missing key
     * becomes an empty value through optString rather than leaving out an entry.
     */
    private fun getPlayerTennisStats(jsonObjectTeam: JSONObject?): ArrayList<Estadistica?>? {
        if (jsonObjectTeam == null) {
            return null
        }
        val statisticList = ArrayList<Estadistica?>()
        val serve1 = jsonObjectTeam.optString("firstServicesOk")
        val serve1Porc = jsonObjectTeam.optString("firstServicesOkAv")
        val serveWon1 = jsonObjectTeam.optString("firstServicesWon")
        val serveWon1Porc = jsonObjectTeam.optString("firstServicesWonAv")
        val aces = jsonObjectTeam.optString("aces")
        val faults = jsonObjectTeam.optString("doubleFoult")
        val errors = jsonObjectTeam.optString("unforcedErrors")
        val serveWon2 = jsonObjectTeam.optString("secondServicesWon")
        val serveWon2Porc = jsonObjectTeam.optString("secondServicesWonAv")
        val pointsWon = jsonObjectTeam.optString("pointsWon")
        val breakWon = jsonObjectTeam.optString("breakPointsWon")
        val breakWonPorc = jsonObjectTeam.optString("breakPointsWonAv")
        val approachPorc = jsonObjectTeam.optString("netApproachAv")
        // The order of the adds is the order of the list, which differs from the reading order
        // above: aces come third and total points won come last.
        statisticList.add(Estadistica("Primer servicio", serve1))
        statisticList.add(Estadistica("Porcentaje primer servicio", serve1Porc))
        statisticList.add(Estadistica("Aces", aces))
        statisticList.add(Estadistica("Doble falta", faults))
        statisticList.add(Estadistica("Errores no forzados", errors))
        statisticList.add(Estadistica("Ganados primer servicio", serveWon1))
        statisticList.add(Estadistica("Porcentaje ganados primer servicio", serveWon1Porc))
        statisticList.add(Estadistica("Ganados segundo servicio", serveWon2))
        statisticList.add(Estadistica("Porcentaje ganados segundo servicio", serveWon2Porc))
        statisticList.add(Estadistica("Breaks", breakWon))
        statisticList.add(Estadistica("Porcentaje breaks", breakWonPorc))
        statisticList.add(Estadistica("Porcentaje subidas a red", approachPorc))
        statisticList.add(Estadistica("Total puntos ganados", pointsWon))
        for (es in statisticList) {
        }
        return statisticList
    }

    /**
     * Receives the event after parsing; the task does not tell success from failure.
     */
    interface OnParseStatisticsTaskListener {
        fun onFinish(result: EventoDeportivo)
    }

    /**
     * Codes the caller passes as sport; GRAN_AWARD and MOTOR lead to the same branch.
     */
    companion object {
        const val BASKETBALL = 1
        const val FOOTBALL = 2
        const val GRAN_AWARD = 3
        const val TENNIS = 4
        const val MOTOR = 5
        /**
         * Same JSON path as the tennis helper, but it returns true as soon as status and path are
         * valid, even when neither team lists any players.
         */
        private fun parseStatisticBasketball(data: String?, eventBasket: PartidoBaloncesto): Boolean {
            var statsObject: JSONObject? = null
            try {
                statsObject = JSONObject(data ?: "")
            } catch (e: JSONException) {
                e.printStackTrace()
                return false
            }
            val status = statsObject!!.optString("status")
            if (!TextUtils.isEmpty(status) && status == "success") {
                val data = statsObject.optJSONObject("data") ?: return false
                val eventStats = data.optJSONObject("eventStats") ?: return false
                val stats = eventStats.optJSONObject("stats") ?: return false
                val jsonObjectHome = stats.optJSONObject("homeTeam")
                val jsonObjectAway = stats.optJSONObject("awayTeam")
                val playersHome = parseJsonStatsPlayers(jsonObjectHome)
                val playersAway = parseJsonStatsPlayers(jsonObjectAway)
                // An empty list means the team or its statsPlayers array was missing or empty, and
                // the existing roster is kept rather than cleared.
                if (!playersHome.isEmpty()) {
                    val local = eventBasket.local as EquipoBaloncesto
                    local.setJugadores(playersHome)
                }
                if (!playersAway.isEmpty()) {
                    val visitante = eventBasket.visitante as EquipoBaloncesto
                    visitante.setJugadores(playersAway)
                }
                return true
            }
            return false
        }

        /**
         * Returns an empty list for a null object or a missing statsPlayers array; otherwise it
         * returns one JugadorBaloncesto per array entry, in array order.
         */
        private fun parseJsonStatsPlayers(jsonObject: JSONObject?): ArrayList<JugadorBaloncesto> {
            val playerList = ArrayList<JugadorBaloncesto>()
            if (jsonObject == null) return playerList
            val playersArray = jsonObject.optJSONArray("statsPlayers") ?: return playerList
            val num = playersArray.length()
            for (i in 0 until num) {
                val playerObject = playersArray.optJSONObject(i)
                val player = playerObject.optJSONObject("player")
                // A missing player object gives an empty name instead of skipping the entry.
                val name = player?.optString("knownName") ?: ""
                val num2 = playerObject.optString("jerseyNumber")
                val tag = playerObject.optJSONObject("playerPosition")
                // The jersey string goes into the constructor as read, and is also parsed as a
                // number for the dorsal below.
                val jugadorTemp = JugadorBaloncesto(num2, name)
                try {
                    // "7" sets dorsal 7; "" or "7A" throws NumberFormatException, which is caught,
                    // so the dorsal keeps whatever value the player already had.
                    jugadorTemp.setDorsal(Integer.valueOf(num2))
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                jugadorTemp.setDemarcacion(ParserUtils.getAlternateName(tag))
                val statObject = playerObject.optJSONObject("statsPlayer")
                val stats = EstadisticasJugadorBaloncesto()
                // Without statsPlayer the player still gets a fresh stats object, left with its
                // default values.
                if (statObject != null) {
                    // Only the value 1 means on court, and the same rule applies to starter; a
                    // missing key reads as 0 and gives false.
                    val onCourt = statObject.optInt("onCourt")
                    stats.setEstaJugando(onCourt == 1)
                    val headLine = statObject.optInt("startingPlayer")
                    stats.setEsTitular(headLine == 1)
                    stats.setTiempoJugado(statObject.optString("timePlayed"))
                    // optInt yields 0 for missing or non-numeric counts, so gaps in the data show
                    // as zeros.
                    stats.setPuntos(statObject.optInt("points"))
                    stats.setAsistencias(statObject.optInt("assists"))
                    stats.setPerdidas(statObject.optInt("ballsLost"))
                    stats.setRobos(statObject.optInt("ballsRecovery"))
                    stats.setFaltas(statObject.optInt("fouls"))
                    stats.setTirosLibresAcertados(statObject.optInt("freeThrowsScored"))
                    stats.setTirosLibresIntentados(statObject.optInt("freeThrows"))
                    stats.setTirosDeDosAcertados(statObject.optInt("twoPtsShotsScored"))
                    stats.setTirosDeDosIntentados(statObject.optInt("twoPtsShots"))
                    stats.setTirosDeTresAcertados(statObject.optInt("threePtsShotsScored"))
                    stats.setTirosDeTresIntentados(statObject.optInt("threePtsShots"))
                    stats.setTapones(statObject.optInt("shotBlocks"))
                    // Rebounds are the sum of offensive and defensive, for example 3 and 5 give 8;
                    // either missing counts as 0.
                    stats.setRebotes(statObject.optInt("offensiveRebounds", 0) + statObject.optInt("defensiveRebounds", 0))
                }
                jugadorTemp.setEstadisticas(stats)
                playerList.add(jugadorTemp)
            }
            return playerList
        }
    }
}
