/*
 * Room access contract for UsesData rows, matching DaysDAO method for method: insert, update, read
 * all, read by typeQuery, read the last date, delete all.
 */
package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.Dao
import com.telnoto.marca.data.database.localdatabase.entities.UsesData
import java.util.Date

@Dao
interface UsesDAO {
    fun insert(daysData: UsesData)
    fun updateDays(days: UsesData)
    fun getAll(): List<UsesData>
    fun getDays(typeQuery: String): UsesData?
    fun getLastDate(typeQuery: String): Date?
    fun deleteAll()
}
