package tv.melsadex.sdk.internal

import org.json.JSONObject

/**
 * Commands the native side sends to the ad's JavaScript bridge.
 */
interface BridgeCommands {
    fun render()
    fun onInterstitialForeground()
    fun onInterstitialBackground()
    fun show()
    fun reportEvent(event: String, isBI: Boolean, data: JSONObject? = null)
    fun setViewData(x: Int, y: Int, width: Int, height: Int)
}
