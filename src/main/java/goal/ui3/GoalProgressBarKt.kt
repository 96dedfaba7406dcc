/*
 * Shows a goal's progress label and percentage on a GoalProgressBar.
 */
package goal.ui3

import app.goals.model2.JoinedGoalUiModel
import com.norvolio.progressBar.GoalProgressBar

fun GoalProgressBar.bindGoalProgress(
    joinedGoalUiModel: JoinedGoalUiModel
) {
    setValueText(joinedGoalUiModel.targetProgressLabel ?: "")
    val targetProgressPct = joinedGoalUiModel.targetProgressPct ?: Integer.valueOf(0)
    // A null percentage counts as 0. A value of 100 or more, or a completed goal, shows the done
    // state instead.
    if (targetProgressPct < 100 && !joinedGoalUiModel.isCompleted) {
        setProgress(targetProgressPct)
    } else {
        setDone()
    }
}
