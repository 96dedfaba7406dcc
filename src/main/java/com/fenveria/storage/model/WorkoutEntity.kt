/*
 * Room entity for one row of workout_table, holding a start and end time, type and activity text,
 * and an upload flag.
 */
package com.fenveria.storage.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "workout_table")
data class WorkoutEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "startTime")
    val startTime: Long,
    @ColumnInfo(name = "endTime")
    val endTime:Long = 0,
    @ColumnInfo(name = "type")
    val type: String,
    @ColumnInfo(name = "activity")
    val activity: String,
    @ColumnInfo(name = "shouldUpload")
    val shouldUpload: Boolean
)
