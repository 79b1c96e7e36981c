/*
 * String values stored and read by key, with null for an absent key.
 */
package com.welredor.android.common

interface Repository {
    fun get(key: String): String?

    fun store(key: String, value: String?)
}
