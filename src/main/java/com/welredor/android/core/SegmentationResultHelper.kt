/*
 * Decodes CoreResult<T> JSON envelopes with the injected Moshi instance named core. map lets
 * decode errors escape to the caller. parseExportUserStateResult decodes an ExportedUserState
 * envelope, logs what went wrong, and returns null for every failure.
 */
package com.welredor.android.core

import android.util.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Named

internal class SegmentationResultHelper @Inject constructor(
    @param:Named("core") internal val moshi: Moshi,
) {
    @Throws(IOException::class)
    fun <T> map(json: String, adapterType: Type): CoreResult<T> {
        val jsonAdapter: JsonAdapter<CoreResult<T>> = moshi.adapter(Types.newParameterizedType(CoreResult::class.java, adapterType))
        // fromJson yields null for a bare JSON null, which is reported as
        // IllegalArgumentException; malformed text throws IOException instead.
        return jsonAdapter.fromJson(json) ?: throw IllegalArgumentException("Invalid JSON")
    }

    fun parseExportUserStateResult(jsonResult: String): ExportedUserState? {
        return try {
            // Catches a literal null or blank reply before Moshi sees it, so these cases return
            // null without an exception.
            if (jsonResult == "null" || jsonResult.isBlank()) {
                Log.e("CoreEngine", "exportUserState returned null or empty string")
                return null
            }

            Log.d("CoreEngine", "exportUserState jsonResult: $jsonResult")

            // Create a type for the CoreResult<ExportedUserState>
            val type = Types.newParameterizedType(
                CoreResult::class.java,
                ExportedUserState::class.java,
            )
            val adapter: JsonAdapter<CoreResult<ExportedUserState>> = moshi.adapter(type)

            val coreResult = adapter.fromJson(jsonResult)
                ?: throw IllegalArgumentException("Invalid JSON")

            // A decoded envelope with no result means the call failed, so its error field is
            // logged and null is returned.
            val userState = coreResult.result
            if (userState != null) {
                Log.d("CoreEngine", "Successfully parsed user state with queries: ${userState.queries.keys}")
                Log.d("CoreEngine", "Effects: ${userState.effects}")

                userState
            } else {
                Log.e("CoreEngine", "Failed to parse user state: ${coreResult.error}")
                null
            }
        } catch (e: Exception) {
            Log.e("CoreEngine", "Error parsing exportUserState result: $e")
            null
        }
    }
}
