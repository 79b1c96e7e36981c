package com.telnoto.marca.fragments.marcadores

import android.view.View
import com.telnoto.marca.R
import com.telnoto.marca.fragments.SportsScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h3000dp", shadows = [AndroidRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class ClassificationScreensTest {
    @Test
    fun tablesShowEachTeamsRow() {
        val f = SportsScreen.open(SportsScreen.item("primera-clasificacion")) { "Real Meseta" in SportsScreen.texts(it) }
        // place, team, points, played, won, drawn, lost, for, against
        assertEquals(listOf("1", "Deportivo Sierra", "31", "14", "10", "1", "3", "27", "12"), rows(f.requireView()).take(9))
        assertEquals(listOf("4", "Real Meseta", "20", "14", "5", "5", "4", "17", "18"), rows(f.requireView()).takeLast(9))
        val b = SportsScreen.open(SportsScreen.item("liga-acb-clasificacion")) { "Basket Levante" in SportsScreen.texts(it) }
        assertEquals(listOf("1", "Basket Levante", "10", "10", "0", "880", "790"), rows(b.requireView()).take(7))
    }

    @Test
    fun tennisTableRelabelsGoalsAsSetsAndHidesTies() {
        val item = SportsScreen.item("primera-clasificacion").apply { id = ClassificationFootballFragment.CLASSIF_TENNIS_MENU_ID + "-atp" }
        val f = SportsScreen.open(item) { "Real Meseta" in SportsScreen.texts(it) }
        assertEquals(listOf("SF", "SC", "1", "Deportivo Sierra", "31", "14", "10", "3", "27", "12"), rows(f.requireView()).take(10))
    }

    @Test
    fun tableWithoutTeamsShowsTheErrorView() {
        val item = SportsScreen.item("primera-clasificacion").apply { urlJSONAPI = urlJSONAPI.replace("/1/", "/9/") }
        SportsScreen.open(item) { it.findViewById<View>(R.id.fragment_classification__error_view).isShown }
    }
}
