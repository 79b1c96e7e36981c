package tv.melsadex.sdk.internal

import org.json.JSONObject

/**
 * Top-level keys of a bridge message; one message may hold several.
 */
enum class MessageKey(val key: String) {
    URL("url"),
    EVENT("event"),
    ERROR_MSG("errorMsg"),
    SETTINGS("settings"),
    BRIDGE_PARAMS("bridgeParams")
}

/** A link the page asks to open, with its extra params ("" when absent). */
data class UrlMessage(val url: String, val params: String)

/** A widget event: its name and data ({} when absent). */
data class WidgetEvent(val eventName: String, val payload: JSONObject)

/**
 * Reads the parts of a bridge message.
 */
interface MessageParser {
    fun parseUrlMessage(message: JSONObject): UrlMessage
    fun parseEvent(message: JSONObject): WidgetEvent?
    fun parseNestedEvent(message: JSONObject): WidgetEvent?
    fun parseErrorMessage(message: JSONObject): String
    fun parseSettings(message: JSONObject): JSONObject?
    fun parseBridgeParams(message: JSONObject): String
}

/**
 * Flat events are {"event": "name", "data": {...}}; nested ones are {"event": {"name": "name", "data": {...}}}.
 * An event without a name is dropped (null).
 */
object DefaultMessageParser : MessageParser {

    override fun parseUrlMessage(message: JSONObject) =
        UrlMessage(message.optString(MessageKey.URL.key), message.optString("params"))

    override fun parseEvent(message: JSONObject): WidgetEvent? =
        event(message.optString(MessageKey.EVENT.key), message.optJSONObject("data"))

    override fun parseNestedEvent(message: JSONObject): WidgetEvent? {
        val event = message.optJSONObject(MessageKey.EVENT.key) ?: return null
        return event(event.optString("name"), event.optJSONObject("data"))
    }

    override fun parseErrorMessage(message: JSONObject): String = message.optString(MessageKey.ERROR_MSG.key)

    override fun parseSettings(message: JSONObject): JSONObject? = message.optJSONObject(MessageKey.SETTINGS.key)

    override fun parseBridgeParams(message: JSONObject): String = message.optString(MessageKey.BRIDGE_PARAMS.key)

    private fun event(name: String, data: JSONObject?): WidgetEvent? =
        if (name.isEmpty()) null else WidgetEvent(name, data ?: JSONObject())
}
