/*
 * Runs the JSON live-event parser on a stored match feed together with a stored rules file, and
 * checks the comments and scorers of the narration. parse always passes the same rules and two
 * false flags, and asserts that the result is not null. Only the Comentario entries of the
 * comments list are compared.
 */
package com.telnoto.marca.parser.directos.detalle

import com.telnoto.marca.datatypes.directos.Comentario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JSONDirectoParserTest {
    private val json = File("stubs/server/content/api.sports.example/sports/v1/events/01_0_2026_1_15_e2/full").readText()
    private val rules = File("stubs/server/content/apps-cdn.example/reglas/parser_cronicas_android_v2.json").readText()

    private fun parse(s: String) = LivesDetailParser.getInstance(LivesDetailParser.TypeService.JSON)
        .parseNarration(s, rules, false, false)!!

    @Test
    fun liveMatchNarrationGivesCommentsAndScorers() {
        val n = parse(json)
        val comments = n.comentarios.filterIsInstance<Comentario>()
        assertEquals(listOf("01_0_2026_1_15_e2-c0", "01_0_2026_1_15_e2-c1", "01_0_2026_1_15_e2-c2"), comments.map { it.id })
        assertEquals("60'", comments[0].hora)
        assertTrue(comments[1].isDestacado)
        assertTrue(comments[0].texto!!.isNotEmpty())
        assertEquals("Javier Soler", comments[0].narrador!!.name)
        assertEquals(listOf("Marcos Peña"), n.goleadores.map { it.name })
        assertTrue(n.goleadores[0].isLocal)
    }

    @Test
    fun ascendingOrderWalksCommentariesFromLastToFirst() {
        // Changing commOrder from desc to asc in the feed reverses the same three ids to c2, c1,
        // c0.
        val n = parse(json.replace("\"commOrder\":\"desc\"", "\"commOrder\":\"asc\""))
        assertEquals(listOf("01_0_2026_1_15_e2-c2", "01_0_2026_1_15_e2-c1", "01_0_2026_1_15_e2-c0"),
            n.comentarios.filterIsInstance<Comentario>().map { it.id })
    }
}
