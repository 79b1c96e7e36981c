/*
 * Drives the real main screen through its menus and checks what each path puts on screen. Every
 * test starts the app with AppDriver, taps or opens something, calls AppDriver.settle so the work
 * it queued runs, and only then reads texts, fragments or bar state. The private helpers share one
 * pattern: each looks views up again on every call, because taps replace the fragments under the
 * container. Search tests must open the menu page first (bar item 10), since the search field and
 * result container are read from the activity after that tap.
 */
package com.telnoto.marca.fragments.menus

import android.graphics.PixelFormat
import android.view.View
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias
import com.telnoto.marca.fragments.TabsFragment
import com.telnoto.marca.fragments.blogs.BlogsFragment
import com.telnoto.marca.fragments.portadillas.PortadillaListFragment
import com.telnoto.marca.fragments.secciones.StatisticsFragment
import com.telnoto.marca.fragments.secciones.MarcaTVFragment
import com.telnoto.marca.fragments.secciones.SubmenuFragment
import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser
import com.ue.projects.framework.uecoreeditorial.UEMenuNavFragment
import com.ue.projects.framework.uemenu.fragments.UESubMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import java.io.File

/** Menu navigation (drawer, menu page, level-2 menus, external submenus, tab groups, bottom bar, live badge) and search on the menu page. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MenuNavigationTest {
    /**
     * The section title expected both after the level-2 menu's Noticias and after picking a team
     * under Mi equipo.
     */
    private val derbi = "Las claves tácticas del derbi: así planea el técnico cerrar la banda derecha"

    private fun navBar(main: MainContainerActivity) = main.findViewById<BottomNavigationView>(R.id.navbar_view)

    /**
     * Clicks the bar's child view whose id is the item id given, then settles so the new section
     * is in place before any assertion.
     */
    private fun tapNavBar(main: MainContainerActivity, id: Int) {
        navBar(main).findViewById<View>(id).performClick()
        AppDriver.settle()
    }

    /** Taps the row that shows [text] under [root]. */
    private fun tap(root: View, text: String) {
        var row = AppDriver.find(root, text)
        // The found view may be a label inside the row, so this climbs parents to the first one
        // with a click listener; if nothing is found or no ancestor listens, the !! fails the
        // test.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        AppDriver.settle()
    }

    /**
     * Lists every fragment of type F the activity's manager holds, including ones covered by later
     * ones, which is why callers use last() or check the size.
     */
    private inline fun <reified F> shown(main: MainContainerActivity) = main.supportFragmentManager.fragments.filterIsInstance<F>()

    /**
     * Reads only the section container, so bottom-bar and drawer labels are left out.
     */
    private fun texts(main: MainContainerActivity) = AppDriver.texts(main.findViewById(R.id.container))

    @Test
    fun menuPageOpensALevel2MenuAndItsSection() {
        val main = AppDriver.start()
        tapNavBar(main, 10)
        assertTrue(texts(main).containsAll(listOf("Secciones", "Ajustes", "Primera División", "Configuración")))
        // Exactly one menu page fragment proves the tap placed it once.
        assertEquals(1, shown<UEMenuNavFragment>(main).size)
        tap(main.findViewById(R.id.container), "Primera División")
        // last() picks the newest submenu, because earlier ones can stay in the manager beneath
        // it.
        assertTrue(AppDriver.texts(shown<UESubMenuFragment>(main).last().requireView()).containsAll(listOf("Noticias", "Clasificación", "Trofeos")))
        tap(shown<UESubMenuFragment>(main).last().requireView(), "Noticias")
        assertTrue(derbi in AppDriver.texts(shown<PortadillaListFragment>(main).last().requireView()))
    }

    @Test
    fun drawerAndBottomBarPlaceASectionOnceAndTheBarShowsTheLiveCount() {
        val main = AppDriver.start()
        // getBadge returns null when the item has no badge; the ?. turns that into a failed
        // comparison with 2 instead of a crash.
        assertEquals(2, navBar(main).getBadge(1)?.number)
        val drawer = main.findViewById<View>(R.id.navigation_drawer_container)
        // false opens the drawer without animation, so one settle leaves it open.
        main.findViewById<DrawerLayout>(R.id.ex_drawer_layout).openDrawer(GravityCompat.START, false)
        AppDriver.settle()
        val list = drawer.findViewById<ListView>(R.id.menu_listview)
        val tv = AppDriver.find(list, "TV")
        // A ListView item click needs the row's adapter position, taken from the row view found by
        // its text; the id passed is 0.
        list.performItemClick(tv, list.getPositionForView(tv), 0)
        AppDriver.settle()
        // TV is also on the bottom bar: the bar follows the choice without placing the section again
        assertEquals(1, shown<MarcaTVFragment>(main).size)
        assertEquals(3, navBar(main).selectedItemId)
        tapNavBar(main, 1)
        // Switching to bar item 1 removes the TV fragment rather than leaving it under the live
        // page.
        assertEquals(0, shown<MarcaTVFragment>(main).size)
        assertTrue(texts(main).containsAll(listOf("En directo", "Agenda")))
    }

    @Test
    fun searchFindsMenuItemsAndTopicsAndOpensTheChosenTopic() {
        val main = AppDriver.start()
        tapNavBar(main, 10)
        val search = main.etSearch!!
        search.requestFocus()
        // The query is lowercase and has no accent, yet must match titles starting with Ú.
        search.setText("ult")
        AppDriver.settle()
        val results = main.getSearchResultContainer()!!
        assertTrue(AppDriver.texts(results).containsAll(listOf("Última hora", "Última jornada ACB")))
        tap(results, "Última jornada ACB")
        assertTrue("Las mejores imágenes de la jornada de baloncesto" in texts(main))
        // Choosing a result hides the result list.
        assertEquals(View.GONE, results.visibility)
    }

    /** The menu page's search after Mi equipo with a team picked lists a topic and opens it. */
    @Test
    fun searchAfterMyTeamOpensTheChosenTopic() {
        val main = AppDriver.start()
        tapNavBar(main, 10)
        // Picks Mi equipo, then a team in the list it shows; the derbi title confirms the team
        // section opened before searching.
        tap(main.findViewById(R.id.container), "Mi equipo")
        tap(main.findViewById(R.id.container), "Club Norte")
        assertTrue(derbi in texts(main))
        tapNavBar(main, 10)
        main.etSearch!!.apply { requestFocus(); setText("Fich") }
        AppDriver.settle()
        val results = main.getSearchResultContainer()!!
        // The first argument prints every result text if Fichajes is missing.
        assertTrue(AppDriver.texts(results).toString(), "Fichajes" in AppDriver.texts(results))
        tap(results, "Fichajes")
        assertTrue("El derbi se gana en el centro del campo" in texts(main))
    }

    /**
     * The very tall screen lets the lists lay out every row, since lists create views only for
     * rows that fit.
     */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    fun emptySearchSuggestsMenuPageItemsThenRecentOnesAndNoMatchSaysSo() {
        val main = AppDriver.start()
        tapNavBar(main, 10)
        val search = main.etSearch!!
        val results = main.getSearchResultContainer()!!
        search.requestFocus()
        AppDriver.settle()
        // Focus alone, with no text, already fills the list with menu page items.
        assertTrue(AppDriver.texts(results).containsAll(listOf("Última hora", "Configuración")))
        search.setText("zzz")
        AppDriver.settle()
        // The no-match message is the app string formatted with the query, so the expected line is
        // built the same way.
        assertTrue(main.getString(R.string.ue_menu_search_no_result_message_coincidences, "zzz") in AppDriver.texts(results))
        search.setText("hora")
        AppDriver.settle()
        tap(results, "Última hora")
        tapNavBar(main, 10)
        search.requestFocus()
        AppDriver.settle()
        // After Última hora was chosen once, the empty search lists exactly that one recent item
        // and nothing else.
        assertEquals(listOf("Última hora"), AppDriver.texts(search.searchResultLayout.findViewById(R.id.menu_sub_listview)))
    }

    @Test
    fun aSectionOpenedOnAnotherCoversIt() {
        val main = AppDriver.start()
        // statistics over results, TV over settings, blogs over the TV schedule
        for ((under, over, section) in listOf(Triple("resultadosFutbol", "estadisticasCompeticion", StatisticsFragment::class.java),
                Triple("ajustes", "marcatv", MarcaTVFragment::class.java), Triple("agendatv", "listado_blogs", BlogsFragment::class.java))) {
            // Each pair opens the lower section, then the upper one straight over it, without
            // going back.
            AppDriver.open(main, under)
            AppDriver.open(main, over)
            val top = main.supportFragmentManager.findFragmentById(R.id.container)!!
            assertTrue(section.isInstance(top))
            // An opaque background keeps the lower section from showing through; a missing
            // background gives null and fails.
            assertEquals(PixelFormat.OPAQUE, top.requireView().background?.opacity)
        }
    }

    @Test
    fun tvMenuExternalSubmenuAndTabGroupListTheirItemsAndOpenThem() {
        val main = AppDriver.start()
        val json = File("stubs/server/content/www.sportsdaily.example/futbol/primera/2026/12/14/golazo-falta-ultimo-minuto.json").readText()
        val saved = JSONCMSParser(true, false).parseItem(json, null, null)!!
        // Saves the parsed item as favourite before any tab is built, so the Guardados tab has its
        // title to show.
        DatabaseNoticias.toggle_fav(main, DatabaseNoticias(main), saved, json, null)
        // Re-reads the container's top fragment on each call, because every open or tap replaces
        // it.
        fun top() = main.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()

        AppDriver.open(main, "marcatvmenu")
        // Checked as an exact list, so the order and count of the TV menu entries matter.
        assertEquals(listOf("Deportes", "Vídeos", "Programas", "La tertulia"), AppDriver.texts(top()))
        tap(top(), "Vídeos")
        assertTrue("Resumen de la jornada" in AppDriver.texts(shown<MarcaTVFragment>(main).single().requireView()))

        AppDriver.open(main, "submenu_externo")
        assertEquals(listOf("Club Norte", "Basket Levante"), AppDriver.texts(shown<SubmenuFragment>(main).single().requireView()))
        tap(top(), "Basket Levante")
        assertTrue("Las mejores imágenes de la jornada de baloncesto" in AppDriver.texts(top()))

        AppDriver.open(main, "tabs_android")
        val tabs = main.supportFragmentManager.findFragmentById(R.id.container) as TabsFragment
        assertTrue(AppDriver.texts(tabs.requireView()).containsAll(listOf("Noticias", "Vídeos", "Guardados", "Última hora: el capitán renueva hasta 2030")))
        for ((tab, text) in listOf("Vídeos" to "El análisis del domingo", "Guardados" to saved.titulo)) {
            (AppDriver.find(tabs.requireView(), tab)!!.parent as View).performClick()
            AppDriver.settle()
            // Each tab click swaps currentTabFragment, so the text is looked for in the tab just
            // chosen.
            assertTrue(text in AppDriver.texts(tabs.currentTabFragment.requireView()))
        }
    }
}
