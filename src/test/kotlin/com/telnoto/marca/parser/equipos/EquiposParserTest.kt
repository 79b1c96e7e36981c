/*
 * Tests the team parser in its JSON and XML modes. The JSON stub yields competitions with their
 * teams and news addresses, and a minimal inline XML with two competitions checks that neither is
 * lost.
 */
package com.telnoto.marca.parser.equipos

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EquiposParserTest {
    @Test
    fun teamsByCompetitionForMyTeam() {
        val parser = EquiposParser.getInstance(EquiposParser.TypeService.JSON)
        val json = File("stubs/server/content/www.sportsdaily.example/json/mi-equipo/equipos.json").readText()
        val competitions = parser.parseEquiposList(json)
        assertEquals(listOf("Primera División", "Liga de baloncesto"), competitions.map { it.nombre })
        val teams = competitions[0].equipos
        assertEquals(listOf("t1", "t2"), teams.map { it.id })
        assertEquals("https://www.sportsdaily.example/json/futbol/primera/index.json", teams[0].noticiasUrl)
        // The second team's idPubli comes out as an empty string, not null.
        assertEquals(listOf("club-norte", ""), teams.map { it.idPubli })
        // a competition without "equipos" has no team list
        assertNull(competitions[1].equipos)
        // JSON cut by twenty characters gives null rather than a partial list.
        assertNull(parser.parseEquiposList(json.dropLast(20)))
    }

    @Test
    fun compactXmlKeepsEveryCompetition() {
        val parser = EquiposParser.getInstance(EquiposParser.TypeService.XML)
        // The elements are self-closing, with no whitespace between tags. Each competition holds
        // one team, which is read back through equipos[0].
        val xml = "<competiciones><competicion id=\"c1\"><equipo id=\"t1\" nombre=\"Norte\"/></competicion>" +
            "<competicion id=\"c2\"><equipo id=\"t2\" nombre=\"Sur\"/></competicion></competiciones>"
        val competitions = parser.parseEquiposList(xml)
        assertEquals(listOf("c1", "c2"), competitions.map { it.id })
        assertEquals(listOf("t1", "t2"), competitions.map { it.equipos[0].id })
    }
}
