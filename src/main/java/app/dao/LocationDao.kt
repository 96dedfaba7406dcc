/*
 * Room DAO for the location rows of a workout, with each operation returned as an RxJava Single or
 * Completable.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.fenveria.storage.model.LocationEntity
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface LocationDao {

    @Query("SELECT * FROM location_table WHERE workoutId = :id")
    fun findByWorkoutId(id: Long): Single<List<LocationEntity>>

    /**
     * A location that conflicts with an existing row is not inserted, and the Completable still
     * completes.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertLocation(location: LocationEntity): Completable

    /**
     * Removes the rows of every workout, not only one.
     */
    @Query("DELETE FROM location_table")
    fun deleteAll(): Completable
}
