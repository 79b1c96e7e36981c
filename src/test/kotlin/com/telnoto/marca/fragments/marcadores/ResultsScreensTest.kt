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
    fun scoreboardOutsideTheMainScreenOpensACompetitionInTheResultsScreen() {
        val board = SportsScreen.open(SportsScreen.item("marcador")) { "Primera División" in SportsScreen.texts(it) }
        assertEquals(listOf("Fútbol", "Primera División", "Baloncesto", "Liga de baloncesto"), rows(board.requireView()).drop(3))
        tapRow(board.requireView(), "Primera División")
        val intent = shadowOf(board.requireActivity()).nextStartedActivity
        assertEquals(ResultsDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(ResultsDetailActivity::class.java, intent).setup().get()
        for (i in 0 until 60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if ("Unión Costa" in SportsScreen.texts(detail.window.decorView)) break
            Thread.sleep(100)
        }
        // the round of the deprecated feed (competition JSON, then its current round's XML): home team, score, away team
        val t = rows(detail.window.decorView).dropWhile { it != "Deportivo Sierra" }
        assertEquals("Unión Costa", t[2])
        assertTrue(t[1], t[1].endsWith("2 0"))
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
}
