/*
 * Parses the stub app menu with MenuParser, then checks items, tabs, filtering, and UEMenuManager
 * searches over the result. getMenuFromJSON takes the menu JSON, the app's white list of content
 * types and an empty list. It returns a configuration whose items keep the JSON order. The search
 * tests swap the parsed menu into the UEMenuManager singleton and restore the previous one in
 * finally, because other tests share that instance.
 */
package com.ue.projects.framework.uemenu.parser

import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uemenu.UEMenuManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MenuParserTest {
    private val menu = File("stubs/server/content/cdn.example/menu/menu-android.json").readText()
    /**
     * Declared as a getter, so Utils.getMenuWhiteList is called again on each use rather than once
     * per test instance.
     */
    private val whiteList get() = Utils.getMenuWhiteList(RuntimeEnvironment.getApplication())

    @Test
    fun sampleMenuParsesWithTheAppsWhiteList() {
        val conf = MenuParser.getMenuFromJSON(menu, whiteList, ArrayList())
        val elementos = JSONObject(menu).getJSONArray("elementos")
        // With the full white list, every top-level element survives, in the same order as the
        // JSON array.
        assertEquals((0 until elementos.length()).map { elementos.getJSONObject(it).getString("id") }, conf.items.map { it.id })
        assertEquals(listOf("Secciones", "Ajustes"), conf.tabsNavBar)

        val home = conf.items.first { it.id == "tabs-portada" }
        // The home item parses to actionType "tabs". Its tab children keep their own content types
        // as action types, and the first tab carries its JSON URL.
        assertEquals("tabs", home.actionType)
        assertEquals(listOf("portada", "futbol", "baloncesto"), home.children.map { it.id })
        assertEquals(listOf("portada", "noticias", "noticias"), home.children.map { it.actionType })
        assertEquals("https://www.sportsdaily.example/json/portada/index.json", home.children[0].urlJSON)

        val submenu = conf.items.first { it.id == "futbol-primera" }
        assertEquals("submenu", submenu.actionType)
        // A submenu item keeps all five children, in the order given, each with its own action
        // type.
        assertEquals(listOf("noticias", "resultadosFutbol", "clasificacionFutbol", "estadisticasCompeticion", "trofeosFutbol"),
            submenu.children.map { it.actionType })
    }

    @Test
    fun itemsOutsideTheWhiteListAndEmptiedTabsAreDropped() {
        // Removing these three types drops ultima-hora. tabs-directos is also dropped, because it
        // is left with no allowed tabs. tabs-portada still has allowed tabs and stays.
        val list = whiteList.apply { removeAll(listOf("ultimahora", "directos", "resultadosAgenda")) }
        val ids = MenuParser.getMenuFromJSON(menu, list, ArrayList()).items.map { it.id }
        assertFalse("ultima-hora" in ids)
        assertFalse("tabs-directos" in ids)
        assertTrue("tabs-portada" in ids)
    }

    @Test
    fun hiddenItemsAreDroppedAndSubscriberHiddenOnesMarked() {
        val conf = MenuParser.getMenuFromJSON(menu, whiteList, ArrayList())
        // Hidden children of baloncesto-liga are left out, so only two remain.
        assertEquals(listOf("liga-acb-resultados", "liga-acb-clasificacion"), conf.items.first { it.id == "baloncesto-liga" }.children.map { it.id })
        // Items flagged isHideForSubscriptor are kept in the menu rather than dropped. In the
        // sample, portada-papel is the only one flagged.
        assertEquals(listOf("portada-papel"), conf.asUniqueList.filter { it.isHideForSubscriptor }.map { it.id })
    }

    @Test
    fun searchMatchesNameOrWordStartsIgnoringAccentsOncePerName() {
        val manager = UEMenuManager.getInstance()
        val before = manager.menuNav
        manager.menuNav = MenuParser.getMenuFromJSON(menu, whiteList, ArrayList())
        fun ids(text: String, blackList: List<String>? = null) = manager.getMenuItemsByTextSearch(text, blackList).map { it.id }
        try {
            // Expected results on the sample menu are as follows. Either word of the item name
            // finds it, while "ho" finds nothing. "Mi" matches three items. The accented query
            // still finds primera-clasificacion, and each item appears at most once.
            assertEquals(listOf("ultima-hora"), ids("ultima"))
            assertEquals(listOf("ultima-hora"), ids("hora"))
            assertEquals(listOf<String>(), ids("ho"))
            assertEquals(listOf("mi-equipo", "mi-seccion", "mi-cuenta"), ids("Mi"))
            assertEquals(listOf("primera-clasificacion"), ids("clasificación"))
            // The black list holds action types: items of type clasificacionFutbol are skipped,
            // leaving liga-acb-clasificacion.
            assertEquals(listOf("liga-acb-clasificacion"), ids("clasif", listOf("clasificacionFutbol")))
        } finally {
            manager.menuNav = before
        }
    }

    @Test
    fun searchListsEveryMatchingTabOfATabsItemNamedLikeOneOfThem() {
        val manager = UEMenuManager.getInstance()
        val before = manager.menuNav
        val json = JSONObject(menu)
        // Appends a tabs item whose name equals its first tab's name and whose second tab's name
        // starts with it. The test checks that every matching tab is listed, not only the parent
        // or the first tab.
        json.getJSONArray("elementos").put(JSONObject("""{"id":"tabs-vela","texto":"Vela","tipo_elemento":"normal","tipo_contenido":"tabs_android","elementos":[
            {"id":"vela-noticias","texto":"Vela","tipo_elemento":"tab","tipo_contenido":"noticias","json":"https://www.sportsdaily.example/json/vela/index.json"},
            {"id":"vela-olimpica","texto":"Vela olímpica","tipo_elemento":"tab","tipo_contenido":"noticias","json":"https://www.sportsdaily.example/json/vela/olimpica.json"}]}"""))
        manager.menuNav = MenuParser.getMenuFromJSON(json.toString(), whiteList, ArrayList())
        try {
            // Only the two tabs are returned, in order, and the parent tabs-vela is not.
            assertEquals(listOf("vela-noticias", "vela-olimpica"), manager.getMenuItemsByTextSearch("vela", null).map { it.id })
        } finally {
            manager.menuNav = before
        }
    }

    @Test
    fun menuFromIdsSearchesTheMainMenuWhenNoNavBarIsSet() {
        val manager = UEMenuManager.getInstance()
        val before = manager.menuNav to manager.menuNavBar
        manager.menuNav = MenuParser.getMenuFromJSON(menu, whiteList, ArrayList())
        // With no nav bar menu set, getMenuFromIds must look in the main menu. The pair's first
        // element is the item found.
        manager.menuNavBar = null
        try {
            assertEquals("ultima-hora", manager.getMenuFromIds("ultima-hora", "")?.first?.id)
        } finally {
            manager.menuNav = before.first
            manager.menuNavBar = before.second
        }
    }
}
