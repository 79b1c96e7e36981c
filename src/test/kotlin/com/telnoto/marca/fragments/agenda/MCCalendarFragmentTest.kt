package com.telnoto.marca.fragments.agenda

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
import java.util.Collections.indexOfSubList

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h3000dp")
class MCCalendarFragmentTest {
    @Test
    fun agendaShowsEachEventByItsStateAndHidesPostponedOnes() {
        val f = SportsScreen.open(SportsScreen.item("agenda")) { "Finalizado" in SportsScreen.texts(it) }
        val t = SportsScreen.texts(f.requireView()).filter { it.isNotEmpty() }
        assertEquals(listOf("Primera División", "Fútbol", "21:00", "Atlético Ribera", "Deportivo Sierra"), t.take(5))
        for (row in listOf(listOf("Segunda parte", "Unión Costa", "1", "Real Meseta", "1"), listOf("Finalizado", "Deportivo Sierra", "2", "Unión Costa", "0")))
            assertNotEquals(row.toString(), -1, indexOfSubList(t, row))
        // state 5 (postponed) Real Meseta - Atlético Ribera is left out
        assertEquals(-1, indexOfSubList(t, listOf("Real Meseta", "Atlético Ribera")))
    }

    @Test
    fun calendarSheetIsRestoredWhenTheActivityIsRecreated() {
        val screen = Robolectric.buildActivity(com.telnoto.marca.fragments.directos.LiveHost::class.java).setup()
        CalendarSelectorDialogFragment.newInstance(java.util.Calendar.getInstance(), null, CalendarSelectorDialogFragment.Origen.RESULTS)
            .show(screen.get().supportFragmentManager, "calendar")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("calendar") is CalendarSelectorDialogFragment)
    }
}
