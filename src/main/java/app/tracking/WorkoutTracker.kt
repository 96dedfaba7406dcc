/*
 * Records a workout as a series of time segments and GPS locations in a local repository, and
 * uploads them through WorkoutApi. An integer state drives the flow: a first location moves idle
 * to waiting, startWorkout's completion sets recording, and advanceState or resumeSegment switch
 * between recording and paused, closing or opening a segment each time. workoutId, move and
 * currentSegment are mutable fields shared by asynchronous callbacks, so startWorkout must
 * complete before the segment, sync or finish calls rely on them. finishWorkout closes the open
 * segment, uploads the locations and then the move, deletes the local workout, and resets the
 * state.
 */
package app.tracking

import android.location.Location
import android.util.Log
import app.client.AppSchedulers
import com.fenveria.model.Move
import com.fenveria.model.MoveToUpload
import com.fenveria.model.Workout
import com.fenveria.storage.model.LocationEntity
import com.fenveria.storage.model.SegmentEntity
import com.fenveria.storage.model.WorkoutEntity
import events.EventBus
import events.EventLevel
import events.FenveriaEvent
import app.extradata.WorkoutApi
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Calendar
import java.util.Date
import sdk.mapping.SegmentMapper
import app.storage.ConfigurationStore
import app.storage.SessionStore
import app.storage.WorkoutRepository

class WorkoutTracker {

    /**
     * Stays null until the insert in startWorkout returns, and finishWorkout sets it back to null;
     * most storage reads fall back to 0L while it is null.
     */
    private var workoutId: Long? = null
    /**
     * Server move returned by uploadWorkoutSummary or uploadWorkout; uploadWorkout dereferences it
     * with !!, so a summary upload must have completed first.
     */
    private var move: Move? = null
    /**
     * Workout start time, used only by hasIntervalElapsed.
     */
    private var startTimeMillis: Long = 0L

    /**
     * While recording, a segment younger than this many milliseconds is not closed by
     * splitSegment, resumeSegment or advanceState.
     */
    private val minSegmentLengthMillis = 10000
    /**
     * Placeholder of zeros until startWorkout builds the first real segment.
     */
    private var currentSegment = SegmentEntity(0L, 0L, 0L)

    private val workoutStorage: WorkoutRepository =
            app.scope.DefaultProvider.resolve().get(WorkoutRepository::class, null, null)

    // 1 = idle, 2 = waiting for a location, 3 = recording, 4 = paused
    var state = 1

    /**
     * Uploads the buffered locations first, then updates the move without an end date;
     * updateExisting is passed through to updateMove. It runs on the IO scheduler, and a failure
     * only prints its stack trace.
     */
    fun syncWorkout(updateExisting: Boolean): Disposable {
        SessionStore.reloadSession()
        return uploadLocations()
                .concatWith(uploadWorkout(false, updateExisting))
                .subscribeOn(AppSchedulers().getIoScheduler())
                .subscribeBy(onError = UploadErrorPrinter,
                        onComplete = {
                            Log.e(TAG, "workout life sync. ID: " + workoutId)
                            EventBus.post(FenveriaEvent(EventLevel.LOG,
                                    "workout life sync. ID: " + workoutId))
                        })
    }

    /**
     * nowMillis is taken when this Completable is built, not when it is subscribed. The method
     * reads the workout and its segments, trims the open segment, sends updateMove and stores the
     * returned move.
     */
    private fun uploadWorkout(setEndDate: Boolean, updateExisting: Boolean): Completable {
        val calendar = Calendar.getInstance()
        val nowMillis = calendar.timeInMillis

        return workoutStorage.getWorkout(workoutId ?: 0L).flatMap { workout ->
            workoutStorage.getSegments(workoutId ?: 0L).flatMap { segmentsList ->
                val segments = segmentsList.toMutableList()

                // the open segment is dropped when too short, otherwise closed now
                for (segment in segments) {
                    // An open segment has an end time of 0 (from startNewSegment) or null (the
                    // first segment from startWorkout).
                    if (segment.endTime  == 0L || segment.endTime  == null) {
                        // For example, a segment started at 100000 becomes 5000 ms old at 105000,
                        // which is under 10000, so it is dropped; at 112000 its end is set to
                        // 112000.
                        if (nowMillis - segment.time < minSegmentLengthMillis) {
                            // The break straight after this removal means the loop never advances
                            // the iterator past a removed element.
                            segments.remove(segment)
                        } else {
                            segment.endTime = nowMillis
                        }
                        // Only the first open segment found is handled.
                        break
                    }
                }

                // Single.fromObservable expects the updateMove observable to emit exactly one
                // Move.
                Single.fromObservable(WorkoutApi.updateMove(move!!,
                        MoveToUpload(Date(workout.startTime),
                                if (setEndDate) Date(nowMillis) else null,
                                move!!.originId,
                                ConfigurationStore.configuration.appName,
                                workout.activity,
                                "workout",
                                "manual",
                                segments = segments.map { SegmentMapper.toSegment(it) }), updateExisting))
            }
        }.flatMapCompletable {
            // The returned move replaces the stored one, so later updates use it.
            move = it
            Completable.complete()
        }
    }

    /**
     * Stored locations are cleared only after the upload completes, because concatWith does not
     * subscribe to the clear if the upload fails.
     */
    private fun uploadLocations(): Completable {
        return workoutStorage.getLocations(workoutId ?: 0L)
                .flatMapCompletable(LocationMapper)
                .concatWith(workoutStorage.clearLocations())
    }

    /**
     * Inserts the workout, stores its first open segment, and then uploads the summary. The
     * summary step is deferred so that it reads workoutId after the insert has assigned it. State
     * becomes recording only on success.
     */
    fun startWorkout(activityKey: String, activityName: String): Disposable {
        val calendar = Calendar.getInstance()
        startTimeMillis = calendar.timeInMillis

        return workoutStorage.insertWorkout(
                WorkoutEntity(0, startTimeMillis, 0, activityKey, activityKey, false))
                .flatMapCompletable {
                    // The id of the inserted row becomes the tracker's workoutId.
                    workoutId = it
                    // The first segment starts at the workout start time and has a null end, which
                    // marks it as open.
                    currentSegment = SegmentEntity(startTimeMillis, null, workoutId!!)

                    workoutStorage
                            .updateSegment(currentSegment)
                }
                .andThen(Completable.defer { uploadWorkoutSummary() })
                .subscribeOn(AppSchedulers().getIoScheduler())
                .observeOn(AppSchedulers().getMainScheduler())
                .subscribeBy(onError = UploadErrorPrinter, onComplete = {
                    Log.e(TAG, "workout created. ID: " + workoutId)
                    EventBus.post(FenveriaEvent(EventLevel.LOG,
                            "workout created and saved. ID: " + workoutId))
                    state = 3
                })
    }

    /**
     * While recording, a split less than 10 s after the segment start is ignored. In every other
     * case the current segment is closed and a new one opens at the same instant.
     */
    fun splitSegment() {
        val calendar = Calendar.getInstance()
        val currentTimeMillis = calendar.timeInMillis

        if (state == 3) {
            // For example, with a segment start of 50000 and a current time of 55000, 60000 >
            // 55000 applies, so the method returns.
            if (currentSegment.time + minSegmentLengthMillis > currentTimeMillis) {
                return
            }
        }

        // This must run before startNewSegment replaces currentSegment, because it stores the end
        // of the old segment.
        endSegment(currentTimeMillis)

        startNewSegment(currentTimeMillis)
    }

    /**
     * Returns false only while recording with a segment younger than 10 s. From paused it opens a
     * new segment and sets recording; in other states it returns true and changes nothing.
     */
    fun resumeSegment(): Boolean {
        val calendar = Calendar.getInstance()
        val currentTimeMillis = calendar.timeInMillis

        if (state == 3) {
            if (currentSegment.time + minSegmentLengthMillis > currentTimeMillis) {
                return false
            }
        }

        if (state == 4) {
            startNewSegment(currentTimeMillis)

            state = 3
        }

        return true
    }

    /**
     * Toggles between recording (which closes the segment and pauses) and paused (which opens a
     * segment and records), with the same 10 s guard. It then syncs even in idle or waiting state.
     */
    fun advanceState(): Boolean {
        val calendar = Calendar.getInstance()
        val currentTimeMillis = calendar.timeInMillis

        if (state == 3) {
            if (currentSegment.time + minSegmentLengthMillis > currentTimeMillis) {
                return false
            }
        }

        when (state) {

            3 -> {
                endSegment(currentTimeMillis)

                state = 4
            }

            4 -> {
                startNewSegment(currentTimeMillis)

                state = 3
            }

            else -> {
                // no-op
            }
        }

        // The Disposable from the sync is not kept, so the upload cannot be cancelled from here.
        syncWorkout(true)
        return true
    }

    /**
     * True for any state other than idle or waiting, so paused also counts as recording.
     */
    fun isRecording(): Boolean {
        return !(state == 1 || state == 2)
    }

    /**
     * The first callback moves idle to waiting. Locations are saved only while recording, and a
     * null location is logged and then skipped.
     */
    fun onLocationChanged(location: Location?): Disposable? {

        if (state == 1) {
            state = 2
        }

        if (state != 3) {
            EventBus.post(FenveriaEvent(EventLevel.LOG, "location currently paused"))
            return null
        }

        EventBus.post(FenveriaEvent(EventLevel.LOG, "onLocationChange ${location?.longitude} ${location?.latitude}"))

        if (location != null) {
            return saveLocation(location)
        }
        return null
    }

    /**
     * The coordinates and altitude are narrowed to Float; without a workoutId the row is stored
     * under 0L.
     */
    private fun saveLocation(location: Location): Disposable {

        return workoutStorage.insertLocation(
                LocationEntity(
                        location.time,
                        location.latitude.toFloat(),
                        location.longitude.toFloat(),
                        location.altitude.toFloat(),
                        location.accuracy,
                        workoutId ?: 0L))
                .subscribeOn(AppSchedulers().getIoScheduler())
                .observeOn(AppSchedulers().getMainScheduler())
                .subscribeBy(onComplete = LocationSavedLogger)
    }

    /**
     * Chains several steps: end the workout row, save the segment, upload the locations, upload
     * the move with an end date, and delete the local workout. A retryable error completes the
     * chain, so the callback runs and the state resets while the workout stays stored. Any other
     * error deletes the workout, reaches StopErrorPrinter, and leaves the state unchanged.
     * saveCurrentSegment and uploadWorkout are built eagerly, so saveCurrentSegment's state check
     * and currentSegment edit happen at call time.
     */
    fun finishWorkout(callback: () -> Unit): Disposable {
        val calendar = Calendar.getInstance()
        val nowTimeMillis = calendar.timeInMillis

        // Reloaded before the chain is built, as in syncWorkout.
        SessionStore.reloadSession()

        // Any other error deletes the workout and is re-emitted to StopErrorPrinter, leaving state
        // and workoutId unchanged.
        return workoutStorage.getWorkout(workoutId ?: 0L).flatMapCompletable {
                    workoutStorage.updateWorkout(
                            it.copy(endTime = Date().time, shouldUpload = true))
                }
                .concatWith(saveCurrentSegment(nowTimeMillis))
                .concatWith(uploadLocations())
                .concatWith(uploadWorkout(true, true))
                .concatWith(Completable.defer { workoutStorage.deleteWorkout(workoutId!!) })
                .onErrorComplete(RetryableErrorFilter)
                .onErrorResumeNext { e ->
                    workoutStorage.deleteWorkout(workoutId ?: 0L).andThen(Completable.error(e))
                }
                .subscribeOn(AppSchedulers().getIoScheduler())
                .observeOn(AppSchedulers().getMainScheduler())
                .subscribeBy(onError = StopErrorPrinter,
                        onComplete = {
                            Log.e(TAG, "workout finished and saved. ID: " + workoutId)
                            EventBus.post(FenveriaEvent(EventLevel.LOG, "workout finished and saved. ID: " + workoutId))

                            state = 1
                            workoutId = null
                            currentSegment = SegmentEntity(0L, 0L, 0L)

                            callback()
                        })
    }

    /**
     * While recording with a segment older than 10 s, the method closes it now and updates it;
     * otherwise it inserts currentSegment as it stands. The comparison is strict, so a start of 0
     * with a current time of exactly 10000 takes the insert branch.
     */
    private fun saveCurrentSegment(currentTimeMillis: Long): Completable {

        return if (state == 3 &&
                currentSegment.time + minSegmentLengthMillis < currentTimeMillis) {
            currentSegment.endTime = currentTimeMillis
            workoutStorage.updateSegment(currentSegment)
        } else {
            workoutStorage.insertSegment(currentSegment)
        }
    }

    /**
     * Hashes WorkoutEntity.toString with SHA-256, so the result changes with any field included in
     * that text.
     */
    private fun computeWorkoutHash(workout: WorkoutEntity): String {
        val workoutString = workout.toString()

        val hash = MessageDigest.getInstance("SHA-256")
                .apply { update(workoutString.toByteArray()) }
                .digest()

        // The signum of 1 keeps the value non-negative, and %064x left-pads it with zeros to the
        // full 64 hex digits of 32 bytes.
        return "%064x".format(BigInteger(1, hash))
    }

    /**
     * Creates the server workout from the stored start time and activity, using the hash as its
     * first argument, and keeps the returned move for later uploadWorkout calls.
     */
    private fun uploadWorkoutSummary(): Completable {

        return workoutStorage.getWorkout(workoutId ?: 0L).flatMap { workoutEntity ->
            workoutStorage.getSegments(workoutId ?: 0L).flatMap {
                // Single.fromObservable expects exactly one emission from uploadWorkout.
                Single.fromObservable(WorkoutApi.uploadWorkout(
                        Workout(
                                computeWorkoutHash(workoutEntity),
                                workoutEntity.startTime,
                                null,
                                workoutEntity.activity,
                                emptyList(),
                                1)))
            }
        }.flatMapCompletable {
            move = it
            Completable.complete()
        }
    }

    /**
     * Sets the end time on the live object but stores a copy, so the write is not affected when
     * startNewSegment replaces currentSegment. The returned Disposable is dropped.
     */
    private fun endSegment(currentTimeMillis: Long) {
        currentSegment.endTime = currentTimeMillis
        workoutStorage
                .updateSegment(currentSegment.copy())
                .subscribeOn(AppSchedulers().getIoScheduler())
                .observeOn(AppSchedulers().getMainScheduler())
                .subscribeBy(onComplete = StartSegmentSavedLogger)
    }

    /**
     * An end time of 0L marks the new segment as open, which uploadWorkout relies on. Like
     * endSegment, it persists through updateSegment and is fire-and-forget.
     */
    private fun startNewSegment(currentTimeMillis: Long) {
        currentSegment = SegmentEntity(currentTimeMillis, 0L, workoutId ?: 0L)
        workoutStorage
                .updateSegment(currentSegment.copy())
                .subscribeOn(AppSchedulers().getIoScheduler())
                .observeOn(AppSchedulers().getMainScheduler())
                .subscribeBy(onComplete = FinishSegmentSavedLogger)
    }

    /**
     * Measures from the workout start rather than from the current segment, using a strict
     * comparison against 10 s.
     */
    fun hasIntervalElapsed(): Boolean {
        val calendar = Calendar.getInstance()
        val currentTimeMillis = calendar.timeInMillis

        return startTimeMillis + minSegmentLengthMillis < currentTimeMillis
    }

    companion object {
        /**
         * Logcat tag for the workout-created, sync and finish messages.
         */
        private const val TAG = "tracking"
    }
}
