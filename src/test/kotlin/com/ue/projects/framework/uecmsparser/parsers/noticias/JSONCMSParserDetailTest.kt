/*
 * Feeds stubbed news, video and album JSON through JSONCMSParser.parseItem with the CDN's tag
 * rules and atom rules, and checks the cells built from the body. With atoms on, the body's atoms
 * give text, headline, image, video, YouTube and album-image cells. With atoms off, the HTML body
 * is cut by the tag rules, and tags without a rule are skipped. Malformed JSON gives null, and
 * unclosed HTML set through setTextoElements stays one text cell.
 */
package com.ue.projects.framework.uecmsparser.parsers.noticias

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAlbum
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** News detail as ParseCMSTask parses it: master use_atomos=true, with the CDN's tag and atom rules. */
@RunWith(RobolectricTestRunner::class)
class JSONCMSParserDetailTest {
    /**
     * Root of the stub site; article paths below are relative to it.
     */
    private val site = "stubs/server/content/www.sportsdaily.example"
    private val rules = File("stubs/server/content/apps-cdn.example/reglas/parser_cronicas_android_v2.json").readText()
    private val atomos = File("stubs/server/content/apps-cdn.example/reglas/rules_parser_atomos_android.json").readText()

    /**
     * useAtomos goes to the constructor; the other booleans and both rule sets are the same for
     * every call.
     */
    private fun parse(path: String, useAtomos: Boolean = true) =
        JSONCMSParser(useAtomos, false).parseItem(File("$site/$path").readText(), true, false, false, rules, atomos)

    /**
     * The body is taken from NoticiaItem.texto, or otherwise from AlbumItem.texto, and the cast
     * fails for any other type. single() throws unless each cell holds exactly one element, so
     * this helper also asserts one element per cell.
     */
    private fun cells(item: Any?) = ((item as? NoticiaItem)?.texto ?: (item as AlbumItem).texto)!!.map { it!!.elements!!.single() }

    @Test
    fun premiumNewsGivesTitleFlagAndOneCellPerParagraphAndHeadline() {
        val item = parse("futbol/primera/2026/12/14/claves-tacticas-derbi.json") as NoticiaItem
        assertEquals("Las claves tácticas del derbi: así planea el técnico cerrar la banda derecha", item.titulo)
        assertTrue(item.isPremium)
        val cells = cells(item)
        // Four cells: a paragraph, a headline, then two more paragraphs.
        assertEquals(listOf(ElementTexto::class, ElementLadillo::class, ElementTexto::class, ElementTexto::class), cells.map { it::class })
        assertEquals("Presión tras pérdida", (cells[1] as ElementLadillo).texto)
        // A second article parses as not premium.
        assertFalse((parse("futbol/primera/2026/12/15/vuelta-entrenamientos.json") as NoticiaItem).isPremium)
    }

    @Test
    fun videoReferenceBecomesTheItemsVideoCellBetweenParagraphs() {
        val item = parse("futbol/primera/2026/12/14/golazo-falta-ultimo-minuto.json") as NoticiaItem
        // The video is the middle cell of three, between two paragraphs.
        val video = cells(item)[1] as MultimediaVideo
        assertEquals("vid-77341", video.id)
        assertEquals("dailymotion", video.videoProvider)
        assertTrue(item.hasVideo)
        assertEquals(3, cells(item).size)
    }

    @Test
    fun verticalAlbumGivesOneImageCellPerGalleryItemWithItsCaption() {
        val album = parse("baloncesto/2026/12/14/imagenes-jornada.json") as AlbumItem
        // drop(1) skips the first cell; every remaining cell must be an album image.
        val images = cells(album).drop(1).map { (it as ElementAlbum).multimediaImagen!! }
        assertEquals(listOf("foto-1", "foto-2", "foto-3"), images.map { it.id })
        assertEquals("Mate final", images[0].title)
        assertEquals("Mate en el último cuarto.", images[0].description)
    }

    @Test
    fun withoutAtomsTheHtmlBodyIsCutIntoTextCellsByTheTagRules() {
        val item = parse("futbol/primera/2026/12/14/claves-tacticas-derbi.json", useAtomos = false) as NoticiaItem
        // Without atoms, the same article yields only its two paragraphs, with no headline cell.
        assertEquals(listOf("El cuerpo técnico ha preparado una semana intensa de trabajo.", "La clave estará en la presión tras pérdida."),
            cells(item).map { (it as ElementTexto).texto })
    }

    private val rueda = "futbol/primera/2026/12/15/rueda-prensa-entrenador.json"

    @Test
    fun atomsGiveTextImagesAndYoutubeCellsWhileAnUnknownAtomOnlyClosesTheOpenCell() {
        // Cells may hold several elements here, so each is kept as a list: the two images share
        // one cell, and an unknown atom adds no element of its own.
        val cells = (parse(rueda) as NoticiaItem).texto!!.map { it!!.elements!! }
        assertEquals(listOf(listOf(ElementTexto::class), listOf(MultimediaImage::class, MultimediaImage::class),
            listOf(ElementYoutube::class), listOf(ElementTexto::class)), cells.map { c -> c.map { it::class } })
        assertEquals("El técnico habló sin rodeos.", (cells[0][0] as ElementTexto).texto)
        assertEquals("La grada", (cells[1][0] as MultimediaImage).title)
        assertEquals("https://cdn.sportsdaily.example/images/balon.png", (cells[1][1] as MultimediaImage).url)
        assertEquals("yt-4411", (cells[2][0] as ElementYoutube).videoId)
    }

    @Test
    fun anAtomStillOpenAtTheEndOfTheBodyGivesItsCell() {
        // The body ends on an image atom, so its cell must still be emitted with no later atom to
        // close it.
        val json = "{\"id\": \"t1\", \"type\": \"noticia\", \"url\": \"https://www.sportsdaily.example/t1.html\", \"normalizedtext\": [{\"type\": \"text\", \"content\": \"Uno.\"}," +
            " {\"type\": \"image-external\", \"url\": \"https://cdn.sportsdaily.example/images/balon.png\"}]}"
        val item = JSONCMSParser(true, false).parseItem(json, true, false, false, rules, atomos)
        assertEquals(listOf(ElementTexto::class, MultimediaImage::class), cells(item).map { it::class })
    }

    @Test
    fun htmlBodyGivesTextImageAndListCellsAndSkipsTagsWithoutRule() {
        // The same press-conference article parsed with atoms off.
        val cells = cells(parse(rueda, useAtomos = false))
        assertEquals(listOf(ElementTexto::class, MultimediaImage::class, ElementUList::class), cells.map { it::class })
        assertEquals("https://cdn.sportsdaily.example/images/grada.png", (cells[1] as MultimediaImage).url)
        assertEquals(listOf("Portero titular", "Dos cambios"), (cells[2] as ElementUList).texts)
    }

    @Test
    fun malformedDocumentGivesNullAndMalformedHtmlStaysOneTextCell() {
        // The JSON lacks its closing brace; this four-argument parseItem gives null.
        assertNull(JSONCMSParser(true, false).parseItem("{\"id\": \"x\", \"type\": \"noticia\"", rules, atomos))
        // setTextoElements applies the tag rules straight to an HTML string, and the unclosed <p>
        // is kept verbatim as one text cell.
        val item = NoticiaItem().apply { setTextoElements("<p>Sin cerrar", rules) }
        assertEquals("<p>Sin cerrar", (cells(item).single() as ElementTexto).texto)
    }
}
