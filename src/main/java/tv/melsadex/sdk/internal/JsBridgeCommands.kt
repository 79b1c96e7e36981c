/*
 * Drives page scripts by building JavaScript source strings for a ScriptExecutor. The four
 * lifecycle calls become report-event messages with isBI false. sendMessage wraps a type and
 * payload into a window.postMessage call, while setViewData calls a page function directly with
 * four numbers.
 */
package tv.melsadex.sdk.internal

import org.json.JSONObject

class JsBridgeCommands(
    private val executor: ScriptExecutor,
) : BridgeCommands {

    override fun render() {
        reportEvent("render", false)
    }

    override fun onInterstitialForeground() {
        reportEvent("interstitialForeground", false)
    }

    override fun onInterstitialBackground() {
        reportEvent("interstitialBackground", false)
    }

    override fun show() {
        reportEvent("show", false)
    }

    override fun reportEvent(event: String, isBI: Boolean, data: JSONObject?) {
        val eventJson = JSONObject().apply {
            put("event", event)
            put("isBI", isBI)
            // Without data, the payload holds only event and isBI.
            if (data != null) put("data", data)
        }
        sendMessage("report-event", eventJson)
    }

    override fun setViewData(x: Int, y: Int, width: Int, height: Int) {
        executor.execute(
            "OBBridge.viewHandler.setViewData($x, $y, $width, $height)",
        )
    }

    fun sendMessage(type: String, payload: JSONObject) {
        val bridgeJson = JSONObject().apply {
            put("type", type)
            put("payload", payload)
        }
        // JSONObject.quote turns the serialized JSON into an escaped JavaScript string literal, so
        // the page receives the message as a string rather than an object.
        executor.execute(
            "window.postMessage(${JSONObject.quote(bridgeJson.toString())}, '*');",
        )
    }
}
