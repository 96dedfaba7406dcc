/*
 * Provides one process-wide Room database holding the location, workout and segment tables, with
 * each DAO exposed as an abstract property that Room implements.
 */
package com.fenveria.storage

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.LocationDao
import app.dao.SegmentDao
import app.dao.WorkoutDao
import com.fenveria.storage.model.LocationEntity
import com.fenveria.storage.model.SegmentEntity
import com.fenveria.storage.model.WorkoutEntity

@Database(entities = [LocationEntity::class, WorkoutEntity::class, SegmentEntity::class], version = 2)
abstract class WorkoutDatabase : RoomDatabase() {
    abstract val locationDao: LocationDao
    abstract val workoutDao: WorkoutDao
    abstract val segmentDao: SegmentDao
    companion object {
        @Volatile
        private var instance: WorkoutDatabase? = null
        fun getDatabase(context: Context): WorkoutDatabase {
            if (instance!= null)
                return instance!!
            // Double-checked locking: the volatile read skips the lock once the database exists,
            // and the second null check inside the lock stops two threads from each building one.
            return synchronized(this) {
                // Builds from the application context, so the singleton holds no Activity.
                instance ?: Room.databaseBuilder(context.applicationContext, WorkoutDatabase::class.java, "workout_database")
                    .build().also { instance = it }
            }
        }
    }
}
