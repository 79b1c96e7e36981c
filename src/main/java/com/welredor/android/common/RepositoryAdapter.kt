/*
 * Typed access to stored values, either by key or bound to one name, plus reads of the raw stored
 * string.
 */
package com.welredor.android.common

interface RepositoryAdapter<T> {
    fun get(key: String): T?

    fun store(key: String, value: T?)

    fun getRaw(key: String): String?
}

interface NamedRepositoryAdapter<T> {
    fun get(): T?

    fun store(value: T)

    fun getRaw(): String?
}
