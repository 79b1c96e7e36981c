/*
 * Stores a Platform as its enum name, e.g. FIRE_TV, and reads it back with valueOf, which throws
 * on an unknown name.
 */
package com.welredor.android.common.room.converters

import androidx.room.TypeConverter
import com.welredor.android.context.Platform

object PlatformConverter {
    @TypeConverter
    fun fromPlatform(platform: Platform?): String? = platform?.name

    @TypeConverter
    fun toPlatform(value: String?): Platform? = value?.let { Platform.valueOf(it) }
}
