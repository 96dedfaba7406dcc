package factories

import app.goals6.GoalsViewModel
import app.tracking2.GoalDetailViewModel
import com.norvolio.completedGoalsList.ui.CompletedGoalsListActivity
import com.norvolio.goalDetails.ui.GoalDetailsActivity
import com.norvolio.goalsList.ui.GoalsListActivity
import features.goals.dialog.GoalCompletionDialogFragment

/**
 * The goals component: fills the injected members of the goals screens, view models and dialogs.
 * Built by the application component through componentFactoryBuilder().
 */
interface ComponentFactory {

    interface Factory {
        fun create(): ComponentFactory
    }

    fun inject(activity: GoalsListActivity)

    fun inject(activity: GoalDetailsActivity)

    fun inject(activity: CompletedGoalsListActivity)

    fun inject(viewModel: GoalDetailViewModel)

    fun inject(viewModel: GoalsViewModel)

    fun inject(viewModel: app.home.adapter.GoalsViewModel)

    fun inject(dialog: GoalCompletionDialogFragment)
}
