/*
 * Reads a competition's stubbed trophy JSON through the TrofeosParser singleton, first without a
 * filter and then filtered by the key "2.1.1". It checks the names, trophy ids, team and each
 * player's stats, including the -1 given for missing values. A truncated document gives an empty
 * list rather than null.
 */
package com.telnoto.marca.parser.trofeos

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TrofeosParserTest {
    @Test
    fun trophiesOfACompetitionWithTheirStats() {
        val json = File("stubs/server/content/www.sportsdaily.example/json/futbol/primera/trofeos.json").readText()
        val all = TrofeosParser.instance.parseTrofeosList(json)!!
        assertEquals(listOf("Delantero Uno", "Delantero Dos", "Ariete Tres", "Portero Uno"), all.map { it.nombre })
        // The second argument narrows the result to that competition: three of the four players
        // read above.
        val primera = TrofeosParser.instance.parseTrofeosList(json, "2.1.1")!!
        assertEquals(listOf("pichichi", "pichichi", "zamora"), primera.map { it.id })
        val uno = primera[0].estadisticas
        assertEquals(listOf(18, 12, 4, 2, 0, 15), listOf(uno.goles, uno.golesPie, uno.golesCabeza, uno.golesPenalti, uno.golesFalta, uno.partidos))
        // missing stats are -1; spaces are trimmed; decimal comma accepted
        assertEquals(listOf(15, -1), primera[1].estadisticas.let { listOf(it.goles, it.golesPie) })
        // A missing coefficient is -1f, the same marker the integer stats use.
        assertEquals(-1f, uno.coeficiente)
        assertEquals(0.6f, primera[2].estadisticas.coeficiente)
        assertEquals("Club Norte", primera[0].equipo)
        // malformed: nothing is read
        assertEquals(0, TrofeosParser.instance.parseTrofeosList(json.dropLast(20))!!.size)
    }
}
