/*
 * Turns decoded JSON into the QJson tree and works in one direction only. deserialize reads any
 * JSON value with the library's JsonElement serializer, and translateJson then walks it
 * recursively: primitives are classified by their text, arrays are mapped element by element, and
 * objects become function references or calls. Encoding always fails.
 */
package com.welredor.queryengine.interpreter

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

@OptIn(ExperimentalSerializationApi::class)
object QJsonSerializer : KSerializer<QJson> {
    private val jsonSerializer = JsonElement.serializer()
    /**
     * The descriptor is reused from JsonElement, so the decoder accepts any JSON shape before
     * translateJson checks its structure.
     */
    override val descriptor: SerialDescriptor = jsonSerializer.descriptor

    private fun translateJson(json: JsonElement): QJson =
        when (json) {
            is JsonPrimitive ->
                if (json.isString) {
                    QJson.QJsonPrimitive.QString(json.content)
                } else if (json == JsonNull) {
                    // The string test comes first, so a quoted "null" or "true" stays a QString.
                    QJson.QJsonPrimitive.QNull
                } else {
                    val content = json.content
                    // Unquoted text picks the type, so true becomes QBoolean, 1.5 becomes QDouble
                    // (it has a '.'), and 42 becomes QLong; toLong throws NumberFormatException on
                    // text it cannot parse.
                    if (content.contentEquals("true") || content.contentEquals("false")) {
                        QJson.QJsonPrimitive.QBoolean(json.content.toBooleanStrict())
                    } else if (content.contains('.')) {
                        QJson.QJsonPrimitive.QDouble(json.content.toDouble())
                    } else {
                        QJson.QJsonPrimitive.QLong(json.content.toLong())
                    }
                }
            is JsonArray -> QJson.QArray(json.map { translateJson(it) })
            // "r" holds a function reference; "c" and "i" hold a call's name and its arguments
            is JsonObject ->
                when {
                    // "r" is tested first, so an object that also has "c" and "i" becomes a
                    // FunctionRef.
                    json.containsKey("r") -> QJson.FunctionRef(json.getValue("r").jsonPrimitive.content)
                    json.containsKey("c") && json.containsKey("i") -> QJson.FunctionCall(json.getValue("c").jsonPrimitive.content, json["i"]!!.jsonArray.map { translateJson(it) })
                    else -> throw IllegalArgumentException("Cannot deserialize: $json")
                }
            else -> throw IllegalArgumentException("Cannot deserialize: $json")
        }

    override fun deserialize(decoder: Decoder): QJson {
        val json = decoder.decodeSerializableValue(jsonSerializer)
        return translateJson(json)
    }

    override fun serialize(
        encoder: Encoder,
        value: QJson
    ) {
        // Always throws IllegalStateException, because QJson is only ever decoded.
        error("Attempt to serialize QJson to JSON")
    }
}
