/*
 * Room DAO for workout rows, returning RxJava types; the row id from insertWorkout is what the
 * segment and location DAOs filter on as workoutId.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.fenveria.storage.model.WorkoutEntity
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface WorkoutDao {

    /**
     * The Single emits the row id of the inserted row; on conflict, the old row is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWorkout(workoutEntity: WorkoutEntity): Single<Long>

    @Update
    fun updateWorkout(workoutEntity: WorkoutEntity): Completable

    @Query("SELECT * FROM workout_table WHERE id = :id")
    fun findWorkoutById(id: Long): Single<WorkoutEntity>

    @Query("DELETE FROM workout_table WHERE id= :id")
    fun deleteWorkout(id: Long): Completable
}
