/*
 * Room entity for one my_sections row; all four columns are nullable, and position is a var so the
 * order can change in place.
 */
package com.telnoto.marca.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "my_sections")
data class MySection(
    @ColumnInfo(name = "idSection") val idSection: String?,
    @ColumnInfo(name = "nameSection") val nameSection: String?,
    @ColumnInfo(name = "url") val url: String?,
    @ColumnInfo(name = "position") var position: Int?
){
    /**
     * Left at 0 on insert, so SQLite assigns the next key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
