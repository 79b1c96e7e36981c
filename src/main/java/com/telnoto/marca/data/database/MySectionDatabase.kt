package com.telnoto.marca.data.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.telnoto.marca.data.database.dao.MySectionDao

/**
 * Clase que define la base de datos de "Mis Secciones".
 */
abstract class MySectionDatabase : RoomDatabase() {
  abstract fun mySectionDao(): MySectionDao

  companion object {
    // Nombre de la base de datos
    private const val DATABASE_NAME = "my_sections_database"

    @Volatile
    private var INSTANCE: MySectionDatabase? = null

    /**
     * Obtiene la instancia de la base de datos Room.
     * Sigue el patrón Singleton para evitar múltiples instancias.
     * 
     * @param context El contexto de la aplicación
     * @return La instancia de la base de datos
     */
    @JvmStatic
    fun getDatabase(context: Context): MySectionDatabase {
      // Returns the cached instance without locking and builds under the lock only when none is
      // stored yet.
      return INSTANCE ?: synchronized(this) {
        INSTANCE ?: Room.databaseBuilder(
          context.applicationContext,
          MySectionDatabase::class.java,
          DATABASE_NAME
        ).build().also { INSTANCE = it }
      }
    }
  }
}
