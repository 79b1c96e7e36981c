/*
 * Exercises the saved-news store for a user who is not logged in: saving and removing by toggle,
 * listing, reading one back, comparing ids, and bulk deletion. toggle_fav reports through an
 * OnResult listener that appends each result, with -1 for an error, to results, so each step
 * checks that list. Items come from stored CMS JSON files and are passed to toggle_fav together
 * with their raw text.
 */
package com.telnoto.marca.data.database.favoritos

import com.telnoto.marca.datatypes.favoritos.FavoritosItem
import com.telnoto.marca.interfaces.OnFavInteractionListener.OnResult
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem
import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DatabaseNoticiasTest {
    private val app = RuntimeEnvironment.getApplication()
    private val site = "stubs/server/content/www.sportsdaily.example/futbol/primera/2026/12"
    private val results = mutableListOf<Int>()
    private val listener = object : OnResult {
        override fun onError() { results += -1 }
        override fun onSuccess(result: Int) { results += result }
    }

    /**
     * Returns the raw JSON and the parsed NoticiaItem. The !! fails the test if parsing gives
     * null.
     */
    private fun item(path: String) = File("$site/$path").readText().let { it to JSONCMSParser(true, false).parseItem(it, null, null)!! }

    @Test
    fun loggedOutUserSavesListsReopensAndUnsavesANews() {
        val bd = DatabaseNoticias(app)
        val (json1, first) = item("15/vuelta-entrenamientos.json")
        val (json2, second) = item("14/golazo-falta-ultimo-minuto.json")
        DatabaseNoticias.toggle_fav(app, bd, first, json1, listener)
        DatabaseNoticias.toggle_fav(app, bd, second, json2, listener)
        assertEquals(listOf(OnResult.FAV_ADDED, OnResult.FAV_ADDED), results)

        val list = DatabaseNoticias.getFavList(bd).getCMSListItems()!!.map { it as FavoritosItem }
        // The list comes back newest first: the second saved news before the first.
        assertEquals(listOf(second.titulo, first.titulo), list.map { it.titulo })
        // Only the second stored news is expected to contain a video.
        assertEquals(listOf(true, false), list.map { it.hasVideo() })
        // Reading one back by id must give a NoticiaItem parsed from the saved data.
        assertTrue(bd.getFavItem(first.id, null, null, true, false) is NoticiaItem)

        // Toggling the same news a second time removes it.
        DatabaseNoticias.toggle_fav(app, bd, first, json1, listener)
        assertEquals(OnResult.FAV_NOT_ADDED, results.last())
        assertEquals(listOf(second.id), DatabaseNoticias.getFavListIds(bd))
        // lists showing the saved marks refresh only when the saved ids changed
        assertEquals(false, DatabaseNoticias.areFavsModified(bd, arrayListOf(second.id)).first)
        assertEquals(listOf(second.id), DatabaseNoticias.areFavsModified(bd, arrayListOf(first.id, second.id)).second)

        var done = false
        // The callback has already run when deleteFavoritosList returns, so done is checked
        // without waiting.
        DatabaseNoticias.deleteFavoritosList(app, arrayListOf(second), AsyncLoadInterface { done = true })
        assertTrue(done)
        // A new DatabaseNoticias on the same application must also count zero.
        assertEquals(0, DatabaseNoticias(app).countFavs())
    }
}
