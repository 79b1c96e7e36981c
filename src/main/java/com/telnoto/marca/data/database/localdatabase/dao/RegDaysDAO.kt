/*
 * Room access contract for RegDayData rows grouped by category. getLastDays yields bare Boolean
 * values, the type of the day field, and removeFirstDays takes the same category and count
 * arguments.
 */
package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.Dao
import com.telnoto.marca.data.database.localdatabase.entities.RegDayData

@Dao
interface RegDaysDAO {
    fun insert(dayInfo: RegDayData)
    fun updateDays(day: RegDayData)
    fun getAllDays(): List<RegDayData>
    fun getAllDaysByCategory(category: String): List<RegDayData>
    fun getLastDays(category: String, numDays: Int): List<Boolean>
    fun removeFirstDays(category: String, numDays: Int)
    fun deleteAll()
}
