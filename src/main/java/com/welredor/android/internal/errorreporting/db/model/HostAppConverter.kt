/*
 * Moshi-backed Room converter that stores HostApp as a JSON string column and reads it back.
 */
package com.welredor.android.internal.errorreporting.db.model

import androidx.room.TypeConverter
import com.squareup.moshi.Moshi

object HostAppConverter {

    /**
     * Built once and shared by both conversion directions.
     */
    private val adapter = HostAppJsonAdapter(Moshi.Builder().build())

    @TypeConverter
    fun fromHostApp(hostApp: HostApp): String {
        return adapter.toJson(hostApp)
    }

    @TypeConverter
    fun toHostApp(hostApp: String): HostApp? {
        return adapter.fromJson(hostApp)
    }
}
