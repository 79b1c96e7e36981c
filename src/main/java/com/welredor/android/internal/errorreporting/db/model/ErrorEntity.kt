/*
 * Room row for one error report, holding platform, version, user and device context alongside the
 * message and stack trace.
 */
package com.welredor.android.internal.errorreporting.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.welredor.android.context.Platform
import java.util.Date

@Entity(tableName = "error")
data class ErrorEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val platform: Platform,
    val sdkVersion: String,
    val qlRuntimeVersion: String?,
    val welredorJavascriptVersion: String?,
    val timeStamp: Date,
    val userId: String?,
    val errorMessage: String?,
    val stackTrace: String?,
    val additionDetails: String?,
    @TypeConverters(HostAppConverter::class) val hostApp: HostApp?,
    val device: String?,
    val isPublished: Boolean = false
)
