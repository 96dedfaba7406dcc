/*
 * Resolves a commented object into the Intent that opens its screen. loadCommentIntent fetches the
 * object by id and blocks the calling thread until the fetch completes. It then dispatches on the
 * object's kind string to one of the private builders, most of which read the current user id from
 * LocalDataStore. Unsupported kinds, null builder results and any Throwable raised during the
 * fetch or the mapping are logged, and the method returns null.
 */
package app.intents

import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import com.ralnoto.tracker.legacy.activities.AchievementDetailsActivity
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesActivity
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity
import com.ralnoto.tracker.legacy.features.comments.CommentsActivity
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import com.ralnoto.tracker.shared.network.models.ObjectModel
import api2.ObjectFetcher
import links.LinkUtils
import app.resources.AppConfig

object ActivityIntents {

    /**
     * The object's "self" link comes first and opens the post variant of the achievement screen.
     * The object id is used only when no link is found. When neither produces an intent, the
     * method logs and returns null.
     */
    private fun buildAchievementIntent(context: Context, model: ObjectModel): Intent? {
        var intent: Intent? = null
        // If the link lookup throws, the error is turned into null so the id fallback still runs,
        // instead of the whole resolution failing.
        val linkd: String? = try {
            model.links?.let { LinkUtils.findHref(it, "self") }
        } catch (t: Throwable) {
            null
        }

        if (linkd != null) {
            intent = AchievementDetailsActivity.createIntentForPost(
                context,
                linkd,
                LocalDataStore.getCurrentUserId(),
                true
            )
        } else {
            val id = model.id
            if (id != null) {
                val achievementIntent = AchievementDetailsActivity.createIntentForAchievement(
                    context,
                    id,
                    LocalDataStore.getCurrentUserId(),
                    true
                )
                // A null result from the factory falls through to the log line below, and the
                // method then returns the still-null intent.
                if (achievementIntent != null) {
                    return achievementIntent
                }
            }
            AppLog.logInfo("Achievement id is absent")
        }

        return intent
    }

    /**
     * A null or empty id opens the challenges list. Otherwise the challenge details screen opens
     * on the discussion tab when the config flag is on, and on the active tab when it is off.
     */
    private fun buildChallengeIntent(context: Context, id: String?): Intent {
        val intent: Intent
        if (id == null || id.isEmpty()) {
            intent = Intent(context, SocialChallengesActivity::class.java)
        } else {
            intent = if (AppConfig.isChallengeDiscussionEnabled()) {
                SocialChallengesDetailsActivity.createIntentWithActiveTab(
                    context,
                    id,
                    "DISCUSSION_TAB_NAME"
                )
            } else {
                SocialChallengesDetailsActivity.createIntentWithActiveTab(
                    context,
                    id,
                    "ACTIVE_TAB_NAME_KEY"
                )
            }
        }
        return intent
    }

    /**
     * Participants get a details screen only when discussion is enabled. With the flag off, or
     * with a null or empty id, the challenges list opens instead.
     */
    private fun buildChallengeParticipantIntent(context: Context, id: String?): Intent {
        val intent: Intent
        if (id == null || id.isEmpty() || !AppConfig.isChallengeDiscussionEnabled()) {
            intent = Intent(context, SocialChallengesActivity::class.java)
        } else {
            intent = SocialChallengesDetailsActivity.createParticipantIntent(
                context,
                id,
                "DISCUSSION_TAB_NAME"
            )
        }
        return intent
    }

    /**
     * A missing links collection or self link is passed on as null to the comments factory, not
     * rejected here.
     */
    private fun buildPostIntent(context: Context, model: ObjectModel): Intent {
        return CommentsActivity.createPostCommentsIntent(
            context,
            model.links?.let { LinkUtils.findHref(it, "self") },
            LocalDataStore.getCurrentUserId(),
            true
        )
    }

    /**
     * Only a null id is treated as missing here; an empty string is still handed to the workout
     * screen.
     */
    private fun buildMoveIntent(context: Context, id: String?): Intent? {
        return if (id == null) null else WorkoutDetailsActivity.createIntent(
            context,
            id,
            LocalDataStore.getCurrentUserId(),
            true
        )
    }


    /**
     * blockingGet below waits for the network fetch, so calling this on the main thread would
     * stall the UI.
     */
    @WorkerThread
    fun loadCommentIntent(context: Context, commentId: String, commentsDataSource: ObjectFetcher): Intent? {
        var intent: Intent? = null
        try {
            val commentObjectRequestBuilder = commentsDataSource.fetchObject(commentId)
            // Maps the fetched object to an Intent by its kind; for example, kind "challenge" with
            // id "42" goes to buildChallengeIntent.
            val eventConsumer: (ObjectModel) -> Intent? = { commentObject ->
                when (commentObject.kind) {
                    "move" -> buildMoveIntent(context, commentObject.id)
                    "post" -> buildPostIntent(context, commentObject)
                    "challenge" -> buildChallengeIntent(context, commentObject.id)
                    "achievement" -> buildAchievementIntent(context, commentObject)
                    "challengeparticipant" -> buildChallengeParticipantIntent(context, commentObject.id)
                    else -> {
                        AppLog.logInfo("Unsupported comment object kind " + commentObject.kind)
                        null
                    }
                }
            }

            intent = commentObjectRequestBuilder.map(eventConsumer).blockingGet()
        } catch (t: Throwable) {
            // Every Throwable is logged and swallowed, leaving intent null, so callers see either
            // an Intent or null and never an exception.
            AppLog.logException(t)
        }

        return intent
    }
}
