/*
 * A stored alias keyed by tag, so each tag holds at most one identity.
 */
package com.welredor.android.identify.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "aliases")
data class AliasEntity(
    @PrimaryKey val tag: String,
    val name: String,
    val priority: Int?,
    val expiry: Date?
)
