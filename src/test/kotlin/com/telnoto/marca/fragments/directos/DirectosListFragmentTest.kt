/*
 * Opens the live events section through SportsScreen and checks how the list shows each event, and
 * that an empty feed shows the error view. Each open waits for its condition on the section's
 * view.
 */
package com.telnoto.marca.fragments.directos

import com.telnoto.marca.R
import com.telnoto.marca.fragments.SportsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DirectosListFragmentTest {
    @Test
    fun liveListShowsEachEventByItsState() {
        // Waits until the list itself is shown before reading its texts.
        val f = SportsScreen.open(SportsScreen.item("directos")) { it.findViewById<android.view.View>(R.id.directos_list).isShown }
        val texts = SportsScreen.texts(f.requireView().findViewById(R.id.directos_list))
        // not started: name, status and date; live and finished: each team beside its score
        assertTrue(texts.containsAll(listOf("Primera División", "Atlético Ribera - Deportivo Sierra", "Sin comenzar", "20/12 21:00")))
        // dropWhile skips to the first "Unión Costa", and take(8) gives two event rows: team,
        // score, score, team.
        assertEquals(listOf("Unión Costa", "1", "1", "Real Meseta", "Deportivo Sierra", "2", "0", "Unión Costa"),
            texts.dropWhile { it != "Unión Costa" }.take(8))
    }

    @Test
    fun emptyFeedShowsTheErrorView() {
        val item = SportsScreen.item("directos").apply { urlJSON = "https://www.sportsdaily.example/json/directos/empty.json" }
        // Only the wait is checked; the test passes if the error view shows while open is waiting.
        SportsScreen.open(item) { it.findViewById<android.view.View>(R.id.directos_error).isShown }
    }
}
