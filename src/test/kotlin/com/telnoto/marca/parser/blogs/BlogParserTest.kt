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
        assertEquals(listOf("pizarra-1", null), posts.map { it.guid })
        assertEquals("https://www.sportsdaily.example/blogs/pizarra/once-ideal.html", posts[0].link)
        assertEquals("14 December 2026", posts[0].firstPublishedAt)
        assertEquals(true, posts[0].publishedAt!!.matches(Regex("\\d\\d:00")))
        // an unreadable date is shown as it came, without hour
        assertEquals(listOf("ayer por la tarde", ""), listOf(posts[1].firstPublishedAt, posts[1].publishedAt))
    }
}
