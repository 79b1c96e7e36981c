/*
 * Receives JSON strings posted by a WebView's JavaScript and hands each recognised part to an
 * InterstitialCallback, with the injected MessageParser extracting the values. postMessage checks
 * for five keys in a fixed order: URL, event, error, settings, then bridge params. One message can
 * therefore trigger several callbacks. Because it is a JavascriptInterface method, the WebView
 * calls it on a background thread, so the callbacks run off the main thread.
 */
package tv.melsadex.sdk.internal

import android.util.Log
import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * JavaScript interface for communication between WebView and native code.
 */
class InterstitialJsInterface(
    private val callback: InterstitialCallback,
    private val parser: MessageParser = DefaultMessageParser,
) {

    /**
     * Callback interface for JavaScript messages.
     */
    interface InterstitialCallback {
        fun onUrlMessage(url: String, params: String)
        fun onErrorMessage(message: String)
        fun onWidgetEvent(eventName: String, payload: JSONObject)
        fun onSettings(settings: JSONObject)
        fun onBridgeParams(params: String)
    }

    /**
     * Called from JavaScript with a JSON message.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        try {
            val messageJson = JSONObject(message)
            Log.i("InterstitialJSInterface", "postMessage: $messageJson")

            if (messageJson.has(MessageKey.URL.key)) {
                val urlMessage = parser.parseUrlMessage(messageJson)
                callback.onUrlMessage(urlMessage.url, urlMessage.params)
            }

            if (messageJson.has(MessageKey.EVENT.key)) {
                // An event value that is itself a JSON object goes to the nested parser, and any
                // other value goes to the flat one.
                val isNestedFormat = messageJson.optJSONObject(MessageKey.EVENT.key) != null
                val event = if (isNestedFormat) {
                    parser.parseNestedEvent(messageJson)
                } else {
                    parser.parseEvent(messageJson)
                }
                // A null parse result drops the event without a callback.
                event?.let { callback.onWidgetEvent(it.eventName, it.payload) }
            }

            if (messageJson.has(MessageKey.ERROR_MSG.key)) {
                callback.onErrorMessage(parser.parseErrorMessage(messageJson))
            }

            if (messageJson.has(MessageKey.SETTINGS.key)) {
                parser.parseSettings(messageJson)?.let { callback.onSettings(it) }
            }

            if (messageJson.has(MessageKey.BRIDGE_PARAMS.key)) {
                callback.onBridgeParams(parser.parseBridgeParams(messageJson))
            }
        } catch (e: JSONException) {
            Log.e("InterstitialJSInterface", "Error parsing JS message: ${e.message}")
            callback.onErrorMessage("Bridge: JSON parse error - ${e.message}")
        }
    }

}
