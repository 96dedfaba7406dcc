/*
 * Pushes unsynced workouts under a class-wide lock. A run first applies stored end-time records to
 * their workouts and loads unsynced workouts newest first. It then deletes those whose end is not
 * after their start and hands background walks to a separate refresh. Every remaining workout is
 * uploaded, with one held back and uploaded last. If any workout then reads as synced, the applied
 * end-time records are deleted, a local move tag is synced and UpdateWorkoutsEvent is posted.
 * ModelSyncTracker begin and end bracket the run.
 */
package app.sync2

import android.text.TextUtils
import app.workout.WorkoutManager
import app.workout.WorkoutSync
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.ObjectKind
import com.ralnoto.tracker.legacy.model.db.DbTag
import com.ralnoto.tracker.legacy.model.db.Workout
import com.ralnoto.tracker.legacy.model.db.WorkoutEndTime
import com.ralnoto.tracker.legacy.model.events.UpdateWorkoutsEvent
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.CollectionUtils
import com.ralnoto.tracker.legacy.utils.SafeValues
import io.reactivex.Observable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import tracking.ModelSyncTracker

class WorkoutSyncTask(private val forceSync: Boolean) : SyncTask<Unit> {

    private fun syncWorkouts() {
        // Locking the class object makes runs from different instances wait for each other.
        synchronized(WorkoutSyncTask::class.java) {
            ModelSyncTracker.getInstance().forModel(Workout::class.java).begin()
            val endTimes = collectEndTimes()
            // Despite its name, this is the pending upload list. Later steps remove entries from
            // it in place: invalid workouts first, then background walks, then the held-back top
            // workout.
            val toDelete =
                Select().from(Workout::class.java).where("Synced = ?", false).orderBy("Time DESC")
                    .execute<Workout>()
            removeInvalidWorkouts(toDelete)
            val backgroundWalks = extractBackgroundWalks(toDelete)
            if (backgroundWalks.isNotEmpty()) {
                WorkoutSync.refreshWorkouts(backgroundWalks)
            }
            uploadAndNotify(endTimes, toDelete)
            ModelSyncTracker.getInstance().forModel(Workout::class.java).end()
        }
    }

    private fun uploadAndNotify(
        workoutEndTimes: MutableList<WorkoutEndTime>,
        toDelete: MutableList<Workout>
    ) {
        var syncedTopWorkout = false
        val size = SafeValues.mapOrDefault(toDelete, { list -> list!!.size }, 0)
        // More than four workouts go to the thread pool and one to four are uploaded on this
        // thread. None leaves syncedTopWorkout false.
        if (size > CONCURRENCY) {
            syncedTopWorkout = uploadInParallel(toDelete)
        } else if (size > 0) {
            syncedTopWorkout = uploadSequentially(toDelete)
        }
        // End-time records are deleted only when something synced. Otherwise they are read and
        // applied again on the next run.
        if (syncedTopWorkout) {
            deleteEndTimes(workoutEndTimes)
            syncMoveTag()
            de.greenrobot.event.EventBus.getDefault().post(UpdateWorkoutsEvent())
        }
    }

    private fun extractBackgroundWalks(toDelete: MutableList<Workout>?): List<Workout> {
        var backgroundWalks: List<Workout> = emptyList()
        if (toDelete != null) {
            val bgWalks = ArrayList<Workout>()
            // Iterates a copy and then removes matches from the caller's list, so background walks
            // are never uploaded by this task.
            for (workout in toDelete.toMutableList() as Iterable<Workout>) {
                if ("background" == workout.type && "walking" == workout.activity) {
                    bgWalks.add(workout)
                }
            }
            toDelete.removeAll(bgWalks)
            backgroundWalks = bgWalks
        }
        return backgroundWalks
    }

    private fun uploadSequentially(toDelete: MutableList<Workout>): Boolean {
        var syncedTopWorkout = false
        // The top workout leaves the list before the loop, so it is uploaded once, after all
        // others.
        val topWorkout = pickNextWorkout(toDelete)
        for (w in toDelete) {
            uploadWorkout(w)
            // The flag becomes true once any workout reads as synced after its upload, and it
            // stays true.
            if (syncedTopWorkout ||
                WorkoutManager.isSynced(w.id)
            ) {
                syncedTopWorkout = true
            }
        }
        // Only the held-back workout is started with true as the third argument. The trampoline
        // scheduler runs the work on the calling thread.
        WorkoutSync.startSync(topWorkout, io.reactivex.schedulers.Schedulers.trampoline(), true, forceSync)
        if (!syncedTopWorkout && topWorkout != null && WorkoutManager.isSynced(topWorkout.id)) {
            syncedTopWorkout = true
        }
        return syncedTopWorkout
    }

    private fun uploadWorkout(w: Workout) {
        WorkoutSync.startSync(w, io.reactivex.schedulers.Schedulers.trampoline(), false, forceSync)
    }

    private fun uploadInParallel(toDelete: MutableList<Workout>): Boolean {
        var syncedTopWorkout = false
        // Four threads; any further uploads wait in the pool's queue.
        val workoutThreadExecutor = Executors.newFixedThreadPool(CONCURRENCY)

        // pick one workout to sync last, after all others have finished

        val topWorkout = pickNextWorkout(toDelete)

        for (w in toDelete) {
            workoutThreadExecutor.execute { uploadWorkout(w) }
        }
        // Shutdown then an unbounded wait blocks until every queued upload ends; an interrupt
        // restores the flag and skips the top workout.
        workoutThreadExecutor.shutdown()
        try {
            workoutThreadExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            AppLog.logException(e)
            Thread.currentThread().interrupt()
            // An interrupted run reports nothing synced, so end-time deletion, tag sync and the
            // event are skipped.
            return false
        }
        // Sync state is read only after all uploads have finished.
        for (w in toDelete) {
            if (syncedTopWorkout ||
                WorkoutManager.isSynced(w.id)
            ) {
                syncedTopWorkout = true
            }
        }

        // sync the picked workout only after all others have finished
        WorkoutSync.startSync(topWorkout, io.reactivex.schedulers.Schedulers.trampoline(), true, forceSync)
        if (!syncedTopWorkout && topWorkout != null && WorkoutManager.isSynced(topWorkout.id)) {
            syncedTopWorkout = true
        }
        return syncedTopWorkout
    }

    private fun deleteEndTimes(workoutEndTimes: MutableList<WorkoutEndTime>) {
        for (workoutEndTime in workoutEndTimes) {
            workoutEndTime.delete()
        }
    }

    /**
     * For each valid workout linked to a record with a non-null end time, writes that end time
     * into the workout and marks it unsynced through a blocking update. The unsynced query that
     * follows then picks it up. Returns only the applied records. An exception stops the scan and
     * is logged, but records applied before it are still returned.
     */
    private fun collectEndTimes(): MutableList<WorkoutEndTime> {
        val toDelete = mutableListOf<WorkoutEndTime>()
        try {
            val workoutsWithEndTime =
                Select().from(WorkoutEndTime::class.java).orderBy("EndTime DESC")
                    .execute<WorkoutEndTime>()
            for (workoutEndTime in workoutsWithEndTime) {
                val w = workoutEndTime.workout

                if (w != null && w.valid) {
                    workoutEndTime.endTime?.let { endTime ->
                        WorkoutManager.updateWorkoutBlocking(w) { workout ->
                            applyEndTime(endTime, workout)
                        }
                        toDelete.add(workoutEndTime)
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        return toDelete
    }

    private fun applyEndTime(endTime: String, w: Workout) {
        w.endTime = endTime
        w.synced = false
    }

    /**
     * Picks the first workout in list order that is not the current workout, falling back to the
     * last entry when all are current. The chosen workout is removed from the list. Example: [A
     * current, B, C] picks B and leaves [A, C].
     */
    private fun pickNextWorkout(toDelete: MutableList<Workout>): Workout? {
        var topWorkout: Workout? = null
        if (!toDelete.isEmpty()) {
            // select a workout to sync manually later.
            // that is: a workout that will be synced last,
            topWorkout = toDelete.last()
            for (w in toDelete.toList()) {
                if (!WorkoutManager
                        .isCurrentWorkout(w)
                ) {
                    // found one
                    topWorkout = w
                    break
                }
            }

            toDelete.remove(topWorkout)
        }
        return topWorkout
    }

    private fun syncMoveTag() {
        // Only a local tag of the move kind triggers TagSyncer. Its result is ignored and its
        // errors are logged.
        val tag = tryLoad()
        if (tag != null) {
            TagSyncer().toObservable().subscribe(NoOpCallback, LogErrorFunction)
        }
    }

    private fun tryLoad() =
        Select().from(DbTag::class.java).where("LocalEntity = ?", true)
            .and("EntityKind = ?", ObjectKind.MOVE.getKind())
            .executeSingle<DbTag>()

    private object NoOpCallback : (Unit) -> Unit {
        override fun invoke(p1: Unit) = consume(p1)

        private fun consume(p1: Unit) = Unit
    }

    private object LogErrorFunction : (Throwable) -> Unit {

        override fun invoke(error: Throwable) {
            logError(error)
        }

        private fun logError(error: Throwable) {
            AppLog.logException(error)
        }
    }

    /**
     * Drops invalid workouts from the pending list and deletes each one from the database by id.
     */
    private fun removeInvalidWorkouts(toDelete: MutableList<Workout>) {
        val invalid = CollectionUtils.filter(
            toDelete
        ) { w -> isInvalidWorkout(w) }

        if (!invalid.isEmpty()) {
            toDelete.removeAll(invalid)

            for (w in invalid) {
                Delete()
                    .from(Workout::class.java)
                    .where("_id= ?", w.id)
                    .execute<Workout>()
            }
        }
    }

    /**
     * Compares start and end as text, ignoring case, so the check holds only when both strings
     * sort in time order. Example: end "09:00" with start "10:00" is invalid, and equal strings
     * are invalid too. A missing start or end never marks a workout invalid.
     */
    private fun isInvalidWorkout(w: Workout): Boolean {
        val start = w.time
        val end = w.endTime
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            if (end.compareTo(start, ignoreCase = true) <= 0) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val CONCURRENCY = 4
    }

    override fun toObservable(): Observable<Unit> = Observable.fromCallable (this::syncWorkouts)
}
