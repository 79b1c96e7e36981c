/*
 * Parses the stub events-list feed into tournaments with AgendaEventsParser and checks grouping,
 * ordering and failure handling. getEvents takes a context, the feed and an optional tournament
 * catalogue. With a catalogue, the tournaments follow its order, and one missing from it still
 * appears afterwards. countEvents reads a separate live-count feed.
 */
package com.ue.projects.framework.ueeventosdeportivos.parser.agenda

import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AgendaEventsParserTest {
    private val json = File("stubs/server/content/api.sports-feed.example/sports/v1/events/list").readText()
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun eventsListIsGroupedByTournament() {
        val ts = AgendaEventsParser.getEvents(ctx, json, null)
        // Compared as a set, since this test passes no catalogue and does not check order.
        assertEquals(setOf("1", "2", "40"), ts.map { it.id }.toSet())
        val liga = ts.first { it.id == "1" }
        assertEquals("Primera División", liga.name)
        assertEquals(6, liga.eventosDeportivos.size)
        assertEquals(2, ts.first { it.id == "2" }.eventosDeportivos.size)
        // Events of the grouped tournament are cast to Encuentro. This one is live: state id "7",
        // home score "1" and a web URL built from the event id.
        val live = liga.eventosDeportivos.first { it.id == "01_0_2026_1_15_e2" } as Encuentro
        assertEquals("7", live.estado.id)
        assertEquals("Unión Costa", live.local.nombre)
        assertEquals("1", live.resultadoLocal)
        assertEquals("https://www.sportsdaily.example/directo/01_0_2026_1_15_e2.html", live.urlWeb)
    }

    @Test
    fun tournamentsFollowTheCatalogueOrder() {
        val catalogue = listOf("2", "1").map { Tournament().apply { id = it } }
        // Tournament 40 is absent from the catalogue yet still appears, after the two listed ones.
        assertEquals(listOf("2", "1", "40"), AgendaEventsParser.getEvents(ctx, json, catalogue).map { it.id })
    }

    @Test
    fun malformedFeedGivesNoTournaments() {
        // A feed cut to 300 characters gives null, not an empty list.
        assertNull(AgendaEventsParser.getEvents(ctx, json.take(300), null))
        // A success status with an empty data object also gives null.
        assertNull(AgendaEventsParser.getEvents(ctx, "{\"status\":\"success\",\"data\":{}}", null))
    }

    @Test
    fun liveCountIsReadFromData() {
        // The count is read from the data of the live-count feed, which the stub sets to 2.
        assertEquals(2, AgendaEventsParser.countEvents(File("stubs/server/content/api.sports.example/sports/v1/events/count/live/preset/1").readText()))
    }
}
