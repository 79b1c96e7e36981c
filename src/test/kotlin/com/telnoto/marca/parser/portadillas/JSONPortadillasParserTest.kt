/*
 * Parses stored cover feeds with JSONPortadillasParser and checks the items produced: title, type
 * order, flags and subclasses. It also checks the extra entry added when the parser is given a
 * blogs address, and how a block groups its items. parse passes fixed values for every argument
 * after the JSON, including two new empty lists, so no call shares those lists with another.
 */
package com.telnoto.marca.parser.portadillas

import com.telnoto.marca.datatypes.portadilla.MarcaAlbumItem
import com.ue.projects.framework.uecmsparser.datatypes.UEBlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JSONPortadillasParserTest {
    private val cover = File("stubs/server/content/www.sportsdaily.example/json/portada/index.json").readText()

    private fun parse(parser: JSONPortadillasParser, json: String = cover) =
        parser.parseList(json, null, false, -1, null, null, ArrayList(), ArrayList())

    @Test
    fun sampleCoverGivesItsNewsAndAlbum() {
        val list = parse(JSONPortadillasParser())!!
        assertEquals("Portada", list.titulo)
        assertEquals("El equipo vuelve a los entrenamientos con dos novedades en la convocatoria", list[0]!!.titulo)
        // Eighteen types in feed order, so any item the parser adds, drops or reorders changes
        // this list.
        assertEquals(listOf("noticia", "noticia", "noticia", "album", "opinion", "cronica", "directo", "cronicadirecto", "directoeditorial",
            "directobaloncesto", "directotenis", "noticia", "native", "branded", "noticia", "video", "noticia", "video"), list.getCMSListItems()!!.map { it!!.type })
        assertTrue(list[0]!!.multimedia!!.isNotEmpty())
        assertTrue(list[1]!!.isPremium)
        // The album entry is built as a MarcaAlbumItem, not a plain item.
        assertTrue(list[3] is MarcaAlbumItem)
    }

    @Test
    fun blogsUrlAddsAnUnsupportedBlogsEntryAtTheEnd() {
        val list = parse(JSONPortadillasParser("https://www.sportsdaily.example/json/blogs/index.json"))!!
        val last = list[list.size() - 1]!!
        assertEquals("blogs", last.type)
        // INDEX_ITEM_BLOGS must equal the index of the added entry, which is the last one.
        assertEquals(list.size() - 1, JSONPortadillasParser.INDEX_ITEM_BLOGS)
        assertEquals("https://www.sportsdaily.example/json/blogs/index.json", last.link)
        // Without a blogs address, no blogs entry is added.
        assertFalse(parse(JSONPortadillasParser())!!.getCMSListItems()!!.any { it!!.type == "blogs" })
    }

    @Test
    fun extraBlockGroupsItsItemsHiddenUnknownOrLinklessItemsAreDroppedAndRedirectionsFlagged() {
        val list = parse(JSONPortadillasParser(), File("stubs/server/content/www.sportsdaily.example/json/formatos/index.json").readText())!!
        val block = list[0] as UEBlock
        assertEquals("Lo más destacado", block.titulo)
        assertEquals(listOf("c1", "c2"), block.items!!.map { it.id })
        // After the block at index 0, only v1, r1 and n3 remain as top-level items, and only r1 is
        // flagged as a redirection.
        assertEquals(listOf("v1", "r1", "n3"), list.getCMSListItems()!!.drop(1).map { it!!.id })
        assertEquals(listOf(false, true, false), list.getCMSListItems()!!.drop(1).map { it!!.isRedireccion })
        // JSON with unclosed brackets gives null.
        assertNull(parse(JSONPortadillasParser(), "{\"cts\": [{\"id\": \"c1\"}"))
    }
}
