/*
 * Gives workout storage one entry point over three DAOs: workout calls go to WorkoutDao, location
 * calls go to LocationDao and segment calls go to SegmentDao. Each method forwards its argument
 * and returns the DAO's RxJava Completable or Single unchanged, so scheduling, subscription and
 * error handling stay with the caller.
 */
package app.storage

import app.dao.LocationDao
import app.dao.SegmentDao
import app.dao.WorkoutDao
import com.fenveria.storage.model.LocationEntity
import com.fenveria.storage.model.SegmentEntity
import com.fenveria.storage.model.WorkoutEntity
import io.reactivex.Completable
import io.reactivex.Single

class LocalWorkoutDataSource(
    private val locationDao: LocationDao,
    private val workoutDao: WorkoutDao,
    private val segmentDao: SegmentDao
) {
    /**
     * Deletes every stored location, not only those of one workout, unlike getLocations, which
     * filters by workoutId.
     */
    fun clearLocations(): Completable {
        return locationDao.deleteAll()
    }

    fun insertSegment(segment: SegmentEntity): Completable {
        return segmentDao.insertSegment(segment)
    }

    fun deleteWorkout(workoutId: Long): Completable {
        return workoutDao.deleteWorkout(workoutId)
    }

    fun getLocations(workoutId: Long): Single<List<LocationEntity>> {
        return locationDao.findByWorkoutId(workoutId)
    }

    fun getSegments(workoutId: Long): Single<List<SegmentEntity>> {
        return segmentDao.findByWorkoutId(workoutId)
    }

    fun getWorkout(workoutId: Long): Single<WorkoutEntity> {
        return workoutDao.findWorkoutById(workoutId)
    }

    fun insertLocation(location: LocationEntity): Completable {
        return locationDao.insertLocation(location)
    }

    fun updateSegment(segment: SegmentEntity): Completable {
        return segmentDao.insertSegment(segment)
    }

    /**
     * The Long emitted is whatever WorkoutDao.insertWorkout yields; it is passed on untouched.
     */
    fun insertWorkout(workout: WorkoutEntity): Single<Long> {
        return workoutDao.insertWorkout(workout)
    }

    fun updateWorkout(workout: WorkoutEntity): Completable {
        return workoutDao.updateWorkout(workout)
    }

}
