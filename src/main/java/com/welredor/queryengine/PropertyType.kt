package com.welredor.queryengine

import java.util.Date

/** How the query engine reads event properties of type P. */
interface PropertyType<P : Any> {
    fun arrayIndex(p: P, index: Int): P?
    fun arrayLength(p: P): Int?
    fun asPropertyObject(p: P): PropertyObject<P>?
    fun asBoolean(p: P): Boolean?
    fun asString(p: P): String?
    fun asNumber(p: P): Double?
    fun asTime(p: P): Long?
    fun getProperty(p: P, path: List<String>): P?
}

interface PropertyObject<P : Any> {
    fun toList(): List<Pair<String, P>>
}

/** An event given to the query engine: its name, properties and time. */
interface Event<P : Any> {
    val name: String
    val properties: P
    val time: Date
}
