/*
 * Builds typed views over the string Repository. Each adapter converts values with a Moshi adapter
 * for the given type, and the named form fixes the key.
 */
package com.welredor.android.common

import com.welredor.android.errorreporting.ErrorReporter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** Stores values as JSON in the repository. Unreadable stored values are reported and read as null. */
class RepositoryAdapterFactory(
    private val repository: Repository,
    private val moshi: Moshi,
    private val errorReporter: ErrorReporter
) {
    fun <T> adapter(type: Type): RepositoryAdapter<T> = object : RepositoryAdapter<T> {
        // Looked up once per adapter and reused for every read and write.
        private val jsonAdapter = moshi.adapter<T>(type)

        // An absent key gives null without any parsing.
        override fun get(key: String): T? = repository.get(key)?.let {
            try {
                jsonAdapter.fromJson(it)
            } catch (e: Exception) {
                errorReporter.report("Cannot read stored value for $key", e)
                null
            }
        }

        // A null value is passed on as null; RepositoryImpl removes the key in that case.
        override fun store(key: String, value: T?) =
            repository.store(key, value?.let { jsonAdapter.toJson(it) })

        // The stored JSON text as it is, without parsing.
        override fun getRaw(key: String): String? = repository.get(key)
    }

    /**
     * Binds the key name once, and each call delegates to a plain adapter with that name.
     */
    fun <T> namedAdapter(name: String, type: Type): NamedRepositoryAdapter<T> = object : NamedRepositoryAdapter<T> {
        private val adapter = adapter<T>(type)

        override fun get(): T? = adapter.get(name)

        override fun store(value: T) = adapter.store(name, value)

        override fun getRaw(): String? = adapter.getRaw(name)
    }
}
