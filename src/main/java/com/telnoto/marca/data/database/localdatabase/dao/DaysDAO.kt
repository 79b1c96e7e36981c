/*
 * Room access contract for DaysData rows: insert, update, read all, read one row or its last date
 * by typeQuery, and delete all.
 */
package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.Dao
import com.telnoto.marca.data.database.localdatabase.entities.DaysData
import java.util.Date

@Dao
interface DaysDAO {
    fun insert(daysData: DaysData)
    fun updateDays(days: DaysData)
    fun getAll(): List<DaysData>
    fun getDays(typeQuery: String): DaysData?
    fun getLastDate(typeQuery: String): Date?
    fun deleteAll()
}
