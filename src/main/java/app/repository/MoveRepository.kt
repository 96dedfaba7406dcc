/*
 * Sends move updates, workouts and location samples to remote APIs, and maps the move responses
 * back to domain models. Each method wraps one API call in an Rx stream, converts network models
 * with MoveMapper, and passes errors through onErrorMapError before returning. The configured app
 * name is stamped on both uploaded workouts and samples.
 */
package app.repository

import app.client.AppSchedulers
import app.client.SchedulerProvider
import app.client.findLinkHrefOrEmpty
import app.mapper.LinkMapper
import app.mapper.MoveMapper
import app.provider.MoveApi
import app.provider.SampleApi
import app.rx.onErrorMapError
import app.scope.defaultScope
import app.storage.ConfigurationStore
import com.fenveria.model.Location
import com.fenveria.model.Move
import com.fenveria.model.MoveToUpload
import com.fenveria.model.Workout
import com.fenveria.network.model.LocationSampleNetwork
import com.fenveria.network.model.MoveNetwork
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Date

class MoveRepository internal constructor(

	private val workoutProvider: MoveApi,
	private val sampleProvider: SampleApi,
	private val schedulerProvider: SchedulerProvider = AppSchedulers()

) {

	private val userRepository: UserRepository = defaultScope().get(UserRepository::class, null, null)





	fun updateMove(move: Move, update: MoveToUpload, sync: Boolean): Observable<Move> {
		// The target URL is the href of the move's link whose rel is "self".
		var source = workoutProvider.postMove(
			move.links.map(LinkMapper::toLinkNetwork).findLinkHrefOrEmpty("self"),
			MoveMapper.toMoveToUploadNetwork(update),
			sync
		)
			.map(MoveNetworkMapper::apply)

		source = source.onErrorMapError()
		return source
	}

	private object MoveNetworkMapper {
		fun apply(it: MoveNetwork) = MoveMapper.mapMove(it)
	}

	fun uploadLocations(locations: List<Location>): Completable {
		var source = sampleProvider.postSamples(locations.map {
			// Each location becomes an "upsert" sample of type "location" whose origin id is the
			// location id as a string; Date(it.time) reads the time as milliseconds since the
			// epoch.
			LocationSampleNetwork(
				operation = "upsert",
				type = "location",
				originId = it.id.toString(),
				source = ConfigurationStore.configuration.appName,
				time = Date(it.time),
				lat = it.lat,
				lng = it.lng,
				elevation = it.altitude,
				horizontalAccuracy = it.accuracy
			)
		}.toMutableList())
			.flatMapCompletable(SampleUploadCompleter::apply)

		source = source.onErrorMapError()
		return source
	}

	private object SampleUploadCompleter {
		/**
		 * The list of strings returned by the sample API is ignored; the call succeeding is enough
		 * to complete the stream.
		 */
		fun apply(it: List<String>) = Completable.complete()
	}









	/**
	 * The workout is converted together with the app name and uploaded, and the returned move is
	 * mapped the same way as in updateMove.
	 */
	fun uploadWorkout(workout: Workout, sync: Boolean): Observable<Move> {
		var source = workoutProvider.uploadWorkout(
			MoveMapper.workoutToUpload(workout, ConfigurationStore.configuration.appName),
			sync
		)
			.map(WorkoutNetworkMapper::apply)

		source = source.onErrorMapError()
		return source
	}

	private object WorkoutNetworkMapper {
		fun apply(it: MoveNetwork) = MoveMapper.mapMove(it)
	}

}
