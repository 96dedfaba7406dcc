/*
 * Resolves a tagged object's id into an Intent for its screen, blocking the calling thread on the
 * details fetch. The literal id "?" is rejected before any request is made. Workouts and
 * achievements open their detail screens only when the fetched object carries an id. Challenges
 * and challenge participants both open the comments screen for that object's id and kind. Other
 * kinds and any thrown error are logged, and the method returns null.
 */
package app.intents

import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import com.ralnoto.tracker.legacy.activities.AchievementDetailsActivity
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity
import com.ralnoto.tracker.legacy.features.comments.CommentsActivity
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import com.ralnoto.tracker.shared.network.models.ObjectModel
import api2.ObjectDetailsFetcher

object TagIntents {

    @WorkerThread
    fun loadTagIntent(context: Context, id: String, tagsDataSource: ObjectDetailsFetcher): Intent? {
        var intent: Intent? = null
        try {
            // "?" is logged as an invalid tag id, and no fetch is made for it.
            if ("?" == id) {
                AppLog.logInfo("Invalid tag id")
            } else {
                val objectDetailsRequestBuilder = tagsDataSource.fetchObjectDetails(id)
                val eventConsumer: (ObjectModel) -> Intent? = { tagObject ->
                    when (tagObject.kind) {
                        "move" -> tagObject.id?.let {
                            // A workout whose fetched object has no id yields null through the
                            // let.
                            WorkoutDetailsActivity.createIntent(
                                context,
                                it,
                                LocalDataStore.getCurrentUserId(),
                                true
                            )
                        }
                        "challenge" -> CommentsActivity.createObjectCommentsIntent(
                            context,
                            tagObject.id,
                            tagObject.kind,
                            null,
                            LocalDataStore.getCurrentUserId(),
                            false
                        )
                        "achievement" -> tagObject.id?.let {
                            // Unlike the comment path, achievements here use only the id and never
                            // look up a self link.
                            AchievementDetailsActivity.createIntentForAchievement(
                                context,
                                it,
                                LocalDataStore.getCurrentUserId(),
                                true
                            )
                        }
                        "challengeparticipant" -> CommentsActivity.createObjectCommentsIntent(
                            context,
                            tagObject.id,
                            tagObject.kind,
                            null,
                            LocalDataStore.getCurrentUserId(),
                            false
                        )
                        else -> {
                            AppLog.logInfo("Unsupported tag object kind " + tagObject.kind)
                            null
                        }
                    }
                }

                // Blocks until the fetch and mapping finish; any error they raise is caught below.
                intent = objectDetailsRequestBuilder.map(eventConsumer).blockingGet()
            }
        } catch (t: Throwable) {
            // Logs and swallows any Throwable, so the method returns null instead of propagating
            // the failure.
            AppLog.logException(t)
        }

        return intent
    }
}
