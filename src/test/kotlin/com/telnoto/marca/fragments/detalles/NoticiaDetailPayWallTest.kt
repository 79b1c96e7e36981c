/*
 * Checks whether NoticiaDetailFragment wants its paywall for two stored article JSON files: a
 * premium preview expects true and a free item expects false. Each fragment gets its item from
 * JSONCMSParser, and the check is read back by reflection.
 */
package com.telnoto.marca.fragments.detalles

import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NoticiaDetailPayWallTest {
    /**
     * A path relative to the working directory that the tests run in; fragmentFor appends the day
     * folder and the file name.
     */
    private val site = "stubs/server/content/www.sportsdaily.example/futbol/primera/2026/12"

    private fun fragmentFor(path: String) = NoticiaDetailFragment().apply {
        // The parsed item is set on a fragment that is never attached, so the check depends only
        // on that item.
        setCMSItem(JSONCMSParser(true, false).parseItem(File("$site/$path").readText(), null, null))
    }

    /**
     * hasToShowPayWall is looked up by name with access checks turned off; if it is renamed, or
     * given parameters, getDeclaredMethod throws NoSuchMethodException.
     */
    private fun payWall(fragment: NoticiaDetailFragment) =
        NoticiaDetailFragment::class.java.getDeclaredMethod("hasToShowPayWall").apply { isAccessible = true }.invoke(fragment) as Boolean

    @Test
    fun premiumPreviewShowsTheWallAndFreeItemDoesNot() {
        assertTrue(payWall(fragmentFor("14/claves-tacticas-derbi.json")))
        assertFalse(payWall(fragmentFor("15/vuelta-entrenamientos.json")))
    }
}
