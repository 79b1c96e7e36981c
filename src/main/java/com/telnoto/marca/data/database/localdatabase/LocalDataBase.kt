/*
 * Keeps one process-wide Room database named local_database and hands out one DAO per table
 * through abstract accessors that Room implements. getInstance builds the database on its first
 * call and returns the same object after that.
 */
package com.telnoto.marca.data.database.localdatabase

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.telnoto.marca.data.database.localdatabase.dao.DaysDAO
import com.telnoto.marca.data.database.localdatabase.dao.RegDaysDAO
import com.telnoto.marca.data.database.localdatabase.dao.RegVisitDayDAO
import com.telnoto.marca.data.database.localdatabase.dao.TooltipRMDAO
import com.telnoto.marca.data.database.localdatabase.dao.UsesDAO
import com.telnoto.marca.data.database.localdatabase.dao.VisitsDAO

/**
 * Local database of the visit and use counters and the radio tooltip.
 */
abstract class LocalDataBase : RoomDatabase() {
    abstract fun daysDataDAO(): DaysDAO
    abstract fun regUseAppDataDAO(): RegDaysDAO
    abstract fun visitsDataDAO(): VisitsDAO
    abstract fun regVisitsDataDAO(): RegVisitDayDAO
    abstract fun usesDataDAO(): UsesDAO
    abstract fun toolTipRMDataDAO(): TooltipRMDAO

    companion object {
        private const val DATABASE_NAME = "local_database"

        @Volatile
        private var INSTANCE: LocalDataBase? = null

        fun getInstance(context: Context): LocalDataBase? {
            return INSTANCE ?: synchronized(this) {
                // The value is checked again inside the lock because two threads can both pass the
                // first check, and the second must reuse the database the first one built.
                // applicationContext keeps the database from holding on to an Activity.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, LocalDataBase::class.java, DATABASE_NAME)
                    .build().also { INSTANCE = it }
            }
        }
    }
}
