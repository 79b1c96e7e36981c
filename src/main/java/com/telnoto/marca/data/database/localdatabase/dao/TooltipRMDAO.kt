/*
 * Room access contract for TooltipRMData rows. Besides the whole row, the start date and the end
 * date can each be read alone as a nullable Date.
 */
package com.telnoto.marca.data.database.localdatabase.dao

import androidx.room.Dao
import com.telnoto.marca.data.database.localdatabase.entities.TooltipRMData
import java.util.Date

@Dao
interface TooltipRMDAO {
    fun insert(daysData: TooltipRMData)
    fun updateInfoTooltip(tooltipData: TooltipRMData)
    fun getAll(): List<TooltipRMData>
    fun getInfoTooltip(): TooltipRMData?
    fun getStartDateTooltip(): Date?
    fun getEndDateTooltip(): Date?
    fun deleteAll()
}
