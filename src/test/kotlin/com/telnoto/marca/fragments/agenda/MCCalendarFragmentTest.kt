/*
 * Checks the sports agenda and its calendar pieces. Two tests open the agenda through SportsScreen
 * and read its visible texts; one binds a single agenda match view holder twice by hand, as a
 * RecyclerView reuses it; one reads a private flag of a results fragment through reflection after
 * setting the master's section config; one recreates an activity that shows the calendar sheet
 * dialog.
 */
package com.telnoto.marca.fragments.agenda

import com.telnoto.marca.fragments.SportsScreen
import com.telnoto.marca.TestMaster
import com.ue.projects.framework.uecoreeditorial.datatype.master.EventConfig
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMySectionConfig
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament
import com.ue.projects.framework.ueeventosdeportivos.fragments.UECalendarFragment
import com.ue.projects.framework.ueeventosdeportivos.fragments.agenda.UEResultsAgendaFragment
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.TypeBgAgenda
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.UEAgendaEncuentroViewHolder
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEncuentroClickListener
import com.ue.projects.framework.ueeventosdeportivos.parser.agenda.AgendaEventsParser
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.io.File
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
        // Opening waits until a Finalizado state shows, which means the event list has been bound.
        val f = SportsScreen.open(SportsScreen.item("agenda")) { "Finalizado" in SportsScreen.texts(it) }
        // Empty labels are dropped so positions in the list depend only on filled texts.
        val t = SportsScreen.texts(f.requireView()).filter { it.isNotEmpty() }
        // The first five texts are competition, sport, kick-off time, local team and visitor.
        assertEquals(listOf("Primera División", "Fútbol", "21:00", "Atlético Ribera", "Deportivo Sierra"), t.take(5))
        // Each row is state, local team, its goals, visitor, its goals, and must appear as
        // adjacent texts.
        for (row in listOf(listOf("Segunda parte", "Unión Costa", "1", "Real Meseta", "1"), listOf("Finalizado", "Deportivo Sierra", "2", "Unión Costa", "0")))
            assertNotEquals(row.toString(), -1, indexOfSubList(t, row))
        // state 5 (postponed) Real Meseta - Atlético Ribera is left out
        assertEquals(-1, indexOfSubList(t, listOf("Real Meseta", "Atlético Ribera")))
    }

    @Test
    fun dayStripIsShownAgainWhenTheAgendasViewIsRecreated() {
        val f = SportsScreen.open(SportsScreen.item("agenda")) { "Finalizado" in SportsScreen.texts(it) }
        // The strip is looked up on each call because detaching destroys the view; a kept
        // reference would point at the old one.
        val strip = { f.requireView().findViewById<android.view.View>(R.id.recyclerCalendar) }
        assertTrue(SportsScreen.texts(strip()).isNotEmpty())
        // as when the agenda's page leaves and comes back: its view is made again, the fragment is kept
        f.parentFragmentManager.beginTransaction().detach(f).commitNow()
        f.parentFragmentManager.beginTransaction().attach(f).commitNow()
        // Two seconds of main-looper time in 100 ms steps, with no real sleep, for the rebuilt
        // strip to fill.
        repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        assertTrue(SportsScreen.texts(strip()).toString(), SportsScreen.texts(strip()).isNotEmpty())
    }

    @Test
    fun matchRowWhoseTeamsAreNotDecidedKeepsNothingOfTheRowsEarlierMatch() {
        val app = RuntimeEnvironment.getApplication()
        val feed = JSONObject(File("stubs/server/content/api.newsgroup.example/sports/v1/events/preset/1").readText())
        // the second match's teams are still to be decided
        feed.getJSONArray("data").getJSONObject(1).getJSONObject("sportEvent").put("competitors", JSONObject())
        // first throws if no parsed tournament has id 1; only its Encuentro events are kept.
        val matches = AgendaEventsParser.getEvents(app, feed.toString(), null)!!.first { it.id == "1" }.eventosDeportivos.filterIsInstance<Encuentro>()
        val opened = ArrayList<String?>()
        // The listener records each event id it is asked to open.
        val listener = object : UEAgendaEncuentroClickListener {
            override fun onEventClickListener(name: String?, competition: String?, local: String?, visit: String?, url: String?,
                urlChronicle: String?, urlPreview: String?, sportEventUnify: Int?, eventId: String?) { opened.add(eventId) }
            override fun onCuotaClickListener(competitionName: String?, local: String?, visit: String?, url: String?) {}
            override fun onEnlaceClickListener(nombreEnlace: String?, idParent: String?, idTab: String?) {}
        }
        // The parent is a FrameLayout in a context themed with the app theme, so the holder's
        // layout inflates with the attributes it needs.
        val holder = UEAgendaEncuentroViewHolder.onCreate(FrameLayout(ContextThemeWrapper(app, com.telnoto.marca.R.style.AppTheme)), false, false)
        // Binding one holder first to a decided match and then to the undecided one mirrors a
        // recycled row.
        holder.onBind(matches[0], "Primera División", null, listener, null, TypeBgAgenda.ONLY, null)
        holder.onBind(matches[1], "Primera División", null, listener, null, TypeBgAgenda.ONLY, null)
        val names = listOf(R.id.results_agenda__lb__local_name, R.id.results_agenda__lb__visit_name).map { holder.itemView.findViewById<TextView>(it).text.toString() }
        // Both team names must be empty, so no name from the first binding remains.
        assertEquals(listOf("", ""), names)
        holder.itemView.performClick()
        // The click must open nothing: neither the undecided match nor the earlier match's id
        // reaches the listener.
        assertEquals(emptyList<String?>(), opened)
    }

    @Test
    fun dayAsManyDaysAheadAsThePinLimitHidesPins() {
        TestMaster.load()
        // The 7 passed to EventConfig equals the seven days added to the date below, the case the
        // test name describes.
        UEMaster.getMaster(RuntimeEnvironment.getApplication()).getmConfig()!!.mySectionConfig = UEMySectionConfig(EventConfig(0, 7, 0, 0, false, 0), null)
        // the day a week from today, as the calendar sheet gives it (at its midnight)
        val day = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, 7) }
        com.telnoto.marca.materialcalendarview.utils.DateUtils.setMidnight(day)
        val f = MCResultsCalendarFragment.newInstance(null, day, emptyList(), null, null, false, object : UECalendarFragment.OnResultsListener {
            override fun onCalendarResult(tournaments: List<Tournament>?) {}
            override fun goAtToday() {}
        })
        // The fragment is added with a tag and no container and committed at once, so its setup
        // has run before the private field is read.
        Robolectric.buildActivity(com.telnoto.marca.fragments.directos.LiveHost::class.java).setup().get().supportFragmentManager.beginTransaction().add(f, "results").commitNow()
        // showPin is private, so it is read through reflection; a day at the limit must leave it
        // false.
        assertEquals(false, UEResultsAgendaFragment::class.java.getDeclaredField("showPin").apply { isAccessible = true }.get(f))
    }

    @Test
    fun calendarSheetIsRestoredWhenTheActivityIsRecreated() {
        // The controller is kept so the activity can be recreated through it.
        val screen = Robolectric.buildActivity(com.telnoto.marca.fragments.directos.LiveHost::class.java).setup()
        CalendarSelectorDialogFragment.newInstance(java.util.Calendar.getInstance(), null, CalendarSelectorDialogFragment.Origen.RESULTS)
            .show(screen.get().supportFragmentManager, "calendar")
        // Idling lets the dialog's show transaction commit before the recreation.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The new activity's manager must again hold the dialog under the calendar tag.
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("calendar") is CalendarSelectorDialogFragment)
    }
}
