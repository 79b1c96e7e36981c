package com.telnoto.marca.fragments.marcadores

import android.os.Looper
import android.view.View
import com.telnoto.marca.AppDriver
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.activities.ResultsDetailActivity
import com.telnoto.marca.fragments.SportsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import java.util.Collections.indexOfSubList

/**
 * Retrofit as on a device, calling back on the main looper: under the JVM it picks its plain Java
 * platform and calls back on OkHttp's threads, where the screens may not touch their views.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class AndroidRetrofitPlatform {
    companion object {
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
    val detail = Robolectric.buildActivity(ResultsDetailActivity::class.java, intent).setup().get()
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
        assertEquals("15", t[t.indexOf("Liga regular") - 1])
        for (row in listOf(listOf("Atlético Ribera", "0", "Real Meseta", "1"), listOf("Finalizado", "Deportivo Sierra", "2", "Unión Costa", "0")))
            assertNotEquals(row.toString(), -1, indexOfSubList(t, row))
        tapRow(f.requireView(), "Finalizado")
        val open = shadowOf(f.requireActivity()).nextStartedActivity
        assertEquals(CMSSingleDetailActivity::class.java.name, open.component?.className)
        assertEquals("01_0_2026_1_15_e3", open.getStringExtra("arg_sport_event_id_api"))
    }

    @Test
    fun scoreboardInTheMainScreenOpensEachCompetitionsResultsInPlace() {
        val main = AppDriver.start()
        val shows = { text: String -> assertTrue(text, (0 until 60).any { AppDriver.settle(1); text in AppDriver.texts(main.window.decorView) }) }
        for ((competition, team) in listOf("Primera División" to "Deportivo Sierra", "Liga de baloncesto" to "Basket Levante")) {
            AppDriver.open(main, "marcador")
            shows(competition)
            tapRow(main.window.decorView, competition)
            shows(team)
        }
        // a basketball match shows both teams, each with its score
        val match = listOf("Basket Levante", "88", "Club Baloncesto Norte", "79")
        assertNotEquals(match.toString(), -1, indexOfSubList(rows(main.window.decorView), match))
    }

    @Test
    fun scoreboardOutsideTheMainScreenOpensACompetitionInTheResultsScreen() {
        val board = SportsScreen.open(SportsScreen.item("marcador")) { "Primera División" in SportsScreen.texts(it) }
        assertEquals(listOf("Fútbol", "Primera División", "Baloncesto", "Liga de baloncesto"), rows(board.requireView()).drop(3))
        tapRow(board.requireView(), "Primera División")
        val intent = shadowOf(board.requireActivity()).nextStartedActivity
        assertEquals(ResultsDetailActivity::class.java.name, intent.component?.className)
        val detail = openDetail(intent, "Unión Costa")
        // the round of the deprecated feed (competition JSON, then its current round's XML): home team, score, away team
        val t = rows(detail.window.decorView).dropWhile { it != "Deportivo Sierra" }
        assertEquals("Unión Costa", t[2])
        assertTrue(t[1], t[1].endsWith("2 - 0"))
    }

    @Test
    fun emptyMatchDayShowsTheEmptyView() {
        val item = SportsScreen.item("primera-resultados").apply { urlJSON = urlJSON.replace("[id-jornada]", "empty") }
        SportsScreen.open(item) { it.findViewById<View>(R.id.ed_results_calendar__inc__error).isShown }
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
        AppDriver.find(f.requireView(), f.getString(R.string.marcadores_mostrar_mas))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("Pablo Mar" in rows(f.requireView()))
    }

    @Test
    fun cyclingResultsShowEachStageWithItsRiders() {
        val f = SportsScreen.open(SportsScreen.item("ciclismo-resultados")) { "Pablo Llano" in SportsScreen.texts(it) }
        // stage list JSON, then the XML of stage 1 (its number in the URL and in the row's header)
        val t = rows(f.requireView())
        assertEquals(f.getString(R.string.resultado_ciclismo_etapa_header) + " 1", t[0])
        assertEquals(listOf("1", "Equipo Norte", "4h 12' 05\"", "Pablo Llano", "2", "Equipo Sur"), t.subList(1, 7))
        assertEquals(listOf("3", "Equipo Norte", "+ 0' 30\"", "Iván Cuesta", f.getString(R.string.marcadores_mostrar_mas)), t.drop(9))
    }

    @Test
    fun tennisRoundsUnderGenderTabsOpenARoundsMatches() {
        val f = SportsScreen.open(SportsScreen.item("tenis-resultados")) { "Final" in SportsScreen.texts(it) }
        assertEquals(listOf(f.getString(R.string.resultados_tenis_masculino), f.getString(R.string.resultados_tenis_femenino),
            "Semifinales", "Final"), rows(f.requireView()))
        tapRow(f.requireView(), "Final")
        val intent = shadowOf(f.requireActivity()).nextStartedActivity
        assertEquals(ResultsDetailActivity::class.java.name, intent.component?.className)
        // the men's final (tab 1 is checked): players, then the sets of each, then the sets won
        val t = rows(openDetail(intent, "Hugo Brisa").window.decorView).dropWhile { it != "Hugo Brisa" }
        assertEquals(listOf("Hugo Brisa", "Iker Salinas", "6", "4", "3", "6", "7", "5"), t.take(8))
        assertEquals(listOf("2", "1"), t.takeLast(2))
    }
}
