/*
 * Tests the blog index parser and the post parser on stub files, following the first blog's link
 * from the index to its post feed. read maps an https address to a path under stubs/server/content
 * by dropping the scheme, so a link taken from parsed data can be opened as a local file. The post
 * feed is also parsed again with its first date replaced, to check which date forms are converted
 * and which are kept as given.
 */
package com.telnoto.marca.parser.blogs

import com.telnoto.marca.datatypes.blogs.BlogItem
import com.telnoto.marca.datatypes.blogs.PostItem
import com.telnoto.marca.parser.blogs.posts.PostParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BlogParserTest {
    private fun read(url: String) = File("stubs/server/content/" + url.removePrefix("https://")).readText()

    @Test
    fun blogsListLeadsToItsPosts() {
        val xml = read("www.sportsdaily.example/json/blogs/index.json")
        val blogs = BlogParser.getInstance().parseList(xml).getCMSListItems()!!.map { it as BlogItem }
        assertEquals(listOf("La pizarra", "Desde la canasta"), blogs.map { it.titulo })
        assertEquals("El once ideal de la jornada", blogs[0].lastPost)
        assertEquals("Ana Ruiz", blogs[0].firmas!![0].name)
        assertEquals("https://cdn.sportsdaily.example/images/estadio.png", blogs[0].multimedia!!["Principal"]!!.url)
        assertEquals(0, blogs[1].multimedia!!.size)
        // cut inside the second item: the first is kept
        assertEquals(1, BlogParser.getInstance().parseList(xml.substring(0, xml.lastIndexOf("<item>") + 20)).getCMSListItems()!!.size)

        val posts = PostParser.getInstance().parseList(read(blogs[0].link!!), null).getCMSListItems()!!.map { it as PostItem }
        // The second post has no guid and is still kept, with null.
        assertEquals(listOf("pizarra-1", null), posts.map { it.guid })
        assertEquals("https://www.sportsdaily.example/blogs/pizarra/once-ideal.html", posts[0].link)
        // the feed's dates reach the list as its cells format them
        assertEquals(listOf("14/12/2026", "13/12/2026"), posts.map { it.getFirstPublishedAt("dd/MM/yyyy") })
        // dated swaps the first post's timestamp for the given string and returns the first post
        // parsed from the result.
        val dated = { date: String -> PostParser.getInstance().parseList(read(blogs[0].link!!).replace("2026-12-14T12:00:00+0100", date), null).getCMSListItems()!![0] as PostItem }
        // a date in the device's language is converted with its hour; an unreadable one is kept as it came, without hour
        assertEquals(listOf("14 December 2026", true), dated("Mon, 14 Dec 2026 12:00:00 GMT").let { listOf(it.firstPublishedAt, it.publishedAt!!.matches(Regex("\\d\\d:00"))) })
        assertEquals(listOf("ayer por la tarde", ""), dated("ayer por la tarde").let { listOf(it.firstPublishedAt, it.publishedAt) })
    }
}
