/*
 * Room access contract for VisitsData rows. getVisits and getLastDate take no key, and VisitsData
 * has no typeQuery field.
 */
package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.Dao
import com.telnoto.marca.data.database.localdatabase.entities.VisitsData
import java.util.Date

@Dao
interface VisitsDAO {
    fun insert(visitData: VisitsData)
    fun updateVisits(visit: VisitsData)
    fun getAll(): List<VisitsData>
    fun getVisits(): VisitsData?
    fun getLastDate(): Date?
    fun deleteAll()
}
