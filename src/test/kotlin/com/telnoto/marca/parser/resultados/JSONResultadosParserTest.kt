/*
 * Checks the results parser on stubbed feeds. The JSON scoreboard index must give its sports and
 * competitions in order, with their keys, and a truncated or empty document must give null. An XML
 * tennis round must still yield its match after an extra crest element is inserted into it. The
 * two parsers come from ResultadosParser.getInstance, one for each TypeService.
 */
package com.telnoto.marca.parser.resultados

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEventos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JSONResultadosParserTest {
    /**
     * Shared JSON parser instance. Only the first test uses it; the tennis test asks for the XML
     * instance.
     */
    private val parser = ResultadosParser.getInstance(ResultadosParser.TypeService.JSON)

    @Test
    fun scoreboardListKeepsSportsAndCompetitionsWithTheirKeys() {
        val json = File("stubs/server/content/www.sportsdaily.example/json/marcador/index.json").readText()
        val sports = parser.parseCompeticionList(json)!!
        // the sport without nombre and the competition without id are dropped
        assertEquals(listOf("futbol", "baloncesto"), sports.map { it.id })
        val futbol = sports[0].competiciones.map { it as CompeticionEventos }
        assertEquals(listOf("Primera División"), futbol.map { it.nombre })
        assertEquals("1", futbol[0].apiID)
        assertEquals("", futbol[0].modeloDfp)
        assertEquals("resultadosBaloncesto", sports[1].tipo)

        // Dropping the last 40 characters cuts the JSON short, so the parser must report failure
        // as null rather than return a partial list.
        assertNull(parser.parseCompeticionList(json.dropLast(40)))
        assertNull(parser.parseCompeticionList("{}"))
    }

    @Test
    fun tennisMatchOfPlayersWithACrestIsStillRead() {
        // Every <parcial> opening tag gets an escudoLocal element inserted right before it, so
        // each match carries a crest element that the parser has to tolerate.
        val xml = File("stubs/server/content/www.sportsdaily.example/json/tenis/rondas/masculino-7.xml").readText()
            .replace("<parcial>", "<escudoLocal><![CDATA[https://cdn.sportsdaily.example/images/estadio.png]]></escudoLocal>\n   <parcial>")
        val round = ResultadosParser.getInstance(ResultadosParser.TypeService.XML).parseEncuentrosTenis(xml, null)!!
        // Only the id of the round's single event, m71, is checked.
        assertEquals(listOf("m71"), round.eventos.map { it.id })
    }
}
