/*
 * Provides one shared Room database per process through a lazily built companion singleton, with
 * SessionDao as its only access point.
 */
package com.t2.biozen.db

import android.content.Context
import dao.SessionDao
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase(){
    abstract fun getDao(): SessionDao


    companion object DatabaseCompanion {
        @Volatile
        private var instance : AppDatabase?= null

        /**
         * The volatile read skips the lock once the database exists, and the second check inside
         * synchronized stops two threads from each building one.
         */
        fun getDatabase(ctx: Context) : AppDatabase {
            val tempInstance = instance
            if (tempInstance != null) return tempInstance
            synchronized(this) {
                val existingInstance = instance
                if (existingInstance != null) return existingInstance
                val newInstance = buildDatabase(ctx)
                instance = newInstance
                return instance as AppDatabase
            }
        }

        /**
         * fallbackToDestructiveMigration makes Room drop and recreate the tables, losing their
         * data, when the schema version changes without a migration.
         */
        private fun buildDatabase(ctx: Context) = Room.databaseBuilder(ctx, AppDatabase::class.java, "com.t2-db").fallbackToDestructiveMigration().build()
    }
}
