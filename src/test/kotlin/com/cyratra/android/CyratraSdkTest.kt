/*
 * Robolectric tests of three behaviours. The first checks a recommendation cell's progress bar and
 * visibility after binding. The second checks how the demand plugin runs queued unit fetches when
 * third-party initialisation reports success or failure, and what it returns when the reflected
 * plugin answers null. The third checks when push-tracking params in the default preferences are
 * cleared. All three run against the Robolectric application.
 */
package com.cyratra.android

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView
import android.widget.FrameLayout
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.plugins.meta.TBLMetaPlugin
import com.cyratra.android.utils.TBLPushTrackingParamsReader
import com.telnoto.marca.R
import com.telnoto.marca.taboola.classic.TaboolaClassicViewHolder
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.TaboolaCMSItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The third-party demand plugin as TBLMetaPlugin reaches it by reflection; it answers nothing. */
class SilentMetaPlugin {
    fun didAudienceNetworkInitialize() = false
    fun setAudienceNetworkApplicationId(id: String) {}
    /**
     * The null and no-op answers here are what make the plugin's fallbacks show in the second
     * test: an empty id, false debug mode, an empty tag key and MATCH_PARENT width.
     */
    fun getAudienceNetworkBiddingToken(context: Context): String? = null
    fun getAudienceNetworkApplicationId(): String? = null
    fun enableThirdPartyDemandDebugMode() {}
    fun isThirdPartyDemandDebugModeEnabled(): Boolean? = null
    fun getThirdPartyDemandDebugParameters(publisher: String): Any? = null
    fun getThirdPartyDemandRtbMatchKey(): Any? = null
    fun getThirdPartyDemandRtbTagKey(publisher: String): Any? = null
    fun removeUnitFromDemandManager(hash: Int) {}
    fun loadBannerAd(webView: WebView, params: String, placement: String) {}
    fun onConfigReceived(config: JSONObject) {}
    fun isThirdPartyEnabledForPlacement(version: String): Boolean? = null
    fun createWrapContentLayoutParamsBasedOnParentView(parent: ViewParent?): ViewGroup.LayoutParams? = null
}

@RunWith(RobolectricTestRunner::class)
class CyratraSdkTest {
    /**
     * The application, used as the Context for views, units and preferences.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun classicRecommendationCellEndsItsProgressWithNothingLoaded() {
        val holder = TaboolaClassicViewHolder.onCreateViewHolder(FrameLayout(app)) as TaboolaClassicViewHolder
        // Binding an item with a publisher and then idling the main looper lets posted work
        // finish. The cell should then be visible with its progress bar gone.
        holder.onBindViewHolder(TaboolaCMSItem(true, "publisher"), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, holder.itemView.visibility)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.taboola_progressbar).visibility)
        // Binding an item built without the publisher argument hides the whole cell.
        holder.onBindViewHolder(TaboolaCMSItem(true), null)
        assertEquals(View.GONE, holder.itemView.visibility)
    }

    @Test
    fun blockedUnitsFetchOnceWhenInitialisationReportsSuccessOrFailure() {
        var fetches = 0
        // Each call makes a new unit whose fetch only increments the counter.
        fun unit() = object : TBLClassicUnit(app) { override fun fetchContent() { fetches++ } }
        val plugin = TBLMetaPlugin(SilentMetaPlugin(), app, TBLConfigManager())
        val unit = unit()
        // The same unit is queued twice and a second unit once. The test expects three fetches in
        // all after two success reports: the repeated unit counts, and the second report adds
        // nothing.
        plugin.addUnitFetchRequest(unit)
        plugin.addUnitFetchRequest(unit)
        plugin.addUnitFetchRequest(unit())
        plugin.onThirdPartyInitialization(true)
        plugin.onThirdPartyInitialization(true)
        assertEquals(3, fetches)
        assertTrue(plugin.isThirdPartyDemandInitialized())
        // One more request followed by an error report brings the count to 4 and leaves the plugin
        // not initialised.
        plugin.addUnitFetchRequest(unit)
        plugin.onError("no configuration")
        assertEquals(4, fetches)
        assertFalse(plugin.isThirdPartyDemandInitialized())
        // the plugin's null answers fall back
        assertEquals("", plugin.getAudienceNetworkApplicationId())
        assertFalse(plugin.isThirdPartyDemandDebugModeEnabled())
        assertTrue(plugin.getThirdPartyDemandRtbTagKey("p").isEmpty())
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, plugin.createWrapContentLayoutParamsBasedOnParentView(null).width)
    }

    @Test
    fun pushParamsStoredBeforeThisProcessAreClearedAndLaterOnesKept() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Uses commit so the value is written before the reader runs.
        prefs.edit().putString("utm_medium", "push").commit()
        TBLPushTrackingParamsReader.clearUtmParamsIfSessionChanged(app) // no timestamp: kept
        assertTrue(TBLPushTrackingParamsReader.isFromPush(app))
        // A stored timestamp a minute in the future keeps the params.
        prefs.edit().putLong("utm_stored_timestamp", System.currentTimeMillis() + 60_000).commit()
        TBLPushTrackingParamsReader.clearUtmParamsIfSessionChanged(app)
        assertTrue(TBLPushTrackingParamsReader.isFromPush(app))
        // Timestamp 1 predates this process, so the params are cleared and isFromPush turns false.
        prefs.edit().putLong("utm_stored_timestamp", 1).commit()
        TBLPushTrackingParamsReader.clearUtmParamsIfSessionChanged(app)
        assertFalse(TBLPushTrackingParamsReader.isFromPush(app))
        // An empty medium also reads as not from push.
        prefs.edit().putString("utm_medium", "").commit()
        assertFalse(TBLPushTrackingParamsReader.isFromPush(app))
    }
}
