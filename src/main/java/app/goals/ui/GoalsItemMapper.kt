/*
 * Converts goal-related domain models into the UI models the goals list renders, choosing the
 * result by the model's runtime type and returning null for any other DomainModel. Strings come
 * from the context given at construction, except the goal progress text, which is built later from
 * whatever context the view passes in. Every destination produced is a
 * GoalsNavigator.GoalsDestination, which the view holders later hand to GoalsNavigator.
 */
package app.goals.ui

import android.content.Context
import android.net.Uri
import app.goal.ui.GoalCategoryUiModel
import app.goal.ui.GoalDestinationUiModel
import app.goal.ui.GoalMessageUiModel
import app.goal.ui.GoalProgressUiModel
import app.goal.ui.GoalTitleUiModel
import app.goals.model.ActiveGoalDomainModel
import app.goals.model.EmptyGoalsModel
import app.goals.model.GoalsCategoryModel
import app.goals.model.GoalsSectionLabelModel
import app.goals.model.GoalsVisibilityModel
import app.ids.ResourceIdsTwo
import app.score.AdviceItemMapper
import domain.DomainModel
import ui.row.UiModel
import ui3.TemplateFormatter

class GoalsItemMapper(private val context: Context) : AdviceItemMapper {

    override fun map(domainModel: DomainModel): UiModel? {
        return when (domainModel) {
            is GoalsVisibilityModel -> {
                GoalTitleUiModel(
                    title = context.getString(ResourceIdsTwo.goalsSectionTitle)
                )
            }

            is GoalsCategoryModel -> {
                // No category is given, so the destination carries the empty default string.
                GoalCategoryUiModel(
                    message = context.getString(ResourceIdsTwo.goalsCategoryTitle),
                    goalsDestination = GoalsNavigator.GoalsDestination.CategoryGoalsDestination()
                )
            }

            is ActiveGoalDomainModel -> {
                // The lambda's context parameter shadows the mapper's context. Example: progress
                // lower 3 and upper 10 fill the template's progress and target placeholders with
                // "3" and "10"; a null imageUri leaves uri null.
                GoalProgressUiModel(
                    uri = domainModel.imageUri?.let { Uri.parse(it) },
                    label = domainModel.title,
                    progress = { context ->
                        val template = context.getString(ResourceIdsTwo.goalProgressLabelFormat)
                        TemplateFormatter.format(
                            template,
                            "progress" to domainModel.progress.lower.toString(),
                            "target" to domainModel.progress.upper.toString()
                        )
                    },
                    link = domainModel.link
                )
            }

            is GoalsSectionLabelModel -> GoalDestinationUiModel(
                GoalsNavigator.GoalsDestination.CategoryGoalsDestination(domainModel.label.orEmpty())
            )
            is EmptyGoalsModel -> {
                // The link text is appended after a space, so MessageViewHolder finds
                // messageActionPart inside messageFull and turns it into the link; only its first
                // occurrence is marked.
                val message = buildString {
                    append(context.getString(ResourceIdsTwo.limitedStateMessage))
                    append(" ")
                    append(context.getString(ResourceIdsTwo.limitedStateLinkText))
                }
                GoalMessageUiModel(
                    messageActionPart = context.getString(ResourceIdsTwo.limitedStateLinkText),
                    messageFull = message,
                    goalsDestination = GoalsNavigator.GoalsDestination.AllGoalsDestination()
                )
            }

            else -> null
        }
    }
}
