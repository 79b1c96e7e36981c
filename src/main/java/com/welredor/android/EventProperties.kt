package com.welredor.android

import org.threeten.bp.format.DateTimeFormatter

/**
 * Properties attached to a tracked event. Values may be primitives, strings, lists or nested
 * EventProperties.
 */
class EventProperties internal constructor(private val properties: Map<String, Any?>) {

    fun toBuilder(): Builder = Builder(properties.toMutableMap())

    internal fun toMap(): Map<String, Any?> = properties

    /** Nested EventProperties become maps, so the result holds only plain values. */
    fun toFlattenedMap(): Map<String, Any> = properties.mapNotNull { (k, v) -> flatten(v)?.let { k to it } }.toMap()

    override fun equals(other: Any?): Boolean = other is EventProperties && other.properties == properties

    override fun hashCode(): Int = properties.hashCode()

    override fun toString(): String = properties.toString()

    class Builder internal constructor(private val properties: MutableMap<String, Any?>) {
        constructor() : this(mutableMapOf())

        fun with(key: String, value: Any?): Builder = apply { properties[key] = value }

        fun build(): EventProperties = EventProperties(properties.toMap())
    }

    companion object {
        @JvmField
        val LOCAL_TIME_DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

        @JvmStatic
        fun from(vararg pairs: Pair<String, Any?>): EventProperties = EventProperties(mapOf(*pairs))

        /** Later properties win on equal keys; null when both are null. */
        @JvmStatic
        fun merge(first: EventProperties?, second: EventProperties?): EventProperties? = when {
            first == null -> second
            second == null -> first
            else -> EventProperties(first.properties + second.properties)
        }

        private fun flatten(value: Any?): Any? = when (value) {
            is EventProperties -> value.toFlattenedMap()
            is List<*> -> value.mapNotNull { flatten(it) }
            else -> value
        }
    }
}
