/*
 * Registers an MCFirebaseTracker with the UETrackingManager singleton and checks that an action
 * and a screen view both reach its analytics interface. The action arrives with its event name,
 * the data arrives with the page URL as its screen name, and the action's params carry the domain
 * given to the tracker plus a default section. The tracker is removed in finally, so the shared
 * manager keeps no test tracker.
 */
package com.ue.projects.framework.ueanalitica.manager

import android.content.Context
import com.telnoto.marca.analitica.MCFirebaseTracker
import com.ue.projects.framework.ueanalitica.firebase.UEFirebaseTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UETrackingManagerTest {

    @Test
    fun trackedActionReachesTheFirebaseTrackersRecorder() {
        val app = RuntimeEnvironment.getApplication()
        // Each entry pairs the event or screen name with the params it arrived with.
        val recorded = ArrayList<Pair<String?, Map<String, Any>?>>()
        val tracker = MCFirebaseTracker(app, "app-deportes", null, object : UEFirebaseTracker.UEFirebaseAnalyticInterface {
            override fun trackAction(context: Context?, eventName: String?, trackParams: HashMap<String, Any>?) { recorded += eventName to trackParams }
            override fun getExtraParams(): Map<String, Any>? = null
            override fun trackData(context: Context?, screenView: String?, trackParams: HashMap<String, Any>?) { recorded += screenView to trackParams }
            override fun getAppId() = "device"
        })
        val manager = UETrackingManager.getInstance()
        manager.addTracker(tracker)
        try {
            manager.trackAction(app, "compartir")
            // The be_page_url value "portada" arrives as the screenView name.
            manager.trackData(app, hashMapOf<String, Any>("be_page_url" to "portada"))
        } finally {
            manager.removeTracker(tracker)
        }
        assertEquals(listOf("compartir", "portada"), recorded.map { it.first })
        assertEquals("app-deportes", recorded[0].second!!["be_page_domain"])
        // No section was given, so the action carries "sin especificar".
        assertEquals("sin especificar", recorded[0].second!!["be_page_section"])
    }
}
