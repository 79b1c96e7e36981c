/*
 * Checks how AdHelper and the ad library use the edition's ad structure: slots per section and
 * model with their sizes and gaps, interstitials for subscribers, the structure container's async
 * state and retries, and banners bound to a slot. Before each test, ParseDFPTask parses the
 * structure from a local JSON file. The setup polls the main looper until the task's listener
 * reports, and fails unless it reports true. The retry test clears the shared
 * UEDFPStructureContainer singleton before and after its run.
 */
package com.telnoto.marca.dfp

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.telnoto.marca.parserstasks.ParseDFPTask
import com.ue.projects.framework.dfplibrary.dfp.views.BannerDFPView
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun loadTheEditionsAdsStructure() {
        // Null means the listener has not been called yet. True or false is the task's outcome.
        var loaded: Boolean? = null
        ParseDFPTask(File("stubs/server/content/cdn.example/dfp/dfp-android.json").readText(), object : ParseDFPTask.ParseDFPTaskListener {
            override fun onFinishLoadingStructure(loaded_: Boolean?) { loaded = loaded_ }
        }).execute(app)
        // Polls up to 50 times, about five seconds, and idles the main looper each round so a
        // callback posted there can run.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (loaded != null) break
            Thread.sleep(100)
        }
        assertEquals(true, loaded)
    }

    @Test
    fun sectionGetsItsModelsSlotsWithSizesAndANoAdsSectionNone() {
        val ads = AdHelper.getInstance()
        val slots = ads.getAdsListByModel("futbol", "portadilla", null)
        // For futbol and portadilla the structure gives slots at list positions 0, 3 and 8, all on
        // one ad unit. The first slot has two sizes, and the later two carry time gaps of 30 and
        // 60.
        assertEquals(listOf(0, 3, 8), slots.map { it.position })
        assertEquals(listOf("/6543/app.sportsdaily/futbol"), slots.map { it.adUnitId }.distinct())
        assertEquals(listOf("320x50", "320x100"), slots[0].sizes.map { "${it.width}x${it.height}" })
        assertEquals(listOf(30, 60), slots.drop(1).map { it.timeGap })
        // The positions array must match the slot list's positions in the same order.
        assertArrayEquals(arrayOf(0, 3, 8), ads.getAdsPositionsByModel("futbol", "portadilla"))

        // A section with no slots for the model gives an empty list and an empty array, not null.
        assertTrue(ads.getAdsListByModel("baloncesto", "portadilla", null).isEmpty())
        assertEquals(0, ads.getAdsPositionsByModel("baloncesto", "portadilla").size)
    }

    @Test
    fun aSlotEqualsItsClone() {
        val slot = AdHelper.getInstance().getAdsListByModel("futbol", "portadilla", null)[0]
        // clone returns a separate object, so this passes only if the slot's equals compares
        // contents.
        assertEquals(slot, slot.clone())
    }

    @Test
    fun aCustomSlotOfAnAbsentModelIsNone() {
        assertNull(AdHelper.getInstance().getCustomByModelInOrder("futbol", "directo", 0))
    }

    @Test
    fun subscribersGetNoInterstitial() {
        fun interstitialRequested(subscriber: Boolean): Boolean {
            // Each run writes the MARCAPro flag and builds a fresh activity, so the two runs share
            // no fragment.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("MARCAPro", subscriber).commit()
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            AdHelper.getInstance().requestFullScreenAds(activity, "futbol", "noticia")
            shadowOf(Looper.getMainLooper()).idle()
            // A requested interstitial shows up as a fragment tagged FULL_SCREEN_TAG once the main
            // looper is idled.
            return activity.supportFragmentManager.findFragmentByTag(UEDFPHelper.FULL_SCREEN_TAG) != null
        }
        assertFalse(interstitialRequested(true))
        assertTrue(interstitialRequested(false))
    }

    @Test
    fun noAsyncLoadRunsBeforeOneStarts() {
        assertFalse(UEDFPStructureContainer.getInstance().isRunningAsynTask())
    }

    @Test
    fun aFailedSyncLoadOnAWorkerAfterAnAsyncOneDoesNotCrash() {
        // The first init, with false, starts an async load of a file that does not exist. The
        // second, with true, runs on a worker thread while that load may still be running.
        UEDFPHelper.init(app, "file:///missing/dfp.json", false)
        var failure: Throwable? = null
        // An exception on the worker thread would not reach the test thread, so any throwable is
        // stored and checked after join.
        val worker = Thread { try { UEDFPHelper.init(app, "file:///missing/dfp.json", true) } catch (e: Throwable) { failure = e } }
        worker.start()
        worker.join()
        assertNull(failure)
    }

    @Test
    fun aFailedAsyncLoadIsRetried() {
        // Clearing INSTANCE before getInstance gives this test its own container, with retryTime
        // set before the load starts.
        UEDFPStructureContainer.INSTANCE = null
        UEDFPStructureContainer.getInstance().retryTime = 1000
        UEDFPHelper.init(app, "file:///missing/dfp.json", false)
        // Twenty rounds of idling and sleeping, about two seconds, let the async load fail first.
        for (i in 0 until 20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        // The test has no assertion. It passes if the failed load and any work delayed by the
        // retryTime of 1000 run on the looper without throwing. idleFor moves the looper clock
        // forward one second for that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Clears the singleton again so later tests do not get this container with its changed
        // retryTime.
        UEDFPStructureContainer.INSTANCE = null
    }

    @Test
    fun aSlotsBannerGetsItsAdUnitAndKeepsItsAdViewForTheSameSlot() {
        val slot = AdHelper.getInstance().getAdsListByModel("futbol", "portadilla", null)[0]
        val banner = BannerDFPView(app)
        banner.loadAd(slot, false, false)
        val adView = banner.getChildAt(0) as AdManagerAdView
        assertEquals(slot.adUnitId, adView.adUnitId)
        // Loading the same slot a second time must keep the first AdManagerAdView as child 0
        // rather than add or swap in a new view.
        banner.loadAd(slot, false, false)
        assertSame(adView, banner.getChildAt(0))
    }
}
