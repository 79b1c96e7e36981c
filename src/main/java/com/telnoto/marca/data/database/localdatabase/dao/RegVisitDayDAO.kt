/*
 * Room access contract for RegVisitData rows with no category filter: it reads all rows, takes a
 * numDays argument for getLastDays and removeFirstDays, or deletes all.
 */
package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.Dao
import com.telnoto.marca.data.database.localdatabase.entities.RegVisitData

@Dao
interface RegVisitDayDAO {
    fun insert(dayInfo: RegVisitData)
    fun updateRegVisitInfo(day: RegVisitData)
    fun getAllVisits(): List<RegVisitData>
    fun getLastDays(numDays: Int): List<RegVisitData>
    fun removeFirstDays(numDays: Int)
    fun deleteAll()
}
