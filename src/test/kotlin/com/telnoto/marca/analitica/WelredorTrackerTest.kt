/*
 * Checks that WelredorTracker sends page views to its SDK only after consent, and that withdrawing
 * consent drops the tracker and its stored events. The test loads the master and parses a stored
 * news JSON. It tracks a page view before consent and expects no tracker, then agrees to all
 * through Didomi and waits for the tracker to appear. Events are read straight from the SDK's
 * SQLite file, and every check after a tracking call polls with waitFor instead of assuming the
 * SDK writes at once.
 */
package com.telnoto.marca.analitica

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.telnoto.marca.TestMaster
import com.telnoto.marca.application.UEApplication
import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser
import io.didomi.sdk.Didomi
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WelredorTrackerTest {

    private fun waitFor(cond: () -> Boolean): Boolean {
        // Runs up to 200 rounds, about twenty seconds. Each round idles the main looper, then
        // evaluates cond with any exception counted as false, since the database may not exist
        // yet. It then sleeps 100 ms.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (runCatching(cond).getOrDefault(false)) return true; Thread.sleep(100) }
        return false
    }

    /** Name to properties of the events in the SDK's store (one database per workspace: the master's project_id). */
    private fun events(app: UEApplication): Map<String, String> =
        SQLiteDatabase.openDatabase(app.getDatabasePath("0b6f4a52-3d1e-4c7a-9f28-5e61a0c4d361.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name, properties FROM events", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) to c.getString(1) }.toMap() }
        }

    // the consent stand-in's store outlives the test's application: leave no choice behind
    @After
    fun forget() {
        UEApplication.getInstance().getSharedPreferences("didomi_stand_in", 0).edit().clear().commit()
    }

    @Test
    fun pageViewAndItsCloseReachTheSdkEventStoreOnlyWithConsentAndWithdrawalClearsThem() {
        TestMaster.load()
        val app = UEApplication.getInstance()
        val tracker = WelredorTracker.getInstance()
        val item = JSONCMSParser(true, false).parseItem(
            File("stubs/server/content/www.sportsdaily.example/futbol/primera/2026/12/15/vuelta-entrenamientos.json").readText(), null, null)
        tracker.trackWelredorPageView(app, item, arrayOf("futbol", "primera"))
        // Before consent the page view is dropped and no tracker instance exists.
        assertNull(tracker.welredor)

        Didomi.getInstance().setUserAgreeToAll()
        assertTrue(waitFor { tracker.welredor != null })
        tracker.trackWelredorPageView(app, item, arrayOf("futbol", "primera"))
        // The stored properties must carry the section, the first subsection, and the news id and
        // FREE type taken from the parsed item.
        assertTrue(waitFor { events(app).getValue("Pageview").contains(
            """"content":{"domain":"www.newsportal.example","section":"futbol","subsection1":"primera"},"article":{"newsid":"6d2a04","keywords":[],"type":"FREE"}""") })
        // Closing the tracker is what must produce the engagement and complete events for the open
        // page view.
        tracker.closeTracker()
        assertTrue(waitFor { events(app).keys.containsAll(listOf("PageviewEngagement", "PageviewComplete")) })

        Didomi.getInstance().setUserDisagreeToAll()
        assertTrue(waitFor { tracker.welredor == null })
        // There is no polling here: once welredor is null, the event table must already be empty.
        assertTrue(events(app).isEmpty())
    }
}
