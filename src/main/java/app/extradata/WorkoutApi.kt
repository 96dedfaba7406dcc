/*
 * Forwards workout, move and location operations to a MoveRepository. The repository is resolved
 * once through DefaultProvider, whereas the sibling objects use defaultScope.
 */
package app.extradata

import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.model.Location
import com.fenveria.model.Move
import com.fenveria.model.MoveToUpload
import com.fenveria.model.Workout
import io.reactivex.Completable
import io.reactivex.Observable
import app.repository.MoveRepository
import app.scope.DefaultProvider

object WorkoutApi {

    private val workoutApi = DefaultProvider.resolve().get(MoveRepository::class, null, null)

    @Throws(FenveriaSdkException::class)
    fun updateMove(move: Move, newData: MoveToUpload, force: Boolean): Observable<Move> =
        workoutApi.updateMove(move, newData, force)

    fun uploadLocations(locations: List<Location>): Completable =
        workoutApi.uploadLocations(locations)

    /**
     * force defaults to false and is passed unchanged to the repository, just as updateMove passes
     * its explicit flag.
     */
    fun uploadWorkout(
        workout: Workout,
        force: Boolean = false
    ): Observable<Move> = workoutApi.uploadWorkout(workout, force)
}
