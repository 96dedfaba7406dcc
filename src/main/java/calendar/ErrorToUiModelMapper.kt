/*
 * Turns a Throwable into a snackbar error message. Two API error descriptions are checked in
 * order, each with its own model, and any other error goes to ErrorMapper.
 */
package calendar

import app.errors2.ErrorMapper
import app.ids.StringResources
import app.ui.snackbar.SnackbarErrorMessage
import com.ralnoto.tracker.legacy.utils.ApiErrors

class ErrorToUiModelMapper {
    fun toUiModel(throwable: Throwable): SnackbarErrorMessage =
        when {
            // This message comes with an action string and the Indefinite duration.
            ApiErrors.matchesErrorDescription(throwable, ApiErrors.ErrorType2.TOO_MANY_ACTIVE_GOAL) ->
                DialogErrorMessageUiModel(
                    stringId = StringResources.tooManyActiveGoals,
                    actionStringId = StringResources.tooManyActiveGoalsAction
                )
            ApiErrors.matchesErrorDescription(throwable, ApiErrors.ErrorType2.GOAL_ALREADY_ACTIVE) ->
                GoalAlreadyActiveUiModel()
            else -> ErrorMapper().toErrorModel(throwable)
        }
}
