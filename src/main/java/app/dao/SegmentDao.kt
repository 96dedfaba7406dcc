/*
 * Room DAO for a workout's segments, with each result wrapped in an RxJava Single or Completable.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.fenveria.storage.model.SegmentEntity
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface SegmentDao {

    @Query("SELECT * FROM segment_table WHERE workoutId = :id")
    fun findByWorkoutId(id: Long): Single<List<SegmentEntity>>

    /**
     * On conflict, REPLACE drops the existing row and stores this segment instead.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSegment(segment: SegmentEntity): Completable

    /**
     * Matches the row to delete by the entity's primary key.
     */
    @Delete
    fun deleteSegment(segment: SegmentEntity): Completable
}
