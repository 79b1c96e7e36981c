/*
 * Holds the results, calendar and filter tests, together with helpers that
 * ClassificationScreensTest also imports. AndroidRetrofitPlatform makes Retrofit call back on the
 * main looper. rows and tapRow read and tap by text, and openDetail builds a ResultsDetailActivity
 * and waits for one text. The tests open sections through SportsScreen or the main screen's menu
 * and tap rows, sheet days or filters. They then poll with rowsWith or AppDriver.settle until the
 * expected texts appear as one contiguous run. Fragments and open sheets are found by walking
 * every fragment manager below the main activity.
 */
package com.telnoto.marca.fragments.marcadores

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.activities.ResultsDetailActivity
import com.telnoto.marca.fragments.SportsScreen
import com.telnoto.marca.fragments.agenda.MCCalendarFragment
import com.telnoto.marca.holders.resultados.ciclismo.ResultadoCiclismoViewHolder
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa
import com.ue.projects.framework.ueeventosdeportivos.dialog.FilterAgendaResultDialog
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoCiclismo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores.StatisticsCyclist
import com.ue.projects.framework.ueeventosdeportivos.views.FilterHorizontalViews
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.parser.MenuParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.time.Duration
import java.util.Collections.indexOfSubList

/**
 * Retrofit as on a device, calling back on the main looper: under the JVM it picks its plain Java
 * platform and calls back on OkHttp's threads, where the screens may not touch their views.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class AndroidRetrofitPlatform {
    /**
     * Replaces Retrofit's findPlatform, so Retrofit gets the Android platform in place of the
     * plain Java one it picks under the JVM.
     */
    companion object {
        /**
         * The nested Platform$Android class is loaded by name and built through its declared
         * constructor, with access checks turned off. Each call builds a new instance.
         */
        @JvmStatic @Implementation
        fun findPlatform(): Any = Class.forName("retrofit2.Platform\$Android").getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    }
}

/** The shown non-blank texts under [v]. */
fun rows(v: View) = SportsScreen.texts(v).filter { it.isNotBlank() }

/** Taps the row that holds the text [text] under [root]. */
fun tapRow(root: View, text: String) =
    generateSequence(AppDriver.find(root, text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

/** Builds the results detail of [intent] and waits until it shows [text]. */
fun openDetail(intent: android.content.Intent, text: String): ResultsDetailActivity {
    // setup() runs the activity through create, start and resume before the wait starts.
    val detail = Robolectric.buildActivity(ResultsDetailActivity::class.java, intent).setup().get()
    // Up to 60 rounds. idleFor runs the main looper through 100 ms of its clock, and Thread.sleep
    // gives 100 ms of real time to work on other threads. The loop stops early once text shows,
    // and the activity is returned either way.
    for (i in 0 until 60) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (text in SportsScreen.texts(detail.window.decorView)) break
        Thread.sleep(100)
    }
    return detail
}

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h3000dp", shadows = [AndroidRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class ResultsScreensTest {
    @Test
    fun matchDayShowsTheRoundsMatchesAndOpensOne() {
        val f = SportsScreen.open(SportsScreen.item("primera-resultados")) { "Finalizado" in SportsScreen.texts(it) }
        val t = rows(f.requireView())
        // The text just before "Liga regular" must be the round number, 15.
        assertEquals("15", t[t.indexOf("Liga regular") - 1])
        for (row in listOf(listOf("Atlético Ribera", "0", "Real Meseta", "1"), listOf("Finalizado", "Deportivo Sierra", "2", "Unión Costa", "0")))
            assertNotEquals(row.toString(), -1, indexOfSubList(t, row))
        tapRow(f.requireView(), "Finalizado")
        val open = shadowOf(f.requireActivity()).nextStartedActivity
        // The finished match opens the live detail activity with its event id, not the results
        // detail.
        assertEquals(CMSSingleDetailActivity::class.java.name, open.component?.className)
        assertEquals("01_0_2026_1_15_e3", open.getStringExtra("arg_sport_event_id_api"))
    }

    @Test
    fun scoreboardInTheMainScreenOpensEachCompetitionsResultsInPlace() {
        val main = AppDriver.start()
        // Polls up to 60 rounds of settle(1) for the text anywhere in the main window, and fails
        // with the text as the message.
        val shows = { text: String -> assertTrue(text, (0 until 60).any { AppDriver.settle(1); text in AppDriver.texts(main.window.decorView) }) }
        for ((competition, team) in listOf("Primera División" to "Deportivo Sierra", "Liga de baloncesto" to "Basket Levante")) {
            // The scoreboard section is reopened for each competition, because the previous tap
            // replaced it in place.
            AppDriver.open(main, "marcador")
            shows(competition)
            tapRow(main.window.decorView, competition)
            shows(team)
        }
        // a basketball match shows both teams, each with its score
        val match = listOf("Basket Levante", "88", "Club Baloncesto Norte", "79")
        // The basketball match is looked for in the main window after the loop, while the last
        // competition's results are shown there.
        assertNotEquals(match.toString(), -1, indexOfSubList(rows(main.window.decorView), match))
    }

    @Test
    fun scoreboardOutsideTheMainScreenOpensACompetitionInTheResultsScreen() {
        val board = SportsScreen.open(SportsScreen.item("marcador")) { "Primera División" in SportsScreen.texts(it) }
        // drop(3) skips the first three texts; after them come each sport and its competition, in
        // order.
        assertEquals(listOf("Fútbol", "Primera División", "Baloncesto", "Liga de baloncesto"), rows(board.requireView()).drop(3))
        tapRow(board.requireView(), "Primera División")
        val intent = shadowOf(board.requireActivity()).nextStartedActivity
        assertEquals(ResultsDetailActivity::class.java.name, intent.component?.className)
        val detail = openDetail(intent, "Unión Costa")
        // the round of the deprecated feed (competition JSON, then its current round's XML): home team, score, away team
        val t = rows(detail.window.decorView).dropWhile { it != "Deportivo Sierra" }
        assertEquals("Unión Costa", t[2])
        // Only the end of the score cell is compared, since the cell may hold more before "2 - 0".
        assertTrue(t[1], t[1].endsWith("2 - 0"))
    }

    @Test
    fun emptyMatchDayShowsTheEmptyView() {
        // The round placeholder in the URL is replaced with "empty", so the feed has no matches.
        val item = SportsScreen.item("primera-resultados").apply { urlJSON = urlJSON.replace("[id-jornada]", "empty") }
        SportsScreen.open(item) { it.findViewById<View>(R.id.ed_results_calendar__inc__error).isShown }
    }

    @Test
    fun resultsItemAtTheMenuRootWithoutApiIdShowsItsRounds() {
        // a competition's results placed at the top of the menu, with its API URL and no apiId
        val menu = JSONObject(File("stubs/server/content/cdn.example/menu/menu-android.json").readText())
        // Adds to the stored menu a root results item with only jsonAPI set, then parses the whole
        // menu with the app's whitelist.
        menu.getJSONArray("elementos").put(JSONObject(mapOf("id" to "resultados-portada", "texto" to "Resultados",
            "tipo_elemento" to "normal", "tipo_contenido" to "resultadosFutbol",
            "jsonAPI" to "https://api.sports.example/sports/v1/events/tournament/1/season/current?site=2")))
        val item = MenuParser.getMenuFromJSON(menu.toString(), Utils.getMenuWhiteList(RuntimeEnvironment.getApplication()), ArrayList())
            .items.first { it.id == "resultados-portada" }
        // The wait for "15" passes once the section shows the current round's number.
        SportsScreen.open(item) { "15" in SportsScreen.texts(it) }
    }

    @Test
    fun motorCalendarShowsItsGrandPrix() {
        SportsScreen.open(SportsScreen.item("motor-calendario")) { "Circuito del Puerto" in SportsScreen.texts(it) }
    }

    @Test
    fun motorResultsShowEachGrandPrixWithItsRaceResult() {
        val f = SportsScreen.open(SportsScreen.item("motor-resultados")) { "Marco Llano" in SportsScreen.texts(it) }
        // the season's GP row (name - date - phase of its race XML), then its first three drivers: position, team, time, country, name
        assertEquals(listOf("Gran Premio de la Costa - 08/03/2026 - Carrera",
            "1", "Escudería Norte", "1:32:10.456", "ESP", "Marco Llano", "2", "Motores Sur", "+2.301", "ITA", "Iván Roca",
            "3", "Escudería Norte", "+ 5.120", "FRA", "Luis Vega", f.getString(R.string.marcadores_mostrar_mas)), rows(f.requireView()))
        // Show more is clicked on the found text view; an idle then lets the extra rows bind.
        AppDriver.find(f.requireView(), f.getString(R.string.marcadores_mostrar_mas))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("Pablo Mar" in rows(f.requireView()))
    }

    @Test
    fun motorResultsOpenedAsTheFirstSectionShowTheirGrandPrix() {
        SportsScreen.open(SportsScreen.item("motor-resultados"), null) { "Marco Llano" in SportsScreen.texts(it) }
    }

    @Test
    fun cyclingResultsShowEachStageWithItsRiders() {
        val f = SportsScreen.open(SportsScreen.item("ciclismo-resultados")) { "Pablo Llano" in SportsScreen.texts(it) }
        // stage list JSON, then the XML of stage 1 (its number in the URL and in the row's header)
        val t = rows(f.requireView())
        // t[0] is the stage header, its text followed by the stage number 1.
        assertEquals(f.getString(R.string.resultado_ciclismo_etapa_header) + " 1", t[0])
        // subList(1, 7) covers the winner's five texts and the start of the second rider's row.
        assertEquals(listOf("1", "Equipo Norte", "4h 12' 05\"", "Pablo Llano", "2", "Equipo Sur"), t.subList(1, 7))
        // drop(9) skips the header and the first two riders, leaving the third rider and the
        // show-more label.
        assertEquals(listOf("3", "Equipo Norte", "+ 0' 30\"", "Iván Cuesta", f.getString(R.string.marcadores_mostrar_mas)), t.drop(9))
    }

    @Test
    fun cyclingStageWithTwoRidersShowsBoth() {
        val parent = android.widget.FrameLayout(androidx.appcompat.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        // Built with a color resource on a themed parentless frame and bound directly, like the
        // other holder tests.
        val holder = ResultadoCiclismoViewHolder.onCreate(parent, R.color.marca_blue)
        fun rider(name: String, place: String) = Ciclista(name, name).apply { team = EquipoCiclismo("n", "Equipo Norte"); statistics = StatisticsCyclist(place, "4h 12' 05\"") }
        val etapa = Etapa("ciclismo").apply { id = "1"; resultados = arrayListOf(rider("Pablo Llano", "1"), rider("Iván Cuesta", "2")) }
        // Binds position 0 with the stage; the other arguments are fixed for this check.
        holder.onBind(0, etapa, false, null, true)
        val list = holder.itemView.findViewById<android.view.ViewGroup>(R.id.resultado_motor_pilotos_list)
        // Reads the name of each child row in order; both riders must be listed, winner first.
        assertEquals(listOf("Pablo Llano", "Iván Cuesta"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.clasificacion_ciclismo_item_nombre).text.toString() })
    }

    @Test
    fun tennisRoundsUnderGenderTabsOpenARoundsMatches() {
        val f = SportsScreen.open(SportsScreen.item("tenis-resultados")) { "Final" in SportsScreen.texts(it) }
        // The two gender tabs come first, then the checked tab's rounds.
        assertEquals(listOf(f.getString(R.string.resultados_tenis_masculino), f.getString(R.string.resultados_tenis_femenino),
            "Semifinales", "Final"), rows(f.requireView()))
        tapRow(f.requireView(), "Final")
        val intent = shadowOf(f.requireActivity()).nextStartedActivity
        assertEquals(ResultsDetailActivity::class.java.name, intent.component?.className)
        // the men's final (tab 1 is checked): players, then the sets of each, then the sets won
        val t = rows(openDetail(intent, "Hugo Brisa").window.decorView).dropWhile { it != "Hugo Brisa" }
        // The first eight texts from the first player on: both players, then six set numbers.
        assertEquals(listOf("Hugo Brisa", "Iker Salinas", "6", "4", "3", "6", "7", "5"), t.take(8))
        // The last two texts are each player's count of sets won.
        assertEquals(listOf("2", "1"), t.takeLast(2))
    }

    /**
     * Only added fragments are walked into, because childFragmentManager throws on a fragment that
     * is not attached.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

    /**
     * Fails unless exactly one fragment of type F is found anywhere below the main activity.
     */
    private inline fun <reified F : Fragment> view(main: MainContainerActivity) = all(main.supportFragmentManager).filterIsInstance<F>().single().requireView()

    /** The window of the sheet last opened over the main screen. */
    private fun sheet(main: MainContainerActivity) =
        all(main.supportFragmentManager).filterIsInstance<DialogFragment>().last { it.dialog?.isShowing == true }.dialog!!.window!!.decorView

    /** Taps what shows [text] under [root] on the screen (not on a pager's side page). */
    private fun tap(root: View, text: String) {
        // Searches depth first and skips hidden subtrees. A TextView matches only on the exact
        // text and a non-empty visible rect, which leaves out a pager's side pages.
        fun onScreen(v: View): View? = when {
            !v.isShown -> null
            v is TextView -> v.takeIf { it.text.toString() == text && it.getGlobalVisibleRect(Rect()) }
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { onScreen(v.getChildAt(it)) }
            else -> null
        }
        // The tap goes on the nearest clickable ancestor of the match, or the match itself; first
        // throws if nothing is clickable.
        generateSequence(onScreen(root)) { it.parent as? View }.first { it.isClickable }.performClick()
        AppDriver.settle()
    }

    /** The rows under [view] once they hold [row] (or time is up). */
    private fun rowsWith(view: () -> View, row: List<String>): List<String> {
        // Settles by 1 while the run is missing, up to 60 times; the rows returned may still lack
        // the run.
        repeat(60) { if (indexOfSubList(rows(view()), row) < 0) AppDriver.settle(1) }
        return rows(view())
    }

    /** The calendar button: the agenda's sheet lists the day's competitions with their counts, a chosen day's, and on Aceptar the agenda
     *  shows that day's matches; a competition's results show the round of the chosen date. */
    @Test
    fun calendarShowsTheChosenDaysMatchesAndRound() {
        val main = AppDriver.start()
        main.onMenuItemSelected(UEMenuManager.getInstance().getMenuFromId("tabs-directos")!!)
        AppDriver.settle()
        tap(main.findViewById(R.id.container), "Agenda")
        // The finished match of the default agenda; later steps check that it is gone once another
        // day is chosen.
        val finished = listOf("Finalizado", "Deportivo Sierra", "2", "Unión Costa", "0")
        rowsWith({ view<MCCalendarFragment>(main) }, finished)
        view<MCCalendarFragment>(main).findViewById<View>(R.id.btnSelectDate).performClick()
        AppDriver.settle()
        // The last 13 texts of the sheet are each sport, its competitions with their match counts,
        // and the Aceptar button.
        assertEquals(listOf("Fútbol", "Primera División", "5", "Baloncesto", "Liga de baloncesto", "2", "Motor", "Mundial de Fórmula", "1",
            "Tenis", "Open del Puerto", "1", "Aceptar"), rows(sheet(main)).takeLast(13))
        // Picks day 14 in the sheet; the counts below should drop to that day's matches.
        tap(sheet(main), "14")
        assertEquals(listOf("Primera División", "1", "Baloncesto", "Liga de baloncesto", "1", "Aceptar"),
            rowsWith({ sheet(main) }, listOf("Liga de baloncesto", "1")).takeLast(6))
        sheet(main).findViewById<View>(R.id.btn__accept).performClick()
        // The agenda shows the chosen day only after Aceptar. It is read once a basketball match
        // of that day appears.
        val day = rowsWith({ view<MCCalendarFragment>(main) }, listOf("Club Baloncesto Norte", "58", "Basket Levante", "61"))
        assertNotEquals(day.toString(), -1, indexOfSubList(day, listOf("Unión Costa", "1", "Real Meseta", "1")))
        assertEquals(day.toString(), -1, indexOfSubList(day, finished))

        main.onMenuItemSelected(UEMenuManager.getInstance().getMenuFromId("primera-resultados")!!)
        AppDriver.settle()
        rowsWith({ view<MatchDayCalendarFragment>(main) }, finished)
        view<MatchDayCalendarFragment>(main).findViewById<View>(R.id.btnSelectDate).performClick()
        AppDriver.settle()
        // The date cell's text holds the day and the round on two lines, so the match needs the
        // newline.
        tap(sheet(main), "5\nJ14")
        val round = rowsWith({ view<MatchDayCalendarFragment>(main) }, listOf("Real Meseta", "3", "Unión Costa", "1"))
        assertEquals(round.toString(), -1, indexOfSubList(round, finished))
    }

    /** Equipos lists the chosen team's matches of the season, Rivales narrows them to the rival's, Borrar filtro shows the round
     *  again; Jornada lists both rounds and shows the chosen one's matches. */
    @Test
    fun teamRivalAndRoundFiltersChooseTheMatchesShown() {
        val main = AppDriver.start()
        main.onMenuItemSelected(UEMenuManager.getInstance().getMenuFromId("primera-resultados")!!)
        AppDriver.settle()
        // A lambda, so that each read finds the results fragment that is current at that moment.
        val results = { view<MatchDayCalendarFragment>(main) }
        val round15 = listOf("Deportivo Sierra", "2", "Unión Costa", "0")
        rowsWith(results, round15)
        // Taps an item in the open filter sheet, accepts it, then settles.
        fun pick(item: String) {
            tap(sheet(main), item)
            sheet(main).findViewById<View>(R.id.ed_dialog_filter__btn__accept).performClick()
            AppDriver.settle()
        }
        tap(results(), "Equipos")
        pick("Real Meseta")
        // Filtering by team lists that team's matches from other rounds. The round 15 match
        // between two other teams must be gone.
        var t = rowsWith(results, listOf("Real Meseta", "3", "Unión Costa", "1"))
        assertNotEquals(t.toString(), -1, indexOfSubList(t, listOf("Atlético Ribera", "0", "Real Meseta", "1")))
        assertEquals(t.toString(), -1, indexOfSubList(t, round15))
        tap(results(), "Rivales")
        pick("Unión Costa")
        // Adding the rival leaves only the matches between these two teams, so Atlético Ribera
        // must be absent.
        t = rowsWith(results, listOf("Unión Costa", "1", "Real Meseta", "1"))
        assertNotEquals(t.toString(), -1, indexOfSubList(t, listOf("Real Meseta", "3", "Unión Costa", "1")))
        assertFalse(t.toString(), "Atlético Ribera" in t)
        tap(results(), "Borrar filtro")
        // Clearing the filter brings round 15 back, with all its matches.
        assertNotEquals(-1, indexOfSubList(rowsWith(results, round15), listOf("Atlético Ribera", "0", "Real Meseta", "1")))

        tap(results(), "Jornada")
        // The round sheet must list both rounds before one is picked.
        assertTrue(rows(sheet(main)).containsAll(listOf("Jornada 14", "Jornada 15")))
        pick("Jornada 14")
        t = rowsWith(results, listOf("Deportivo Sierra", "1", "Atlético Ribera", "1"))
        assertEquals(t.toString(), -1, indexOfSubList(t, round15))
    }

    @Test
    fun filterSheetIsRestoredWhenTheActivityIsRecreated() {
        val screen = Robolectric.buildActivity(com.telnoto.marca.fragments.directos.LiveHost::class.java).setup()
        // The sheet is shown on a plain host activity with a one-round list and no listener, so
        // only its restoring is tested.
        FilterAgendaResultDialog.newInstance(listOf(FilterAgendaResultDialog.AgendaItemFilter("14", "Jornada 14")), null, null,
            type = FilterHorizontalViews.Filter.MATCHDAY, listener = null).show(screen.get().supportFragmentManager, FilterAgendaResultDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        // recreate takes the activity through a configuration change. The fragment manager should
        // bring the dialog back under its tag.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag(FilterAgendaResultDialog.TAG) is FilterAgendaResultDialog)
    }
}
