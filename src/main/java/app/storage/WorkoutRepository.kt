/*
 * Forwards each workout, segment and location call to LocalWorkoutDataSource with unchanged
 * arguments and returns its Completable or Single as is. It adds no caching, threading or error
 * handling, so every result and failure comes from the data source, and subscribers choose the
 * scheduler.
 */
package app.storage

import com.fenveria.storage.model.LocationEntity
import com.fenveria.storage.model.SegmentEntity
import com.fenveria.storage.model.WorkoutEntity
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The single dependency, named repository, is the LocalWorkoutDataSource bound in storageModule.
 */
class WorkoutRepository(private val repository: LocalWorkoutDataSource) {

    /**
     * Clears locations for all workouts, as the data source does.
     */
    fun clearLocations(): Completable {
        return repository.clearLocations()
    }

    fun insertSegment(segment: SegmentEntity): Completable {
        return repository.insertSegment(segment)
    }

    fun deleteWorkout(workoutId: Long): Completable {
        return repository.deleteWorkout(workoutId)
    }

    fun getLocations(workoutId: Long): Single<List<LocationEntity>> {
        return repository.getLocations(workoutId)
    }

    fun getSegments(workoutId: Long): Single<List<SegmentEntity>> {
        return repository.getSegments(workoutId)
    }

    fun getWorkout(workoutId: Long): Single<WorkoutEntity> {
        return repository.getWorkout(workoutId)
    }

    fun insertLocation(location: LocationEntity): Completable {
        return repository.insertLocation(location)
    }

    fun updateSegment(segment: SegmentEntity): Completable {
        return repository.updateSegment(segment)
    }

    fun insertWorkout(workout: WorkoutEntity): Single<Long> {
        return repository.insertWorkout(workout)
    }

    fun updateWorkout(workout: WorkoutEntity): Completable {
        return repository.updateWorkout(workout)
    }

}
