/*
 * Follows the TV channel menu to the first channel's video list, using stub files. read turns an
 * https address into a path under stubs/server/content. Both parsers must return null for input
 * cut by thirty characters.
 */
package com.telnoto.marca.parser.marcaTv

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MarcaTvParserTest {
    private fun read(url: String) = File("stubs/server/content/" + url.removePrefix("https://")).readText()

    @Test
    fun tvChannelsMenuLeadsToVideos() {
        val menu = read("www.sportsdaily.example/json/tv/canales.json")
        val channels = MarcaTVSubmenuParser.getInstance().parseList(menu)
        // the channel without json is dropped; each keeps its section
        assertEquals(listOf("videos", "tertulia"), channels.map { it.id })
        assertEquals(listOf("deportes", "Deportes", "tv-videos"), channels[0].let { listOf(it.idParent, it.parent, it.idAnalitica) })
        assertEquals("programas", channels[1].idParent)
        assertNull(MarcaTVSubmenuParser.getInstance().parseList(menu.dropLast(30)))

        // The channel's urlJson is opened as a local stub through read.
        val json = read(channels[0].urlJson)
        assertEquals(3, MarcaTvParser.getInstance().parseList(json).size)
        assertNull(MarcaTvParser.getInstance().parseList(json.dropLast(30)))
        // In this inline feed the video without an id is dropped, so the only video kept is v2,
        // and it has no duration.
        val videos = MarcaTvParser.getInstance().parseList("""{"videos":[{"titulo":"sin id"},{"id":"v2","titulo":"Rueda"}]}""")
        assertEquals(listOf("v2"), videos.map { it.id })
        assertNull(videos[0].duration)
    }
}
