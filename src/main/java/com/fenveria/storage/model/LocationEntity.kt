/*
 * Room row for one recorded position fix, tied to a workout through workoutId.
 */
package com.fenveria.storage.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Time is the primary key, so two fixes with the same timestamp collide. Cascade removes these
 * rows when their workout is deleted.
 */
@Entity(
    tableName = "location_table",
    foreignKeys = [ForeignKey(entity = WorkoutEntity::class, parentColumns = ["id"], childColumns = ["workoutId"], onDelete = ForeignKey.CASCADE)])
data class LocationEntity(
        @PrimaryKey @ColumnInfo(name = "time") val time: Long,
        @ColumnInfo(name = "lat") val lat: Float,
        @ColumnInfo(name = "lng") val lng: Float,
        @ColumnInfo(name = "altitude") val altitude: Float,
        @ColumnInfo(name = "accuracy") val accuracy: Float,
        @ColumnInfo(name = "workoutId") val workoutId: Long
)
