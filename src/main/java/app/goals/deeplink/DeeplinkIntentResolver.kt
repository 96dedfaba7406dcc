/*
 * Turns a deeplink string into an Intent for the goal screens and passes every other link to the
 * next resolver in a chain. resolveToIntentSingle matches the string to an Endpoint through
 * DeepLinkResolver and builds an Intent for the goals list, the completed goals list or goal
 * details, wrapped in a Single. resolve subscribes to that Single and launches the result, with
 * meActivityIntent as the fallback. createIntent and startIntent just forward to the next
 * resolver.
 */
package app.goals.deeplink

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import app.resources.IntentResolver
import com.norvolio.completedGoalsList.ui.CompletedGoalsListActivity
import com.norvolio.goalDetails.ui.GoalDetailsActivity
import com.norvolio.goalsList.ui.GoalsListActivity
import com.ralnoto.tracker.legacy.utils.AppLog
import deeplink3.DeepLinkResolver
import deeplink3.Endpoint
import goals.category.GoalCategory
import io.reactivex.Single

/**
 * meActivityIntent is the fallback in two places: goal details links with no id, and the launch in
 * resolve. nextDeeplinkResolver gets every endpoint this class does not list.
 */
class DeeplinkIntentResolver(
    private val meActivityIntent: Intent,
    private val nextDeeplinkResolver: IntentResolver
) : IntentResolver {

    override fun createIntent(): Intent {
        return nextDeeplinkResolver.createIntent()
    }

    override fun resolveToIntentSingle(
        context: Context,
        deeplinkString: String,
        source: String?,
        clearBackStack: Boolean,
        addToStack: Boolean
    ): Single<Intent> {
        // Every Endpoint entry is offered as a candidate, and any result not named in the branches
        // below goes to the else branch.
        val endpoint =
            DeepLinkResolver.findDeepLinkType(deeplinkString, Endpoint.entries.iterator())

        when (endpoint) {
            // Both coach endpoints open the same unfiltered goals list and read no id from the
            // link.
            Endpoint.COACH_GOALS, Endpoint.COACH_PROGRAMS -> {
                return Single.just(Intent(context, GoalsListActivity::class.java))
            }

            Endpoint.RESOURCES_GOALS -> {
                // The id is optional here, so a link without one still opens the goals list, just
                // with no category filter.
                val key = DeepLinkResolver.extractId(deeplinkString, endpoint)
                val intent: Intent = if (key != null) {
                    Intent(context, GoalsListActivity::class.java).putExtra(
                        "CATEGORY_FILTER_KEY",
                        key
                    )
                } else {
                    Intent(context, GoalsListActivity::class.java)
                }
                return Single.just(intent)
            }

            Endpoint.RESOURCES_COMPLETED_GOALS -> {
                return Single.just(
                    Intent(
                        context,
                        CompletedGoalsListActivity::class.java
                    )
                )
            }

            Endpoint.GOAL_DETAILS -> {
                // A details screen cannot open without a goal, so a missing id is logged and the
                // fallback intent is used instead of GoalDetailsActivity.
                val keyDetails = DeepLinkResolver.extractId(deeplinkString, endpoint)
                val intent: Intent = if (keyDetails != null) {
                    Intent(context, GoalDetailsActivity::class.java).putExtra("goalKey", keyDetails)
                } else {
                    AppLog.logInfo("Missing key in Goal details deeplink")
                    createFallbackIntent()
                }
                return Single.just(intent)
            }

            Endpoint.INTERNAL_GOALS_LIST_FILTERED_ACTIVITY -> {
                val intent = Intent(context, GoalsListActivity::class.java)
                // The internal filtered endpoints set a fixed category under the same extra key
                // that RESOURCES_GOALS fills from the link.
                intent.putExtra("CATEGORY_FILTER_KEY", GoalCategory.ACTIVITY.value)
                return Single.just(intent)
            }

            Endpoint.INTERNAL_GOALS_LIST_FILTERED_NUTRITION -> {
                val intent = Intent(context, GoalsListActivity::class.java)
                intent.putExtra("CATEGORY_FILTER_KEY", GoalCategory.NUTRITION.value)
                return Single.just(intent)
            }


            else -> {
                // All arguments go through unchanged, so the next resolver sees the original
                // source and stack flags, which this method never reads itself.
                return nextDeeplinkResolver
                    .resolveToIntentSingle(
                        context,
                        deeplinkString,
                        source,
                        clearBackStack,
                        addToStack
                    )
            }
        }
    }

    override fun createFallbackIntent(): Intent = meActivityIntent

    /**
     * The returned subscription is not kept, which is why the CheckResult lint is suppressed.
     * Errors are only logged. Only clearBackStack and the fallback reach launchIntent, so
     * addToStack and source matter only to a delegated resolver.
     */
    @SuppressLint("CheckResult")
    override fun resolve(
        context: Context,
        deeplinkString: String,
        source: String?,
        clearBackStack: Boolean,
        addToStack: Boolean
    ) {

        resolveToIntentSingle(
            context,
            deeplinkString,
            source,
            clearBackStack,
            addToStack
        )
            .subscribe(
                { intent ->
                    DeepLinkResolver.launchIntent(
                        context,
                        intent,
                        clearBackStack,
                        createFallbackIntent()
                    )
                },
                { AppLog.logException(it) })
    }

    override fun startIntent(intent: Intent) {
        nextDeeplinkResolver.startIntent(intent)
    }

}
