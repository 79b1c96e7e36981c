package com.welredor.android.thirdparty.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** Third-party segments that the user's queries used, by provider, at a time. */
@Entity(tableName = "tpd_usage")
data class ThirdPartyDataUsageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val time: Date,
    val userId: String,
    val tpdSegments: Map<String, Any>
)
