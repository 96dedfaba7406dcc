/*
 * Routes a goals destination to the matching screen. openGoals starts the all-goals unified view
 * for AllGoalsDestination. For a category it either reuses the caller's intent with the category
 * as an extra, or, without an intent, lets openCategory choose between the unified view and the
 * goals list.
 */
package app.goals.ui

import android.app.Activity
import android.content.Intent
import com.norvolio.goalsList.ui.GoalsListActivity
import com.ralnoto.tracker.legacy.activities.coach.CoachGoalsUnifiedViewActivity
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.model.beans.coach.Category

object GoalsNavigator {

    sealed class GoalsDestination {
        class CategoryGoalsDestination(val goalsCategory: String = "") : GoalsDestination()
        class AllGoalsDestination : GoalsDestination()
    }

    private fun openCategory(
        hostActivity: Activity,
        hostActivityTrackingTitle: String,
        category: String
    ) {
        // The all-categories string goes to the unified view; any other category opens
        // GoalsListActivity with a TrackingState naming the host activity class and screen title.
        if (category == Category.ALL_GOALS_CATEGORIES.categoryString) {
            CoachGoalsUnifiedViewActivity.start(hostActivity)
        } else {
            GoalsListActivity.startWithState(
                hostActivity,
                category,
                TrackingState().apply {
                    rootActivity = hostActivity.javaClass
                    screenTitle = hostActivityTrackingTitle
                }
            )
        }
    }

    fun openGoals(
        hostActivity: Activity,
        hostActivityTrackingTitle: String,
        goalsDestination: GoalsDestination,
        intent: Intent?
    ) {
        when (goalsDestination) {
            is GoalsDestination.CategoryGoalsDestination -> {
                // startActivity returns Unit, so the elvis branch runs only when intent is null.
                intent?.let {
                    it.putExtra(
                        "CATEGORY_FILTER_KEY",
                        goalsDestination.goalsCategory
                    )
                    hostActivity.startActivity(it)
                } ?: openCategory(
                    hostActivity,
                    hostActivityTrackingTitle,
                    goalsDestination.goalsCategory
                )
            }

            is GoalsDestination.AllGoalsDestination -> {
                CoachGoalsUnifiedViewActivity.start(hostActivity)
            }
        }
    }
}
