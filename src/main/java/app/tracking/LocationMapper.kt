/*
 * Converts stored location rows into API Location models and returns the upload of the whole list
 * as one Completable; WorkoutTracker passes it to flatMapCompletable when uploading buffered
 * locations.
 */
package app.tracking

import com.fenveria.model.Location
import com.fenveria.storage.model.LocationEntity
import app.extradata.WorkoutApi
import io.reactivex.Completable
import io.reactivex.functions.Function

internal object LocationMapper : Function<List<LocationEntity>, Completable> {
    override fun apply(locations: List<LocationEntity>): Completable {
        return WorkoutApi.uploadLocations(locations.map {
            Location(
                    it.workoutId,
                    it.lat,
                    it.lng,
                    it.time,
                    it.altitude,
                    it.accuracy)
        })
    }
}
