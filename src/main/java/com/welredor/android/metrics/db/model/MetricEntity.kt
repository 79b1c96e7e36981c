/*
 * A stored metric row. An id of 0 means the row has not been inserted yet, and the generated id is
 * later used to delete the row once it is published.
 */
package com.welredor.android.metrics.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "metrics")
data class MetricEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val name: String,
    val value: Double,
    val time: Date,
    val labels: Map<String, Any>
)
