package com.welredor.android.event.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** A tracked event, kept until it is published ([welredorId] is then the server's id). */
@Entity(tableName = "events")
data class EventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val userId: String,
    val name: String,
    val time: Date,
    val sessionId: String?,
    val visitId: String?,
    val segments: List<Int>,
    val properties: Map<String, Any>,
    val welredorId: String = UNPUBLISHED
) {
    companion object {
        const val UNPUBLISHED = "UNPUBLISHED"
        const val INVALID = "INVALID"
    }
}
