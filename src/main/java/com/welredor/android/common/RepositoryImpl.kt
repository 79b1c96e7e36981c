/*
 * Keeps repository values in a private SharedPreferences file named after the organisation id, so
 * each organisation's values stay apart. Storing null removes the key, and later reads return
 * null. Writes use apply(), which commits asynchronously.
 */
package com.welredor.android.common

import android.content.Context
import com.squareup.moshi.Moshi
import javax.inject.Inject

/** Key/value strings kept in the shared preferences of the organisation. */
class RepositoryImpl @Inject constructor(
    organisationId: String,
    context: Context,
    @Suppress("UNUSED_PARAMETER") moshi: Moshi
) : Repository {
    private val preferences = context.getSharedPreferences("welredor-$organisationId", Context.MODE_PRIVATE)

    override fun get(key: String): String? = preferences.getString(key, null)

    override fun store(key: String, value: String?) {
        preferences.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}
