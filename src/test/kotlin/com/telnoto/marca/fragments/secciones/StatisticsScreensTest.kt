/*
 * Robolectric tests that start the app through AppDriver, open a statistics, trophies or
 * percentage-table menu item, and look for rows of text in the fragment that item shows. The
 * helper open waits up to fifty settle rounds for a given text, then returns the newest fragment
 * of the requested type. assertRow checks that a row's cells appear as one consecutive run in the
 * flattened, non-empty view texts. Other tests go through SportsScreen.open with a menu item,
 * sometimes with its feed address or statistics configuration changed, and a predicate over the
 * screen.
 */
package com.telnoto.marca.fragments.secciones

import android.view.View
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.fragments.SportsScreen
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.datatypes.StatisticsConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import java.util.Collections.indexOfSubList

/** Statistics, trophies and percentage tables, each opened from its menu item at the app's start. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h3000dp")
class StatisticsScreensTest {

    /**
     * The fragment is taken as the last one of type F right after the item is opened, so a
     * fragment added later is not seen. Texts are polled after each single settle step, and after
     * 50 misses error() throws with the item type and the texts found, so the report shows what
     * was on screen instead.
     */
    private inline fun <reified F : Fragment> open(tipo: String, text: String): F {
        val main = AppDriver.start()
        AppDriver.open(main, tipo)
        val f = main.supportFragmentManager.fragments.filterIsInstance<F>().last()
        repeat(50) { if (text in texts(f)) return f; AppDriver.settle(1) }
        error("$tipo: ${texts(f)}")
    }

    /**
     * A null view gives an empty list, and empty strings are dropped so blank cells do not break
     * the consecutive run that assertRow looks for.
     */
    private fun texts(f: Fragment) = f.view?.let(AppDriver::texts).orEmpty().filter { it.isNotEmpty() }

    /**
     * indexOfSubList returns -1 unless row occurs as a contiguous slice in the same order; for
     * example, if the "-" between "16" and "4" were missing, the second statistics row would fail.
     * The failure message is the whole text list.
     */
    private fun assertRow(f: Fragment, row: List<String>) = assertNotEquals(texts(f).toString(), -1, indexOfSubList(texts(f), row))

    @Test
    fun statisticsShowTheRanksOfTheItemsFirstStatistic() {
        val f = open<StatisticsFragment>("estadisticasCompeticion", "Delantero Uno")
        assertRow(f, listOf("1", "Delantero Uno", "Club Norte", "18", "15", "1.2", "2", "0"))
        // no known name: the common name; missing figures: "-"
        assertRow(f, listOf("2", "Delantero Dos", "Club Sur", "15", "16", "-", "4", "-"))
    }

    @Test
    fun statisticsOpenedAsTheFirstSectionShowTheirRanks() {
        SportsScreen.open(SportsScreen.item("primera-estadisticas"), null) { "Delantero Uno" in SportsScreen.texts(it) }
    }

    @Test
    fun trophiesShowThePlayersOfTheItemsCompetitionByTrophy() {
        val f = open<TrofeosFragment>("trofeosFutbol", "Delantero Uno")
        // the first player with his team beside, the next with it after the name; 2.1.2's player is left out
        assertRow(f, listOf("Delantero Uno", "Club Norte", "18"))
        assertRow(f, listOf("Delantero Dos (Club Sur)", "15"))
        assertFalse("Ariete Tres" in texts(f))
        // The spinner must hold exactly these two trophy names in this order. Selecting position 1
        // switches to the second trophy, and three settle rounds let the new rows appear before
        // they are checked.
        val spinner = f.requireView().findViewById<Spinner>(R.id.spinner_trofeo)
        assertEquals(listOf("Pichichi", "Zamora"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        spinner.setSelection(1)
        AppDriver.settle(3)
        assertRow(f, listOf("Portero Uno", "Club Norte", "0.6"))
        // After the switch, the first trophy's rows must be gone, not merely pushed below the new
        // ones.
        assertFalse("Delantero Uno" in texts(f))
        // the goalkeeper's card keeps none of the striker's goal figures
        assertFalse(f.requireView().findViewById<View>(R.id.trofeos_futbol_item_goles_pie).isShown)
    }

    @Test
    fun percentageTableShowsEachTeamsAverage() {
        val f = open<TablePercentageFootballFragment>("tablaPorcentajeFutbol", "Club Norte")
        // All three teams must appear as one run of rank, name and average. The averages are
        // compared as text with three decimals, so any change in number formatting fails this row.
        assertRow(f, listOf("1", "Club Norte", "1.850", "2", "Unión Costa", "1.420", "3", "Real Meseta", "0.975"))
    }

    @Test
    fun emptyOrMissingFeedsShowTheErrorView() {
        // Each call opens an item whose feed address or statistics configuration was changed
        // before opening, and waits until the given error view is shown. The trophies and table
        // cases share one error id, while the statistics screen uses its own.
        fun shows(item: MenuItem, error: Int) =
            SportsScreen.open(item) { it.findViewById<View>(error).isShown }
        // no trophies
        shows(SportsScreen.item("primera-division-trofeos").apply { urlJSON = "https://www.sportsdaily.example/json/futbol/primera/trofeos-vacio.json" },
            R.id.fragment_clasificacion_futbol_error)
        // an .xml item is the table itself; a table without teams
        shows(SportsScreen.item("argentina-promedios").apply { urlJSON = "https://www.sportsdaily.example/datos/futbol/argentina/promedios-vacio.xml" },
            R.id.fragment_clasificacion_futbol_error)
        // a statistic whose feed does not exist
        shows(SportsScreen.item("primera-estadisticas").apply { statisticsConfig = listOf(StatisticsConfig("Asistencias", "player-total-rank", "assists")) },
            R.id.statistics__inc__error)
    }
}
