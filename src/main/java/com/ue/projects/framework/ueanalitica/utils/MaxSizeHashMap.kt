package com.ue.projects.framework.ueanalitica.utils

/**
 * A map in insertion order that holds at most maxSize entries: adding one more drops the oldest.
 */
class MaxSizeHashMap<K, V>(private val maxSize: Int) : LinkedHashMap<K, V>() {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize
}
