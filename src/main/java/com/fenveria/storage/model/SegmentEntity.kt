/*
 * Room row for a timed segment of a workout, keyed by its start time and deleted along with its
 * workout. endTime is nullable and mutable, so a row can be stored first and its end filled in
 * later.
 */
package com.fenveria.storage.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "segment_table",
    foreignKeys = [ForeignKey(entity = WorkoutEntity::class, parentColumns = ["id"], childColumns = ["workoutId"], onDelete = ForeignKey.CASCADE)])
data class SegmentEntity(
    @PrimaryKey @ColumnInfo(name = "time") val time: Long,
    @ColumnInfo(name = "end_time") var endTime: Long?,
    @ColumnInfo(name = "workoutId") val workoutId: Long,
)
