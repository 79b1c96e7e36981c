/*
 * Decodes the project JSON into query definitions, segment lists for each event and raw query
 * metadata. It reads the tree by hand, so that any absent section becomes an empty map.
 */
package com.welredor.queryengine.queries

import com.welredor.queryengine.interpreter.QJson
import com.welredor.queryengine.interpreter.QJsonSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The queries of a project: definitions by query id, the events each segment uses, and metadata. */
data class QueriesDefinition(
    val definitions: Map<String, QJson>,
    val eventSegments: Map<String, List<String>>
)

@Serializable(with = ProjectDefinitionSerializer::class)
data class ProjectDefinition(
    val queries: QueriesDefinition,
    val queriesMetadata: Map<String, JsonElement>
) {
    companion object {
        fun serializer(): KSerializer<ProjectDefinition> = ProjectDefinitionSerializer
    }
}

/** Reads {"queries": {"definitions": {id: qjson}, "event_segments": {..}}, "queries_metadata": {..}}. */
object ProjectDefinitionSerializer : KSerializer<ProjectDefinition> {
    private val elementSerializer = JsonElement.serializer()
    /**
     * Reusing the JsonElement descriptor lets the whole object be decoded as one tree.
     */
    override val descriptor: SerialDescriptor = elementSerializer.descriptor

    override fun deserialize(decoder: Decoder): ProjectDefinition {
        // A root that is not a JSON object throws here.
        val root = decoder.decodeSerializableValue(elementSerializer).jsonObject
        val queries = root["queries"]?.jsonObject ?: JsonObject(emptyMap())
        // The cast means this serializer works only with a JSON decoder; that decoder's Json
        // settings are reused to decode each definition.
        val json = (decoder as JsonDecoder).json
        // Each event_segments value must be an array of primitives; for example, {"view": ["q1",
        // "q2"]} maps view to [q1, q2].
        return ProjectDefinition(
            queries = QueriesDefinition(
                definitions = (queries["definitions"]?.jsonObject ?: JsonObject(emptyMap()))
                    .mapValues { json.decodeFromJsonElement(QJsonSerializer, it.value) },
                eventSegments = (queries["event_segments"]?.jsonObject ?: JsonObject(emptyMap()))
                    .mapValues { (_, v) -> v.jsonArray.map { it.jsonPrimitive.content } }
            ),
            queriesMetadata = root["queries_metadata"]?.jsonObject ?: emptyMap()
        )
    }

    /**
     * Encoding always fails, so this type can be read but never written.
     */
    override fun serialize(encoder: Encoder, value: ProjectDefinition) =
        error("Attempt to serialize ProjectDefinition to JSON")
}
