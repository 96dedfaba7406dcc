/*
 * Syncs exercise sessions from the external health source with the server's move records as
 * "workout" uploads. The merge methods drop items present on the other side by matching
 * uuid-derived origin ids and custom ids. Both build paths copy timing, distance, speed, altitude
 * and mean heart rate from the session, and split it into movement segments using its live data
 * samples.
 */
package app.health.sync2

import app.health.mapping.ExerciseMapper
import app.health.mapping.HealthDataMapper
import app.health.sync.SyncKeys
import app.shealth.shealthOriginId
import com.fenveria.connections.samsunghealth.model.samsung.SExercise
import com.fenveria.network.model.MoveNetwork
import com.fenveria.network.model.MoveToUploadNetwork
import com.fenveria.network.model.SegmentNetwork
import io.reactivex.Observable
import java.util.Date
import java.util.concurrent.TimeUnit

class ExerciseSyncAdapter : SamsungHealthSyncBase<SExercise, MoveNetwork, MoveToUploadNetwork>() {

	override fun getTranslator(): HealthDataMapper<SExercise, MoveNetwork> = ExerciseMapper()

	override fun mergeExternal(externalItems: List<SExercise>, fenveriaItems: List<MoveNetwork>): List<SExercise> {
		val shealthIds = fenveriaItems.map { it.originId }

		return externalItems.filter { externalItem ->
			!shealthIds.contains(externalItem.uuid.shealthOriginId())
		}
	}

	override fun mergeFenveria(externalItems: List<SExercise>, fenveriaItems: List<MoveNetwork>): List<MoveNetwork> {
		val shealthIds = externalItems.map { it.custom?.id }

		return fenveriaItems.filter { fenveriaItem ->
			!shealthIds.contains(fenveriaItem.id)
		}
	}

	/**
	 * For a matched pair, source, acquisition, companions, location and originId come from the
	 * server record, and every measured value comes from the session; duration is converted from
	 * milliseconds to whole seconds, e.g. 90500 becomes 90.
	 */
	override fun buildResource(externalData: SExercise, fenveriaData: MoveNetwork) = MoveToUploadNetwork(
		time = Date(externalData.startTime),
		endTime = Date(externalData.endTime),
		originId = fenveriaData.originId,
		source = fenveriaData.source,
		activity = (getTranslator() as ExerciseMapper).activityName(externalData.type),
		type = "workout",
		acquisition = fenveriaData.acquisition,
		duration = TimeUnit.MILLISECONDS.toSeconds(externalData.duration).toInt(),
		companions = fenveriaData.companions,
		distance = externalData.distance,
		speed = externalData.meanSpeed,
		ascent = externalData.altitudeGain,
		descent = externalData.altitudeLost,
		heartRate = externalData.meanHeartRate?.toInt(),
		location = fenveriaData.location,
		segments = externalData.toSegments()
	)

	// Builds segments of movement from the live data distances; falls back to the whole exercise
	private fun SExercise.toSegments(): List<SegmentNetwork> {
		if (liveDataList.isEmpty()) return listOf(SegmentNetwork(Date(startTime), Date(endTime)))

		val segments = mutableListOf<SegmentNetwork>()

		// Starting at the session start covers a first sample that already has distance, where no
		// opening transition is ever seen.
		var currentSegmentStart = startTime

		fun addSegment(start: Long, end: Long) {
			val interval = end - start
			// Segments of one second or less are dropped.
			if (interval > 1000) {
				segments.add(SegmentNetwork(Date(start), Date(end)))
			}
		}

		// A segment opens at a sample whose distance is zero or missing while the next sample's is
		// positive. It closes at a sample whose distance is positive while the next one's is not,
		// or at the last sample if its distance is positive. E.g. samples at 0, 2000, 5000 and
		// 8000 ms with distances 0, 5, 10 and 0 open at 0 and close at 5000, giving one segment.
		liveDataList.forEachIndexed { index, liveData ->
			val distanceStart = liveData.distance ?: 0F
			if (index != liveDataList.lastIndex) {
				val distanceEnd = liveDataList[index + 1].distance ?: 0F

				when {
					distanceStart <= 0F && distanceEnd > 0F -> {
						currentSegmentStart = liveData.startTime
					}
					distanceStart > 0F && distanceEnd <= 0F -> {
						addSegment(currentSegmentStart, liveData.startTime)
					}
				}
			} else if (index == liveDataList.lastIndex && distanceStart > 0) {
				addSegment(currentSegmentStart, liveData.startTime)
			}
		}
		// If every segment was dropped or none closed, the whole session is sent as one segment.
		if (segments.isEmpty()) {
			return listOf(SegmentNetwork(Date(startTime), Date(endTime)))
		}
		return segments
	}

	/**
	 * fromCallable builds the upload only when subscribed; acquisition is fixed to automatic, with
	 * no companions and no location.
	 */
	override fun createUploadResource(data: SExercise) =
		Observable.fromCallable {
			val translator = getTranslator() as ExerciseMapper
			MoveToUploadNetwork(
				time = Date(data.startTime),
				endTime = Date(data.endTime),
				originId = data.uuid.shealthOriginId(),
				source = getSourceName(),
				activity = translator.activityName(data.type),
				type = "workout",
				acquisition = "automatic",
				duration = (data.duration / 1000).toInt(),
				companions = listOf(),
				distance = data.distance,
				speed = data.meanSpeed,
				ascent = data.altitudeGain,
				descent = data.altitudeLost,
				heartRate = data.meanHeartRate?.toInt(),
				location = null,
				segments = data.toSegments()
			)
		}

	override fun getSyncKey() = SyncKeys.exercise2SyncDateKey()

	override fun getResourceType() = SyncKeys.exerciseSyncDateKey()

	override fun getNetworkClass() = MoveNetwork::class.java

	companion object
}
