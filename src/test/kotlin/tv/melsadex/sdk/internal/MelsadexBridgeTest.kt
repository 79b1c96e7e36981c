/*
 * Runs under Robolectric to get real views, JSON and the main looper, and checks parts of the
 * Melsadex bridge. These are page messages turned into callbacks, commands written as scripts,
 * swipe handling, the viewability poll loop and AdHelper's in-read hook. Each part is driven
 * through fakes that record what they receive.
 */
package tv.melsadex.sdk.internal

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.telnoto.marca.dfp.AdHelper
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MelsadexBridgeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun pageMessagesFireTheirCallbacksInKeyOrderAndNamelessEventsAreDropped() {
        val calls = mutableListOf<String>()
        val js = InterstitialJsInterface(object : InterstitialJsInterface.InterstitialCallback {
            override fun onUrlMessage(url: String, params: String) { calls += "url $url$params" }
            override fun onErrorMessage(message: String) { calls += "error $message" }
            override fun onWidgetEvent(eventName: String, payload: JSONObject) { calls += "event $eventName $payload" }
            override fun onSettings(settings: JSONObject) { calls += "settings $settings" }
            override fun onBridgeParams(params: String) { calls += "params $params" }
        })
        // The callbacks fire in a fixed key order (url, event, errorMsg, settings, bridgeParams),
        // whatever order the JSON lists them in. Params is empty here, so the url entry reads "url
        // u".
        js.postMessage("""{"bridgeParams":"b","settings":{"k":1},"errorMsg":"e","data":{"i":2},"event":"click","url":"u"}""")
        // An event object gives its name, and an empty payload when it has no data. An event
        // object without a name is dropped, and so is a settings value that is a string.
        js.postMessage("""{"event":{"name":"view"}}""")
        js.postMessage("""{"event":{"data":{"i":3}},"settings":"s"}""")
        js.postMessage("""{"event":""}""")
        // Text that is not JSON gives one onErrorMessage call whose text varies after a fixed
        // prefix, so only the prefix is checked.
        js.postMessage("not json")
        assertEquals(listOf("url u", "event click {\"i\":2}", "error e", "settings {\"k\":1}", "params b", "event view {}"), calls.dropLast(1))
        assertTrue(calls.last().startsWith("error Bridge: JSON parse error - "))
    }

    @Test
    fun commandsReachThePageAsOneQuotedJsonMessage() {
        val scripts = mutableListOf<String>()
        val bridge = JsBridgeCommands { scripts += it }
        bridge.show()
        bridge.reportEvent("click", true, JSONObject().put("id", 1))
        bridge.setViewData(1, 2, 3, 4)
        // Report events are serialized to JSON and then quoted again as a JavaScript string for
        // window.postMessage with target '*'. Show carries isBI false and no data, and setViewData
        // calls OBBridge.viewHandler directly.
        assertEquals(listOf(
            """window.postMessage("{\"type\":\"report-event\",\"payload\":{\"event\":\"show\",\"isBI\":false}}", '*');""",
            """window.postMessage("{\"type\":\"report-event\",\"payload\":{\"event\":\"click\",\"isBI\":true,\"data\":{\"id\":1}}}", '*');""",
            "OBBridge.viewHandler.setViewData(1, 2, 3, 4)"), scripts)
    }

    @Test
    fun swipeControlKeepsHorizontalMovesFromTheParentOnceSettingsEnableIt() {
        var disallow: Boolean? = null
        val parent = object : FrameLayout(app) {
            override fun requestDisallowInterceptTouchEvent(d: Boolean) { disallow = d }
        }
        val swipe = HorizontalSwipeController()
        // superResult stands for the view's own touch handling, which is passed to the controller
        // as a lambda.
        fun touch(action: Int, x: Float, y: Float, superResult: Boolean = false) =
            swipe.handleTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0), parent) { superResult }
        // While the override is IOS, the controller returns null and takes no part.
        swipe.applySettings(JSONObject().put("SDKHorizontalSwipeControlOverride", "IOS"))
        assertNull(touch(MotionEvent.ACTION_DOWN, 0f, 0f))
        // " android " is accepted despite its spaces, and the later "none" does not switch control
        // off.
        swipe.applySettings(JSONObject().put("SDKHorizontalSwipeControlOverride", " android "))
        swipe.applySettings(JSONObject().put("SDKHorizontalSwipeControlOverride", "none"))
        assertEquals(false, touch(MotionEvent.ACTION_DOWN, 0f, 0f))
        // This move is mostly vertical, so the parent is left alone.
        assertEquals(false, touch(MotionEvent.ACTION_MOVE, 2f, 9f))
        assertNull(disallow)
        // This move is mostly horizontal, so the parent is told not to intercept and the event is
        // claimed.
        assertEquals(true, touch(MotionEvent.ACTION_MOVE, 9f, 2f))
        assertEquals(true, disallow)
        // Lifting after a swipe gives false even though super gave true. A tap with no movement
        // passes super's true through and lets the parent intercept again.
        assertEquals(false, touch(MotionEvent.ACTION_UP, 9f, 2f, true))
        touch(MotionEvent.ACTION_DOWN, 0f, 0f)
        assertEquals(true, touch(MotionEvent.ACTION_UP, 0f, 0f, true))
        assertEquals(false, disallow)
    }

    @Test
    fun pollerChecksAtOnceThenEveryIntervalInOneLoopUntilStopped() {
        val view = View(app)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        var checks = 0
        val poller = ViewabilityPoller(view, { checks++ }, 1000, true)
        val looper = shadowOf(Looper.getMainLooper())
        // Start posts its check, so the check runs only when the looper idles.
        poller.start()
        looper.idle()
        assertEquals(1, checks)
        poller.start() // a restart replaces the loop
        looper.idle()
        // Two starts leave a single loop: one more 1000 ms interval adds exactly one check, taking
        // the count from 2 to 3.
        assertEquals(2, checks)
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(3, checks)
        poller.stop()
        looper.idleFor(Duration.ofMillis(5000))
        assertEquals(3, checks)
        view.visibility = View.GONE
        // With the view GONE, a new start runs no check at all.
        poller.start()
        looper.idle()
        assertEquals(3, checks)
    }

    @Test
    fun inReadAdReportsNoFillToTheBannerListenerAndABadIdHidesTheSlot() {
        val container = FrameLayout(app)
        var failedWith: Int? = null
        val listener = object : OnBannerViewListener {
            override fun onBannerViewAdLoaded() = fail()
            override fun onBannerViewAdFailedToLoad(errorCode: Int) { failedWith = errorCode }
        }
        val item = UEAdItem().apply { id = "roba_melsadex"; params = Bundle().apply { putString("melsadexId", "123") } }
        AdHelper.getInstance().showMelsadex(container, item, listener)
        // A numeric melsadexId ends in no fill, which is reported as error code 0 once the main
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, failedWith)
        item.params = Bundle().apply { putString("melsadexId", "x") }
        AdHelper.getInstance().showMelsadex(container, item, listener)
        // A melsadexId that is not a number hides the container at once, without idling the
        // looper.
        assertEquals(View.GONE, container.visibility)
    }
}
