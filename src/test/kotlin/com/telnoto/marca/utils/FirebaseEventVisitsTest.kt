/*
 * Records app visits through FirebaseEventVisits and reads back the per-day counts that
 * DataManager stores in the local database. Both visit tables are emptied first. The stored
 * last-visit date is then moved back to give a two-day gap and a same-day return after 31 minutes,
 * and the test checks that a missed day gets a 0 row and that a repeat within 30 minutes is not
 * counted. DataManager answers through callbacks, so every read and write is followed by settle.
 */
package com.telnoto.marca.utils

import android.os.Looper
import com.telnoto.marca.data.database.DataManager
import com.telnoto.marca.data.database.localdatabase.LocalDataBase
import com.telnoto.marca.data.database.localdatabase.entities.RegVisitData
import com.telnoto.marca.data.database.localdatabase.entities.VisitsData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class FirebaseEventVisitsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dm = DataManager.getInstance(app)
    private val events = FirebaseEventVisits(app)

    /**
     * Fifty rounds of idling the main looper, each followed by a 20 ms sleep, about one second in
     * all, to let background database work post its callbacks.
     */
    private fun settle() = repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * The rows come back through a callback and are mapped to their day counts in the order
     * returned.
     */
    private fun days(): List<Int> {
        var rows = listOf<RegVisitData>()
        dm.getAllRegVisitsApp { rows = it }
        settle()
        return rows.map { it.day }
    }

    /**
     * Reads the visit record, moves its lastDate back by the given minutes and saves it, so the
     * next regVisits sees that gap.
     */
    private fun lastVisitAgo(minutes: Long) {
        var visit: VisitsData? = null
        dm.getVisitsApp { visit = it }
        settle()
        visit!!.lastDate = Date(System.currentTimeMillis() - minutes * 60_000)
        dm.updateVisitInfo(visit!!)
        settle()
    }

    @Test
    fun visitsAreCountedPerDay() {
        val db = LocalDataBase.getInstance(app)!!
        // The deletes run on another thread, and join waits for them, so both tables are empty
        // before the first visit.
        thread { db.regVisitsDataDAO().deleteAll(); db.visitsDataDAO().deleteAll() }.join()

        events.regVisits()
        settle()
        assertEquals(listOf(1), days())
        // two days later: the missed day counts 0
        lastVisitAgo(49 * 60)
        events.regVisits()
        settle()
        assertEquals(listOf(1, 0, 1), days())
        // same day, 30 minutes or more after the last visit: today's count goes up
        lastVisitAgo(31)
        events.regVisits()
        settle()
        // and not again within 30 minutes
        events.regVisits()
        settle()
        assertEquals(listOf(1, 0, 2), days())
    }
}
