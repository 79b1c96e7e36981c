/*
 * Parses the tennis ranking stub and expects the players in file order, minus those without a
 * name, with the first player's nationality and points as strings. The same text cut by twenty
 * characters must make the parser return null.
 */
package com.telnoto.marca.parser.clasificacion

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ClasificacionTenisListParserTest {
    @Test
    fun rankingKeepsOrderAndSkipsPlayersWithoutName() {
        val json = File("stubs/server/content/www.sportsdaily.example/json/tenis/clasificacion.json").readText()
        val players = ClasificacionTenisListParser.getInstance().parseCompetidorList(json)
        assertEquals(listOf("Tenista Uno", "Tenista Tres"), players.map { it.nombre })
        assertEquals(listOf("ESP", "9850"), listOf(players[0].nacionalidad, players[0].currentPoints))
        assertNull(ClasificacionTenisListParser.getInstance().parseCompetidorList(json.dropLast(20)))
    }
}
