package com.ue.projects.framework.ueeventosdeportivos.parser.directos

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EstadoEvento
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DirectosEventParserTest {
    private fun read(id: String) = File("stubs/server/content/api.sports.example/sports/v1/events/$id/full").readText()

    @Test
    fun liveEventGivesStateTeamsAndScore() {
        val e = DirectosEventParser.getSportEvent(read("01_0_2026_1_15_e2")) as PartidoFutbol
        assertEquals("01_0_2026_1_15_e2", e.id)
        assertEquals(EstadoEvento("7", "En directo"), e.estado)
        assertEquals("Unión Costa", e.local.nombre)
        assertEquals("Real Meseta", e.visitante.nombre)
        assertEquals("1", e.resultadoLocal)
        assertEquals("1", e.resultadoVisitante)
        assertEquals(1, e.codigoDeporteUnificado)
    }

    @Test
    fun sportIdPicksTheUnifiedSportCode() {
        assertEquals(2, DirectosEventParser.getSportEvent(read("02_0_2026_2_10_b1"))!!.codigoDeporteUnificado)
    }

    @Test
    fun notStartedAndFinishedEventsKeepTheirState() {
        val (before, after) = listOf("01_0_2026_1_15_e1", "01_0_2026_1_15_e3").map { DirectosEventParser.getSportEvent(read(it)) as PartidoFutbol }
        assertEquals(EstadoEvento("0", "Sin comenzar"), before.estado)
        assertEquals(EstadoEvento("2", "Finalizado"), after.estado)
        assertEquals("2" to "0", after.resultadoLocal to after.resultadoVisitante)
    }

    @Test
    fun statusOtherThanSuccessOrMalformedFeedGivesNoEvent() {
        assertNull(DirectosEventParser.getSportEvent(read("01_0_2026_1_15_e1").replace("\"status\":\"success\"", "\"status\":\"error\"")))
        assertNull(DirectosEventParser.getSportEvent(read("01_0_2026_1_15_e1").take(200)))
    }
}
