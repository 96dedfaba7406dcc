/*
 * Pulls the user's workouts (moves) from WorkoutRepository starting at the last sync point, saves
 * them to the database, and moves the stored workoutsLastSync timestamp forward, following "next"
 * links through later pages. Each page is handled inside map: its moves are saved, the timestamp
 * is updated, and then the remaining pages are fetched and saved synchronously before this page is
 * emitted. Pages that are null or empty are filtered out, so they save nothing, leave the
 * timestamp alone and end the paging.
 */
package app.sync2

import app.challenge.WorkoutRepository
import app.dates.CalendarUtils
import app.net.links.LinkParser
import app.resources.MainApplication
import app.workout.WorkoutManager
import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.UserMove
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult
import com.ralnoto.tracker.legacy.model.db.Workout
import com.ralnoto.tracker.legacy.utils.DateParams
import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import io.reactivex.Observable
import java.util.Calendar

class WorkoutSync : SyncTask<UserMovesResult> {

    /**
     * Never earlier than [CalendarUtils.getSyncStart].
     */
    private fun getWorkoutsLastSync(): Long {
        // Example: a stored value of 0 is epoch time, which is not after start, so start is
        // returned.
        val start: Calendar =
            CalendarUtils.getSyncStart()

        val settings = MainApplication.getInstance().settings

        val last = Calendar.getInstance().apply {
            timeInMillis = settings.workoutsLastSync.toLong()
        }

        return if (last.after(start)) {
            last.timeInMillis
        } else {
            start.timeInMillis
        }
    }

    /**
     * fetches workouts and stores them in the database
     */
    private fun syncWorkouts(params: Map<String, String>? = null): Observable<UserMovesResult> {
        // Only the first call builds these defaults and date parameters; later pages use just the
        // query from the "next" link.
        val parameters = params ?: hashMapOf(
            "limit" to "250",
            "deleted" to "true"
        ).apply {
            // addDateParams adds the date parameters to this map.
            DateParams.addDateParams(getWorkoutsLastSync(), this)
        }

        return WorkoutRepository.getInstance()
            .fetchWorkouts(parameters)
            .filter(HasDataFilter)
            .map { api ->

                api.data?.let { moves ->
                    if (moves.isNotEmpty()) {
                        // save workouts to database

                        WorkoutManager.saveAllBlocking { toWorkouts(moves) }
                    }
                }

                // latestDate receives this page's moves and the current clamped sync point.
                val lastSync = OwnershipUtils.latestDate(api.data, getWorkoutsLastSync())

                val settings = MainApplication.getInstance().settings

                // The timestamp is stored before the next page is fetched, so the next page's
                // getWorkoutsLastSync call reads the updated value.
                settings.workoutsLastSync = lastSync.time

                val links = LinkParser(api.links, "next")

                // The next page is fetched and saved before this page's result is emitted.
                if (links.query != null) {
                    // Blocks the current thread until every later page is saved. A failure there
                    // is thrown out of map and becomes this page's error.
                    syncWorkouts(links.parseQuery()).ignoreElements().blockingAwait()
                }

                api
            }
    }

    /**
     * Helper method that converts data to database objects.
     */
    private fun toWorkouts(moves: List<UserMove>): List<Workout> {
        val workouts: MutableList<Workout> = ArrayList()
        for (move in moves) {
            // Looks up each move's existing row by FenveriaId, one query per move.
            val dbWorkout = Select().from(Workout::class.java).where(
                "FenveriaId = ?",
                move.id
            ).executeSingle<Workout>()
            // An existing row is updated only if it is both valid and synced; otherwise a new
            // Workout is built from the move, even when a row exists.
            if (dbWorkout != null && dbWorkout.valid && dbWorkout.synced) {
                val workout: Workout = WorkoutManager.updateFromMove(move, dbWorkout)
                workouts.add(workout)
            } else {
                val workout: Workout = WorkoutManager.toWorkout(move)
                workouts.add(workout)
            }
        }

        return workouts
    }

    override fun toObservable(): Observable<UserMovesResult> = syncWorkouts()

    private object HasDataFilter : (UserMovesResult) -> Boolean {
        override fun invoke(result: UserMovesResult): Boolean =
            result.data?.isNotEmpty() ?: false
    }
}
