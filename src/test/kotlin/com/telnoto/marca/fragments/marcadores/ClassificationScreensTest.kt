/*
 * Opens standings sections and checks their rows as flat lists of non-blank texts, using rows from
 * ResultsScreensTest. Football and basketball tables open through SportsScreen. The other sports
 * open from the main screen by menu content type, and section polls the fragment in R.id.container
 * until a condition holds. Error cases edit the item's URL before opening: either a tournament
 * with no rows or a host that does not resolve. Each case then waits for the classification error
 * view.
 */
package com.telnoto.marca.fragments.marcadores

import android.view.View
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.fragments.SportsScreen
import com.ue.projects.framework.uemenu.UEMenuManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import java.util.Collections.indexOfSubList

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h3000dp", shadows = [AndroidRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class ClassificationScreensTest {
    @Test
    fun tablesShowEachTeamsRow() {
        val f = SportsScreen.open(SportsScreen.item("primera-clasificacion")) { "Real Meseta" in SportsScreen.texts(it) }
        // place, team, points, played, won, drawn, lost, for, against
        assertEquals(listOf("1", "Deportivo Sierra", "31", "14", "10", "1", "3", "27", "12"), rows(f.requireView()).take(9))
        // takeLast(9) is the last team's row, so Real Meseta must come fourth and be the last row.
        assertEquals(listOf("4", "Real Meseta", "20", "14", "5", "5", "4", "17", "18"), rows(f.requireView()).takeLast(9))
        val b = SportsScreen.open(SportsScreen.item("liga-acb-clasificacion")) { "Basket Levante" in SportsScreen.texts(it) }
        // The basketball row has seven texts: place, team, then five numbers.
        assertEquals(listOf("1", "Basket Levante", "10", "10", "0", "880", "790"), rows(b.requireView()).take(7))
    }

    @Test
    fun tennisTableRelabelsGoalsAsSetsAndHidesTies() {
        // Giving the football item the tennis menu id prefix changes how the same table is shown.
        val item = SportsScreen.item("primera-clasificacion").apply { id = ClassificationFootballFragment.CLASSIF_TENNIS_MENU_ID + "-atp" }
        val f = SportsScreen.open(item) { "Real Meseta" in SportsScreen.texts(it) }
        // The same first row as in the football table, minus the drawn "1", and under the SF and
        // SC headers.
        assertEquals(listOf("SF", "SC", "1", "Deportivo Sierra", "31", "14", "10", "3", "27", "12"), rows(f.requireView()).take(10))
    }

    @Test
    fun tableWithoutTeamsShowsTheErrorView() {
        // Replaces "/1/" in the table's URL with "/9/", a tournament that the server holds without
        // rows.
        val item = SportsScreen.item("primera-clasificacion").apply { urlJSONAPI = urlJSONAPI.replace("/1/", "/9/") }
        SportsScreen.open(item) { it.findViewById<View>(R.id.fragment_classification__error_view).isShown }
    }

    @Test
    fun tableWhoseServerCannotBeReachedShowsTheErrorView() {
        for (id in listOf("primera-clasificacion", "liga-acb-clasificacion")) {
            // as when offline: the table's host does not resolve
            val item = SportsScreen.item(id).apply { urlJSONAPI = urlJSONAPI.replace("api.sports.example", "offline.example") }
            SportsScreen.open(item) { it.findViewById<View>(R.id.fragment_classification__error_view).isShown }
        }
    }

    /** The view of the section last opened in the main screen, once [shows] holds for it (or time is up). */
    private fun section(main: MainContainerActivity, shows: (View) -> Boolean): View {
        // The fragment is looked up again on every call, because opening a section replaces what
        // R.id.container holds.
        val view = { main.supportFragmentManager.findFragmentById(R.id.container)!!.requireView() }
        // Settles by 1 only while shows is false, up to 40 times. The view is returned either way,
        // so the caller's assertion reports what was there.
        repeat(40) { if (!shows(view())) AppDriver.settle(1) }
        return view()
    }

    @Test
    fun otherSportsTablesOpenFromTheMenuWithTheirRows() {
        val main = AppDriver.start()
        // riders and drivers with their points, tennis players with their ranking, teams with their records
        for ((tipo, row) in listOf(
            "clasificacionCiclismo" to listOf("1", "Equipo Mesetario", "142", "Bruno Llanos"),
            "clasificacionMotor" to listOf("1", "ESP", "Álvaro Cierzo", "Escudería Tramontana", "236"),
            "clasificacionTenis" to listOf("1", "Tenista Uno", "ESP", "9850"),
            "clasificacionTenisDavis" to listOf("1", "Islas Rocosas", "3", "3", "0", "15", "4"),
            "clasificacionTenisMesa" to listOf("2", "Pala Norte", "12", "7", "5", "28", "22"),
            "clasificacionMLB" to listOf("1", "Bahía Pelícanos", "0.65", "26", "14", "198", "151"),
            "clasificacionNFL" to listOf("1", "0.8", "Puerto Arietes", "8", "2", "264", "180"),
            "clasificacionNHL" to listOf("1", "Glaciar Lobos", "30", "19", "11", "2", "40"),
            "clasificacionRugby" to listOf("1", "8", "Costa Tiburones", "6", "1", "1", "29", "212", "130", "3"),
            "clasificacionHockey" to listOf("1", "Hockey Club Ribera", "35", "16", "11", "2", "3", "52", "30"),
            "clasificacionFutbolAmericano" to listOf("2", "Águilas del Tajo", "10", "9", "5", "0", "4", "201", "199"))) {
            AppDriver.open(main, tipo)
            // The waiting condition and the check both need the expected texts as one contiguous
            // run in the section's rows.
            val shown = rows(section(main) { indexOfSubList(rows(it), row) >= 0 })
            assertNotEquals("$tipo: $shown", -1, indexOfSubList(shown, row))
        }
    }

    /** Opens each other sport's table with its URL changed by [edit] and checks that it shows the error view. */
    private fun otherSportsTablesShowTheErrorView(edit: (String) -> String) {
        val main = AppDriver.start()
        for (tipo in listOf("clasificacionCiclismo", "clasificacionMotor", "clasificacionTenisDavis", "clasificacionTenisMesa",
                "clasificacionMLB", "clasificacionNFL", "clasificacionNHL", "clasificacionRugby")) {
            // The !! throws if the menu has no item of that content type.
            val item = UEMenuManager.getInstance().getMenuFromContentType(tipo)!!
            item.urlJSONAPI = edit(item.urlJSONAPI)
            main.onMenuItemSelected(item)
            AppDriver.settle()
            val error = { v: View -> v.findViewById<View>(R.id.fragment_classification__error_view).isShown }
            // The error view is looked up under the section's view once section has waited for it;
            // the assertion message names the type that failed.
            assertTrue(tipo, error(section(main, error)))
        }
    }

    @Test
    fun otherSportsEmptyTablesShowTheErrorView() {
        // the item's table swapped for the server's table without rows
        otherSportsTablesShowTheErrorView { it.replace(Regex("/tournament/\\d+/"), "/tournament/9/") }
    }

    @Test
    fun otherSportsTablesWhoseServerCannotBeReachedShowTheErrorView() {
        // as when offline: the table's host does not resolve
        otherSportsTablesShowTheErrorView { it.replace("api.sports.example", "offline.example") }
    }
}
