/*
 * Turns a deep-link string into an Android Intent for one of the app's screens and can start it.
 * The companion helpers find the matching Endpoint by comparing the link with each type's title,
 * pull an id out of the link, and launch an intent either alone or on top of meActivityIntent.
 * resolve() subscribes to resolveToIntentSingle(), which builds FEEDBACK and comment links
 * asynchronously and every other link through buildIntent(). Unmatched links, and most links that
 * lack a needed id, end at createFallbackIntent(). startIntent() stores a copy of an incoming
 * intent that has data as pendingIntent, which createIntent() later returns.
 */
package deeplink3

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import api2.ObjectDetailsFetcher
import api2.ObjectFetcher
import app.intents.ActivityIntents
import app.intents.TagIntents
import app.resources.AppConfig
import app.resources.IntentResolver
import app.resources.MainApplication
import app.score.Titled
import app.sharing.ShareHelper
import com.ralnoto.tracker.legacy.activities.AchievementDetailsActivity
import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack
import com.ralnoto.tracker.legacy.activities.BodyActivity
import com.ralnoto.tracker.legacy.activities.FriendActivity
import com.ralnoto.tracker.legacy.activities.LifestyleActivitiesActivity
import com.ralnoto.tracker.legacy.activities.MeLifestyleQuestionsActivity
import com.ralnoto.tracker.legacy.activities.MembershipManagementActivity
import com.ralnoto.tracker.legacy.activities.MeSleepActivity
import com.ralnoto.tracker.legacy.activities.NutritionActivity
import com.ralnoto.tracker.legacy.activities.SettingsActivity
import com.ralnoto.tracker.legacy.activities.SettingsConnectionsActivity
import com.ralnoto.tracker.legacy.activities.SettingsPrivacyActivity
import com.ralnoto.tracker.legacy.activities.SleepManualEntryActivity
import com.ralnoto.tracker.legacy.activities.SocialActivity
import com.ralnoto.tracker.legacy.activities.StepsManualEntryActivity
import com.ralnoto.tracker.legacy.activities.StressActivity
import com.ralnoto.tracker.legacy.activities.TrackOverviewActivity
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity
import com.ralnoto.tracker.legacy.activities.WorkoutManualEntryActivity
import com.ralnoto.tracker.legacy.activities.articles.SingleArticleCategoryActivity
import com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity
import com.ralnoto.tracker.legacy.activities.coach.CoachGoalDetailsActivity
import com.ralnoto.tracker.legacy.activities.coach.CoachGoalsUnifiedViewActivity
import com.ralnoto.tracker.legacy.activities.coach.CoachSettings
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesActivity
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity
import com.ralnoto.tracker.legacy.features.achievements.CoachAchievementsActivity
import com.ralnoto.tracker.legacy.features.challenges.template.CreateChallengeTemplateActivity
import com.ralnoto.tracker.legacy.features.comments.CommentsActivity
import com.ralnoto.tracker.legacy.features.entercode.SettingsEnterCodeActivity
import com.ralnoto.tracker.legacy.features.rewards.points.ExtendedRewardsActivity
import com.ralnoto.tracker.legacy.holders.MeasureType
import com.ralnoto.tracker.legacy.model.EmailMessage
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.ChallengeUtils
import com.ralnoto.tracker.legacy.utils.EmailMessageFetcher
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import com.ralnoto.tracker.legacy.utils.NetworkUtils
import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import com.ralnoto.tracker.shared.deeplinking.WebLinkLauncherActivity
import com.ralnoto.tracker.shared.features.assessment.AssessmentActivity
import com.ralnoto.tracker.shared.features.complaint.ui.blockedUsersList.BlockedUsersListActivity
import com.ralnoto.tracker.shared.features.galdeVik.ui.GaldeVikActivity
import com.ralnoto.tracker.shared.features.partnerContent.details.ui.PartnerContentDetailsActivity
import com.ralnoto.tracker.shared.features.programs.programDetails.ui.ProgramDetailsActivity
import com.ralnoto.tracker.shared.features.programs.sessionDetails.ui.PelroLixDetailsActivity
import com.ralnoto.tracker.shared.features.sections.hsComparison.ui.subscoreComparison.SubscoreComparisonActivity
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * meActivityIntent is both the fallback result and the root of a built back stack;
 * commentsDataSource is used only for comment links and tagsDataSource only for tag links.
 */
open class DeepLinkResolver(
        open val meActivityIntent: Intent,
        private val commentsDataSource: ObjectFetcher,
        private val tagsDataSource: ObjectDetailsFetcher
): IntentResolver {

    /**
     * Holds no state. launchIntent therefore takes the back-stack root as a parameter instead of
     * reading the instance property.
     */
    companion object helper {
        // A type matches when the link starts with its path, either as is or with one path segment
        // replaced by "<id>"; of several matches the one with the longest path wins.
        fun <T : Titled> findDeepLinkType(
                deepLinkString: String,
                deepLinkTypesEnumIt: Iterator<T>
        ): T? {
            // mapNotNull keeps every type that matches, and toList consumes the whole sequence, so
            // every type is checked before the longest match is picked.
            return deepLinkTypesEnumIt.asSequence().mapNotNull { type ->
                val link = type.title
                // Titles without a scheme are compared with the link's path (healthapp://x/y -> x/y).
                val target = if (link.contains("://")) deepLinkString else deepLinkString.substringAfter("://")
                // A plain prefix test, so a title "x/item" also matches "x/items" and "x/item/5".
                if (target.startsWith(link)) type
                else {
                    // Only one segment is swapped per attempt. A title with two "<id>"
                    // placeholders therefore matches only when both positions hold the same text:
                    // "x/<id>/y/<id>" fits "x/5/y/5" but not "x/5/y/6".
                    val segments = target.split("/").toList()
                    // replace() swaps every occurrence of the segment text, not just that segment.
                    // For target "x/7/7", segment "7" gives "x/<id>/<id>". With title
                    // "x/<id>/detail", target "x/42/detail" matches when the segment is "42".
                    val isDeeplinkWithIds = segments.any { segment -> target.replace(segment, "<id>").startsWith(link) }

                    if (isDeeplinkWithIds) type
                    else null
                }
            }.toList().let {
                // On equal title lengths, >= keeps the earlier candidate, so ties go to iteration
                // order (declaration order for Endpoint.values()). No match at all gives
                // firstOrNull() == null, which means no type.
                if (it.size > 1) it.reduce { c1, c2 -> if (c1.title.length >= c2.title.length) c1 else c2 }
                else it.firstOrNull()
            }
        }

        // Returns the text after the last delimiter, up to an optional query and without a trailing ")".
        fun extractId(deepLinkString: String, deepLinkType: Titled, lastDelimiter: String = "/"): String? {
            // Any exception thrown while cutting the string is logged, and the call then yields
            // null instead of failing.
            return try {
                val deeplinkPrefix: String = deepLinkType.title
                // Dropping the query keeps "/" inside query values out of the search. For
                // "x/42?next=a/b" the path is "x/42", so the last "/" is the one before 42.
                val path = deepLinkString.substringBefore("?")
                // Returns an id only when something follows the type's title: a link that ends
                // with the plain title (healthapp://resources/promotion) yields null, one with a
                // segment after it (resources/promotion/spring) or matched through the "<id>"
                // substitution yields its last segment.
                if (!path.endsWith(deeplinkPrefix)) {
                    // With ":" as the delimiter, as buildMediaIntent uses, "…/call:555" yields
                    // "555".
                    val lastDelimiterIndex = path.lastIndexOf(lastDelimiter)
                    if (lastDelimiterIndex != -1) {
                        // The query index is taken from the first "?" in the whole string. The
                        // last delimiter is looked for only before that "?", so it always comes
                        // first.
                        val indexOfQuestionMark = deepLinkString.indexOf("?")
                        val id = if (indexOfQuestionMark == -1) {
                            // Without a query, the id runs to the end of the string.
                            deepLinkString.substring(lastDelimiterIndex + 1)
                        } else {
                            // Ends the id right before the query. "x/42?a=1" yields "42".
                            deepLinkString.substring(lastDelimiterIndex + 1, indexOfQuestionMark)
                        }
                        // A link ending in the delimiter, such as "x/items/42/", gives an empty id
                        // and so null.
                        if (id.isNotEmpty()) {
                            // Removes at most one trailing ")". This covers a link wrapped in
                            // parentheses in text: "42)" becomes "42".
                            id.removeSuffix(")")
                        } else null
                    } else null
                } else null
            } catch (exception: Exception) {
                AppLog.logException(exception)
                null
            }
        }

        fun launchIntent(context: Context, intent: Intent, withBackStack: Boolean, meActivityIntent: Intent) {
            // Without a back stack, the target is started directly from the given context.
            if (!withBackStack) {
                context.startActivity(intent)
            } else {
                // With a back stack, the root intent goes first and the target on top. Both start
                // together, so Back from the target returns to the root screen instead of leaving
                // the app.
                val taskStackBuilder = TaskStackBuilder.create(context)
                taskStackBuilder.addNextIntent(meActivityIntent)
                taskStackBuilder.addNextIntent(intent)
                taskStackBuilder.startActivities()
            }
        }

        /**
         * Reads the id after the last ":" instead of "/" and turns it into a dial intent. A null
         * or empty id is logged and yields null, which buildIntent replaces with the fallback.
         */
        fun buildMediaIntent(context: Context, deeplinkString: String, deepLinkType: Titled): Intent? {
            val id = extractId(deeplinkString, deepLinkType, ":")
            return if (!id.isNullOrEmpty()) {
                OwnershipUtils.createDialIntent(context, id)
            } else {
                AppLog.logInfo("Missing id value for media deeplink")
                null
            }
        }
    }

    /**
     * Starts as an empty Intent. Only startIntent replaces it, and createIntent returns this same
     * object rather than a copy.
     */
    private var pendingIntent: Intent = Intent()

    /**
     * Maps a link to the intent of its screen. Any branch that yields null, such as an unknown
     * type or a missing id, falls back to createFallbackIntent(), so this never returns null.
     */
    private fun buildIntent(context: Context, deeplinkString: String, notificationType: String?, hideBottomNavigation: Boolean): Intent {
        // buildIntent receives only the string, so the type is looked up again here even when
        // resolveToIntentSingle already did so.
        val deepLinkType = findDeepLinkType(deeplinkString, Endpoint.values().iterator())
        // A null type, meaning no title matched, falls through to the else branch.
        val intent: Intent? = when (deepLinkType) {

            // The whole link string is passed on unchanged.
            Endpoint.SIGNED_LINK -> WebLinkLauncherActivity.createSignedLinkIntent(context, deeplinkString)

            Endpoint.GOALS -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                // Only a null id is rejected here. A null id is logged, and the resulting null
                // sends the caller to the fallback intent.
                id?.let { CoachGoalDetailsActivity.createIntent(context, it) } ?: run {
                    AppLog.logInfo("Missing id value for goals deeplink")
                    null
                }
            }

            Endpoint.TRACK -> Intent(context, TrackOverviewActivity::class.java)

            Endpoint.TRACK_SLEEP -> Intent(context, SleepManualEntryActivity::class.java)

            Endpoint.TRACK_ACTIVITY -> Intent(context, WorkoutManualEntryActivity::class.java)

            // A missing id becomes an empty string instead of the fallback, so the track overview
            // still opens.
            Endpoint.TRACK_PARTICULAR_ACTIVITY -> TrackOverviewActivity.createIntent(context, extractId(deeplinkString, deepLinkType) ?: "")

            // The config flag decides the screen. When it is off, the class comes from
            // ShareHelper's singleton targetClass.
            Endpoint.TRACK_STEPS -> if (AppConfig.isStepsManualEntryEnabled()) {
                Intent(context, StepsManualEntryActivity::class.java)
            } else {
                Intent(context, ShareHelper.getInstance().targetClass)
            }

            Endpoint.CONNECTIONS -> Intent(context, SettingsConnectionsActivity::class.java)

            Endpoint.SOCIAL -> SocialActivity.newIntent(context)

            // USER_DIRECTORY and INVITE_USER open the same host activity with different numeric
            // arguments.
            Endpoint.USER_DIRECTORY -> ActivityWithArrowBack.createIntent(context, 43971, null)

            Endpoint.INVITE_USER -> ActivityWithArrowBack.createIntent(context, 43970, null)

            Endpoint.COACH -> CoachChatActivity.createIntent(context, Category.ALL_COACH_CATEGORIES, null)

            Endpoint.COACH_SETTINGS -> Intent(context, CoachSettings::class.java)

            Endpoint.POINTS -> ExtendedRewardsActivity.createIntent(context)

            // Both types open the same settings screen.
            Endpoint.PROFILE,
            Endpoint.APP_SETTINGS -> Intent(context, SettingsActivity::class.java)

            Endpoint.MEMBERSHIP -> Intent(context, MembershipManagementActivity::class.java)

            Endpoint.LICENSE_CODE -> Intent(context, SettingsEnterCodeActivity::class.java)

            Endpoint.PRIVACY -> Intent(context, SettingsPrivacyActivity::class.java)

            Endpoint.BODY -> Intent(context, BodyActivity::class.java)

            // This builder, and the other body-value entries below, are given the application
            // instance rather than the passed context.
            Endpoint.BLOOD_PRESSURE -> BodyActivity.newAddValueIntent(MainApplication.getInstance(), MeasureType.BLOOD_PRESSURE)

            Endpoint.ACTIVITIES -> Intent(context, LifestyleActivitiesActivity::class.java)

            Endpoint.NUTRITION -> Intent(context, NutritionActivity::class.java)

            Endpoint.STRESS -> Intent(context, StressActivity::class.java)

            Endpoint.SLEEP -> Intent(context, MeSleepActivity::class.java)

            // The singular and plural forms are handled the same way. An empty or missing id logs
            // and yields the fallback.
            Endpoint.RESOURCES_USER,
            Endpoint.RESOURCES_USERS -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!id.isNullOrEmpty()) {
                    FriendActivity.createIntent(context, id, null)
                } else {
                    AppLog.logInfo("Missing id value for user deeplink")
                    null
                }
            }

            // Event, article and program ids all open ProgramDetailsActivity by id. The *_BY_KEY
            // types below use its key-based builder instead.
            Endpoint.EVENT_BY_ID,
            Endpoint.ARTICLE_BY_ID,
            Endpoint.RESOURCES_PROGRAM -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!id.isNullOrEmpty()) {
                    ProgramDetailsActivity.createIntent(context, id)
                } else {
                    AppLog.logInfo("Missing id value for program deeplink")
                    null
                }
            }

            Endpoint.EVENT_BY_KEY,
            Endpoint.ARTICLE_BY_KEY -> {
                val key = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!key.isNullOrEmpty()) {
                    ProgramDetailsActivity.createIntentForKey(context, key)
                } else {
                    AppLog.logInfo("Missing id value for program deeplink")
                    null
                }
            }

            // Partner content splits into id and key builders in the same way as programs.
            Endpoint.PARTNER_CONTENT_BY_ID -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!id.isNullOrEmpty()) {
                    PartnerContentDetailsActivity
                        .createIntent(context, id)
                } else {
                    AppLog.logInfo("Missing id value for program deeplink")
                    null
                }
            }

            Endpoint.PARTNER_CONTENT_BY_KEY -> {
                val key = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!key.isNullOrEmpty()) {
                    PartnerContentDetailsActivity
                        .createIntentForKey(context, key)
                } else {
                    AppLog.logInfo("Missing id value for program deeplink")
                    null
                }
            }

            // Session links choose between the id and key builders of the same activity.
            Endpoint.EVENT_SESSION_BY_ID -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!id.isNullOrEmpty()) {
                    PelroLixDetailsActivity
                        .createIntentWithId(context, id)
                } else {
                    AppLog.logInfo("Missing id value for program deeplink")
                    null
                }
            }

            Endpoint.EVENT_SESSION_BY_KEY -> {
                val key = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!key.isNullOrEmpty()) {
                    PelroLixDetailsActivity
                        .createIntentWithKey(context, key)
                } else {
                    AppLog.logInfo("Missing id value for program deeplink")
                    null
                }
            }

            // Unlike most id branches, a missing id opens the challenge list instead of the
            // fallback. With an id, the notification type decides whether the discussion tab opens
            // first.
            Endpoint.RESOURCES_CHALLENGE,
            Endpoint.RESOURCES_CHALLENGES,
            Endpoint.CHALLENGES -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!id.isNullOrEmpty()) {
                    if (ChallengeUtils.isDiscussionNotification(notificationType)) {
                        SocialChallengesDetailsActivity.createIntentWithActiveTab(context, id, "DISCUSSION_TAB_NAME")
                    } else {
                        SocialChallengesDetailsActivity.createIntent(context, id)
                    }
                } else {
                    Intent(context, SocialChallengesActivity::class.java)
                }
            }

            Endpoint.RESOURCES_CHALLENGES_LEADERBOARD -> {
                // Every "/leaderboard" is removed before extraction so the last segment is the
                // challenge id. For example, "…/challenges/42/leaderboard" becomes
                // "…/challenges/42", which yields "42".
                val id = extractId(deeplinkString.replace("/leaderboard", ""), deepLinkType, lastDelimiter = "/")
                if (!id.isNullOrEmpty()) {
                    SocialChallengesDetailsActivity.createIntentWithActiveTab(context, id, "LEADERBOARD_TAB_NAME")
                } else {
                    Intent(context, SocialChallengesActivity::class.java)
                }
            }

            // A missing id again opens the challenge list; an id opens that challenge's team view.
            Endpoint.RESOURCES_CHALLENGE_TEAMS -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!id.isNullOrEmpty()) {
                    SocialChallengesDetailsActivity.createTeamIntent(context, id)
                } else {
                    Intent(context, SocialChallengesActivity::class.java)
                }
            }

            // Three types share the unified goals screen.
            Endpoint.COACH_GOALS,
            Endpoint.COACH_PROGRAMS,
            Endpoint.RESOURCES_GOALS -> Intent(context, CoachGoalsUnifiedViewActivity::class.java)

            Endpoint.LIFESTYLE_QUESTIONS -> Intent(context, MeLifestyleQuestionsActivity::class.java)

            Endpoint.ACHIEVEMENTS -> Intent(context, CoachAchievementsActivity::class.java)

            Endpoint.RESOURCES_ACHIEVEMENTS,
            Endpoint.RESOURCES_ACHIEVEMENT -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!id.isNullOrEmpty()) {
                    AchievementDetailsActivity.createIntentForAchievement(
                        context,
                        id,
                        LocalDataStore.getCurrentUserId(),
                        false
                    )
                } else {
                    AppLog.logInfo("Missing id value for achievements deeplink")
                    null
                }
            }

            // An article category id opens that category; without one, the same host screen as
            // QUALITY_OF_LIFE_QUESTIONS opens.
            Endpoint.ARTICLES ->  {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                id?.let { SingleArticleCategoryActivity.createIntent(MainApplication.getInstance(), it) }
                    ?: ActivityWithArrowBack.createIntent(context, 43975, null)
            }

            Endpoint.QUALITY_OF_LIFE_QUESTIONS -> ActivityWithArrowBack.createIntent(context, 43975, null)

            // The link is handed on unchanged. The schemeless variant below first has https
            // ensured by NetworkUtils.
            Endpoint.WEB_LINK -> WebLinkLauncherActivity.createLinkIntent(context, deeplinkString)

            Endpoint.WEB_LINK_WITHOUT_SCHEME -> WebLinkLauncherActivity.createLinkIntent(context, NetworkUtils.ensureHttpsExists(deeplinkString))

            Endpoint.RESOURCES_MOVES,
            Endpoint.RESOURCES_MOVE -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                // A null id logs and yields null, so the fallback is used.
                id?.let { WorkoutDetailsActivity.createIntent(context, it, null, false) } ?: run {
                    AppLog.logInfo("Missing workout id value for deeplink")
                    null
                }
            }

            // A "/"-based id opens that medium's comments. Otherwise the link is retried with ":"
            // as the delimiter to build a dial intent.
            Endpoint.RESOURCES_MEDIA -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!id.isNullOrEmpty()) {
                    CommentsActivity.createMediumCommentsIntent(MainApplication.getInstance(), null, id, true, false)
                } else {
                    buildMediaIntent(context, deeplinkString, deepLinkType)
                }
            }

            Endpoint.RESOURCES_PHONE -> buildMediaIntent(context, deeplinkString, deepLinkType)

            // Ignores any id in the link. The default email message is built synchronously here,
            // unlike FEEDBACK, which waits for a fetched message.
            Endpoint.RESOURCES_EMAIL -> OwnershipUtils.createEmailIntent(EmailMessage.getDefaultEmailMessage(context, null))

            Endpoint.BLOOD_GLUCOSE_FASTING -> BodyActivity.newAddValueIntent(MainApplication.getInstance(), MeasureType.FASTING_GLUCOSE)

            Endpoint.HBA1C -> BodyActivity.newAddValueIntent(MainApplication.getInstance(), MeasureType.HBA1C)

            Endpoint.INTERNAL_WEIGHT_ADD -> BodyActivity.newAddValueIntent(MainApplication.getInstance(), MeasureType.WEIGHT)

            Endpoint.INTERNAL_WAIST_ADD -> BodyActivity.newAddValueIntent(MainApplication.getInstance(), MeasureType.WAIST)

            Endpoint.INTERNAL_CHOLESTEROL_ADD -> BodyActivity.newAddValueIntent(MainApplication.getInstance(), MeasureType.CHOLESTEROL)

            Endpoint.RESOURCES_TAG -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                // The logging branch runs both when the id is null and when loadTagIntent returns
                // null.
                id?.let { TagIntents.loadTagIntent(context, it, tagsDataSource) } ?: run {
                    AppLog.logInfo("Missing id value for tag deeplink")
                    null
                }
            }

            // Each assessment type opens the same activity and differs only in the Category stored
            // under the "category" extra. The subscore entries below pass the same categories to
            // SubscoreComparisonActivity.
            Endpoint.RESOURCES_ASSESSMENT_NUTRITION -> Intent(context, AssessmentActivity::class.java).apply {
                putExtra("category", Category.ASSESSMENT_NUTRITION)
            }

            Endpoint.RESOURCES_ASSESSMENT_ACTIVITY -> Intent(context, AssessmentActivity::class.java).apply {
                putExtra("category", Category.ASSESSMENT_ACTIVITY)
            }

            Endpoint.RESOURCES_ASSESSMENT_SELF_CONTROL -> Intent(context, AssessmentActivity::class.java).apply {
                putExtra("category", Category.ASSESSMENT_PELDENIA)
            }

            Endpoint.RESOURCES_ASSESSMENT_MINDFULNESS -> Intent(context, AssessmentActivity::class.java).apply {
                putExtra("category", Category.ASSESSMENT_MINDFULNESS)
            }

            Endpoint.RESOURCES_ASSESSMENT_SLEEP -> Intent(context, AssessmentActivity::class.java).apply {
                putExtra("category", Category.ASSESSMENT_SLEEP)
            }

            Endpoint.RESOURCES_ASSESSMENT_PHYSICAL_HEALTH -> Intent(context, AssessmentActivity::class.java).apply {
                putExtra("category", Category.ASSESSMENT_PHYSICALHEALTH)
            }

            Endpoint.RESOURCES_ASSESSMENT_MENTAL_WELLBEING -> Intent(context, AssessmentActivity::class.java).apply {
                putExtra("category", Category.ASSESSMENT_MENTALWELLBEING)
            }

            Endpoint.RESOURCES_SUBSCORE_EXPLANATION_NUTRITION -> SubscoreComparisonActivity.createIntent(context, Category.ASSESSMENT_NUTRITION)

            Endpoint.RESOURCES_SUBSCORE_EXPLANATION_ACTIVITY -> SubscoreComparisonActivity.createIntent(context, Category.ASSESSMENT_ACTIVITY)

            Endpoint.RESOURCES_SUBSCORE_EXPLANATION_SELF_CONTROL -> SubscoreComparisonActivity.createIntent(context, Category.ASSESSMENT_PELDENIA)

            Endpoint.RESOURCES_SUBSCORE_EXPLANATION_MINDFULNESS -> SubscoreComparisonActivity.createIntent(context, Category.ASSESSMENT_MINDFULNESS)

            Endpoint.RESOURCES_SUBSCORE_EXPLANATION_SLEEP -> SubscoreComparisonActivity.createIntent(context, Category.ASSESSMENT_SLEEP)

            Endpoint.RESOURCES_SUBSCORE_EXPLANATION_PHYSICAL_HEALTH -> SubscoreComparisonActivity.createIntent(context, Category.ASSESSMENT_PHYSICALHEALTH)

            Endpoint.RESOURCES_SUBSCORE_EXPLANATION_MENTAL_WELLBEING -> SubscoreComparisonActivity.createIntent(context, Category.ASSESSMENT_MENTALWELLBEING)

            Endpoint.CHALLENGE_TEMPLATES -> Intent(context, CreateChallengeTemplateActivity::class.java)

            Endpoint.BLOCKED_USERS_LIST -> Intent(context, BlockedUsersListActivity::class.java)

            // Builds the same intent as EVENT_SESSION_BY_ID.
            Endpoint.RESOURCES_PROGRAM_SESSION -> {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                if (!id.isNullOrEmpty()) {
                    PelroLixDetailsActivity.createIntentWithId(context, id)
                } else {
                    AppLog.logInfo("Missing id value for program session deeplink")
                    null
                }
            }

            Endpoint.RESOURCES_HEALTHSCORE_DETAILS -> Intent(context, GaldeVikActivity::class.java)

            else -> {
                    // Reached when no type matched and for Endpoint values that have no branch
                    // above.
                    AppLog.logInfo("DefaultDeeplinkingResolver: Deeplink type $deeplinkString is not supported")
                    null
            }

        }
        // The hide flag is added only to a built intent. Adding it to the fallback would change
        // the shared meActivityIntent object for every later caller.
        return if (intent != null) {
            if (hideBottomNavigation) {
                intent.putExtra("HIDE_BOTTOM_NAVIGATION_KEY", true)
            }
            intent
        } else {
            createFallbackIntent()
        }
    }

    /**
     * Returns the stored pending intent, which is an empty Intent until startIntent has stored
     * one.
     */
    override fun createIntent(): Intent {
        return pendingIntent
    }

    override fun resolveToIntentSingle(
        context: Context,
        deeplinkString: String,
        notificationType: String?,
        withBackStack: Boolean,
        hideBottomNavigation: Boolean
    ): Single<Intent> {
        // The type is found first so the two asynchronous cases can be split off before
        // buildIntent runs.
        val deepLinkType = findDeepLinkType(deeplinkString, Endpoint.values().iterator())
        return when (deepLinkType) {
            // Emits once the fetcher's callback delivers a message. Exceptions thrown while
            // requesting or while building the email intent become onError, which is not turned
            // into a fallback, and the result is delivered on the main thread.
            Endpoint.FEEDBACK -> Single.create { emitter: SingleEmitter<Intent> ->
                try {
                    EmailMessageFetcher.requestDefaultEmailMessage(context) { message ->
                        try {
                            emitter.onSuccess(OwnershipUtils.createEmailIntent(message))
                        }
                        catch (throwable: Throwable) {
                            emitter.onError(throwable)
                        }
                    }
                }
                catch (throwable: Throwable) {
                    emitter.onError(throwable)
                }
            }.observeOn(AndroidSchedulers.mainThread())

            Endpoint.RESOURCES_COMMENTS,
            Endpoint.RESOURCES_COMMENT -> Single.fromCallable {
                val id = extractId(deeplinkString, deepLinkType, lastDelimiter = "/")
                // Only null is checked here; loadCommentIntent receives any other id as it is.
                if (id != null) {
                    ActivityIntents.loadCommentIntent(context, id, commentsDataSource)?.let {
                        return@fromCallable it
                    }
                }
                AppLog.logInfo("Missing id value for comment deeplink")
                createFallbackIntent()
            }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturnItem(createFallbackIntent())

            else -> Single.fromCallable {
                // No scheduler is set, so buildIntent runs on the subscribing thread. Because
                // buildIntent never returns null, this fails only if a builder throws.
                buildIntent(context, deeplinkString, notificationType, hideBottomNavigation)
            }
        }
    }

    /**
     * Returns the same meActivityIntent object on every call, so callers that change it change it
     * for everyone.
     */
    override fun createFallbackIntent(): Intent {
        return meActivityIntent
    }

    /**
     * The Disposable from subscribe is not kept, and the annotation silences the lint check for
     * that.
     */
    @SuppressLint("CheckResult")
    override fun resolve(
        context: Context,
        deeplinkString: String,
        notificationType: String?,
        withBackStack: Boolean,
        hideBottomNavigation: Boolean
    ) {
        // On success the intent is launched with the fallback as back-stack root. On error the
        // failure is only logged and nothing is launched.
        resolveToIntentSingle(context, deeplinkString, notificationType, withBackStack, hideBottomNavigation).subscribe(
            { intent -> launchIntent(context, intent, withBackStack, createFallbackIntent()) },
            { throwable -> AppLog.logException(throwable) }
        )
    }

    /**
     * Only intents that carry data are stored. A copy is taken before the action is replaced, so
     * the caller's intent is not changed. Without data the previous pending intent stays.
     */
    override fun startIntent(intent: Intent) {
        if (intent?.data != null) {
            pendingIntent = Intent(intent).setAction("PENDING_DEEPLINK_ACTION")
        } else {
            AppLog.logInfo("Missing intent data for deeplink action")
        }
    }
}
