/*
 * Checks DirectosEventParser on full event feeds from the stub server's content folder, and the
 * XML statistics parser on compact inline documents. getSportEvent turns a feed into a typed match
 * with state, teams, score and a unified sport code; the football stubs give PartidoFutbol.
 * parseAlineacion then fills the lineup of an already parsed match from the same body. The
 * statistics tests build matches by hand and check two things: the equipoLocal block lands on the
 * local side and equipoVisitante on the visitante side, and each parse method returns true.
 */
package com.ue.projects.framework.ueeventosdeportivos.parser.directos

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EstadoEvento
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoBaloncesto
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoBaloncesto
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis
import com.ue.projects.framework.ueeventosdeportivos.parser.estadisticas.EstadisticasParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DirectosEventParserTest {
    /**
     * Feeds are stored per event id under events/<id>/full, mirroring the API path.
     */
    private fun read(id: String) = File("stubs/server/content/api.sports.example/sports/v1/events/$id/full").readText()

    @Test
    fun liveEventGivesStateTeamsAndScore() {
        // The stub for this id is a football match, so the result is cast to PartidoFutbol. The
        // cast fails the test if another type comes back.
        val e = DirectosEventParser.getSportEvent(read("01_0_2026_1_15_e2")) as PartidoFutbol
        assertEquals("01_0_2026_1_15_e2", e.id)
        assertEquals(EstadoEvento("7", "En directo"), e.estado)
        assertEquals("Unión Costa", e.local.nombre)
        assertEquals("Real Meseta", e.visitante.nombre)
        assertEquals("1", e.resultadoLocal)
        assertEquals("1", e.resultadoVisitante)
        // This feed gives unified sport code 1. The feed in the next test gives 2, so the code
        // follows the feed's sport.
        assertEquals(1, e.codigoDeporteUnificado)
    }

    @Test
    fun sportIdPicksTheUnifiedSportCode() {
        assertEquals(2, DirectosEventParser.getSportEvent(read("02_0_2026_2_10_b1"))!!.codigoDeporteUnificado)
    }

    @Test
    fun notStartedAndFinishedEventsKeepTheirState() {
        // Destructures the two parsed matches in list order: e1 is the not-started one and e3 the
        // finished one.
        val (before, after) = listOf("01_0_2026_1_15_e1", "01_0_2026_1_15_e3").map { DirectosEventParser.getSportEvent(read(it)) as PartidoFutbol }
        assertEquals(EstadoEvento("0", "Sin comenzar"), before.estado)
        assertEquals(EstadoEvento("2", "Finalizado"), after.estado)
        // A finished match keeps its final score, 2 to 0 here, as strings.
        assertEquals("2" to "0", after.resultadoLocal to after.resultadoVisitante)
    }

    @Test
    fun statusOtherThanSuccessOrMalformedFeedGivesNoEvent() {
        // Only a status of "success" is accepted. Swapping it for "error" in an otherwise valid
        // feed gives null, and so does a body cut to 200 characters.
        assertNull(DirectosEventParser.getSportEvent(read("01_0_2026_1_15_e1").replace("\"status\":\"success\"", "\"status\":\"error\"")))
        assertNull(DirectosEventParser.getSportEvent(read("01_0_2026_1_15_e1").take(200)))
    }

    @Test
    fun lineupStarterIsNotMarkedInjured() {
        // This body comes from a second host folder. The parsed match is needed because
        // parseAlineacion writes the lineup into it.
        val body = File("stubs/server/content/api.deportes.example/sports/v1/events/01_0_2026_1_15_e2/full").readText()
        val e = DirectosEventParser.getSportEvent(body) as PartidoFutbol
        // Adds "titular":true to the object with id h1 by plain text replacement, so the feed must
        // contain that exact prefix. The first entry of the home lineup must then be a starter and
        // not injured.
        DirectosEventParser.parseAlineacion(body.replace("{\"id\":\"h1\",", "{\"id\":\"h1\",\"titular\":true,"), e)
        val keeper = e.alineacion.equipoLocal.actualLineUp[0]
        assertEquals(true to false, keeper.isTitular to keeper.isLesionado)
    }

    /**
     * One XML statistics parser, shared by the three compact-XML tests.
     */
    private val xml = EstadisticasParser.getInstance(EstadisticasParser.TypeService.XML)

    @Test
    fun compactXmlStatisticsReachBothTeams() {
        val match = PartidoFutbol("m", EquipoFutbol("a", "A"), EquipoFutbol("b", "B"))
        // Builds a one-statistic element. The home block gets 8 and the away block 6, so swapped
        // sides would show.
        val stat = { v: String -> "<estadistica><nombre>Remates</nombre><valor>$v</valor></estadistica>" }
        val body = "<estadisticas><equipoLocal>${stat("8")}</equipoLocal><equipoVisitante>${stat("6")}</equipoVisitante></estadisticas>"
        assertTrue(xml.parseEstadisticaFutbol(null, body, match))
        // Each side must hold exactly one statistic: single() fails on several, and a missing list
        // becomes null through the safe calls, which fails the comparison.
        assertEquals(listOf("8", "6"), listOf(match.local, match.visitante).map { (it as EquipoFutbol).estadisticasFutbol.estadisticas?.single()?.valor })
    }

    @Test
    fun compactXmlBasketballPlayersReachBothTeams() {
        val match = PartidoBaloncesto("m", EquipoBaloncesto("a", "A"), EquipoBaloncesto("b", "B"))
        val body = "<estadisticas><equipoLocal><jugador><nombre>Ana</nombre></jugador></equipoLocal>" +
            "<equipoVisitante><jugador><nombre>Eva</nombre></jugador></equipoVisitante></estadisticas>"
        // Each player under a block becomes part of that team's jugadores list.
        assertTrue(xml.parseEstadisticaBaloncesto(body, match))
        assertEquals(listOf("Ana", "Eva"), listOf(match.local, match.visitante).map { (it as EquipoBaloncesto).jugadores?.single()?.nombre })
    }

    @Test
    fun compactXmlTennisStatisticsReachBothPlayers() {
        val match = PartidoTenis("m", JugadorTenis("a", "A"), JugadorTenis("b", "B"))
        val stat = { v: String -> "<estadistica><nombre>Aces</nombre><valor>$v</valor></estadistica>" }
        // Tennis competitors are JugadorTenis rather than teams, but the same equipoLocal and
        // equipoVisitante tags place the values.
        val body = "<estadisticas><equipoLocal>${stat("5")}</equipoLocal><equipoVisitante>${stat("3")}</equipoVisitante></estadisticas>"
        assertTrue(xml.parseEstadisticaTenis(body, match))
        assertEquals(listOf("5", "3"), listOf(match.local, match.visitante).map { (it as JugadorTenis).estadisticasTenis.estadisticas?.single()?.valor })
    }
}
