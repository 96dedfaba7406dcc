/*
 * Converts goal domain models into list-card UI models. An empty goal becomes a title row, a
 * joined goal becomes a detailed card, a completed-goals count becomes a count row, and any other
 * model maps to null. For joined goals, map fills each card field from small helpers that branch
 * on goal status to choose labels, colour attributes and drawables. Drawables from the icon
 * helpers receive the shared 14dp square bounds. The showCompletedIcon flag only changes the
 * progress text of goals in their grace period.
 */
package goals.ui.card

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.AttrRes
import app.goals.deeplink.DrawableIds
import app.goals.deeplink.StringIds
import app.goals.model2.CompletedGoalsCountUiModel
import app.goals.model2.GoalStatus2
import app.goals.model2.GoalTitleUiModel
import app.goals.model2.JoinedGoalUiModel
import app.ids.AnalyticsActions
import app.score.AdviceItemMapper
import app.score.dpToPxInt
import com.norvolio.network.models.GoalStatus
import domain.DomainModel
import goals.domain.CompletedGoalsCount
import goals.domain.EmptyGoal
import goals.domain.GoalValue
import goals.domain.JoinedGoal
import ui.row.UiModel
import ui3.TemplateFormatter

class GoalItemCardMapper(private val context: Context, private val showCompletedIcon: Boolean = true) : AdviceItemMapper {
    companion object {
        /**
         * Shared 14dp square bounds, computed once when the companion is first loaded and assigned
         * to the drawables this mapper builds.
         */
        private val ICON_BOUNDS = Rect(0, 0, 14.dpToPxInt(), 14.dpToPxInt())
    }

    @AttrRes
    private fun getGoalIconAttr(goal: JoinedGoal) = when (goal.goalStatus) {
        GoalStatus.COMPLETED -> AnalyticsActions.COMPLETED_ICON_ATTR
        GoalStatus.ABANDONED, GoalStatus.FAILED -> AnalyticsActions.FAILED_ICON_ATTR
        else -> null
    }

    private fun getStatusLabel(goal: JoinedGoal): String? = when (goal.goalStatus) {
        GoalStatus.COMPLETED -> context.getString(StringIds.STATUS_COMPLETED)
        GoalStatus.ABANDONED, GoalStatus.FAILED -> context.getString(StringIds.STATUS_FAILED)
        else -> null
    }

    @AttrRes
    private fun getStatusColorAttr(goal: JoinedGoal) = when (goal.goalStatus) {
        GoalStatus.COMPLETED -> AnalyticsActions.COMPLETED_COLOR_ATTR
        GoalStatus.ABANDONED, GoalStatus.FAILED -> AnalyticsActions.SECONDARY_COLOR_ATTR
        else -> null
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun getStatusIcon(goal: JoinedGoal): Drawable? = when {
        // Failed and abandoned goals share one drawable and completed goals have their own. Other
        // statuses return null, and the safe call then skips setting bounds.
        goal.goalStatus == GoalStatus.ABANDONED || goal.goalStatus == GoalStatus.FAILED ->
            context.getDrawable(DrawableIds.FAILED_ICON)
        goal.goalStatus == GoalStatus.COMPLETED ->
            context.getDrawable(DrawableIds.COMPLETED_ICON)
        else ->
            null
    }?.apply { bounds = ICON_BOUNDS }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun getDefaultIcon() = context.getDrawable(DrawableIds.DEFAULT_ICON)
        ?.apply { bounds = ICON_BOUNDS }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun getProgressIcon(goal: JoinedGoal): Drawable? {
        // Every branch requests a drawable, unlike getStatusIcon. Failure is checked before grace
        // period, so a failed goal that is also flagged isInGracePeriod shows the failed icon.
        val icon = when {
            goal.goalStatus == GoalStatus.ABANDONED || goal.goalStatus == GoalStatus.FAILED ->
                context.getDrawable(DrawableIds.FAILED_ICON)
            goal.isInGracePeriod ->
                context.getDrawable(DrawableIds.GRACE_PERIOD_ICON)
            else ->
                context.getDrawable(DrawableIds.PROGRESS_ICON)
        }
        // getDrawable may still return null, so bounds are only set when a drawable came back.
        if (icon != null) icon.bounds = ICON_BOUNDS
        return icon
    }


    private fun toUiStatus(goal:JoinedGoal): GoalStatus2? {
        return when(goal.goalStatus) {
            // A goal with no status is shown as abandoned.
            null ->         GoalStatus2.ABANDONED
            GoalStatus.COMPLETED -> GoalStatus2.COMPLETED
            GoalStatus.FAILED ->    GoalStatus2.FAILED
            GoalStatus.ABANDONED -> GoalStatus2.ABANDONED
            GoalStatus.ONGOING ->   GoalStatus2.ONGOING
            GoalStatus.GRACE ->     GoalStatus2.GRACE
        }
    }

    private fun getSubtitle(goal: JoinedGoal, context: Context): String? {
        // Builds the target line. A range target shows its label and any other target its
        // formatted text. A period length of 7 appends "/" plus the week suffix, 1 appends the day
        // suffix, and any other length leaves the text bare. A null target yields null.
        return goal.targetModel?.let { target ->
             when(target) {
                 is GoalValue.RangeValue -> target.label
                 else -> target.format(context)
             }
        }
            ?.let { formatted ->
                when (goal.periodLength) {
                    7 -> formatted + "/" + context.getString(StringIds.PER_WEEK_SUFFIX)
                    1 -> formatted + "/" + context.getString(StringIds.PER_DAY_SUFFIX)
                    else -> formatted
                }
            }
    }

    private fun isActive(goal: JoinedGoal) = goal.goalStatus.run {
        // True for completed, failed or abandoned goals. map uses it for banner visibility, so
        // ongoing, grace and null-status goals show no banner.
        this == GoalStatus.COMPLETED ||
        this == GoalStatus.FAILED ||
        this == GoalStatus.ABANDONED
    }

    private fun isFinished(goal: JoinedGoal) = goal.goalStatus.run {
        // Only failed or abandoned goals count here. map uses this for progress tinting, so
        // completed goals stay untinted.
        this == GoalStatus.FAILED ||
        this == GoalStatus.ABANDONED
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun map(domainModel: DomainModel): UiModel? {
        // The empty-goal row reuses the completed icon beside the empty-goal label.
        return when(domainModel) {
            is EmptyGoal -> GoalTitleUiModel(
                context.getDrawable(DrawableIds.COMPLETED_ICON)?.apply { bounds = ICON_BOUNDS },
                context.getString(StringIds.EMPTY_GOAL_LABEL)
            )

            is JoinedGoal -> JoinedGoalUiModel(
                id = domainModel.id,
                image = domainModel.imageUri?.let { Uri.parse(it) },
                title = domainModel.title,
                progressIcon = getProgressIcon(domainModel),
                progress = { context ->
                    when(!showCompletedIcon && domainModel.isInGracePeriod) {
                        // The lambda runs with the context passed in at render time, which shadows
                        // the mapper's own. The grace label replaces the count only when
                        // showCompletedIcon is false and the goal is in its grace period.
                        true -> context.getString(StringIds.GRACE_PERIOD_LABEL)
                        else -> {
                            // Fills the progress template with completed and total periods. For
                            // example, 3 completed of 10 gives progress 3 and target 10.
                            TemplateFormatter.format(
                                context.getString(StringIds.PROGRESS_LABEL_FORMAT),
                                "progress" to domainModel.completedPeriodsCount,
                                "target" to domainModel.totalPeriodsCount
                            )
                        }
                    }
                },
                key = domainModel.key,
                targetIcon = getDefaultIcon(),
                levelFrequency = domainModel.levelFrequency,
                targetProgressPct = domainModel.targetProgressPct,
                targetProgressLabel = domainModel.targetProgressModel?.format(context),
                isCompleted = domainModel.isCompleted,
                isTodayCheckedIn = domainModel.isTodayCheckedIn,
                isManualCheckIn = domainModel.isManualCheckIn,
                targetLabel = getSubtitle(domainModel, context),
                bannerText = getStatusLabel(domainModel),
                bannerBackgroundColor = getGoalIconAttr(domainModel),
                bannerTextColor = getStatusColorAttr(domainModel),
                isBannerVisible = isActive(domainModel),
                isProgressTinted = isFinished(domainModel),
                status = toUiStatus(domainModel),
                completionTime =  domainModel.completionTime,
                completionIcon = getStatusIcon(domainModel),
                progressValue =  domainModel.completedPeriodsCount,
                progressTargetValue = domainModel.totalPeriodsCount,
                hint = domainModel.hint

            )

            is CompletedGoalsCount -> CompletedGoalsCountUiModel(domainModel.count)
            else -> null
        }
    }
}
