package app.extradata

import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.model.Location
import com.fenveria.model.Move
import com.fenveria.model.MoveToUpload
import com.fenveria.model.Workout
import io.reactivex.b_2
import io.reactivex.p_2
import app.repository.MoveRepository
import app.scope.DefaultProvider

/**
 * Resolves through DefaultProvider, unlike the other APIs, which use defaultScope.
 */
object WorkoutApi {

    /**
     * Resolved once, on first use; the modules must already be registered.
     */
    private val workoutApi = DefaultProvider.resolve().container.get(MoveRepository::class, null, null)

    @Throws(FenveriaSdkException::class)
    fun updatemove(move: Move, newData: MoveToUpload, force: Boolean): p_2<Move> =
        workoutApi.updateMove(move, newData, force)

    fun uploadLocations(locations: List<Location>): b_2 =
        workoutApi.uploadLocations(locations)

    /**
     * force is false by default.
     */
    fun uploadWorkout(
        workout: Workout,
        force: Boolean = false
    ): p_2<Move> = workoutApi.uploadWorkout(workout, force)
}
