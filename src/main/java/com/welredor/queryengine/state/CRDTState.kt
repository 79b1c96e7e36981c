/*
 * Defines the per-query CRDT state tree and its JSON form. A state is Null, an Error string, or a
 * Value whose payload is either a tuple of numbers or a group mapping string keys to nested
 * states, so groups nest to any depth. CRDTStateSerializer converts both ways through a
 * JsonElement, with toJson and fromJson mirroring each other key by key. Each number in a tuple
 * may itself be Null or an Error, independent of the tuple around it.
 */
package com.welredor.queryengine.state

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/** The state of one query: nothing (Null), an error, a tuple of numbers or a group of states by key. */
@Serializable(with = CRDTStateSerializer::class)
data class CRDTState(val state: ExtendedAlgebra<StateNode>) {
    companion object {
        /**
         * Shared empty state, written as JSON null and read back from it.
         */
        val Null = CRDTState(ExtendedAlgebra.Null)

        fun serializer(): KSerializer<CRDTState> = CRDTStateSerializer
    }
}

data class StateNode(val payload: StatePayload)

sealed interface StatePayload {
    /**
     * Elements carry their own Null or Error, so one bad number does not make the whole tuple an
     * error.
     */
    data class Tuple(val value: List<ExtendedAlgebra<Num>>) : StatePayload

    data class StringGroup(val value: CRDTGroup) : StatePayload
}

/**
 * Unbounded is the only group kind, so every when over a group has a single branch.
 */
sealed interface CRDTGroup {
    data class Unbounded(val value: Map<String, CRDTState>) : CRDTGroup
}

/**
 * JSON form: null for Null, {"e": error}, {"t": [numbers or null]} for a tuple and
 * {"g": {key: state}} for a group.
 */
object CRDTStateSerializer : KSerializer<CRDTState> {
    /**
     * Goes through JsonElement in both directions, so this serializer works only with a JSON
     * encoder and decoder.
     */
    private val elementSerializer = JsonElement.serializer()
    override val descriptor: SerialDescriptor = elementSerializer.descriptor

    override fun serialize(encoder: Encoder, value: CRDTState) =
        encoder.encodeSerializableValue(elementSerializer, toJson(value))

    override fun deserialize(decoder: Decoder): CRDTState = fromJson(decoder.decodeSerializableValue(elementSerializer))

    /**
     * Recurses into groups. The when branches are exhaustive over the sealed types, so a new
     * payload or group kind will not compile here until it is handled.
     */
    fun toJson(value: CRDTState): JsonElement = when (val s = value.state) {
        is ExtendedAlgebra.Null -> JsonNull
        is ExtendedAlgebra.Error -> JsonObject(mapOf("e" to JsonPrimitive(s.error)))
        is ExtendedAlgebra.Value -> when (val p = s.v.payload) {
            is StatePayload.Tuple -> JsonObject(mapOf("t" to JsonArray(p.value.map { numToJson(it) })))
            is StatePayload.StringGroup -> when (val g = p.value) {
                is CRDTGroup.Unbounded -> JsonObject(mapOf("g" to JsonObject(g.value.mapValues { toJson(it.value) })))
            }
        }
    }

    /**
     * Keys are tested in the order e, t, g, so an object holding several takes the first match.
     * For example, {"e": "x", "t": []} reads as an Error. A non-null element that is not an object
     * throws from jsonObject.
     */
    fun fromJson(json: JsonElement): CRDTState {
        if (json is JsonNull) return CRDTState.Null
        val obj = json.jsonObject
        return when {
            "e" in obj -> CRDTState(ExtendedAlgebra.Error(obj.getValue("e").jsonPrimitive.content))
            "t" in obj -> node(StatePayload.Tuple(obj.getValue("t").jsonArray.map { numFromJson(it) }))
            "g" in obj -> node(StatePayload.StringGroup(CRDTGroup.Unbounded(obj.getValue("g").jsonObject.mapValues { fromJson(it.value) })))
            else -> throw IllegalArgumentException("Cannot deserialize CRDT state: $json")
        }
    }

    private fun node(payload: StatePayload) = CRDTState(ExtendedAlgebra.Value(StateNode(payload)))

    /**
     * NInt is written as a JSON integer and NFloat as a JSON decimal, and only that literal form
     * lets numFromJson tell them apart.
     */
    private fun numToJson(n: ExtendedAlgebra<Num>): JsonElement = when (n) {
        is ExtendedAlgebra.Value -> when (val v = n.v) {
            is Num.NInt -> JsonPrimitive(v.value)
            is Num.NFloat -> JsonPrimitive(v.value)
        }
        is ExtendedAlgebra.Error -> JsonObject(mapOf("e" to JsonPrimitive(n.error)))
        is ExtendedAlgebra.Null -> JsonNull
    }

    /**
     * An object element is read as an error from its e key, and a missing e throws. A primitive
     * becomes NInt when it parses as a Long, otherwise NFloat. For example, 3 reads as NInt(3),
     * while 3.0 and 1.5 read as NFloat.
     */
    private fun numFromJson(json: JsonElement): ExtendedAlgebra<Num> = when {
        json is JsonNull -> ExtendedAlgebra.Null
        json is JsonObject -> ExtendedAlgebra.Error(json.getValue("e").jsonPrimitive.content)
        else -> json.jsonPrimitive.let { p ->
            p.longOrNull?.let { ExtendedAlgebra.Value(Num.NInt(it)) }
                ?: ExtendedAlgebra.Value(Num.NFloat(p.contentOrNull!!.toDouble()))
        }
    }
}
