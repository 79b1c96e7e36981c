/*
 * Parses a stored comments page and checks its header values, which items are kept, and the first
 * item's quoted reference and votes. A page cut to its first 60 characters must make
 * getCommentsList return null.
 */
package com.telnoto.marca.parser.comentarios

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ComentariosParserTest {
    @Test
    fun commentsPageSkipsItemsWithoutIdAndMalformedPagesGiveNull() {
        val json = File("stubs/server/content/www.newsportal.example/servicios/noticias/comentarios/comunidad/listar.html__noticia=6d2a02_version=v2").readText()
        val list = ComentariosParser.getCommentsList(json)!!
        assertEquals(listOf("6d2a02", true, 4), listOf(list.commentId, list.isCommmentable, list.total))
        val items = list.items!!
        assertEquals(listOf("c1", "c3", "c4"), items.map { it.id })
        assertEquals("Cita del comentario anterior", items[0].references!![0].body)
        assertEquals(listOf("5", "1"), listOf(items[0].positiveVotes, items[0].negativeVotes))
        // An item without vote fields keeps both counts null rather than zero.
        assertEquals(listOf(null, null), listOf(items[1].positiveVotes, items[1].negativeVotes))
        assertNull(ComentariosParser.getCommentsList(json.substring(0, 60)))
    }
}
